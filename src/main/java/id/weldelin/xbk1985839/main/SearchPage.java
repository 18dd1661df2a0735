/*
 * Search screen that only installs its layout's toolbar as the action bar with an up arrow.
 */
package id.weldelin.xbk1985839.main;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import id.weldelin.xbk1985839.R;

public class SearchPage extends AppCompatActivity {
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_page);
        // The toolbar must be set as the support action bar first, or getSupportActionBar()
        // returns null on the next line.
        setSupportActionBar(findViewById(R.id.toolbar));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }
}
