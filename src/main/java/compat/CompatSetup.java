/*
 * Enables AppCompat's loading of vector drawables from resources, process-wide.
 */
package compat;

import androidx.appcompat.app.AppCompatDelegate;

public class CompatSetup {
    public static void init() {
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }
}
