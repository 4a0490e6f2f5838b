// Stand-in for Google Mobile Ads (no ad service here): load/show shared by the
// interstitial and rewarded stand-ins; a show is closed at once, one show per ad.
package com.google.android.gms.ads;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import java.util.UUID;
import java.util.function.Function;

public abstract class FullScreenAd {
    private final String adUnitId;
    private FullScreenContentCallback callback;
    private boolean shown;

    protected FullScreenAd(String adUnitId) { this.adUnitId = adUnitId; }
    public String getAdUnitId() { return adUnitId; }
    public FullScreenContentCallback getFullScreenContentCallback() { return callback; }
    public void setFullScreenContentCallback(FullScreenContentCallback c) { callback = c; }

    protected static <T> void load(Context context, String adUnitId, AdRequest request, AdLoadCallback<T> cb, Function<String, T> make) {
        if (context == null || request == null || cb == null) throw new IllegalArgumentException("null argument");
        MobileAds.onMain(() -> {
            if (adUnitId == null || adUnitId.trim().isEmpty())
                cb.onAdFailedToLoad(new LoadAdError(1, "invalid ad unit id", MobileAds.DOMAIN, new ResponseInfo(UUID.randomUUID().toString())));
            else cb.onAdLoaded(make.apply(adUnitId));
        });
    }

    protected void present(Activity activity, Runnable reward) {
        if (Looper.myLooper() != Looper.getMainLooper()) throw new IllegalStateException("show() must be called on the main thread");
        FullScreenContentCallback c = callback;
        if (shown || activity == null) {
            if (c != null) c.onAdFailedToShowFullScreenContent(new AdError(shown ? 1 : 0, shown ? "ad already shown" : "activity is null", MobileAds.DOMAIN));
            return;
        }
        shown = true;
        // Unlike the real SDK, where dismissal waits for the user to close the ad, this stub
        // reports shown, impression, any reward and dismissal back to back inside show().
        if (c != null) { c.onAdShowedFullScreenContent(); c.onAdImpression(); }
        if (reward != null) reward.run();
        if (c != null) c.onAdDismissedFullScreenContent();
    }

}
