/*
 * Back-press handler for Main that walks back to the home tab before closing the activity.
 */
package listener;

import androidx.activity.OnBackPressedCallback;

import id.weldelin.xbk1985839.R;
import id.weldelin.xbk1985839.main.Main;

public class MainBackCallback extends OnBackPressedCallback {
    public final Main main;
    public final int type;

    public MainBackCallback(Main main, boolean enabled, int type) {
        super(enabled);
        this.main = main;
        this.type = type;
    }

    @Override
    public void handleOnBackPressed() {
        // Only type 1 has behaviour; any other type swallows the back press without doing
        // anything.
        if (type == 1) {
            if (main.currentFragment != main.homeFragment) {
                // Selecting the home item routes through the bottom bar instead of finishing, so a
                // second back press from home is needed to close Main.
                main.bottomNav.setSelectedItemId(R.id.menuHome);
            } else {
                main.finish();
            }
        }
    }
}
