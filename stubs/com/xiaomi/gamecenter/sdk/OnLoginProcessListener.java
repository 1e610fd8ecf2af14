/*
 * Stand-in for the Xiaomi game-center SDK (sign-in service), not the SDK itself: the members this
 * app calls, answering at once with no network.
 */
package com.xiaomi.gamecenter.sdk;

import com.xiaomi.gamecenter.sdk.entry.MiAccountInfo;

public interface OnLoginProcessListener {

    void finishLoginProcess(int code, MiAccountInfo accountInfo);
}
