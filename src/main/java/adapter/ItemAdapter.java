package adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import id.weldelin.xbk1985839.R;
import id.weldelin.xbk1985839.main.OfflineReader;

import java.util.ArrayList;

import org.json.JSONObject;

public class ItemAdapter extends RecyclerView.Adapter<ItemAdapter.Holder> {
    public final int type;
    public final Activity activity;
    public final ArrayList<JSONObject> items;

    public ItemAdapter(int type, Activity activity, ArrayList<JSONObject> items) {
        this.type = type;
        this.activity = activity;
        this.items = items;
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(activity).inflate(R.layout.item_offline_book, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        JSONObject book = items.get(position);
        holder.title.setText(book.optString("title"));
        holder.author.setText(book.optString("author"));
        holder.publisher.setText(book.optString("publisher"));
        holder.itemView.setOnClickListener(view -> {
            Intent intent = new Intent(activity, OfflineReader.class);
            for (String key : new String[]{"title", "author", "publisher", "filename"}) {
                intent.putExtra(key, book.optString(key));
            }
            activity.startActivity(intent);
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public static class Holder extends RecyclerView.ViewHolder {
        public final TextView title, author, publisher;

        public Holder(View view) {
            super(view);
            title = view.findViewById(R.id.title);
            author = view.findViewById(R.id.author);
            publisher = view.findViewById(R.id.publisher);
        }
    }
}
