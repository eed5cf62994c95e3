/*
 * A RecyclerView that drops its adapter each time it is detached from its window, calling the
 * superclass first and then swapping in no adapter so the shown item views are recycled rather
 * than kept.
 */
package com.mivorio.dev438479.app420567;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

public class DetachingRecyclerView extends RecyclerView {
    public DetachingRecyclerView(Context context) {
        super(context);
    }

    public DetachingRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DetachingRecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Drop the adapter, recycling the views currently shown
        swapAdapter(null, true);
    }
}
