package androidx.fragment.app;

import androidx.activity.OnBackPressedCallback;

import id.weldelin.xbk1985839.R;
import id.weldelin.xbk1985839.main.Main;

public class l0_2 extends OnBackPressedCallback {
    public final Main main;
    public final int type;

    public l0_2(Main main, boolean enabled, int type) {
        super(enabled);
        this.main = main;
        this.type = type;
    }

    @Override
    public void handleOnBackPressed() {
        if (type == 1) {
            if (main.currentFragment != main.homeFragment) {
                main.bottomNav.setSelectedItemId(R.id.menuHome);
            } else {
                main.finish();
            }
        }
    }
}
