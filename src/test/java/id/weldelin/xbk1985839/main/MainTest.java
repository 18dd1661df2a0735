package id.weldelin.xbk1985839.main;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.firebase.messaging.FirebaseMessaging;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.journeyapps.barcodescanner.BarcodeResult;
import com.squareup.picasso.PicassoProvider;

import id.weldelin.xbk1985839.R;

import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockWebServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import scan.ScanResultListener;
import util.Session;

@RunWith(RobolectricTestRunner.class)
public class MainTest {
    public final MockWebServer server = new MockWebServer();

    public Main start(boolean donation) {
        Session.instance = null;
        Robolectric.setupContentProvider(PicassoProvider.class);
        RuntimeEnvironment.getApplication().getSharedPreferences("session", 0).edit()
                .putString("user_data", "{\"head\":\"" + server.url("/head.png") + "\"}")
                .putString("email", "reader@library.example").putBoolean("donation_enabled", donation).commit();
        Main main = Robolectric.buildActivity(Main.class).setup().get();
        ShadowLooper.idleMainLooper();
        return main;
    }

    public void select(Main main, int item) {
        main.bottomNav.setSelectedItemId(item);
        ShadowLooper.idleMainLooper();
    }

    public void send(Main main, Intent intent) {
        LocalBroadcastManager.getInstance(main).sendBroadcast(intent);
        ShadowLooper.idleMainLooper();
    }

    @After
    public void stop() throws Exception {
        server.shutdown();
    }

    @Test
    public void startShowsHomeTabAndUserPicture() throws Exception {
        Main main = start(true);
        assertNotNull(main.getSupportActionBar());
        assertEquals(5, main.bottomNav.getMenu().size());
        assertTrue(main.bottomNav.getMenu().findItem(R.id.menuDonation).isVisible());
        assertFalse(main.homeFragment.isHidden());
        assertTrue(main.newsFragment.isHidden());
        assertEquals("/head.png", server.takeRequest(10, TimeUnit.SECONDS).getPath());
    }

    @Test
    public void donationDisabledHidesItsItemAndFragment() {
        Main main = start(false);
        assertFalse(main.bottomNav.getMenu().findItem(R.id.menuDonation).isVisible());
        assertNull(main.fragmentManager.findFragmentByTag("donation"));
    }

    @Test
    public void tabsSwitchAgainAndAgain() {
        Main main = start(true);
        select(main, R.id.menuNews);
        assertFalse(main.newsFragment.isHidden());
        assertTrue(main.homeFragment.isHidden());
        select(main, R.id.menuProfile);
        assertFalse(main.profileFragment.isHidden());
        assertTrue(main.newsFragment.isHidden());
        select(main, R.id.menuHome);
        assertFalse(main.homeFragment.isHidden());
    }

    @Test
    public void donationTabShowsCatalogue() {
        Main main = start(true);
        select(main, R.id.menuDonation);
        assertFalse(main.donationFragment.isHidden());
        assertEquals("https://donasi.library.example/katalog?id_mitra=1&static=true&email=reader@library.example",
                shadowOf((WebView) main.donationFragment.getView()).getLastLoadedUrl());
    }

    @Test
    public void backReturnsHomeThenCloses() {
        Main main = start(true);
        select(main, R.id.menuBookshelf);
        main.getOnBackPressedDispatcher().onBackPressed();
        ShadowLooper.idleMainLooper();
        assertSame(main.homeFragment, main.currentFragment);
        assertEquals(R.id.menuHome, main.bottomNav.getSelectedItemId());
        assertFalse(main.isFinishing());
        main.getOnBackPressedDispatcher().onBackPressed();
        assertTrue(main.isFinishing());
    }

    @Test
    public void broadcastsAndCart() {
        Main main = start(true);
        send(main, new Intent("BROADCAST_OFFLINE"));
        assertEquals(View.VISIBLE, main.warningLayout.getVisibility());
        assertEquals("You are offline", ((TextView) main.findViewById(R.id.warningText)).getText().toString());
        main.findViewById(R.id.btnWarning).performClick();
        assertEquals(OfflineShelf.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        send(main, new Intent("BROADCAST_ONLINE"));
        assertEquals(View.GONE, main.warningLayout.getVisibility());

        send(main, new Intent("BROADCAST_CART").putExtra("total", 3));
        assertEquals("3", main.cartTotalItem.getText().toString());
        assertTrue(main.cartMenuItem.isVisible());
        main.cartActionView.performClick();
        ShadowLooper.idleMainLooper();
        assertSame(main.donationFragment, main.currentFragment);

        send(main, new Intent("BROADCAST_RETURN_BOOK"));
        assertSame(main.bookshelfFragment, main.currentFragment);
        assertFalse(main.bookshelfFragment.isHidden());
        send(main, new Intent("BROADCAST_LOGOUT"));
        assertTrue(main.isFinishing());
    }

    @Test
    public void searchOpensSearchPage() {
        Main main = start(true);
        shadowOf(main).clickMenuItem(R.id.searchMenu);
        assertEquals(SearchPage.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void scanWithCameraOpensScannerAndNewsLink() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        Main main = start(true);
        shadowOf(main).clickMenuItem(R.id.scanMenu);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        TextView status = ShadowDialog.getLatestDialog().findViewById(com.google.zxing.client.android.R.id.zxing_status_view);
        assertEquals("Scan any promotional QR code", status.getText().toString());

        new ScanResultListener(main).barcodeResult(new BarcodeResult(
                new Result("https://library.example/news?id=7", null, null, BarcodeFormat.QR_CODE), null));
        Intent link = shadowOf(main).getNextStartedActivity();
        assertEquals(Uri.parse("https://library.example/news?id=7"), link.getData());
        assertEquals(NewsDetail.class.getName(),
                main.getPackageManager().resolveActivity(link, 0).activityInfo.name);
    }

    @Test
    public void scanAsksForCamera() {
        Main main = start(true);
        shadowOf(main).clickMenuItem(R.id.scanMenu);
        assertEquals(101, shadowOf(main).getLastRequestedPermission().requestCode);
        String[] camera = {Manifest.permission.CAMERA};
        main.onRequestPermissionsResult(101, camera, new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals("Permission denied", ShadowToast.getTextOfLatestToast());
        assertNull(ShadowDialog.getLatestDialog());
        main.onRequestPermissionsResult(101, camera, new int[]{PackageManager.PERMISSION_GRANTED});
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void messagingTokenReachesMainCallback() {
        start(true);
        String token = FirebaseMessaging.getInstance().token;
        assertTrue(ShadowLog.getLogsForTag("[LIBRARY]").stream().anyMatch(log -> log.msg.equals("TOKEN : " + token)));
    }
}
