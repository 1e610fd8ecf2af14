/*
 * Application subclass that initializes MiCommplatform when the process starts, reading its app id
 * and key from manifest meta-data. The init listener only prints to standard output; nothing here
 * waits for it or keeps what it reports.
 */
package com.quaratia.ad.impl;

import android.app.Application;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.xiaomi.gamecenter.sdk.MiCommplatform;
import com.xiaomi.gamecenter.sdk.OnInitProcessListener;
import com.xiaomi.gamecenter.sdk.entry.MiAppInfo;

import java.util.List;

/**
 * desc   :  小米渠道
 */

public class FairApplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        MiAppInfo miAppInfo = new MiAppInfo();
        // A missing key gives an empty id or key, because readApplicationMetaData returns ""
        // whenever the value is absent or lookup fails.
        miAppInfo.setAppId(readApplicationMetaData("fair_app_id"));
        miAppInfo.setAppKey(readApplicationMetaData("fair_app_key"));

        MiCommplatform.Init(this, miAppInfo, new OnInitProcessListener() {
            @Override
            public void finishInitProcess(List<String> loginMethod, int gameConfig) {
                System.out.println("==================小米联运SDK初始化成功");
            }

            @Override
            public void onMiSplashEnd() {
                System.out.println("==================\u2f29\u2f76\u95ea\u5c4f\u2eda\u7ed3\u675f\u56de\u8c03\uff0c\u2f29\u2f76\u95ea\u5c4f\u53ef\u914d\uff0c\u2f46\u95ea\u5c4f\u4e5f\u4f1a\u8fd4\u56de\u6b64\u56de\u8c03\uff0c\u6e38\u620f\u7684\u95ea\u5c4f\u5e94\u5f53\u5728\u6536\u5230\u6b64\u56de\u8c03\u4e4b\u540e\u5f00\u59cb\u3002");
            }
        });

    }

    /**
     * Returns a meta-data value as text. Strings come back as they are, and Integer and Boolean
     * values are concatenated, so 42 becomes "42". Any other type, a missing key or an exception
     * gives "".
     */
    public String readApplicationMetaData(String key) {
        String code = "";
        try {
            ApplicationInfo appInfo = this.getPackageManager()
                    .getPackageInfo(this.getPackageName(), PackageManager.GET_META_DATA).applicationInfo;
            if (appInfo.metaData != null) {
                Object value = appInfo.metaData.get(key);
                if (value instanceof String) {
                    code = (String) value;
                } else if (value instanceof Integer) {
                    code = value + "";
                } else if (value instanceof Boolean) {
                    code = value + "";
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Removes every occurrence of "yeooii", so "abcyeooii" becomes "abc"; a value without it
        // is returned unchanged.
        if (code.contains("yeooii")) {
            code = code.replace("yeooii", "");
        }
        return code;
    }
}
