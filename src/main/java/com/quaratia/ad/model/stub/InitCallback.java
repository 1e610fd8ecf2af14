/*
 * SDKListener extends this, so MainActivity receives these four init results.
 */
package com.quaratia.ad.model.stub;

/**
 * 初始化回调：SDK 本身和广告平台各一对
 */
public interface InitCallback {

    void onInitFailure(String errorMsg);

    void onInitSuccess();

    void onAdInitSuccess(String platform);

    void onAdInitFailure(String platform);
}
