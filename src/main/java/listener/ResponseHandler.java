/*
 * Handles an OkHttp reply for the news detail screen and fills its views with the news JSON on the
 * UI thread. Network and parse failures end in the same short "request failed" toast. The
 * callbacks run on OkHttp's background thread, so every view change is posted with runOnUiThread.
 */
package listener;

import android.widget.Toast;

import androidx.core.text.HtmlCompat;

import com.squareup.picasso.Picasso;

import id.weldelin.xbk1985839.R;
import id.weldelin.xbk1985839.main.NewsDetail;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

import util.ImageTransformation;

public class ResponseHandler implements Callback {
    public final int type;
    public final NewsDetail activity;

    public ResponseHandler(int type, NewsDetail activity) {
        this.type = type;
        this.activity = activity;
    }

    @Override
    public void onFailure(Call call, IOException e) {
        activity.runOnUiThread(() -> Toast.makeText(activity, R.string.request_failed, Toast.LENGTH_SHORT).show());
    }

    @Override
    public void onResponse(Call call, Response response) throws IOException {
        try {
            // The body is read as a string here on the background thread; an IOException while
            // reading propagates to OkHttp rather than to onFailure.
            JSONObject news = new JSONObject(response.body().string());
            // Only type 10 updates the views; for other types a parsed reply is dropped silently.
            if (type == 10) {
                activity.runOnUiThread(() -> {
                    // The header image is cropped to fill the view and given corners of radius 22
                    // before display.
                    Picasso.get().load(news.optString("pic_header")).fit().centerCrop()
                            .transform(new ImageTransformation(22)).into(activity.newsImage, null);
                    activity.newsTitle.setText(news.optString("title"));
                    activity.newsDate.setText(news.optString("tgl"));
                    activity.newsOwner.setText(news.optString("nama"));
                    activity.newsContent.setText(HtmlCompat.fromHtml(news.optString("news"), HtmlCompat.FROM_HTML_MODE_LEGACY));
                });
            }
        } catch (JSONException e) {
            // Malformed JSON is wrapped so it reaches the same toast path as a network error.
            onFailure(call, new IOException(e));
        }
    }
}
