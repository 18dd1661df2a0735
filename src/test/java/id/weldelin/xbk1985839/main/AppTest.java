/*
 * Robolectric tests that drive the app's activities against a MockWebServer. open() resets the
 * session singleton, seeds the "session" preferences and swaps in an OkHttp client whose
 * interceptor sends every request to the server's /news path. Each test then checks views, started
 * intents, dialogs and logs after idling the main looper. Tests cover tabs, back handling,
 * broadcasts, search and QR scanning, news loading from extras or a link, the offline shelf and
 * reading encrypted books.
 */
package id.weldelin.xbk1985839.main;

import static android.Manifest.permission.CAMERA;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowLooper.idleMainLooper;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.firebase.messaging.FirebaseMessaging;
import com.google.zxing.Result;
import com.journeyapps.barcodescanner.BarcodeResult;
import com.squareup.picasso.PicassoProvider;

import id.weldelin.xbk1985839.R;

import java.io.File;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import okhttp3.OkHttpClient;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import scan.ScanResultListener;
import util.Session;

@RunWith(RobolectricTestRunner.class)
public class AppTest {
    public final MockWebServer server = new MockWebServer();
    /**
     * Written into donation_enabled by open(); a test sets it false before opening to hide the
     * donation tab.
     */
    public boolean donation = true;

    public <T extends Activity> T open(Class<T> type, Intent intent, String books) {
        // Clearing the singleton makes the new Session read the preferences written just below.
        Session.instance = null;
        Robolectric.setupContentProvider(PicassoProvider.class);
        RuntimeEnvironment.getApplication().getSharedPreferences("session", Context.MODE_PRIVATE).edit().putString("offline_books", books)
                .putString("user_data", "{\"head\":\"" + server.url("/head.png") + "\"}").putString("email", "a@b.id")
                .putBoolean("donation_enabled", donation).commit();
        // Requests made through the session client keep their method and body, but the URL is
        // rewritten, so the server sees them on /news.
        Session.getInstance(RuntimeEnvironment.getApplication()).client = new OkHttpClient.Builder()
                .addInterceptor(chain -> chain.proceed(chain.request().newBuilder().url(server.url("/news")).build())).build();
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        // Runs posted main-thread work, such as dialog dismissals and fragment transactions,
        // before the test inspects the activity.
        idleMainLooper();
        return activity;
    }

    public static void send(Main main, String action) {
        // Every broadcast carries total 3, which only the cart receiver reads.
        LocalBroadcastManager.getInstance(main).sendBroadcast(new Intent(action).putExtra("total", 3));
        idleMainLooper();
    }

