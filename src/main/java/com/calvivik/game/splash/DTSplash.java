/*
 * One splash: show puts the subclass's image into the ImageView and only then makes the layout
 * visible, so the image is in place before it appears.
 */
package com.calvivik.game.splash;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;

/**
 * 一张闪屏：把图片放进全屏的 ImageView，并显示它所在的 layout
 */
public abstract class DTSplash {

    private final View mLayout;
    protected final ImageView mImageView;

    protected DTSplash(View layout, ImageView imageView) {
        mLayout = layout;
        mImageView = imageView;
    }

    void show(Activity activity) {
        setImage(activity);
        mLayout.setVisibility(View.VISIBLE);
    }

    protected abstract void setImage(Activity activity);
}
