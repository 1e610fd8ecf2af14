/*
 * Stand-in for the Xiaomi ad SDK, not the SDK itself: the members this app calls, with no
 * network. Loads answer on the main thread, as the SDK's do once their request returns.
 */
package com.xiaomi.ad.mediation.feedad;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.xiaomi.ad.mediation.MMAdError;

import java.util.Collections;
import java.util.List;

public class MMFeedAd {

    public static final int PATTERN_LARGE_IMAGE = 1;

    private final String mPlacementId;
    private final Image mImage;

    MMFeedAd(String placementId, String imageUrl) {
        mPlacementId = placementId;
        mImage = new Image(imageUrl);
    }

    /**
     * Makes the click views report clicks, and reports the ad shown.
     */
    public void registerView(Context context, ViewGroup container, View customView, List<View> clickViews,
                             List<View> creativeViews, FrameLayout.LayoutParams adLogoParams,
                             final FeedAdInteractionListener listener, Object videoListener) {
        for (View view : clickViews) {
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onAdClicked(MMFeedAd.this);
                }
            });
        }
        listener.onAdShown(this);
    }

    /**
     * A fixed title in this stub, where the SDK returns the title of the ad it served; the
     * description and CTA text below are fixed the same way.
     */
    public String getTitle() {
        return "Feed ad";
    }

    public String getDescription() {
        return "Placement " + mPlacementId;
    }

    public String getCTAText() {
        return "Open";
    }

    public Bitmap getAdLogo() {
        Bitmap logo = Bitmap.createBitmap(48, 24, Bitmap.Config.ARGB_8888);
        logo.eraseColor(0xFFFFA000);
        return logo;
    }

    public int getPatternType() {
        return PATTERN_LARGE_IMAGE;
    }

    public List<Image> getImageList() {
        return Collections.singletonList(mImage);
    }

    public Image getIcon() {
        return mImage;
    }

    public void destroy() {
    }

    public static class Image {

        private final String mUrl;

        Image(String url) {
            mUrl = url;
        }

        public String getUrl() {
            return mUrl;
        }
    }

    public interface FeedAdInteractionListener {

        void onAdShown(MMFeedAd ad);

        void onAdClicked(MMFeedAd ad);

        void onAdError(MMFeedAd ad, MMAdError error);
    }
}
