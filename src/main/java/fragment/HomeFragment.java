/*
 * Fragment shown for the home tab; it has no code of its own.
 */
package fragment;

import androidx.fragment.app.Fragment;

public class HomeFragment extends Fragment {
}
