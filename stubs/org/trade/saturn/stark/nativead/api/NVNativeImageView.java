/*
 * Stand-in for the ad library's image view: nothing is downloaded here, so it shows the default
 * drawable and keeps the url it was given as its tag.
 */
package org.trade.saturn.stark.nativead.api;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class NVNativeImageView extends ImageView {

    public NVNativeImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setImage(String url, int defaultResId) {
        setTag(url);
        setImageResource(defaultResId);
    }
}
