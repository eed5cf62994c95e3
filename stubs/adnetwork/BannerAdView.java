/*
 * Stand-in for the ad network's banner view: the ad network is outside code that can't be had
 * here. It fetches nothing and shows the word "Ad" on a plain colour for the ad unit it is given.
 */
package adnetwork;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.TextView;

public class BannerAdView extends TextView {
    public BannerAdView(Context context, String adUnit) {
        super(context);
        setText("Ad");
        setContentDescription(adUnit);
        setGravity(Gravity.CENTER);
        setPadding(0, 24, 0, 24);
        setBackgroundColor(Color.rgb(255, 224, 130));
        setTextColor(Color.BLACK);
    }
}
