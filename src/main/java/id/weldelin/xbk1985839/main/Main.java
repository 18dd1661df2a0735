/*
 * Hosts the app's main screen: a toolbar, a bottom navigation bar and one frame holding the home,
 * news, bookshelf, optional donation and profile fragments. All of these fragments are added to
 * the frame once and then only shown or hidden. onCreate either builds the fragments on a first
 * start or finds them again by tag after a recreate. It then wires the navigation listener, asks
 * Firebase Messaging for a token and registers five local broadcast receivers, which onDestroy
 * unregisters. switchFragment changes the visible tab and keeps currentFragment in step with what
 * the fragment manager shows. The scan menu item checks or requests camera permission, and both
 * paths end in startQrScanner.
 */
package id.weldelin.xbk1985839.main;

import android.Manifest;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentTransaction;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.firebase.messaging.FirebaseMessaging;

import compat.CompatSetup;

import config.Config;

import fragment.BookshelfFragment;
import fragment.DonationFragment;
import fragment.HomeFragment;
import fragment.NewsFragment;
import fragment.ProfileFragment;

import id.weldelin.xbk1985839.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import listener.BottomNavListener;
import listener.MainBackCallback;
import listener.MainBroadcastReceiver;
import listener.MainCallback;

import org.json.JSONException;
import org.json.JSONObject;

import androidx.core.content.ContextCompat;

import scan.ScanResultListener;

import util.Session;

import widget.ActionClickListener;
import widget.QrScannerDialog;

