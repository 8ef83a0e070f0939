// Stand-in for the StartApp SDK's medium-rectangle ad, which no registry here serves: an empty
// layout, inflated from the app's layouts.
package com.startapp.sdk.ads.banner;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class Mrec extends RelativeLayout {
    public Mrec(Context context, AttributeSet attrs) {
        // Stays empty, unlike the StartApp SDK's medium rectangle, which loads and shows an ad by
        // itself.
        super(context, attrs);
    }
}
