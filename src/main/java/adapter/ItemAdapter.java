/*
 * Binds a list of book JSON objects to two-line list rows and opens the offline reader for the
 * tapped book. Each row shows the title on top and "author - publisher" below it. Each row also
 * carries a prepared Intent with the book's fields.
 */
package adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import id.weldelin.xbk1985839.main.OfflineReader;

import java.util.ArrayList;

import org.json.JSONObject;

public class ItemAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public final Activity activity;
    public final ArrayList<JSONObject> items;

    /**
     * The int argument is accepted but not stored; only the activity and the list are kept.
     */
    public ItemAdapter(int type, Activity activity, ArrayList<JSONObject> items) {
        this.activity = activity;
        this.items = items;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new RecyclerView.ViewHolder(LayoutInflater.from(activity).inflate(android.R.layout.simple_list_item_2, parent, false)) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        JSONObject book = items.get(position);
        Intent intent = new Intent(activity, OfflineReader.class);
        // Copies four fields into the reader Intent. optString gives "" for a missing key, so a
        // book like {"title":"A"} still opens with empty author, publisher and filename extras.
        for (String key : new String[]{"title", "author", "publisher", "filename"}) {
            intent.putExtra(key, book.optString(key));
        }
        ((TextView) holder.itemView.findViewById(android.R.id.text1)).setText(book.optString("title"));
        ((TextView) holder.itemView.findViewById(android.R.id.text2)).setText(book.optString("author") + " - " + book.optString("publisher"));
        // The listener captures the Intent built for this position, so a recycled row is rebound
        // with its new book's extras each time.
        holder.itemView.setOnClickListener(view -> activity.startActivity(intent));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
