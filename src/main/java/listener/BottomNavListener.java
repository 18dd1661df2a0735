/*
 * Maps a bottom-navigation selection to one of Main's tab fragments and asks Main to show it.
 */
package listener;

import android.view.MenuItem;

import androidx.fragment.app.Fragment;

import com.google.android.material.navigation.NavigationBarView;

import id.weldelin.xbk1985839.R;
import id.weldelin.xbk1985839.main.Main;

public class BottomNavListener implements NavigationBarView.OnItemSelectedListener {
    public final Main main;

    public BottomNavListener(Main main) {
        this.main = main;
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // The checks below are independent ifs starting from the home fragment, so any item id not
        // listed (including menuHome) shows home.
        int id = item.getItemId();
        Fragment fragment = main.homeFragment;
        if (id == R.id.menuNews) fragment = main.newsFragment;
        if (id == R.id.menuBookshelf) fragment = main.bookshelfFragment;
        if (id == R.id.menuDonation) fragment = main.donationFragment;
        if (id == R.id.menuProfile) fragment = main.profileFragment;
        Main.switchFragment(main, fragment);
        // Returning true tells the navigation bar to mark the tapped item as selected.
        return true;
    }
}
