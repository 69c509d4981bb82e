// Stand-in for Facebook's Audience Network ad service (not rebuilt here): the view that shows a
// native ad's icon; the layout gives it its colour.
package com.facebook.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class AdIconView extends View {

    public AdIconView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
