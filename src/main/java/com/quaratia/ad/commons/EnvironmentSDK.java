/*
 * Single eager instance; switching to dev only writes a debug line, which LogUtils prints just
 * when its debug flag is on.
 */
package com.quaratia.ad.commons;

import com.quaratia.ad.utils.LogUtils;

/**
 * SDK 的运行环境。本代码里没有 SDK 服务器，切换到开发环境只记进调试日志。
 */
public class EnvironmentSDK {

    private static final EnvironmentSDK instance = new EnvironmentSDK();

    public static EnvironmentSDK getInstance() {
        return instance;
    }

    public void setToDevEnvironment() {
        LogUtils.d("EnvironmentSDK switched to the dev environment");
    }
}
