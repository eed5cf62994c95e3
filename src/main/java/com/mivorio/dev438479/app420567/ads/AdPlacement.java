/*
 * Each constant's name() is the string that AdLoader hands to a new BannerAdView.
 */
package com.mivorio.dev438479.app420567.ads;

/**
 * The ad slots of the app's screens; each is its own ad unit.
 */
public enum AdPlacement {
    INDEX,
    CONTENT
}
