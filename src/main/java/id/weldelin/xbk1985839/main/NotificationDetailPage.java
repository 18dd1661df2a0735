/*
 * Sets up the notification detail screen by inflating its layout and looking up the web view and
 * the progress and warning layouts with their text views; nothing is loaded or shown here.
 */
package id.weldelin.xbk1985839.main;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import id.weldelin.xbk1985839.R;

import util.Session;

public class NotificationDetailPage extends AppCompatActivity {
    public final NotificationDetailPage self = this;
    public View progressLayout;
    public View warningLayout;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notification_detail_page);
        /*
         * INIT VALUE
         * */
        Session.getInstance(self);
        /*
         * INIT VIEW
         * */
        WebView webView = findViewById(R.id.webView);
        progressLayout = findViewById(R.id.progressLayout);
        TextView progressText = progressLayout.findViewById(R.id.progressText);
        warningLayout = findViewById(R.id.warningLayout);
        TextView warningText = warningLayout.findViewById(R.id.warningText);
    }
}
