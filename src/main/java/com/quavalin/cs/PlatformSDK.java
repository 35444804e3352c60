/*
 * Bridges the game's JSON-string requests to the BooAPI SDK, and turns the SDK's callbacks back
 * into numbered events on mSdkEventListener. The constructor starts SDK init, and sdkCallback
 * sets isInit only when init succeeds; sdkLogin and sdkLogout do nothing until then. A successful
 * login sets isLogin and mUid, and a logout clears them. sdkPay checks isLogin, and subUserInfo
 * sends mUid with each role report. Every Activity lifecycle and result hook is forwarded
 * unchanged to the SDK singleton along with mContext.
 */
package com.quavalin.cs;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import com.calvanor.api.BooAPI;
import com.calvanor.api.BooPayParams;
import com.calvanor.api.BooToken;
import com.calvanor.api.BooUserExtraData;
import com.calvanor.api.callback.BindStatusCallback;
import com.calvanor.api.callback.ReviewCompletionCallback;
import com.calvanor.api.callback.SDKCallback;

import org.json.JSONException;
import org.json.JSONObject;

public class PlatformSDK extends BasePlatformSDK {

    private String TAG = "xj_ma_hw";
    private int age;
    /**
     * Set true only by sdkCallback after a zero init result; sdkLogin and sdkLogout are no-ops
     * while it is false.
     */
    private boolean isInit;
    /**
     * User id from the last successful login; null until then or after a logout, and sent as-is
     * by subUserInfo.
     */
    private String mUid;
    private String username;


    public PlatformSDK(Activity context, Bundle savedInstanceState) {
        super(context, savedInstanceState);
        // channelName is copied into every login event payload, success or failure.
        channelName = "xj_ma";
        isInit = false;
        // Field initializers such as sdkCallback have already run when this line executes, so the
        // callback handed to initSDK is non-null.
        _sdkInit();
    }

    /**
     * sdkCallback calls this listener without a null check when init succeeds, so it must be set
     * before the SDK reports init.
     */
    public void setSdkCompletionListener(OnSdkEventrListener onSdkEventrListener) {
        mSdkEventListener = onSdkEventrListener;
    }


    @Override
    protected void _sdkInit() {
        BooAPI.getInstance().initSDK(mContext, sdkCallback);
    }

    /**
     * One callback object receives the init, login, logout and exit results for the whole SDK
     * session, and it reads and writes this instance's isInit, isLogin and mUid.
     */
    private SDKCallback sdkCallback = new SDKCallback() {

        @Override
        public void onInitResult(int code) {
            // Zero means success; any other value is only logged, which leaves isInit false and
            // keeps login blocked.
            if (code == 0) {
                // 初始化成功
                Log.i(TAG, "init success");
                isInit = true;
                // Event 6 with no payload tells the listener that init finished.
                mSdkEventListener.onSdkEvent(6, null);
            } else {
                Log.i(TAG, "init fail");
            }
        }

        @Override
        public void onPayResult(int code) {

        }

        @Override
        public void onLoginResult(BooToken tokenInfo) {
            // 登录回调
            Log.i(TAG, "get token result,  tokenInfo : " + tokenInfo);
            // Code 1 is the only success; every other code takes the default branch, which passes
            // the code through as errcode.
            int code = tokenInfo.getCode();
            switch (code) {
                case 1:
                    // 登录成功
                    String sign = tokenInfo.getSign();
                    String uid = tokenInfo.getUserID();
                    String username = tokenInfo.getUsername();
                    String pkgId = BooAPI.getInstance().getPkgId();
                    String facebook = tokenInfo.getFacebook();
                    String facebookName = tokenInfo.getFacebookName();
                    String platform = tokenInfo.getPlatformAccount();
                    String platformName = tokenInfo.getPlatformAccountName();
                    String google = tokenInfo.getGoogle();
                    String googleName = tokenInfo.getGoogleName();

                    // isLogin and mUid are set before the null checks below, so payments are
                    // enabled even when no event is sent.
                    isLogin = true;
                    mUid = uid;
                    Log.e("login SUCCESS---------", "" + uid);
                    if (mSdkEventListener != null) {
                        // A null uid suppresses the success event entirely, although login state
                        // has already been updated.
                        if (uid !=null){
                            try {
                                // The payload carries the session token (sign) and every linked
                                // Facebook, platform and Google identity, so the game sees the
                                // binding state at login.
                                JSONObject loginEvent = new JSONObject();
                                loginEvent.put("isOk", true);
                                loginEvent.put("channelName", channelName);
                                loginEvent.put("token", sign);
                                loginEvent.put("uid", uid);
                                loginEvent.put("userName", username);
                                loginEvent.put("channelId", pkgId);
                                loginEvent.put("facebook", facebook);
                                loginEvent.put("facebookName", facebookName);
                                loginEvent.put("platform", platform);
                                loginEvent.put("platformName", platformName);
                                loginEvent.put("google", google);
                                loginEvent.put("googleName", googleName);
                                // Event 0 is used for both success and failure; listeners tell
                                // them apart by the isOk flag.
                                mSdkEventListener.onSdkEvent(0, loginEvent);
                                Log.d(TAG, "onLoginSuccess: " + loginEvent);
                            } catch (JSONException e) {
                            }
                        }
                    }
                    break;
                default:
                    Log.e("login fail---------", "" + code);
                    // Clears isLogin, so a failed re-login also blocks sdkPay.
                    isLogin = false;
                    if (mSdkEventListener != null) {
                        JSONObject loginEvent = new JSONObject();
                        try {
                            loginEvent.put("isOk", false);
                            loginEvent.put("channelName", channelName);
                            loginEvent.put("errcode", code);
                            mSdkEventListener.onSdkEvent(0, loginEvent);
                        } catch (JSONException e) {
                        }
                    }
                    break;
            }
        }

        @Override
        public void onLogoutResult(int code) {
            // 注销回调
            Log.i(TAG, "logout success");
            // Codes 10 and 11 both end the login and raise the same event 3; any other code is
            // logged but not forwarded.
            switch (code){
                case 10:
                    isLogin = false;
                    mUid = null;
                    if (mSdkEventListener != null) {
                        mSdkEventListener.onSdkEvent(3, null);
                    }
                    break;
                case 11:
                    isLogin = false;
                    mUid = null;
                    if (mSdkEventListener != null) {
                        mSdkEventListener.onSdkEvent(3, null);
                    }
                    break;
            }
        }

        @Override
        public void onExit() {
            // Finishes the Activity and then terminates the process, so nothing after this
            // callback runs.
            mContext.finish();
            System.exit(0);
        }
    };

