/*
 * Shows one news article, either from values carried in the launching intent or, when the activity
 * is opened with a data URI, by fetching the article from the server. Without intent data, the
 * header picture, title, date, author and HTML body are filled in at once. With data, the URI's
 * "id" query parameter is posted as a form to the news detail endpoint while a progress dialog
 * shows, and ResponseHandler receives the reply. The toolbar's Up button finishes the activity.
 */
package id.weldelin.xbk1985839.main;

import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import check.Checks;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import androidx.appcompat.app.AlertDialog;

import form.FormHelper;

import id.weldelin.xbk1985839.R;

import java.util.ArrayList;

import listener.ResponseHandler;

import okhttp3.FormBody;
import okhttp3.HttpUrl;

import androidx.core.text.HtmlCompat;

import util.ImageTransformation;
import util.Session;

import widget.ProgressDialogBuilder;

public class NewsDetail extends AppCompatActivity {
    public final NewsDetail self = this;
    public Session session;
    public ImageView newsImage;
    public TextView newsTitle, newsDate, newsContent, newsOwner;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_news_detail);
        /*
         * INIT VALUE
         * */
        session = Session.getInstance(self);
        /*
         * INIT VIEW
         * */
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        newsImage = findViewById(R.id.newsImage);
        newsTitle = findViewById(R.id.newsTitle);
        newsDate = findViewById(R.id.newsDate);
        newsContent = findViewById(R.id.newsContent);
        newsOwner = findViewById(R.id.newsOwner);
        // Intent data is present only when the activity is started with a URI; otherwise all
        // content comes from the string extras.
        if (getIntent().getData() == null) {
            /*
             * LOAD PICTURE
             * */
            RequestCreator requestCreator = Picasso.get().load(getIntent().getStringExtra("pic_header"));
            requestCreator.fit();
            requestCreator.centerCrop();
            requestCreator.transform(new ImageTransformation(22));
            requestCreator.into(newsImage, null);
            newsTitle.setText(getIntent().getStringExtra("title"));
            newsDate.setText(getIntent().getStringExtra("tgl"));
            newsOwner.setText(getIntent().getStringExtra("nama"));
            // The "news" extra holds HTML; legacy mode separates block-level elements with blank
            // lines.
            newsContent.setText(HtmlCompat.fromHtml(getIntent().getStringExtra("news"), HtmlCompat.FROM_HTML_MODE_LEGACY));
        } else {
            // getQueryParameter returns null when the URI has no id, and sLink.length() below
            // needs a non-null value.
            String sLink = getIntent().getData().getQueryParameter("id");
            ProgressDialogBuilder builder = new ProgressDialogBuilder(self);
            builder.setProgressMessage(getString(R.string.please_wait));
            // The dialog is shown here and passed to postRequest with the handler instead of being
            // dismissed in this method.
            AlertDialog progressDialog = builder.create();
            progressDialog.show();
            Log.d("[LIBRARY]", "ID : " + sLink);

            String link = "https://library.example/api/wl/newsDetail";
            ArrayList<String> keys = new ArrayList<>();
            ArrayList<String> values = new ArrayList<>();
            Checks.checkParameter("value", sLink);
            // The field name and the id are both percent-encoded with OkHttp's canonicalize, using
            // the same encode set, before FormHelper builds the request body.
            keys.add(HttpUrl.Companion.canonicalize$okhttp("id", 0, "id".length(), " \"':;<=>@[]^`{}|/\\?#&!$(),~", false, false, true, false, null));
            FormBody requestBody = FormHelper.create(values,
                    HttpUrl.Companion.canonicalize$okhttp(sLink, 0, sLink.length(), " \"':;<=>@[]^`{}|/\\?#&!$(),~", false, false, true, false, null),
                    keys, values);
                session.postRequest(link, requestBody, new ResponseHandler(10, this), progressDialog);

        }
    }

    @Override
    public final boolean onOptionsItemSelected(final MenuItem item) {
        // Returns true for every item, including items this method does not handle.
        boolean result = true;
        switch (item.getItemId()) {
            // Respond to the action bar's Up/Home button
            case android.R.id.home:
                finish();
                break;
        }
        return result;
    }
}
