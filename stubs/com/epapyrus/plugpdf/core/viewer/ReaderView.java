// Stand-in for PlugPDF's ReaderView, a commercial PDF renderer: tells its listener only whether the bytes are a PDF.
package com.epapyrus.plugpdf.core.viewer;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import java.nio.charset.StandardCharsets;

public class ReaderView extends View {
    public ReaderListener listener;

    public ReaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setReaderListener(ReaderListener listener) {
        this.listener = listener;
    }

    public void openData(byte[] data, int length, String password) {
        listener.onLoadFinish(length >= 5 && new String(data, 0, 5, StandardCharsets.US_ASCII).equals("%PDF-"));
    }

    public interface ReaderListener {
        void onLoadFinish(boolean opened);
    }
}