    @Override
    public void subUserInfo(String arg) {
        // The game's action is mapped to the SDK data type as 0→3, 1→4, 2→2, and 4 or 5→1. Action
        // 3 or any other value returns without reporting. For example, {"action":5,...} submits
        // dataType 1.
        int dataType = 0;
        try {
            JSONObject jObject = new JSONObject(arg);
            int action = jObject.getInt("action");
            switch (action) {
                case 0:
                    dataType = BooUserExtraData.TYPE_ENTER_GAME;
                    break;
                case 1:
                    dataType = BooUserExtraData.TYPE_LEVEL_UP;
                    break;
                case 2:
                    dataType = BooUserExtraData.TYPE_CREATE_ROLE;
                    break;
                case 4:
                case 5:
                    dataType = 1;
                    break;
                default:
                    return;
            }
            int vipLv;
            String roleId, roleName, zoneId, zoneName, balance;
            int gameLv, roleCTime;
            String guildId, guildName;

            int power, professionId;
            String profession, gender;

            // Every field is read with getString or getInt, which throw JSONException when a key
            // is missing or cannot be converted, so one absent field aborts the whole report and
            // leaves only a log line.
            roleName = jObject.getString("roleName");
            roleId = jObject.getString("roleId");
            gameLv = jObject.getInt("gameLv");
            zoneId = jObject.getString("zoneId");
            zoneName = jObject.getString("zoneName");
            balance = jObject.getString("balance");
            roleCTime = jObject.getInt("roleCTime");
            vipLv = jObject.getInt("vipLv");
            // The value is not kept, but a missing nowTime key still aborts the report.
            jObject.getInt("nowTime");
            guildName = jObject.getString("guildName");
            guildId = jObject.getString("guildId");

            power = jObject.getInt("power");
            professionId = jObject.getInt("professionId");
            profession = jObject.getString("profession");
            gender = jObject.getString("gender");

            BooUserExtraData extraData = new BooUserExtraData();
            extraData.setDataType(dataType);
            // mUid is whatever the last successful login stored, or null if no login has
            // succeeded since the last logout.
            extraData.setUid(mUid);
            extraData.setServerID(zoneId);
            extraData.setServerName(zoneName);
            extraData.setRoleName(roleName);
            extraData.setRoleLevel(gameLv);
            extraData.setRoleID(roleId);
            extraData.setMoneyNum( balance);
            extraData.setRoleCreateTime(roleCTime);
            extraData.setGuildId(guildId + "");
            extraData.setGuildName(guildName);
            // Guild level, leader and profession role id and name are fixed values rather than
            // taken from the input, and guildName fills both the guild name and the guild role
            // name.
            extraData.setGuildLevel("0");
            extraData.setGuildLeader(null);

            extraData.setPower(power);
            extraData.setProfessionid(professionId);
            extraData.setProfession(profession);
            extraData.setGender(gender);

            extraData.setProfessionroleid(0);
            extraData.setProfessionrolename("无");
            extraData.setVip(vipLv);
            extraData.setGuildroleid(0);
            extraData.setGuildrolename(guildName);

            BooAPI.getInstance().submitExtendData(mContext, extraData);
        } catch (JSONException e) {
            Log.i(TAG, "上报信息出错:" + e.getMessage());
        }
    }

