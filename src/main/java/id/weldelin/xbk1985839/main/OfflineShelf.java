/*
 * Lists the e-books saved for offline reading. onCreate reads them from Session.getOfflineBooks
 * and shows them in a RecyclerView through ItemAdapter, with a SpacingDecoration of 16 between
 * items. It also gives the info panel's close button an ActionClickListener.
 */
package id.weldelin.xbk1985839.main;

import adapter.ItemAdapter;

import android.os.Bundle;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.button.MaterialButton;

import id.weldelin.xbk1985839.R;

import java.util.ArrayList;

import util.Session;
import util.SpacingDecoration;

import widget.ActionClickListener;

public class OfflineShelf extends AppCompatActivity {
    public final OfflineShelf self = this;
    public Session session;

    public RelativeLayout infoContainer;
    public MaterialButton closeInfoButton;
    public RecyclerView recyclerView;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_offline_shelf);

        session = Session.getInstance(self);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        infoContainer = findViewById(R.id.infoContainer);
        closeInfoButton = findViewById(R.id.btnCloseInfo);
        recyclerView = findViewById(R.id.recyclerView);

        // LinearLayoutManager with only a context lays the items out as a vertical list.
        LinearLayoutManager layoutManager = new LinearLayoutManager(self);
        recyclerView.setLayoutManager(layoutManager);

        // The list is raw-typed, so its element type is whatever Session stores. It is read once
        // here and is not refreshed while the activity lives.
        ArrayList eBookList = session.getOfflineBooks();
        ItemAdapter adapter = new ItemAdapter(
                7,
                self,
                eBookList
        );
        recyclerView.setAdapter(adapter);
        recyclerView.addItemDecoration(new SpacingDecoration(16));
        closeInfoButton.setOnClickListener(new ActionClickListener(8, this));
    }
}
