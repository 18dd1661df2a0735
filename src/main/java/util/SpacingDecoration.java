package util;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Item decoration that puts equal space on every item's left, top and right but none below.
 */
public class SpacingDecoration extends RecyclerView.ItemDecoration {
    public final int space;

    public SpacingDecoration(int space) {
        this.space = space;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // With space 8, each item gets 8 on three sides, so stacked items are 8 apart and the last
        // item adds no bottom gap.
        outRect.set(space, space, space, 0);
    }
}
