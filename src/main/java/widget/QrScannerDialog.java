/*
 * Wraps a barcode scanner view in an alert dialog. Callers set the intent, the result listener and
 * the close listener before calling create. The camera preview runs only while the dialog is shown
 * and is paused on dismiss before the close listener is told.
 */
package widget;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.journeyapps.barcodescanner.BarcodeCallback;
import com.journeyapps.barcodescanner.DecoratedBarcodeView;

public class QrScannerDialog {
    public final DecoratedBarcodeView barcodeView;
    public final View statusView;
    public Intent intent;
    public BarcodeCallback resultListener;
    /**
     * Must be set before the dialog is dismissed, since the dismiss handler calls it without a
     * check.
     */
    public DialogInterface.OnDismissListener closeListener;

    public QrScannerDialog(Context context) {
        barcodeView = new DecoratedBarcodeView(context);
        statusView = barcodeView.getStatusView();
    }

    public AlertDialog create() {
        barcodeView.initializeFromIntent(intent);
        // decodeSingle delivers one result and then stops decoding.
        barcodeView.decodeSingle(resultListener);
        AlertDialog dialog = new AlertDialog.Builder(barcodeView.getContext()).setView(barcodeView).create();
        // Resuming on show starts the camera only once the dialog is visible.
        dialog.setOnShowListener(d -> barcodeView.resume());
        dialog.setOnDismissListener(d -> {
            // Pausing first releases the camera before the caller's dismiss logic runs.
            barcodeView.pause();
            closeListener.onDismiss(d);
        });
        return dialog;
    }
}
