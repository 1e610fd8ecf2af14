/*
 * Single eager instance with a static phone field that callers set. Both actions only log that
 * phone, ignoring the name and ID number given; an unset phone logs as null.
 */
package com.quaratia.fair.sdk.account.action;

import android.util.Log;

/**
 * 账号操作。账号服务器不在本代码里，实名认证的结果只按账号记进日志。
 */
public class AccountAction {

    private static final String TAG = "AccountAction";

    private static final AccountAction instance = new AccountAction();

    /**
     * 当前登录账号的手机号，由调用方设置
     */
    public static String mPhone;

    public static AccountAction getInstance() {
        return instance;
    }

    public void doAuth(String name, String idCardNo) {
        Log.i(TAG, "account " + mPhone + " passed the real-name check");
    }

    public void doCancelForAuth() {
        Log.i(TAG, "account " + mPhone + " cancelled the real-name check");
    }
}
