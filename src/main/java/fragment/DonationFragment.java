/*
 * Shows a web page in a full-size WebView whose URL comes from the fragment's arguments.
 */
package fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.fragment.app.Fragment;

public class DonationFragment extends Fragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        WebView webView = new WebView(requireContext());
        webView.getSettings().setJavaScriptEnabled(true);
        // requireArguments throws if no arguments Bundle was set, so the fragment must be created
        // with one holding "url".
        webView.loadUrl(requireArguments().getString("url"));
        return webView;
    }
}
