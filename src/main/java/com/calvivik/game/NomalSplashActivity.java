/*
 * Decides where the app goes once its splash screen ends, using values from the manifest
 * meta-data. When the base class calls onSplashStop, the act_type value picks a route. Type 1
 * opens the activity class named by ad_act after a two-second delay. Types 2 and 3 open the class
 * named by fair_splash_act. Any other type goes to MainActivity, but first shows a privacy-consent
 * dialog if consent has not been saved. Once a target is started this activity finishes itself,
 * and consent is kept through SaveData so later launches skip the dialog.
 */
package com.calvivik.game;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.calvivik.game.impl.ResourcesUtils;
import com.calvivik.game.impl.SplashActivityImpl;
import com.calvivik.game.utils.SaveData;

public class NomalSplashActivity extends SplashActivityImpl {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public int getBackgroundColor() {
        return 0;
    }

    @Override
    public void onSplashStop() {
        // getType is read again in each else-if. A type of 1 with no ad_act set falls back to
        // MainActivity rather than an ad screen.
        if (TextUtils.equals(getType(), "1")) {
            if (isHaveAdS())
                showAdSplash();
            else {
                Intent intent = new Intent(this, MainActivity.class);
                startActivity(intent);
                finish();
            }
        } else if (TextUtils.equals(getType(), "2")) {
            // Types 2 and 3 take identical paths: the fair_splash_act class if one is named,
            // otherwise MainActivity.
            if (isHaveFair())
                showFairSplash();
            else {
                Intent intent = new Intent(this, MainActivity.class);
                startActivity(intent);
                finish();
            }

        } else if (TextUtils.equals(getType(), "3")) {
            if (isHaveFair())
                showFairSplash();
            else {
                Intent intent = new Intent(this, MainActivity.class);
                startActivity(intent);
                finish();
            }
        } else {
            // This branch covers any other type, including the default "4" that getType keeps when
            // the read throws. readApplicationMetaData never returns null, so equals is called on
            // a real string even when fair_is_blank is absent; only an exact "yes" skips the
            // consent check.
            if (readApplicationMetaData("fair_is_blank").equals("yes")) {
                Intent intent = new Intent(this, MainActivity.class);
                startActivity(intent);
                finish();
            } else {
                // A null note means the user has not agreed yet. The agree button in startDialog
                // writes "yes" under this key and group, so later launches go straight to
                // MainActivity.
                if (SaveData.getSettingNote(this, "isAuthUser", "user") == null) {
                    startDialog();
                } else {
                    Intent intent = new Intent(this, MainActivity.class);
                    startActivity(intent);
                    finish();
                }
            }
        }


    }

