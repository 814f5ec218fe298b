// Stand-in for the ad SDK, which no reachable registry serves in the form MainActivity calls:
// the banner size that MainActivity reads.
package ads;

import android.content.Context;

public final class AdBannerSize {

    /** The standard banner is 50 dp high. */
    public static final AdBannerSize STANDARD = new AdBannerSize(50);

    private final int heightDp;

    private AdBannerSize(int heightDp) {
        this.heightDp = heightDp;
    }

    public int getHeightInPixels(Context context) {
        return Math.round(heightDp * context.getResources().getDisplayMetrics().density);
    }
}
