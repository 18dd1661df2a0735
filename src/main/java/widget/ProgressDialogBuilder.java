/*
 * Dialog builder for a progress message shown in a not-cancelable alert.
 */
package widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import id.weldelin.xbk1985839.R;

public class ProgressDialogBuilder extends AlertDialog.Builder {
    public ProgressDialogBuilder(Context context) {
        super(context);
        // Not cancelable, so back and outside taps leave it up; code must dismiss it, as
        // Session.postRequest does when a request ends.
        setCancelable(false);
    }

    public ProgressDialogBuilder setProgressMessage(String text) {
        // Inflating with a null parent leaves the layout's root parameters unused; the dialog
        // supplies its own.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.layout_status, null);
        ((TextView) view.findViewById(R.id.progressText)).setText(text);
        // The progress part of the layout is made visible here for this dialog.
        view.findViewById(R.id.progressLayout).setVisibility(View.VISIBLE);
        setView(view);
        return this;
    }
}
