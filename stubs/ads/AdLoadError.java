// Stand-in for the ad SDK, which no reachable registry serves in the form MainActivity calls:
// why an ad request got no ad.
package ads;

public final class AdLoadError {

    private final String message;

    public AdLoadError(String message) {
        this.message = message;
    }

    @Override
    public String toString() {
        return message;
    }
}
