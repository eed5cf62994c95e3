/*
 * A plain ViewPager built from layout attributes, with one extra package-visible field that the
 * photo screen uses.
 */
package com.mivorio.dev438479.app420567;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * The photo screen's pager. The screen clears its scroll-state listener once a page is selected.
 */
public class PhotoViewPager extends ViewPager {
    /**
     * Only holds a listener; this class never registers it or calls it.
     */
    OnPageChangeListener pageScrollStateListener;

    public PhotoViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
