package widget;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

public class ProgressDialogBuilder extends AlertDialog.Builder {
    public ProgressDialogBuilder(Context context) {
        super(context);
        setCancelable(false);
    }

    public ProgressDialogBuilder setProgressMessage(String text) {
        LinearLayout layout = new LinearLayout(getContext());
        layout.addView(new ProgressBar(getContext()));
        TextView message = new TextView(getContext());
        message.setText(text);
        layout.addView(message);
        setView(layout);
        return this;
    }
}
