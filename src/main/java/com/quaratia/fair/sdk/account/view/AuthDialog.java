/*
 * Runs an identity-verification dialog in which the user enters a name and an ID card number, and
 * on success records their age and passes both values to AccountAction.doAuth. onCreate inflates
 * the layout by resource name, sizes the window and binds the views through initView. onClick is
 * the only entry point for user actions. Whether submission calls the remote check in aliAuth
 * depends on the "smrz" manifest meta-data value read by readApplicationMetaData. When the check
 * is used, it runs on a new thread because it makes a blocking HTTP POST.
 */
package com.quaratia.fair.sdk.account.view;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;

import com.alibaba.fastjson.JSONObject;
import com.quaratia.fair.sdk.account.action.AccountAction;
import com.quaratia.fair.sdk.account.utils.HttpUtils;
import com.calvivik.game.utils.SaveData;
import com.quaratia.ad.impl.BaseDialog;
import com.quaratia.ad.impl.ResourcesUtils;
import com.quaratia.ad.impl.WindowUtils;
import com.quaratia.fair.sdk.common.StringUtils;
import com.quaratia.fair.sdk.common.ToastUtils;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.HttpResponse;
import org.apache.http.util.EntityUtils;

/**
 * 实名认证界面
 */
public class AuthDialog extends BaseDialog implements View.OnClickListener{

    /**
     * These views are looked up in initView during onCreate, so they stay null until the dialog is
     * first shown.
     */
    private ImageView mBackBtn;
    private EditText2 mNameEt;
    private EditText2 mIdNoEt;
    private Button mCommitBtn;
    public AuthDialog(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = View.inflate(mContext, ResourcesUtils.getLayoutId(mContext, "dt_person_authentication_layout"),null);
        setContentView(view);
        WindowManager.LayoutParams params = getWindow().getAttributes();
        //获取登录界面大小
        params.width = (int) (WindowUtils.getLoginWidth(mContext) * 0.95);
        getWindow().setAttributes(params);
        initView(view);
    }

    private void initView(View view){
        mNameEt = view.findViewById(ResourcesUtils.getId(mContext, "dt_auth_name_et"));
        mIdNoEt = view.findViewById(ResourcesUtils.getId(mContext, "dt_card_num_et"));
        mCommitBtn = view.findViewById(ResourcesUtils.getId(mContext, "dtauth_mommit_btn"));
        mBackBtn = view.findViewById(ResourcesUtils.getId(mContext, "dt_auth_back_btn"));

        // The two fields are configured differently here, so the name field and the ID field each
        // get their own input type.
        mNameEt.setNameType();
        mIdNoEt.setIDCardNoType();

        mCommitBtn.setOnClickListener(this);
        mBackBtn.setOnClickListener(this);

    }


