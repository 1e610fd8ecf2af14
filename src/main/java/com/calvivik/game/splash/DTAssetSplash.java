/*
 * A splash whose image is decoded from a file under the app's assets.
 */
package com.calvivik.game.splash;

import android.app.Activity;
import android.graphics.BitmapFactory;
import android.view.View;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;

/**
 * assets 里的一张闪屏图片
 */
public class DTAssetSplash extends DTSplash {

    private final String mAssetPath;

    public DTAssetSplash(View layout, ImageView imageView, String assetPath) {
        super(layout, imageView);
        mAssetPath = assetPath;
    }

    @Override
    protected void setImage(Activity activity) {
        // The stream closes either way; on IOException the view keeps its old image, and
        // DTSplash.show still makes the layout visible.
        try (InputStream in = activity.getAssets().open(mAssetPath)) {
            mImageView.setImageBitmap(BitmapFactory.decodeStream(in));
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
