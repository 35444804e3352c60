/*
 * Static accessors over one SpUtils store named "GooData". It holds login credentials, saved
 * account/password pairs, per-user pay orders, agreement state, first-run flags and tracking IDs.
 * Composite values (credentials, the account map, order maps) are stored as ObjectSerializer
 * strings and deserialized on read; an empty result is returned when nothing is stored or decoding
 * fails. Map updates are read-modify-write: each call loads the whole map, changes it and saves it
 * back under its key.
 */
package com.calvanor;

import com.calvanor.api.bean.PayBean;

import java.util.LinkedHashMap;

/**
 * 本地数据类
 */
public class AppPreferences {

    public static SpUtils store = SpUtils.getInstance("GooData");


 
    /** 清理用户登录令牌（登录凭证）。 */
    public static void clearLoginToken() {
        store.remove("login_token");
    }

    public static void saveLogin(String username,String password) {
        UserCredentials userCredentials = new UserCredentials();
        userCredentials.setUsername(username);
        userCredentials.setPassword(password);
        // Credentials become Java-serialized, Base64-encoded text, and getLoginToken reverses
        // this.
        store.put("login_token", ObjectSerializer.serialize(userCredentials));
    }

    public static void saveAfPromotionId(String af_status) {
        store.put("afPromotionId", af_status);
    }

    public static void saveAgreementUrl(String agreementUrl) {
        store.put("agreementUrl", agreementUrl);
    }

    public static void saveDevId(String dev_id) {
        store.put("dev_id", dev_id);
    }

    public static void saveFirebasePromotionId(String firebase_promotionid) {
        store.put("firebasePromotionId", firebase_promotionid);
    }

    public static void saveGoogleAdId(String adId) {
        store.put("googleADID", adId);
    }

    public static String getGoogleAdId() {
        return store.getString("googleADID");
    }

    
    /**
     * 获取记住密码的状态。
     */
    public static boolean isRememberPasswordEnabled() {
        return store.getBoolean("loginDialogRememberPasswordStatus", false);
    }

 

    /**
     * 获取用户登录凭证。
     */
    public static UserCredentials getLoginToken() {
          // Null when nothing is stored, after clearLoginToken, or when the stored text can't be
          // decoded.
          Object deserialize = ObjectSerializer.deserialize(store.getString("login_token",null));
        if(deserialize==null){
            return  null;
        }
        return (UserCredentials) deserialize;
    }

    /**
     * 获取持久化的账密数据。
     *
     * @return 以账号为键，密码为值的账密数据字典。
     */
    public static LinkedHashMap<String, String> getOptionalAccountLoginData() {
         Object deserialize = ObjectSerializer.deserialize(store.getString("optionalAccountLoginData",null));
        if(deserialize==null){
            // A fresh empty map is returned, so callers can change the result and save it back.
            return  new LinkedHashMap<>();
        }
        return (LinkedHashMap<String, String>) deserialize;
    }

    /**
     * 应用启动是否为首次运行。
     */
    public static boolean isFirstLaunch() {
        // Reading flips the stored flag, so only the first call on a fresh store returns true.
        // Every later call returns false, even within the same run.
        boolean isFirstLaunch = store.getBoolean("is_first_launcher", true);
        if (isFirstLaunch) {// 设置为false
            store.putBoolean("is_first_launcher", false);
        }
        return isFirstLaunch;
    }

    /**
     * 应用是否为第一次使用。
     */
    public static boolean isFirstUseApp() {
        return store.getBoolean("is_first_use_app", true);
    }

    /**
     * 标记首次登录已完成。
     */
    public static void markFirstLoginDone() {
        // Writes only while the flag is still true, which avoids a redundant write.
        if (isFirstLogin()) {
            store.putBoolean("firstLoginStatus", false);
        }
    }

    /**
     * 标记首次使用应用已完成。
     */
    public static void markFirstUseAppDone() {
        store.putBoolean("is_first_use_app", false);
    }

