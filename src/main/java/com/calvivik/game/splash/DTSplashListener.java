package com.calvivik.game.splash;

/**
 * 闪屏序列的回调
 */
public interface DTSplashListener {

    /**
     * 最后一张闪屏展示完毕
     */
    void onFinish();
}
