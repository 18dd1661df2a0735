package widget;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import id.weldelin.xbk1985839.R;
import id.weldelin.xbk1985839.main.Main;
import id.weldelin.xbk1985839.main.OfflineShelf;

/**
 * Click handler whose action is picked by a type code for the activity it was built with.
 */
public class ActionClickListener implements View.OnClickListener {
    public final int type;
    public final Activity activity;

    public ActionClickListener(int type, Activity activity) {
        this.type = type;
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        switch (type) {
            case 7:
                ((Main) activity).bottomNav.setSelectedItemId(R.id.menuDonation);
                break;
            case 8:
                ((OfflineShelf) activity).infoContainer.setVisibility(View.GONE);
                break;
            case 9:
                // Type 9 works from any activity; type codes not listed do nothing.
                activity.startActivity(new Intent(activity, OfflineShelf.class));
                break;
        }
    }
}
