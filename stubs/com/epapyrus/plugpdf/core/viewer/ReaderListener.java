// Stand-in for PlugPDF's reader listener (see ReaderView): told whether the document opened.
package com.epapyrus.plugpdf.core.viewer;

public interface ReaderListener {
    void onLoadFinish(boolean opened);
}
