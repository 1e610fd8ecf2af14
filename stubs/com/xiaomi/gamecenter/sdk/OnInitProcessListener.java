/*
 * Stand-in for the Xiaomi game-center SDK (sign-in service), not the SDK itself: the members this
 * app calls, answering at once with no network.
 */
package com.xiaomi.gamecenter.sdk;

import java.util.List;

public interface OnInitProcessListener {

    void finishInitProcess(List<String> loginMethod, int gameConfig);

    void onMiSplashEnd();
}
