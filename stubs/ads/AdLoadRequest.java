// Stand-in for the ad SDK, which no reachable registry serves in the form MainActivity calls:
// an ad request with no options.
package ads;

public final class AdLoadRequest {

    private AdLoadRequest() {
    }

    public static final class Builder {
        public AdLoadRequest build() {
            return new AdLoadRequest();
        }
    }
}
