/*
 * Stand-in for the Xiaomi ad SDK, not the SDK itself: the members this app calls, with no
 * network. Loads answer on the main thread, as the SDK's do once their request returns.
 */
package com.xiaomi.ad.mediation.bannermimo;

import android.app.Activity;

import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.MMAdLoader;

import java.util.Collections;
import java.util.List;

public class MMAdBanner extends MMAdLoader {

    public MMAdBanner(Activity activity, String placementId) {
        super(activity, placementId);
    }

    public void load(final MMAdConfig config, final BannerAdListener listener) {
        answerLoad(new LoadAnswer() {
            @Override
            public void onLoaded() {
                listener.onBannerAdLoaded(Collections.singletonList(new MMBannerAd(config.getBannerContainer())));
            }

            @Override
            public void onError(MMAdError error) {
                listener.onBannerAdLoadError(error);
            }
        });
    }

    public interface BannerAdListener {

        void onBannerAdLoaded(List<MMBannerAd> ads);

        void onBannerAdLoadError(MMAdError error);
    }
}
