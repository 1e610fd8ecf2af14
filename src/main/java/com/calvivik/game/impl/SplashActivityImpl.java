/*
 * Base activity for a full-screen splash that collects splash image names from the
 * dtsdk/dt_splash_image asset folder and picks the landscape or portrait set by the current
 * orientation. It queues those images in a DTSplashSequence, followed by numbered drawable
 * resources. onCreate builds the layout and fills the sequence, onResume starts it, and the
 * sequence's finish callback calls the subclass's onSplashStop. Subclasses supply the background
 * colour and decide what happens when the splash ends.
 */
package com.calvivik.game.impl;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;

import com.calvivik.game.splash.DTAssetSplash;
import com.calvivik.game.splash.DTResSplash;
import com.calvivik.game.splash.DTSplashListener;
import com.calvivik.game.splash.DTSplashSequence;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public abstract class SplashActivityImpl extends Activity {

    private static final String SPLASH_IMAGE_PATH = "dtsdk/dt_splash_image";
    private static final String SPLASH_IMAGE_PREFIX_LAND = "splash_horizontal";
    private static final String SPLASH_IMAGE_PREFIX_PORT = "splash_vertical";

    protected RelativeLayout mLayout;
    protected ImageView mImageView;

    /**
     * 闪屏序列
     */
    protected DTSplashSequence mSplashSequence = new DTSplashSequence();

    /**
     * 获取背景色
     *
     * @return 背景色
     */
    public abstract int getBackgroundColor();

    /**
     * 闪屏结束
     */
    public abstract void onSplashStop();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The title feature has to be requested before any content view is set. Here that happens
        // at the end of onCreate, in loadImages.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        mLayout = new RelativeLayout(this);
        mLayout.setVisibility(View.INVISIBLE);
        // getBackgroundColor is called during onCreate, so a subclass must not depend on fields it
        // sets only after super.onCreate returns.
        mLayout.setBackgroundColor(getBackgroundColor());
        LayoutParams params = new LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);

        mImageView = new ImageView(this);
        // FIT_XY stretches each image to fill both dimensions and ignores its aspect ratio.
        mImageView.setScaleType(ScaleType.FIT_XY);
        LayoutParams iParams = new LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        mLayout.addView(mImageView, iParams);
        List<String> splashLandPaths = new ArrayList<String>();
        List<String> splashPortPaths = new ArrayList<String>();
        String[] splashPaths;
        try {
            splashPaths = getAssets().list(SPLASH_IMAGE_PATH);
            // Because of the continue, a name containing both markers goes only to the landscape
            // list.
            for (String imgName : splashPaths) {
                if (imgName.contains("horizontal_img")) {
                    splashLandPaths.add(imgName);
                    continue;
                }
                if (imgName.contains("vertical_img")) {
                    splashPortPaths.add(imgName);
                    continue;
                }
            }

        } catch (IOException e) {
            // If the folder cannot be listed, the splash ends at once, before any content view is
            // set.
            onSplashStop();
            return;
        }
        Arrays.sort(splashPaths);

        Object[] splashLandPathArray = splashLandPaths.toArray();
        Object[] splashPortPathArray = splashPortPaths.toArray();
        // Sorting uses String order, so horizontal_img10 comes before horizontal_img2; only names
        // of equal width play in numeric order.
        Arrays.sort(splashLandPathArray);
        Arrays.sort(splashPortPathArray);
        String prefix = "dt_splash_image_";
        //加载图片
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            loadImages(splashLandPathArray, 0, prefix, params);
        } else {
            loadImages(splashPortPathArray, 0, prefix, params);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // The sequence starts on the first resume and plays once. Its finish callback is what ends
        // the splash.
        mSplashSequence.show(this, new DTSplashListener() {
            @Override
            public void onFinish() {
                onSplashStop();
            }
        });
    }


    /**
     * 加载图片
     */
    public void loadImages(Object[] splashPathArray, int i, String prefix, LayoutParams params) {
        // the index always starts at 0; the passed index is not used
        int count = 0;
        // An empty set ends the splash immediately, so the numbered drawables are never looked up
        // when no asset name matches.
        if (splashPathArray == null || splashPathArray.length == 0) {
            onSplashStop();
            return;
        }
        // Assets take indexes 0 to length-1, and the drawable lookup continues from length. With
        // two assets, it checks dt_splash_image_2, then _3, and stops at the first missing name,
        // so dt_splash_image_0 and _1 are never used.
        while (true) {
            if (count < splashPathArray.length) {
                mSplashSequence.add(new DTAssetSplash(mLayout, mImageView,
                        SPLASH_IMAGE_PATH + "/" + splashPathArray[count]));
            } else {
                int id = getResources().getIdentifier(prefix + count, "drawable", getPackageName());
                if (id == 0) {
                    break;
                }
                mSplashSequence.add(new DTResSplash(mLayout, mImageView, id));
            }
            ++count;
        }

        setContentView(mLayout, params);
    }
}
