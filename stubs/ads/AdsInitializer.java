// Stand-in for the ad SDK, which no reachable registry serves in the form MainActivity calls:
// there is no ad service to set up.
package ads;

import android.content.Context;

public final class AdsInitializer {

    private AdsInitializer() {
    }

    public static void initialize(Context context) {
    }
}
