/*
 * Converts a dp spacing to pixels once, then returns half of it as every item's offset on all four
 * sides.
 */
package com.mivorio.dev438479.app420567;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.View;

/**
 * Spaces the items of a list apart: half the spacing, given in dp, on each side of every item,
 * so that two neighbours stand the whole spacing apart.
 */
public class SpacingDecoration extends RecyclerView.ItemDecoration {
    private final int halfSpacing;

    public SpacingDecoration(Context context, float spacingDp) {
        // For example, 8 dp at density 2.0 is 16 px, which halves to 8. 3 dp at density 1.5 is 4.5
        // px, which halves to 2.25 and rounds to 2.
        halfSpacing = Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, spacingDp,
                context.getResources().getDisplayMetrics()) / 2);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.set(halfSpacing, halfSpacing, halfSpacing, halfSpacing);
    }
}