    @Override
    public void sdkPay(String data) {
        // Without a successful login the player sees a toast, and no request reaches the SDK.
        if (!isLogin) {
            Toast.makeText(mContext, "请先登录", Toast.LENGTH_LONG).show();
            return;
        }
        Log.d(TAG, "sdkPay: 准备支付");
        try {
            // All the keys below are required; a missing one throws JSONException, which is
            // logged, and the payment is dropped.
            JSONObject jso = new JSONObject(data);
            String productId = jso.getString("productId");
            String roleId = jso.getString("roleId");
            String roleName = jso.getString("roleName");
            String roleLevel = jso.getString("gameLevel");
            String attach = jso.getString("extraData");
            String serverId = jso.getString("zoneId");
            String zoneName = jso.getString("zoneName");
            // cpOrderId must be present, but its value is not forwarded to the SDK.
            jso.getString("cpOrderId");
            String svip = jso.getString("vipLevel");
            String money = jso.getString("amount");
            String cburl = jso.getString("developerUrl");
            String productName = jso.getString("productName");
            String productNameNoCount = jso.getString("productNameNoCount");

            BooPayParams booPayParams = new BooPayParams();
            booPayParams.setMoney(Float.parseFloat(money)); //商品金额 float参数

            booPayParams.setCburl(cburl);
            booPayParams.setAttach(attach);

            booPayParams.setSid(serverId);
            booPayParams.setServername(zoneName);   // 服务器名称
            booPayParams.setRoleid(roleId);
            booPayParams.setRolename(roleName);  // 角色名称
            booPayParams.setRoleLevel(Integer.parseInt(roleLevel));

            booPayParams.setProductid(productId);
            // productNameNoCount becomes the description, and productName becomes the displayed
            // name.
            booPayParams.setProductdesc(productNameNoCount);
            booPayParams.setProductname(productName);
            booPayParams.setVip(svip);
            // The test flag is passed as 0 on every payment.
            booPayParams.setIstest(0);  //测试支付方式

            BooAPI.getInstance().pay(mContext, booPayParams);
            Log.d(TAG, "sdkPay: " + booPayParams.toString());
        } catch (JSONException e) {
            Log.e("payError====", e.getMessage());
        }
    }

    @Override
    public void sdkLogin() {
        // Nothing happens before init succeeds; the login result arrives later through
        // onLoginResult.
        if (isInit) {
            BooAPI.getInstance().login(mContext);
        }
    }

    @Override
    public void sdkLogout() {
        if (isInit) {
            // Logout is done through the SDK's account switch, and its outcome comes back via
            // onLogoutResult with code 10 or 11.
            BooAPI.getInstance().switchAccount(mContext);
        }
    }

    @Override
    public void onBackPressed() {
        // The back key never closes the Activity directly; the SDK's exit flow ends in onExit,
        // which finishes the Activity and kills the process.
        BooAPI.getInstance().exit(mContext);
    }

    @Override
    public void bindAccount(String data) {
        Log.d(TAG, "bindAccount: " + data);
        // Stays 0 if the JSON is malformed or lacks type, so no branch below runs and nothing is
        // bound. Type 1 binds the platform account, 2 Facebook and 3 Google.
        int ty = 0;
        try {
            JSONObject jso = new JSONObject(data);
            ty = jso.getInt("type");
            boolean isFacebook = ty == 2;
            Log.d(TAG, "bindAccount ty = [" + ty + "]" + isFacebook);
        } catch (JSONException e) {
            Log.e("bindAccount Error====", e.getMessage());
        }

        if (ty == 1) {
            //platform
            int finalTy = ty;
            BooAPI.getInstance().bindPlatformAccount(mContext, new BindStatusCallback() {
                @Override
                public void onSuccess(BooToken token) {
                    String account = token.getPlatformAccount();
                    String name = token.getPlatformAccountName();
                    bindAccountCallBack(account, name, finalTy);
                    Log.e(TAG, "Platform success" + account + name);
                }

                // Failure is only logged; the game receives no event and must not wait for one.
                @Override
                public void onFailure(String message) {
                    Log.e(TAG, "Platform fail");
                }
            });
        } else if (ty == 2) {
            //facebook
            int finalTy = ty;
            BooAPI.getInstance().bindFacebookAccount(mContext, new BindStatusCallback() {
                @Override
                public void onSuccess(BooToken result) {
                    String account = result.getFacebook();
                    String name = result.getFacebookName();
                    bindAccountCallBack(account, name, finalTy);
                    Log.e(TAG, "Facebook success" + account + name);
                }

                @Override
                public void onFailure(String message) {
                    Log.e(TAG, "Facebook fail");
                }
            });
        } else if (ty == 3) {
            //google
            int finalTy = ty;
            BooAPI.getInstance().bindGoogleAccount(mContext, new BindStatusCallback() {
                @Override
                public void onSuccess(BooToken result) {
                    String account = result.getGoogle();
                    String name = result.getGoogleName();
                    bindAccountCallBack(account, name, finalTy);
                    Log.e(TAG, "Google success" + result.getGoogle() + result.getGoogleName());
                }

                @Override
                public void onFailure(String message) {
                    Log.e(TAG, "Google fail");
                }
            });
        }
    }

