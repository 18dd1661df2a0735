/*
 * Fragment shown for the bookshelf tab; it has no code of its own.
 */
package fragment;

import androidx.fragment.app.Fragment;

public class BookshelfFragment extends Fragment {
}
