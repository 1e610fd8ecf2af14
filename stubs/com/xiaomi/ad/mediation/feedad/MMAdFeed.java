/*
 * Stand-in for the Xiaomi ad SDK, not the SDK itself: the members this app calls, with no
 * network. Loads answer on the main thread, as the SDK's do once their request returns.
 */
package com.xiaomi.ad.mediation.feedad;

import android.app.Activity;
import android.graphics.Bitmap;

import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.MMAdLoader;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Collections;
import java.util.List;

public class MMAdFeed extends MMAdLoader {

    public static final int ERROR_NO_IMAGE = 2;

    public MMAdFeed(Activity activity, String placementId) {
        super(activity, placementId);
    }

    /**
     * Answers one large-image ad whose image is a plain placeholder written to the cache folder.
     */
    public void load(final MMAdConfig config, final FeedAdListener listener) {
        answerLoad(new LoadAnswer() {
            @Override
            public void onLoaded() {
                File image = new File(mActivity.getCacheDir(), "mimo_feed_ad.png");
                try (OutputStream out = new FileOutputStream(image)) {
                    Bitmap bitmap = Bitmap.createBitmap(config.imageWidth, config.imageHeight, Bitmap.Config.ARGB_8888);
                    bitmap.eraseColor(0xFF6A1B9A);
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                } catch (IOException e) {
                    onError(new MMAdError(ERROR_NO_IMAGE, e.getMessage()));
                    return;
                }
                listener.onFeedAdLoaded(Collections.singletonList(new MMFeedAd(mPlacementId, "file://" + image.getAbsolutePath())));
            }

            @Override
            public void onError(MMAdError error) {
                listener.onFeedAdLoadError(error);
            }
        });
    }

    public interface FeedAdListener {

        void onFeedAdLoaded(List<MMFeedAd> ads);

        void onFeedAdLoadError(MMAdError error);
    }
}
