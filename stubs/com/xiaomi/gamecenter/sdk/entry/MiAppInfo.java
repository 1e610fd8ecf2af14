/*
 * Stand-in for the Xiaomi game-center SDK (sign-in service), not the SDK itself: the members this
 * app calls, answering at once with no network.
 */
package com.xiaomi.gamecenter.sdk.entry;

public class MiAppInfo {

    private String appId;
    private String appKey;

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getAppId() {
        return appId;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }
}
