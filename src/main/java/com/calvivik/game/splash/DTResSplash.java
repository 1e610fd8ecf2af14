/*
 * A splash whose image is a drawable resource, set by its id only when the splash is shown.
 */
package com.calvivik.game.splash;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;

/**
 * drawable 资源里的一张闪屏图片
 */
public class DTResSplash extends DTSplash {

    private final int mDrawableId;

    public DTResSplash(View layout, ImageView imageView, int drawableId) {
        super(layout, imageView);
        mDrawableId = drawableId;
    }

    @Override
    protected void setImage(Activity activity) {
        mImageView.setImageResource(mDrawableId);
    }
}