    public static String started(Activity activity) {
        // getNextStartedActivity consumes the recorded intent, so a second call sees the next one.
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void start() throws Exception {
        Main main = open(Main.class, null, null);
        assertFalse(main.homeFragment.isHidden());
        assertTrue(main.newsFragment.isHidden());
        // The seeded user_data head image is fetched from the mock server at /head.png.
        assertEquals("/head.png", server.takeRequest().getPath());
        // The logged token must equal the FirebaseMessaging instance's token, showing the
        // completion callback ran.
        assertTrue(ShadowLog.getLogsForTag("[LIBRARY]").stream()
                .anyMatch(log -> log.msg.equals("TOKEN : " + FirebaseMessaging.getInstance().token)));
    }

    @Test
    public void donationDisabled() {
        donation = false;
        Main main = open(Main.class, null, null);
        assertFalse(main.bottomNav.getMenu().findItem(R.id.menuDonation).isVisible());
        // With donation disabled, the menu item is hidden and no fragment is added under the
        // "donation" tag.
        assertNull(main.fragmentManager.findFragmentByTag("donation"));
    }

    @Test
    public void tabsAndBack() {
        // The first open only seeds preferences and the session; the Main under test is built
        // separately so it can be recreated.
        open(Main.class, null, null);
        var controller = Robolectric.buildActivity(Main.class).setup();
        Main main = controller.get();
        main.bottomNav.setSelectedItemId(R.id.menuNews);
        main.bottomNav.setSelectedItemId(R.id.menuDonation);
        idleMainLooper();
        assertTrue(main.homeFragment.isHidden() && main.newsFragment.isHidden() && !main.donationFragment.isHidden());
        // The expected URL carries Config.ID_MITRA and the seeded email as query parameters.
        assertEquals("https://donasi.library.example/katalog?id_mitra=1&static=true&email=a@b.id",
                shadowOf((WebView) main.donationFragment.getView()).getLastLoadedUrl());
        // After recreation the first back press returns to home and the second finishes the
        // activity.
        main = controller.recreate().get();
        main.getOnBackPressedDispatcher().onBackPressed();
        idleMainLooper();
        assertSame(main.homeFragment, main.currentFragment);
        assertEquals(R.id.menuHome, main.bottomNav.getSelectedItemId());
        main.getOnBackPressedDispatcher().onBackPressed();
        assertTrue(main.isFinishing());
    }

    @Test
    public void broadcasts() {
        Main main = open(Main.class, null, null);
        send(main, "BROADCAST_OFFLINE");
        assertTrue(main.warningLayout.isShown());
        // The warning button must open the offline shelf, as set by the offline broadcast.
        main.findViewById(R.id.btnWarning).performClick();
        assertEquals(OfflineShelf.class.getName(), started(main));
        send(main, "BROADCAST_ONLINE");
        assertFalse(main.warningLayout.isShown());
        send(main, "BROADCAST_CART");
        assertEquals("3", main.cartTotalItem.getText().toString());
        assertTrue(main.cartMenuItem.isVisible());
        // Tapping the cart action view is expected to land on the donation fragment.
        main.cartActionView.performClick();
        assertSame(main.donationFragment, main.currentFragment);
        send(main, "BROADCAST_RETURN_BOOK");
        assertSame(main.bookshelfFragment, main.currentFragment);
        send(main, "BROADCAST_LOGOUT");
        assertTrue(main.isFinishing());
    }

    @Test
    public void searchAndScan() {
        Main main = open(Main.class, null, null);
        shadowOf(main).clickMenuItem(R.id.searchMenu);
        assertEquals(SearchPage.class.getName(), started(main));
        shadowOf(main).clickMenuItem(R.id.scanMenu);
        assertEquals(CAMERA, shadowOf(main).getLastRequestedPermission().requestedPermissions[0]);
        // Request code 101 with result -1 is a denial, which must show a toast and open no scanner
        // dialog.
        main.onRequestPermissionsResult(101, new String[]{CAMERA}, new int[]{-1});
        assertEquals("Permission denied", ShadowToast.getTextOfLatestToast());
        assertNull(ShadowDialog.getLatestDialog());
        // A result of 0 grants the camera, and the scanner dialog must appear with its status
        // text.
        main.onRequestPermissionsResult(101, new String[]{CAMERA}, new int[]{0});
        TextView status = ShadowDialog.getLatestDialog().findViewById(com.google.zxing.client.android.R.id.zxing_status_view);
        assertEquals("Scan any promotional QR code", status.getText().toString());
        // Both results are fed in, but only the http link starts an activity, so the next started
        // intent is that link.
        for (String text : new String[]{"https://library.example/n?id=7", "hello"})
            new ScanResultListener(main).barcodeResult(new BarcodeResult(new Result(text, null, null, null), null));
        Intent link = shadowOf(main).getNextStartedActivity();
        assertEquals(NewsDetail.class.getName(), main.getPackageManager().resolveActivity(link, 0).activityInfo.name);
    }

    @Test
    public void newsFromList() {
        // With extras present, the page is filled directly, and the HTML content renders as plain
        // "B".
        NewsDetail page = open(NewsDetail.class, new Intent().putExtra("title", "T").putExtra("news", "<b>B</b>"), null);
        assertEquals("T B", page.newsTitle.getText() + " " + page.newsContent.getText());
        // The toolbar's home item must finish the page.
        shadowOf(page).clickMenuItem(android.R.id.home);
        assertTrue(page.isFinishing());
    }

    @Test
    public void newsFromLink() throws Exception {
        server.enqueue(new MockResponse().setBody("{\"pic_header\":\"" + server.url("/p.png") + "\",\"title\":\"T\",\"tgl\":\"D\",\"nama\":\"N\",\"news\":\"<i>C</i>\"}"));
        // The query string is posted unchanged as the request body, so the encoded "%2F" survives.
        NewsDetail page = open(NewsDetail.class, new Intent(Intent.ACTION_VIEW, Uri.parse("https://library.example/n?id=7%2F1")), null);
        assertEquals("id=7%2F1", server.takeRequest().getBody().readUtf8());
        // Polls for up to 100 rounds of 50 ms, since the reply arrives on OkHttp's thread and is
        // then posted to the UI.
        for (int i = 0; i < 100 && page.newsTitle.length() == 0; i++) {
            Thread.sleep(50);
            idleMainLooper();
        }
        assertEquals("T D N C", page.newsTitle.getText() + " " + page.newsDate.getText() + " "
                + page.newsOwner.getText() + " " + page.newsContent.getText());
        // The progress dialog must be closed once the reply has been handled.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // A link with no query string makes opening the page throw a NullPointerException.
        assertThrows(NullPointerException.class, () -> open(NewsDetail.class, new Intent(null, Uri.parse("https://library.example/n")), null));
    }

    @Test
    public void offlineShelfAndNotification() {
        assertNotNull(open(NotificationDetailPage.class, null, null).findViewById(R.id.webView));
        // The first book has only a title, so missing fields must still bind to rows.
        OfflineShelf shelf = open(OfflineShelf.class, null,
                "[{\"title\":\"A\"},{\"title\":\"B\",\"author\":\"W\",\"publisher\":\"P\",\"filename\":\"b\"}]");
        assertEquals(2, shelf.recyclerView.getChildCount());
        shelf.closeInfoButton.performClick();
        assertFalse(shelf.infoContainer.isShown());
        shelf.recyclerView.getChildAt(1).performClick();
        // peek leaves the intent in place, so started() below still sees it.
        Intent intent = shadowOf(shelf).peekNextStartedActivity();
        assertEquals(OfflineReader.class.getName(), started(shelf));
        assertEquals("B P b", intent.getStringExtra("title") + " " + intent.getStringExtra("publisher") + " " + intent.getStringExtra("filename"));
    }

    /**
     * Encrypts text with AES under the first 16 bytes of a SHA-1 digest of a fixed passphrase,
     * writes it to file "b" and opens the reader on it.
     */
    public OfflineReader read(String text) throws Exception {
        Cipher cipher = Cipher.getInstance("AES");
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(Arrays.copyOf(
                MessageDigest.getInstance("SHA-1").digest("YOUR_FILE_DECRYPTION_KEY".getBytes()), 16), "AES"));
        Files.write(new File(RuntimeEnvironment.getApplication().getFilesDir(), "b").toPath(), cipher.doFinal(text.getBytes()));
        return open(OfflineReader.class, new Intent().putExtra("filename", "b"), null);
    }

    @Test
    public void offlineReader() throws Exception {
        // Bytes that start with the PDF header must show the reader and hide the progress layout.
        OfflineReader reader = read("%PDF-1.4 book");
        assertTrue(reader.readerView.isShown());
        assertFalse(reader.progressLayout.isShown());
        reader = read("not a book");
        assertTrue(reader.warningLayout.isShown());
        // A filename with no file behind it must also end in the warning layout.
        assertTrue(open(OfflineReader.class, new Intent().putExtra("filename", "x"), null).warningLayout.isShown());
    }
}
