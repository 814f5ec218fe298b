// Stand-in for the ad SDK, which no reachable registry serves in the form MainActivity calls:
// a banner view with no ad server behind it, so every request ends in onLoadFailed.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import ads.AdEventListener;
import ads.AdLoadError;
import ads.AdLoadRequest;

public class AdView extends View {

    private AdEventListener listener;

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdListener(AdEventListener listener) {
        this.listener = listener;
    }

    /** Asks for an ad; the answer comes on the view's thread, after the listener is set. */
    public void loadAd(AdLoadRequest request) {
        post(() -> {
            if (listener != null) {
                listener.onLoadFailed(new AdLoadError("no ad: there is no ad server"));
            }
        });
    }
}