    /**
     * Sends event 8 with the bound account id, the display name and the requested type, for
     * example {"account":…,"name":…,"type":3} after a Google bind.
     */
    private void bindAccountCallBack(String account, String name, int ty) {
        try {
            JSONObject jso = new JSONObject();
            jso.put("account", account);
            jso.put("name", name);
            jso.put("type", ty);
            mSdkEventListener.onSdkEvent(8, jso);
        } catch (JSONException e) {

        }
    }

    @Override
    public void adjustEvent(String data) {
        try {
            JSONObject jso = new JSONObject(data);
            int action = jso.getInt("action");
            // Only action 9 is forwarded, as a beginner-tutorial event with empty extra strings;
            // every other action is just logged.
            if (action == 9){
                BooAPI.getInstance().beginnerTutorialEvent(mContext,true,"","");
            }
            Log.d(TAG, "adjustEvent: " + action);

        } catch (JSONException e) {
            Log.e("payError====", e.getMessage());
        }
    }

    @Override
    public void onCreate() {
        // This and the hooks below pass straight to the SDK singleton with the same Activity, so
        // the SDK can manage its own screens and result flows.
        BooAPI.getInstance().onCreate(mContext, mSavedInstanceState);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Lets results from screens the SDK launched reach it.
        BooAPI.getInstance().onActivityResult(mContext, requestCode, resultCode, data);
    }

    @Override
    public void onNewIntent(Intent intent) {
        BooAPI.getInstance().onNewIntent(mContext, intent);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        BooAPI.getInstance().onConfigurationChanged(mContext, newConfig);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        BooAPI.getInstance().onRequestPermissionsResult(mContext, requestCode, permissions, grantResults);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        BooAPI.getInstance().onSaveInstanceState(mContext, outState);
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        BooAPI.getInstance().onRestoreInstanceState(mContext, savedInstanceState);
    }

    @Override
    protected void onStart() {
        BooAPI.getInstance().onStart(mContext);
    }

    @Override
    protected void onResume() {
        BooAPI.getInstance().onResume(mContext);
    }

    @Override
    protected void onPause() {
        BooAPI.getInstance().onPause(mContext);
    }

    @Override
    protected void onStop() {
        BooAPI.getInstance().onStop(mContext);
    }

    @Override
    protected void onRestart() {
        BooAPI.getInstance().onRestart(mContext);
    }

    @Override
    protected void onDestroy() {
        BooAPI.getInstance().onDestroy(mContext);
    }

    @Override
    protected void showPrivacyPolicy() {
        BooAPI.getInstance().showPrivacyPolicy(mContext);
    }

    @Override
    public void showQiYuDialog() {
        // Opens the SDK's customer service center.
        BooAPI.getInstance().customerServiceCenter(mContext);
        Log.d(TAG, "showQiYuDialog: " + "客服中心");
    }

    @Override
    protected void openSocialMediaPage(String urlType) {
        Log.d(TAG, "openSocialMediaPage: " + urlType);
        try {
            // urlType holds JSON rather than a URL. Type 1 opens facebook, 2 discord and 3 line;
            // any other value returns silently.
            JSONObject jso = new JSONObject(urlType);
            int type = jso.getInt("type");
            Log.d(TAG, "openSocialMediaPage ty = [" + type + "]");
            String mediaType = "";
            switch (type) {
                case 1:
                    mediaType = "facebook";
                    break;
                case 2:
                    mediaType = "discord";
                    break;
                case 3:
                    mediaType = "line";
                    break;
                default:
                    return;
            }

            BooAPI.getInstance().openSocialMediaPage(mContext, mediaType);
        } catch (JSONException e) {
            Log.e("bindAccount Error====", e.getMessage());
        }
    }

    @Override
    public void showStoreReview() {
        // The completion flag is ignored, and the game receives no event either way.
        BooAPI.getInstance().showReviewPage(mContext, new ReviewCompletionCallback() {
            @Override
            public void onComplete(boolean success) {
                Log.d(TAG, "showStoreReview：onSuccess  ");
            }
        });
    }
}
