/*
 * Fragment shown for the news tab; it has no code of its own.
 */
package fragment;

import androidx.fragment.app.Fragment;

public class NewsFragment extends Fragment {
}
