// Stand-in for Facebook's Audience Network ad service (not rebuilt here): a native banner that
// "loads" with plain placeholder texts when the device has a connection. No ad server is called.
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import java.util.List;

public class NativeBannerAd implements Ad {

    private final Context context;
    private final String placementId;
    private NativeAdListener listener;
    private String advertiserName;
    private String adBodyText;
    private String adCallToAction;
    private View adView;
    private List<View> clickableViews;

    public NativeBannerAd(Context context, String placementId) {
        this.context = context;
        this.placementId = placementId;
    }

    public void setAdListener(NativeAdListener listener) {
        this.listener = listener;
    }

    /** Reports to the listener after returning, on the main thread. */
    public void loadAd() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener == null) {
                    return;
                }
                if (Connection.isConnected(context)) {
                    advertiserName = "Stand-in ad";
                    adBodyText = "Stand-in ad for placement " + placementId;
                    adCallToAction = "Open";
                    listener.onAdLoaded(NativeBannerAd.this);
                } else {
                    listener.onError(NativeBannerAd.this, new AdError());
                }
            }
        });
    }

    public String getAdvertiserName() {
        return advertiserName;
    }

    public String getAdBodyText() {
        return adBodyText;
    }

    public String getAdCallToAction() {
        return adCallToAction;
    }

    /**
     * Only stores the views here; the SDK also makes them record clicks and impressions.
     */
    public void registerViewForInteraction(View view, AdIconView iconView, List<View> clickableViews) {
        this.adView = view;
        this.clickableViews = clickableViews;
    }

    public void unregisterView() {
        adView = null;
        clickableViews = null;
    }
}
