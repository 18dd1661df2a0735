/*
 * Opens a scanned QR code's link in whatever activity handles it, ignoring non-link text.
 */
package scan;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;

import com.journeyapps.barcodescanner.BarcodeCallback;
import com.journeyapps.barcodescanner.BarcodeResult;

import id.weldelin.xbk1985839.main.Main;

public class ScanResultListener implements BarcodeCallback {
    public final Main main;

    public ScanResultListener(Main main) {
        this.main = main;
    }

    @Override
    public void barcodeResult(BarcodeResult result) {
        if (result.getText().matches("(?i)https?://.+")) try {
            main.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(result.getText())));
        } catch (ActivityNotFoundException e) {
            // With no app able to view the URL, only the stack trace is printed and the scan
            // result is dropped.
            e.printStackTrace();
        }
    }
}
