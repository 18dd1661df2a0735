/*
 * Process-wide session holding the "session" preferences and one shared OkHttp client. getInstance
 * builds it lazily from the application context. Accessors parse stored JSON strings with empty
 * defaults, and postRequest sends a POST that dismisses a progress dialog on the main thread
 * before passing the result on.
 */
package util;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import com.squareup.picasso.Picasso;

import java.io.IOException;
import java.util.ArrayList;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Session {
    /**
     * Public and static so it can be cleared and rebuilt, which forces preferences like
     * donation_enabled to be read again.
     */
    public static Session instance;
    public final SharedPreferences preferences;
    public final boolean donationEnabled;
    public OkHttpClient client = new OkHttpClient();

    public Session(Context context) {
        preferences = context.getSharedPreferences("session", Context.MODE_PRIVATE);
        // Read once here, so later preference changes are not seen by this instance.
        donationEnabled = preferences.getBoolean("donation_enabled", false);
    }

    public static Session getInstance(Context context) {
        // The application context is used so the singleton does not hold onto an activity.
        if (instance == null) instance = new Session(context.getApplicationContext());
        return instance;
    }

    public JSONObject getUserData() throws JSONException {
        // An unset preference parses as an empty object; a corrupt stored string throws to the
        // caller.
        return new JSONObject(preferences.getString("user_data", "{}"));
    }

    public String getEmail() {
        return preferences.getString("email", "");
    }

    public Picasso getPicasso() {
        return Picasso.get();
    }

    public ArrayList<JSONObject> getOfflineBooks() {
        ArrayList<JSONObject> books = new ArrayList<>();
        try {
            // A corrupt stored array is logged and whatever was collected before the failure is
            // returned, possibly an empty list.
            JSONArray array = new JSONArray(preferences.getString("offline_books", "[]"));
            for (int i = 0; i < array.length(); i++) books.add(array.getJSONObject(i));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return books;
    }

    public void postRequest(String url, RequestBody body, Callback callback, Dialog dialog) {
        // OkHttp callbacks arrive on a background thread, so the dialog's dismiss is posted to the
        // main looper.
        Handler handler = new Handler(Looper.getMainLooper());
        client.newCall(new Request.Builder().url(url).post(body).build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // The dismiss is queued before the caller's callback runs, so it happens no sooner
                // than the callback begins.
                handler.post(dialog::dismiss);
                callback.onFailure(call, e);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                handler.post(dialog::dismiss);
                callback.onResponse(call, response);
            }
        });
    }
}
