// Stand-in for the SparkButton library, which no registry here serves: an image view whose
// playAnimation() plays a short pop of the image.
package com.varunest.sparkbutton;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class SparkButton extends ImageView {

    public SparkButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Grows the image and lets it settle back. */
    public void playAnimation() {
        // Only scales the image, where SparkButton also draws its burst of sparks around the icon.
        setScaleX(1.4f);
        setScaleY(1.4f);
        animate().scaleX(1f).scaleY(1f).setDuration(400).start();
    }
}
