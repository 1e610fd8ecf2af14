/*
 * Stand-in for the Xiaomi game-center SDK (sign-in service), not the SDK itself: the members this
 * app calls, answering at once with no network.
 */
package com.xiaomi.gamecenter.sdk.entry;

public class MiAccountInfo {

    private final String uid;

    public MiAccountInfo(String uid) {
        this.uid = uid;
    }

    public String getUid() {
        return uid;
    }
}
