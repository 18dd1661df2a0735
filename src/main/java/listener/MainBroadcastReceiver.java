/*
 * Receives app broadcasts for Main and changes its UI according to a fixed type chosen at
 * construction. Type 0 shows the offline warning, 1 hides it, 2 closes Main, 3 updates the cart
 * badge and 4 jumps to the bookshelf tab.
 */
package listener;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import id.weldelin.xbk1985839.R;
import id.weldelin.xbk1985839.main.Main;

import widget.ActionClickListener;

public class MainBroadcastReceiver extends BroadcastReceiver {
    public final Main main;
    public final int type;

    public MainBroadcastReceiver(Main main, int type) {
        this.main = main;
        this.type = type;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        switch (type) {
            case 0:
                ((TextView) main.warningLayout.findViewById(R.id.warningText)).setText(R.string.you_are_offline);
                TextView button = main.warningLayout.findViewById(R.id.btnWarning);
                button.setText(R.string.offline_shelf);
                button.setOnClickListener(new ActionClickListener(9, main));
                main.warningLayout.setVisibility(View.VISIBLE);
                break;
            case 1:
                main.warningLayout.setVisibility(View.GONE);
                break;
            case 2:
                main.finish();
                break;
            case 3:
                // A missing "total" extra counts as 0. For example, total 3 shows "3" and the cart
                // item, while 0 or less hides both.
                int total = intent.getIntExtra("total", 0);
                main.cartTotalItem.setText(String.valueOf(total));
                main.cartTotalItem.setVisibility(total > 0 ? View.VISIBLE : View.GONE);
                main.cartMenuItem.setVisible(total > 0);
                break;
            case 4:
                main.bottomNav.setSelectedItemId(R.id.menuBookshelf);
                break;
        }
    }
}
