// Stand-in for the ad SDK, which no reachable registry serves in the form MainActivity calls:
// the banner's callbacks, empty by default.
package ads;

public class AdEventListener {

    public void onLoadFailed(AdLoadError error) {
    }

    public void onLoaded() {
    }

    public void onOpened() {
    }
}
