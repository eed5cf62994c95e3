/*
 * Builds a BannerAdView for the placement into a screen's LinearLayout slot, or hands control back
 * to the screen when the slot is not in a window yet.
 */
package com.mivorio.dev438479.app420567;

import android.widget.LinearLayout;

import com.mivorio.dev438479.app420567.ads.AdPlacement;

import adnetwork.BannerAdView;

/**
 * Puts a screen's banner into its ad slot. An ad is asked for only once the slot is on screen: a
 * load from onCreate waits, and the screen's onDelayedAdLoad loads again when the slot is shown.
 */
public final class AdLoader {
    private AdLoader() {
    }

    public static void load(final MivorioActivity activity, final LinearLayout adLayout, AdPlacement placement) {
        // A null window token means the layout is not attached to a window yet.
        if (adLayout.getWindowToken() == null) {
            adLayout.post(new Runnable() {
                @Override
                public void run() {
                    activity.onDelayedAdLoad();
                }
            });
            return;
        }
        // Clearing first means a repeated load replaces the banner instead of stacking a second
        // one.
        adLayout.removeAllViews();
        adLayout.addView(new BannerAdView(activity, placement.name()));
    }
}