    /**
     * 展示广告界面
     */
    public void showAdSplash() {
        // Waits 2000 ms on a Handler bound to the current thread's Looper. finish runs whether or
        // not a class was found, so a failed lookup closes this screen without opening anything
        // else.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                Class<?> adAct = getAdActivity();
                if (adAct != null) {
                    Intent it = new Intent(NomalSplashActivity.this, adAct);
                    NomalSplashActivity.this.startActivity(it);
                }
                NomalSplashActivity.this.finish();
            }
        }, 2000);
    }

    /**
     * 得到广告的主界面
     */
    private Class<?> getAdActivity() {
        // Loads the fully qualified class name stored in ad_act by reflection. Any failure, such
        // as an absent or unknown name, is printed and leaves the result null.
        Class<?> activityClass = null;
        try {
            String name = ResourcesUtils.readApplicationMetaData(this, "ad_act");
            activityClass = Class.forName(name);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return activityClass;
    }

    /**
     * 检查是否有广告主界面
     */
    private boolean isHaveAdS() {
        String name = null;
        try {
            name = ResourcesUtils.readApplicationMetaData(this, "ad_act");
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Only checks that some name is configured. Whether the class actually loads is decided
        // later, in getAdActivity.
        return !TextUtils.isEmpty(name);
    }


    /**
     * 展示正规闪屏
     */
    public void showFairSplash() {
        // Unlike showAdSplash, this starts the target immediately with no delay, and it finishes
        // even if the lookup returned null.
        Class<?> fairAct = getFairActivity();
        if (fairAct != null) {
            Intent it = new Intent(this, fairAct);
            startActivity(it);
        }
        finish();
    }

    /**
     * 得到正规闪屏主界面
     */
    private Class<?> getFairActivity() {
        Class<?> activityClass = null;
        try {
            String name = ResourcesUtils.readApplicationMetaData(this, "fair_splash_act");
            activityClass = Class.forName(name);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return activityClass;
    }

    /**
     * 检查是否有正规闪屏主界面
     */
    private boolean isHaveFair() {
        String name = null;
        try {
            name = ResourcesUtils.readApplicationMetaData(this, "fair_splash_act");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return !TextUtils.isEmpty(name);
    }


    private String getType() {
        // "4" survives only if the helper throws; otherwise its return value is used as is.
        String type = "4";
        try {
            type = ResourcesUtils.readApplicationMetaData(this, "act_type");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return type;
    }


    private void startDialog() {

        final AlertDialog alertDialog = new AlertDialog.Builder(this).create();
        // show comes before setContentView because the dialog installs its own layout when first
        // shown. Setting the content afterwards keeps the custom layout in place.
        alertDialog.show();
        // Blocks back-key and outside-touch dismissal, so the user has to choose one of the two
        // buttons.
        alertDialog.setCancelable(false);

        Window window = alertDialog.getWindow();
        if (window != null) {

            window.setContentView(R.layout.dialog_initmate);
            window.setGravity(Gravity.CENTER);
            // A fully transparent window background lets only the custom layout's own shape show.
            window.setBackgroundDrawable(new ColorDrawable(0x00000000));

            TextView tvContent = window.findViewById(R.id.tv_content);
            TextView tvCancel = window.findViewById(R.id.tv_cancel);
            TextView tvAgree = window.findViewById(R.id.tv_agree);


            String str = "      开始游戏前请认真阅读《用户协议》及《隐私政策》中所有内容。\n\n" +
                    "特向您说明如下：\n" +
                    "一、为向您提供基本功能，收集和使用必要的信息。\n\n" +
                    "二、我们可能会获取您的下列隐私信息以及隐私权限：\n" +
                    "\t1、读取已安装包名列表(用以跳转或分享到其他App)\n" +
                    "\t2、读取MAC地址(用以获取MAC地址收集我们App的用户数量)\n" +
                    "\t3、写入外部存储卡(用以存储当前App的本地数据)\n" +
                    "\t4、读取外部存储卡(用以读取当前App的本地数据)\n" +
                    "\t5、查看WLAN连接(用以获取当前网络状态)\n" +
                    "\t6、读取联系人(用以获取IMEI来收集我们App的用户数量)\n\n" +
                    "三、我们会采取业界先进的安全措施保护您的信息安全。\n\n" +
                    "四、未经您的同意，我们不会从第三方处获取、共享或向其提供您的信息。\n\n" +
                    "五、您点击“同意”的行为即表示您已阅读完毕并同意以上用户协议和隐私政策中的全部内容。\n\n";

            final SpannableStringBuilder ssb = new SpannableStringBuilder();
            ssb.append(str);
            //展示用户协议   设置部分文字点击事件
            int start = str.indexOf("《");
            // The first 《 starts 《用户协议》, which is six characters including both brackets, so start
            // to start+6 covers exactly that title. Changing the title's length means changing the
            // 6.
            ssb.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    Uri uri = Uri.parse("http://www.game-portal.example/resource/sdkRule.html");
                    intent.setData(uri);
                    startActivity(intent);
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    super.updateDrawState(ds);
                    // Keeps the link colour applied by super but removes the default underline.
                    ds.setUnderlineText(false);
                }
            }, start, start + 6, 0);

            //跳转到隐私政策
            int end = str.lastIndexOf("《");
            // lastIndexOf finds the second bracket, which opens 《隐私政策》, also six characters long.
            ssb.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    Uri uri = Uri.parse("http://www.game-portal.example/resource/ys.html");
                    intent.setData(uri);
                    startActivity(intent);
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    super.updateDrawState(ds);
                    ds.setUnderlineText(false);
                }
            }, end, end + 6, 0);

            // LinkMovementMethod is what routes taps to the ClickableSpans. Without it the text
            // still displays, but onClick never fires.
            tvContent.setMovementMethod(LinkMovementMethod.getInstance());
            tvContent.setText(ssb, TextView.BufferType.SPANNABLE);

            tvCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    System.out.println("==================用户拒绝隐私协议");
                    // Declining saves nothing, so the dialog appears again on the next launch. The
                    // activity finishes without starting MainActivity.
                    alertDialog.cancel();
                    alertDialog.dismiss();
                    NomalSplashActivity.this.finish();

                }
            });

            tvAgree.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    System.out.println("==================用户同意隐私协议");
                    alertDialog.cancel();
                    alertDialog.dismiss();
                    //保存同意隐私协议 内容
                    SaveData.saveSettingNote(NomalSplashActivity.this, "isAuthUser", "user", "yes");
                    Intent intent = new Intent(NomalSplashActivity.this, MainActivity.class);
                    startActivity(intent);
                    finish();


                }
            });

        }
    }

    /**
     * 读取应用 meta-data 中 key 对应的值
     *
     * @param key key
     */
    public String readApplicationMetaData(String key) {
        // Starts empty, so a missing key, missing metaData or unsupported value type yields "".
        String result = "";
        try {
            PackageInfo pkgInfo = getApplication().getPackageManager().getPackageInfo(getApplication().getPackageName(), PackageManager.GET_META_DATA);
            ApplicationInfo appInfo = pkgInfo.applicationInfo;
            Bundle b = appInfo.metaData;
            if (b != null) {
                Object obj = b.get(key);
                // Only String, Integer and Boolean values are converted. For example, an Integer 3
                // becomes "3" and a Boolean true becomes "true"; any other type leaves "".
                if (obj instanceof String) {
                    result = (String) obj;
                } else if (obj instanceof Integer) {
                    result = "" + obj;
                } else if (obj instanceof Boolean) {
                    result = "" + obj;
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
            // On failure the literal four-character string "null" is returned, and it skips the
            // marker stripping below.
            return "null";
        }

        // Every occurrence of the marker is removed. For example, "yesyeooii" becomes "yes", which
        // the fair_is_blank check then matches.
        if (result.contains("yeooii")) {
            result = result.replace("yeooii", "");
        }
        return result;

    }
}
