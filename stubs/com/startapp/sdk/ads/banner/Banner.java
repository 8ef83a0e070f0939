// Stand-in for the StartApp SDK's banner, which no registry here serves: an empty layout.
package com.startapp.sdk.ads.banner;

import android.content.Context;
import android.widget.RelativeLayout;

public class Banner extends RelativeLayout {
    public Banner(Context context) {
        // Stays empty, unlike the StartApp SDK's banner, which loads and shows an ad by itself.
        super(context);
    }
}
