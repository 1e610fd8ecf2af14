/*
 * Dialog that renders the native feed ad held in AdManagerImpl.mmFeedAd into its own views and
 * reports show, click and error events to AdManagerImpl.adsListener. onCreate inflates the layout,
 * sizes the window, binds the views into static fields and then calls showAds. showAds registers
 * the views with the ad and fills in the title, description, logo and call-to-action, plus the
 * images for pattern type 1 only. The close button appears three seconds after the ad is shown.
 * Closing it destroys the ad, clears AdManagerImpl's ad fields through the static handler,
 * dismisses the dialog and starts a new feed load.
 */
package com.quaratia.ad.impl;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.calvivik.game.R;
import com.quaratia.ad.manager.Ads;
import com.quaratia.ad.manager.AdsError;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.feedad.MMFeedAd;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 小米渠道自渲染广告
 */
public class FairXmYSDialog extends BaseDialog {
    /**
     * Static so that the static handler can reach them; each onCreate rebinds them to the newest
     * dialog's views.
     */
    private static ViewGroup view_ad_container;
    private static RelativeLayout mysZxrRl;
    private static TextView mCTAView, view_title, view_desc;
    private static ImageView view_ad_logo, view_icon, view_large_image;
    private static Button zxrClose;

    public FairXmYSDialog(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = View.inflate(mContext, ResourcesUtils.getLayoutId(mContext, "fair_xm_ys_zxr_layout"), null);
        this.setContentView(view);
        WindowManager.LayoutParams lp = this.getWindow().getAttributes();
        // Uses 95% of that width, truncated to an int; for example, 1000 px gives 950.
        lp.width = (int) (WindowUtils.getLoginWidth(mContext) * 0.95);
        this.getWindow().setAttributes(lp);
        // initView must run first, because showAds reads the fields it binds.
        initView();
        showAds();
    }

    private void initView() {
        mysZxrRl = findViewById(R.id.yszxr);
        // Stays hidden until the ad is reported as shown or a large image is loaded.
        mysZxrRl.setVisibility(View.GONE);
        mCTAView = findViewById(R.id.view_ad_cta);
        /**
         * 定义自渲染广告
         * view_ad_container 是自渲染广告的容器
         */
        view_ad_container = findViewById(R.id.view_fair_xm_ad_container);

        /**
         * 关闭按钮
         */
        zxrClose = findViewById(R.id.zxr_close);
        // Hidden until message 0 is handled, three seconds after the ad is shown.
        zxrClose.setVisibility(View.GONE);

        /**
         * 标题
         */
        view_title = findViewById(R.id.view_title);

        /**
         * 广告描述
         */
        view_desc = findViewById(R.id.view_desc);

        /**
         * 广告Logo
         */
        view_ad_logo = findViewById(R.id.view_ad_logo);

        /**
         * 图标
         */
        view_icon = findViewById(R.id.view_icon);

        /**
         * 大图
         */
        view_large_image = findViewById(R.id.view_large_image);
    }