public class Main extends AppCompatActivity {
    /**
     * CONFIG
     */
    public static final int DEFAULT_TAB = 0;
    /**
     * GENERAL
     */
    public final Main self = this;
    public Session session;
    public boolean scanRequested = false;
    /**
     * FRAGMENT
     */
    public HomeFragment homeFragment;
    public NewsFragment newsFragment;
    public DonationFragment donationFragment;
    public ProfileFragment profileFragment;
    public BookshelfFragment bookshelfFragment;
    public FragmentManager fragmentManager;
    /**
     * Holds the last transaction begun; switchFragment begins a fresh one on every switch because
     * a committed transaction cannot be reused.
     */
    public FragmentTransaction fragmentTransaction;
    /**
     * The single fragment left visible in frameLayout; switchFragment hides it before showing the
     * next, so it must always be one of the fragments added there.
     */
    public Fragment currentFragment;
    /**
     * UI
     */
    public View progressLayout;
    public View warningLayout;
    public BottomNavigationView bottomNav;
    public ImageView headImage;
    public MenuItem cartMenuItem;
    public View cartActionView;
    public TextView cartTotalItem;
    /**
     * Created once with the activity, so the same listener instance is attached each time the
     * options menu is built.
     */
    public final ActionClickListener onCartClickListener = new ActionClickListener(7, this);
    /**
     * BROADCAST RECEIVER
     */
    public final MainBroadcastReceiver logoutReceiver = new MainBroadcastReceiver(this, 2);
    public final MainBroadcastReceiver cartReceiver = new MainBroadcastReceiver(this, 3);
    public final MainBroadcastReceiver returnBookReceiver = new MainBroadcastReceiver(this, 4);
    /**
     * Set on bottomNav in both the first-start and the restore branch of onCreate.
     */
    public final BottomNavListener navItemSelectedListener = new BottomNavListener(this);
    public final MainBroadcastReceiver offlineReceiver = new MainBroadcastReceiver(this, 0);
    public final MainBroadcastReceiver onlineReceiver = new MainBroadcastReceiver(this, 1);

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        CompatSetup.init();
        setContentView(R.layout.activity_main);
        // Session is fetched before the views are set up because the header image and the donation
        // flag below both read from it.
        session = Session.getInstance(this);
        /*
         * INIT VIEW
         * */
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        progressLayout = findViewById(R.id.progressLayout);
        warningLayout = findViewById(R.id.warningLayout);
        final TextView warningText = warningLayout.findViewById(R.id.warningText);
        final TextView progressText = progressLayout.findViewById(R.id.progressText);
        final Button warningButton = warningLayout.findViewById(R.id.btnWarning);
        bottomNav = findViewById(R.id.bottomNav);
        FrameLayout containerFragment = findViewById(R.id.frameLayout);
        headImage = findViewById(R.id.imageView);
        /*
         * SET USER IMAGE PROFILE
         *
         * */
        try {
            JSONObject jsonObject = session.getUserData();
            if (!jsonObject.getString("head").equals("-")) {
                session.getPicasso().load(jsonObject.getString("head")).into(headImage, null);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        /*
         * HIDE DONATION MENU WHEN DONATION IS DISABLED
         * */
        if (!session.donationEnabled) {
            bottomNav.getMenu().findItem(R.id.menuDonation).setVisible(false);
        }
        // A null bundle means a first start. Every fragment is created and added to the same
        // container under the tags used later for lookup, and all but home are hidden so only one
        // is visible.
        if (savedInstanceState == null) {
            homeFragment = new HomeFragment();
            newsFragment = new NewsFragment();
            bookshelfFragment = new BookshelfFragment();
            if (session.donationEnabled) {
                // The donation page URL carries the partner id and the user's email as query
                // parameters and is handed to the fragment as its "url" argument.
                String url = "https://donasi.library.example/katalog?id_mitra=" + Config.ID_MITRA + "&static=true&email=" + session.getEmail();
                DonationFragment fragment = new DonationFragment();
                Bundle arguments = new Bundle();
                arguments.putString("url", url);
                fragment.setArguments(arguments);
                donationFragment = fragment;
            }
            profileFragment = new ProfileFragment();
            fragmentManager = getSupportFragmentManager();
            fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.add(R.id.frameLayout, homeFragment, "home");
            fragmentTransaction.add(R.id.frameLayout, newsFragment, "news");
            fragmentTransaction.add(R.id.frameLayout, bookshelfFragment, "bookshelf");
            // The donation fragment is added and hidden only when donation is enabled, since
            // otherwise donationFragment stays null and cannot be added.
            if (session.donationEnabled)
                fragmentTransaction.add(R.id.frameLayout, donationFragment, "donation");
            fragmentTransaction.add(R.id.frameLayout, profileFragment, "profile");
            fragmentTransaction.hide(newsFragment);
            fragmentTransaction.hide(bookshelfFragment);
            if (session.donationEnabled)
                fragmentTransaction.hide(donationFragment);
            fragmentTransaction.hide(profileFragment);
            currentFragment = homeFragment;
            fragmentTransaction.commit();
            bottomNav.setOnItemSelectedListener(navItemSelectedListener);
        } else {
            fragmentManager = getSupportFragmentManager();
            homeFragment = (HomeFragment) fragmentManager.findFragmentByTag("home");
            newsFragment = (NewsFragment) fragmentManager.findFragmentByTag("news");
            bookshelfFragment = (BookshelfFragment) fragmentManager.findFragmentByTag("bookshelf");
            profileFragment = (ProfileFragment) fragmentManager.findFragmentByTag("profile");
            if (session.donationEnabled)
                donationFragment = (DonationFragment) fragmentManager.findFragmentByTag("donation");
            // Home is the fallback; the loop then takes the last fragment the manager reports as
            // not hidden, so the tab the user was on stays current after the recreate.
            if (homeFragment != null) {
                currentFragment = homeFragment;
            }
            for (Fragment fragment : fragmentManager.getFragments())
                if (!fragment.isHidden()) currentFragment = fragment;

            bottomNav.setOnItemSelectedListener(navItemSelectedListener);
        }
        // REQUEST THE MESSAGING TOKEN
        FirebaseMessaging messaging = FirebaseMessaging.getInstance();
        // The token result goes to MainCallback. The receivers use LocalBroadcastManager, so only
        // broadcasts sent inside this app reach them.
        messaging.getToken().addOnCompleteListener(new MainCallback(this));
        LocalBroadcastManager.getInstance(this).registerReceiver(logoutReceiver, new IntentFilter("BROADCAST_LOGOUT"));
        LocalBroadcastManager.getInstance(this).registerReceiver(cartReceiver, new IntentFilter("BROADCAST_CART"));
        LocalBroadcastManager.getInstance(this).registerReceiver(returnBookReceiver, new IntentFilter("BROADCAST_RETURN_BOOK"));
        LocalBroadcastManager.getInstance(this).registerReceiver(offlineReceiver, new IntentFilter("BROADCAST_OFFLINE"));
        LocalBroadcastManager.getInstance(this).registerReceiver(onlineReceiver, new IntentFilter("BROADCAST_ONLINE"));
        // The back callback is tied to this activity's lifecycle and starts enabled, so it takes
        // over back presses while the activity lives.
        getOnBackPressedDispatcher().addCallback(this, new MainBackCallback(this, true, 1));
    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        // Stores the cart item, its custom action view and its count text in fields. The count
        // starts GONE, and the cart item ends up hidden on both sides of the donation check.
        getMenuInflater().inflate(R.menu.main_menu, menu);
        cartMenuItem = menu.findItem(R.id.cartMenu);
        menu.findItem(R.id.searchMenu);
        menu.findItem(R.id.scanMenu);
        // findItem returns null when main_menu has no cart item, and the action view setup is then
        // skipped.
        if (cartMenuItem != null) {
            cartActionView = cartMenuItem.getActionView();
            cartTotalItem = cartActionView.findViewById(R.id.cartTotalItem);
            cartTotalItem.setVisibility(View.GONE);
            cartActionView.setOnClickListener(onCartClickListener);
            if (!session.donationEnabled) {
                cartMenuItem.setVisible(false);
            } else {
                cartMenuItem.setVisible(false);
            }
        }
        return true;
    }

    @Override
    public final void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        Log.d("[LIBRARY]", "[RESTORE INSTANCE STATE]");
    }