    @Override
    public void onClick(View v) {
        // The back button notifies AccountAction of the cancellation before dismissing, so the
        // account flow learns the result even though nothing was submitted.
        if (v == mBackBtn) {
            AccountAction.getInstance().doCancelForAuth();
            dismiss();
        } else if (v == mCommitBtn) {
            final String name = mNameEt.getText().toString().trim();
            final String idCardNo = mIdNoEt.getText().toString().trim();

            // Validation stops at the first failure: an empty name, then an empty ID, then a
            // failed format check. Each failure shows a toast and returns, leaving the dialog open
            // for correction.
            if (TextUtils.isEmpty(name)) {
                ToastUtils.showLongToast(mContext, "请填写您的姓名");
                return;
            }

            if (TextUtils.isEmpty(idCardNo)) {
                ToastUtils.showLongToast(mContext, "请填写您的身份证号码");
                return;
            }
            if (!StringUtils.checkIdCardNo(idCardNo)) {
                ToastUtils.showLongToast(mContext, "请填写正确的身份证号码");
                return;
            }
            // The task only builds the age and calls doAuth when aliAuth returns true. Otherwise
            // it shows a mismatch message and doAuth is never reached.
            Runnable networkTask = new Runnable() {
                @Override
                public void run() {
                    if (aliAuth(name, idCardNo)){
                        // Characters at indexes 6 to 9 of the ID number are taken as the birth
                        // year. The age is simply the current calendar year minus that year,
                        // ignoring month and day. For example, someone born late in the year
                        // counts as one year older until their birthday.
                        String birthYear = idCardNo.substring(6,10);
                        //获取用户当前的年份
                        Calendar calendar = Calendar.getInstance();
                        int year = calendar.get(Calendar.YEAR);
                        int age = year - Integer.parseInt(birthYear);

                        System.out.println("=============="+"用户的出生年为："+birthYear+"。。。。"+"用户的年龄为："+age);
                        //将用户的年龄储存到本地
                        SaveData.saveSettingNote(mContext, "userYear", AccountAction.mPhone, String.valueOf(age));

                        AccountAction.getInstance().doAuth(name, idCardNo);
                    }else{
                        ToastUtils.showLongToast(mContext, "身份证号码与姓名不匹配");
                    }
                }
            };

            //判断是否进行实名认证
            if (readApplicationMetaData(mContext,"smrz").equals("true")) {
                new Thread(networkTask).start();
            }else{
                String birthYear = idCardNo.substring(6,10);
                //获取用户当前的年份
                Calendar calendar = Calendar.getInstance();
                int year = calendar.get(Calendar.YEAR);
                int age = year - Integer.parseInt(birthYear);

                System.out.println("=============="+"用户的出生年为："+birthYear+"。。。。"+"用户的年龄为："+age);
                //将用户的年龄储存到本地
                SaveData.saveSettingNote(mContext, "userYear", AccountAction.mPhone, String.valueOf(age));
                AccountAction.getInstance().doAuth(name, idCardNo);
            }
        }
    }

    /**
     * Sends the ID number and name as form fields in a POST with an APPCODE Authorization header,
     * then parses the response body as JSON. The result is true only when respMessage equals the
     * fixed success text; any other message returns false.
     */
    public boolean aliAuth(String name, String certcode) {
        try {
            String host = "https://idenauthen.market.alicloudapi.com";
            String path = "/idenAuthentication";
            String method = "POST";
            String appcode = "YOUR_APPCODE";

            Map<String, String> headers = new HashMap<String, String>();
            //最后在header中的格式(中间是英文空格)为Authorization:APPCODE <appcode>
            headers.put("Authorization", "APPCODE " + appcode);
            headers.put("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
            Map<String, String> querys = new HashMap<String, String>();
            Map<String, String> bodys = new HashMap<String, String>();
            bodys.put("idNo",certcode);
            bodys.put("name",name);

            HttpResponse response = HttpUtils.doPost(host, path, method, headers, querys, bodys);
            System.out.println(response.toString());

            //获取response的body
            String result = EntityUtils.toString(response.getEntity());
            //将String转为json
            JSONObject jsonObject = JSONObject.parseObject(result);
            // A missing respMessage makes get return null, and the resulting exception is caught
            // below. Network errors, unparsable bodies and missing fields therefore all end as
            // false.
            if (jsonObject.get("respMessage").equals("身份证信息匹配")){
                return true;
            }else{
                System.out.println("============实名认证=============="+jsonObject.get("respMessage"));
                System.out.println("============实名认证=============="+jsonObject.get("age"));
                return false;
            }
        } catch (Exception e) {
            return false;
        }
    }

    /**
     *
     * @param context context
     * @param key name
     * @return String 根据你写在AndroidManifest里面的那些key来获取那些对应的值
     */
    private String readApplicationMetaData(Context context,String key) {
        // Starts as "" so that an absent metadata bundle, a missing key, a value of another type
        // or a lookup failure all return an empty string. String, Integer and Boolean values are
        // converted to text, so a manifest boolean true yields "true".
        String data = "";
        try {
            PackageInfo packageInfo = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(),
                            PackageManager.GET_META_DATA);
            ApplicationInfo applicationInfo = packageInfo.applicationInfo;
            Bundle bundle = applicationInfo.metaData;
            if (bundle != null) {
                Object obj = bundle.get(key);
                if (obj instanceof String) {
                    data = (String) obj;
                } else if (obj instanceof Integer) {
                    data = "" + obj;
                } else if (obj instanceof Boolean) {
                    data = "" + obj;
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return data;
    }
}
