/*
 * Fragment shown for the profile tab; it has no code of its own.
 */
package fragment;

import androidx.fragment.app.Fragment;

public class ProfileFragment extends Fragment {
}