    @Override
    public final void onDestroy() {
        // Unregistering the five receivers that onCreate registered means the broadcast manager
        // keeps no reference to this activity after it is destroyed.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(logoutReceiver);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(cartReceiver);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(returnBookReceiver);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(offlineReceiver);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(onlineReceiver);
        super.onDestroy();
    }

    @Override
    public final void onPause() {
        super.onPause();
    }

    @Override
    public final void onRestart() {
        super.onRestart();
        Log.d("[LIBRARY]", "MAIN RESTART");
    }

    @Override
    public final void onResume() {
        super.onResume();
        session = Session.getInstance(this);
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem menuItem) {
        // Returns true only for the search and scan items, leaving any other item unhandled.
        boolean result = false;
        if (menuItem.getItemId() == R.id.searchMenu) {
            startActivity(new Intent(self, SearchPage.class));
            result = true;
        }
        if (menuItem.getItemId() == R.id.scanMenu) {
            // With camera already granted the scanner opens at once. Otherwise camera is requested
            // with code 101, which onRequestPermissionsResult matches.
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
                startQrScanner();
            } else {
                List<String> listPermission = new ArrayList<>();
                List<String> permissionRationaleMessage = new ArrayList<>();
                if (checkSelfPermission(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                    // Need Rationale
                    listPermission.add(Manifest.permission.CAMERA);
                    if (!shouldShowRequestPermissionRationale(Manifest.permission.CAMERA)) {
                        permissionRationaleMessage.add("CAMERA");
                    }
                }

                // The list is empty only when the second check finds camera granted, and in that
                // case the scanner opens directly.
                if (listPermission.size() > 0) {
                    String[] array = listPermission.toArray(new String[listPermission.size()]);
                    requestPermissions(array, 101);
                } else {
                    startQrScanner();
                }
            }
            result = true;
        }
        return result;
    }

    @Override
    public final void onRequestPermissionsResult(int requestCode,
                                           @NonNull String[] permissions, @NonNull int[] grantResults) {

        if (requestCode == 101) {
            // Camera is seeded so that perms.get never returns null when it is unboxed below. For
            // example, permissions {CAMERA} with grantResults {-1} stores -1, which is
            // PERMISSION_DENIED, so the denial toast is shown.
            final HashMap<String, Integer> perms = new HashMap<>();
            perms.put(Manifest.permission.CAMERA, 0);
            // Fill with results
            for (int i = 0; i < permissions.length; i++)
                perms.put(permissions[i], grantResults[i]);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                if (perms.get(Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
                    startQrScanner();
                    return;
                } else {
                    Toast.makeText(self, getString(R.string.permission_denied), Toast.LENGTH_SHORT).show();
                }
            } else {
                if (perms.get(Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
                    startQrScanner();
                    return;
                } else {
                    Toast.makeText(self, getString(R.string.permission_denied), Toast.LENGTH_SHORT).show();
                }
            }
        }

        // Granted cases return early, so super receives only denied results and other request
        // codes.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    public final void startQrScanner() {
        // The dialog is configured through its public fields before create(): ScanResultListener
        // receives scan results and MainCallback handles closing. statusView must be a TextView
        // for the cast below.
        ScanResultListener resultListener = new ScanResultListener(this);
        Intent intent = getIntent();
        MainCallback closeListener = new MainCallback(this);
        QrScannerDialog scannerDialog = new QrScannerDialog(self);
        scannerDialog.resultListener = resultListener;
        scannerDialog.intent = intent;
        scannerDialog.closeListener = closeListener;
        String statusText = getString(R.string.scan_any_promotional_qr_code);
        ((TextView) scannerDialog.statusView).setText(statusText);
        scannerDialog.create().show();
    }

    /**
     * Does nothing for a null target or for the tab already shown, so repeated taps commit no
     * empty transaction. Otherwise it hides the current fragment and shows the new one in one
     * transaction, then records it. Passing main.donationFragment while donation is disabled
     * passes null and is a no-op.
     */
    public static void switchFragment(Main main, Fragment fragment) {
        if (fragment != null && main.currentFragment != fragment) {
            main.fragmentTransaction = main.fragmentManager.beginTransaction();
            main.fragmentTransaction.hide(main.currentFragment);
            main.fragmentTransaction.show(fragment);
            main.fragmentTransaction.commit();
            main.currentFragment = fragment;
        }
    }
}
