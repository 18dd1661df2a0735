/*
 * Updates the offline reader's layout when a book finishes loading, swapping the spinner for the
 * book or for an error.
 */
package listener;

import android.view.View;
import android.widget.TextView;

import com.epapyrus.plugpdf.core.viewer.ReaderView;

import id.weldelin.xbk1985839.R;
import id.weldelin.xbk1985839.main.OfflineReader;

public class ReaderListener implements ReaderView.ReaderListener {
    public final OfflineReader reader;

    public ReaderListener(OfflineReader reader) {
        this.reader = reader;
    }

    @Override
    public void onLoadFinish(boolean opened) {
        // The progress layout is hidden on both outcomes, so the screen never stays in the loading
        // state after a load finishes.
        reader.progressLayout.setVisibility(View.GONE);
        if (opened) {
            reader.readerView.setVisibility(View.VISIBLE);
        } else {
            ((TextView) reader.warningLayout.findViewById(R.id.warningText)).setText(R.string.cannot_open_book);
            reader.warningLayout.setVisibility(View.VISIBLE);
        }
    }
}
