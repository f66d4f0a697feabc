// Stand-in for the Facebook Audience Network SDK (an ad service, not served here): only the members
// that GetServices calls. The "ad" is a plain grey box that says so.
package com.facebook.ads;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;

public class AdView extends TextView implements Ad {
    private final String placementId;

    public AdView(Context context, String placementId, AdSize size) {
        super(context);
        this.placementId = placementId;
        setHeight((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, size.getHeight(),
                context.getResources().getDisplayMetrics()));
        setGravity(Gravity.CENTER);
        setBackgroundColor(Color.LTGRAY);
        setTextColor(Color.BLACK);
    }

    public void loadAd() {
        setText("Ad (" + placementId + ")");
    }
}
