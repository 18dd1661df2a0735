/*
 * Static guard that fails fast with a NullPointerException naming the null parameter.
 */
package check;

public class Checks {
    public static void checkParameter(String name, Object value) {
        if (value == null) {
            throw new NullPointerException("Parameter specified as non-null is null: " + name);
        }
    }
}