    /**
     * 持久化账号支付订单数据。
     *
     * @param uid 订单分组键。
     * @param order   订单数据。
     */
    public static void savePayOrder(String uid,PayBean order) {
        // Orders without an out_trade_no are dropped, because that number is the map key.
        if (order == null ||order.getOut_trade_no() == null ) {
            return;
        }
       
        // The per-user map lives under "calvanor_" + uid + "_payOrder"; for example, uid 42 uses
        // calvanor_42_payOrder. An order with an existing out_trade_no replaces the old entry.
        LinkedHashMap<String, PayBean> orders = getPayOrders(uid);
        orders.put(order.getOut_trade_no(), order);
        store.put("calvanor_" + uid + "_payOrder", ObjectSerializer.serialize(orders));
    }

 

    /**
     * 是否同意用户协议。
     */
    public static boolean isAgreementAccepted() {
        // Defaults to true when never written. The agreement dialogs set it to false on each show
        // until the user accepts.
        return store.getBoolean("agreement", true);
    }

    /**
     * 获取同意用户协议链接。
     */
    public static String getAgreementUrl() {
        return store.getString("agreementUrl");
    }



    /**
     * 获取设备ID。
     */
    public static String getDevId() {
        return store.getString("dev_id");
    }

    /**
     * 获取Firebase推广ID。
     */
    public static String getFirebasePromotionId() {
        return store.getString("firebasePromotionId");
    }

    /**
     * 获取首次登录状态。
     */
    public static boolean isFirstLogin() {
        return store.getBoolean("firstLoginStatus", true);
    }



    /**
     * 持久化账号密码。
     *
     * @param account  账号。
     * @param password 密码。
     */
    public static void saveOptionalAccountLogin(String account, String password) {
        LinkedHashMap<String, String> loadData = getOptionalAccountLoginData();

        // Removing before put moves an existing account to the end of the insertion order, because
        // LinkedHashMap.put on an existing key keeps its old place. The last entry is therefore
        // the account saved most recently. A null or empty account leaves the map unchanged, but
        // the map is still re-saved.
        if (account != null && !account.isEmpty()) {
            loadData.remove(account);
            loadData.put(account, password);
        }

        String serData = ObjectSerializer.serialize(loadData);
        store.put("optionalAccountLoginData", serData);
    }

    /**
     * 获取AF推广ID。
     */
    public static String getAfPromotionId() {
        return store.getString("afPromotionId");
    }

    /**
     * 获取持久化账号支付订单数据。
     *
     * @return 订单数据字典。
     */
    public static LinkedHashMap<String, PayBean> getPayOrders(String uid) {
        // A missing key gives no object from deserialize, and so an empty map.
        Object deserialize = ObjectSerializer.deserialize(store.getString("calvanor_" + uid + "_payOrder", ""));
        if (deserialize == null) {
            return new LinkedHashMap<>();
        }
        return (LinkedHashMap<String, PayBean>) deserialize;
    }

    /**
     * 删除账号支付订单数据。
     *
     * @param outTradeNo 订单号。
     */
    public static void removePayOrder(String uid,String outTradeNo) {
        LinkedHashMap<String, PayBean> orders = getPayOrders(uid);
        // Removing an unknown order number changes nothing, but the map is still rewritten.
        orders.remove(outTradeNo);
        store.put("calvanor_" + uid + "_payOrder", ObjectSerializer.serialize(orders));
    }

    /**
     * 设置记住密码状态。
     *
     * @param enabled 是否启用。
     */
    public static void setRememberPasswordEnabled(boolean enabled) {

        store.putBoolean("loginDialogRememberPasswordStatus", enabled);
    }

    /**
     * 设置同意用户协议状态。
     *
     * @param agreed 是否同意。
     */
    public static void setAgreementAccepted(boolean agreed) {
        store.putBoolean("agreement", agreed);
    }
 

    /**
     * 移除持久化的账号密码数据。
     *
     * @param account 账号。
     */
    public static void removeOptionalAccountLogin(String account) {
        LinkedHashMap<String, String> loadData = getOptionalAccountLoginData();
        // An account that isn't saved leaves the map as it was, and it is still re-saved.
        loadData.remove(account);
        String serData = ObjectSerializer.serialize(loadData);
        store.put("optionalAccountLoginData", serData);
    }
}
