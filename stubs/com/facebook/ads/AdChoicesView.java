// Stand-in for Facebook's Audience Network ad service (not rebuilt here): the small mark that
// says a banner is an ad.
package com.facebook.ads;

import android.content.Context;
import android.widget.TextView;

public class AdChoicesView extends TextView {

    /**
     * Both ad arguments are ignored here; the SDK's view uses them.
     */
    public AdChoicesView(Context context, NativeBannerAd nativeBannerAd, boolean expandable) {
        super(context);
        setText("Ad");
    }
}
