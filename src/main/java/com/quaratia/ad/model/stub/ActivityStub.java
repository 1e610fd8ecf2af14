/*
 * Receives the lifecycle calls CommonAdsSDK forwards; AdsTest shows that before init only
 * applicationDestroy reaches it, and after init every hook does, in call order.
 */
package com.quaratia.ad.model.stub;

import android.app.Activity;
import android.content.Intent;

/**
 * Activity 生命周期的接收方，由创建 CommonAdsSDK 的一方传入
 */
public interface ActivityStub {

    void onCreate(Activity activity);

    void onStart(Activity activity);

    void onRestart(Activity activity);

    void onPause(Activity activity);

    void onStop(Activity activity);

    void onDestroy(Activity activity);

    void applicationDestroy(Activity activity);

    void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data);

    void onNewIntent(Intent intent);
}
