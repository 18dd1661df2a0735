/*
 * Constant partner identifier shared across the app.
 */
package config;

public class Config {
    public static final String ID_MITRA = "1";
}