    public void showAds() {
        final Ads tAds = new Ads();
        // A single Ads object, carrying only this placement label, is passed with every event from
        // this registration.
        tAds.setGetPlacementId("小米-原生自渲染");
        // Each listed view, including the root layout, counts as an ad click; the CTA view is also
        // the only creative view.
        List<View> clickViews = new ArrayList<>();
        clickViews.add(mysZxrRl);
        clickViews.add(mCTAView);
        clickViews.add(view_title);
        clickViews.add(view_desc);
        clickViews.add(view_ad_logo);
        clickViews.add(view_icon);
        clickViews.add(view_large_image);

        List<View> creativeView = new ArrayList<>();
        creativeView.add(mCTAView);

        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(0, 0);
        // AdManagerImpl.mmFeedAd must be non-null when the dialog is created. Registration happens
        // before the text and images below are filled in.
        AdManagerImpl.mmFeedAd.registerView(AdManagerImpl.mActivity, view_ad_container, mysZxrRl, clickViews, creativeView, layoutParams, new MMFeedAd.FeedAdInteractionListener() {
            @Override
            public void onAdShown(MMFeedAd mmFeedAds) {
                AdManagerImpl.zxrShow = true;
                // isYsZxrGo decides which timestamp records this show: buttonTimes on the path
                // that grants a reward on close, interstitialTimes otherwise.
                if (AdManagerImpl.isYsZxrGo) {
                    AdManagerImpl.buttonTimes = System.currentTimeMillis();
                } else {
                    AdManagerImpl.interstitialTimes = System.currentTimeMillis();
                }
                AdManagerImpl.adsListener.onAdShow(tAds);
                mysZxrRl.setVisibility(View.VISIBLE);
                // After 3000 ms the timer task sends message 0 to reveal the close button and only
                // then attaches the close listener.
                Timer timer = new Timer();
                timer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        // Cancelling inside run ends the timer's thread after this single task.
                        timer.cancel();
                        handler.sendEmptyMessage(0);
                        zxrClose.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // A reward is granted at most once per time isYsZxrGo is set,
                                // because the flag is cleared before onRewardedCompleted.
                                AdManagerImpl.zxrShow = false;
                                if (AdManagerImpl.isYsZxrGo) {
                                    AdManagerImpl.isYsZxrGo = false;
                                    System.err.println("===========原生自渲染广告关闭，发放奖励");
                                    AdManagerImpl.adsListener.onRewardedCompleted(tAds);
                                }
                                if (AdManagerImpl.mmFeedAd != null) {
                                    System.err.println("======小米自渲染广告开始销毁");
                                    AdManagerImpl.mmFeedAd.destroy();
                                    // Message 1 hides the close button, and message 2 clears the
                                    // ad fields and dismisses the dialog; they are handled in the
                                    // order sent.
                                    handler.sendEmptyMessage(1);
                                    handler.sendEmptyMessage(2);
                                } else {
                                    System.err.println("======小米自渲染广告为空");
                                }
                                // Runs even when mmFeedAd was already null, so a new feed ad is
                                // requested on every close.
                                AdManagerImpl.xmFeedPosLoad();
                            }
                        });
                    }
                }, 3000);

            }

            @Override
            public void onAdClicked(MMFeedAd mmFeedAd) {
                AdManagerImpl.adsListener.onAdClicked(tAds);
            }

            @Override
            public void onAdError(MMFeedAd mmFeedAd, MMAdError mmAdError) {
                AdsError adsError = new AdsError(mmAdError.errorCode, mmAdError.errorMessage);
                AdManagerImpl.adsListener.onError(tAds, adsError);
            }
        }, null);

        view_title.setText(AdManagerImpl.mmFeedAd.getTitle());
        view_desc.setText(AdManagerImpl.mmFeedAd.getDescription());
        // A missing logo clears any bitmap left in the view from an earlier ad.
        if (AdManagerImpl.mmFeedAd.getAdLogo() != null) {
            view_ad_logo.setImageBitmap(AdManagerImpl.mmFeedAd.getAdLogo());
        } else {
            System.err.println("========广告Logo为空");
            view_ad_logo.setImageBitmap(null);
        }

        // Without CTA text the view keeps whatever text it already had.
        if (!TextUtils.isEmpty(AdManagerImpl.mmFeedAd.getCTAText())) {
            mCTAView.setText(AdManagerImpl.mmFeedAd.getCTAText());
        }

        /*
         * 信息流广告可能返回多种样式的广告对象，
         * 这里只渲染大图样式(1)，其他样式不处理。
         */
        switch (AdManagerImpl.mmFeedAd.getPatternType()) {
            case 1:
                // Only the first image is used. With none, the ad is destroyed, the dialog is
                // closed through messages 1 and 2, and xmShowInterstitial runs instead.
                if (AdManagerImpl.mmFeedAd.getImageList().size() > 0) {
                    Glide.with(AdManagerImpl.mActivity)
                            .load(AdManagerImpl.mmFeedAd.getImageList().get(0).getUrl())
                            .into(view_large_image);
                    if (AdManagerImpl.mmFeedAd.getIcon() != null) {
                        Glide.with(AdManagerImpl.mActivity).
                                load(AdManagerImpl.mmFeedAd.getIcon().getUrl()).
                                into(view_icon);
                    } else {
                        System.err.println("=====Icon为空");
                    }
                    mysZxrRl.setVisibility(View.VISIBLE);
                } else {
                    System.err.println("=====图片url为空");
                    AdManagerImpl.mmFeedAd.destroy();
                    handler.sendEmptyMessage(1);
                    handler.sendEmptyMessage(2);
                    AdManagerImpl.xmShowInterstitial();
                }
                break;

            default:
                break;
        }

    }

    /**
     * The no-argument Handler binds to the looper of the thread that loads this class. Its
     * messages change views and dismiss the dialog, which Android allows only on the UI thread.
     * Each "what" value is tested separately, and any value other than 0, 1 or 2 is ignored.
     */
    public static final Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 0) {
                zxrClose.setVisibility(View.VISIBLE);
            }
            if (msg.what == 1) {
                zxrClose.setVisibility(View.GONE);
            }
            if (msg.what == 2) {
                // With both references cleared, showAds cannot run again until AdManagerImpl holds
                // a newly loaded ad.
                AdManagerImpl.mmFeedAd = null;
                AdManagerImpl.mmAdFeed = null;
                mysZxrRl.setVisibility(View.GONE);
                // The null check lets message 2 be handled safely when no dialog is stored.
                if (AdManagerImpl.fairXmYSDialog != null) {
                    AdManagerImpl.fairXmYSDialog.dismiss();
                }
                System.err.println("======小米自渲染广告销毁成功");
            }
        }
    };
}
