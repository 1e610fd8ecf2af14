/*
 * Stand-in for the Xiaomi ad SDK, not the SDK itself: the members this app calls, with no
 * network. Loads answer on the main thread, as the SDK's do once their request returns.
 */
package com.xiaomi.ad.mediation;

public class MMAdError {

    public final int errorCode;
    public final String errorMessage;

    public MMAdError(int errorCode, String errorMessage) {
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
    }
}
