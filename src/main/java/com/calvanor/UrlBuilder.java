package com.calvanor;

import android.net.Uri;
import android.os.Build;

import com.calvanor.api.BooAPI;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Builds the query and paths of the server's web pages (notice, customer service) and the device
 * information those pages may ask for.
 */
public class UrlBuilder {

    public static Map<String, String> getDeviceInfo() {
        Map<String, String> info = new LinkedHashMap<>();
        info.put("model", Build.MODEL);
        info.put("os_version", Build.VERSION.RELEASE);
        info.put("version_code", String.valueOf(VersionUtil.getVersionCode()));
        info.put("dev_id", AppPreferences.getDevId());
        info.put("adid", AppPreferences.getGoogleAdId());
        return info;
    }

    public static String getNoticeQuery() {
        String uid = AppDataHolder.getInstance().userData == null ? "" : AppDataHolder.getInstance().userData.getUid();
        return "pkg_id=" + Uri.encode(BooAPI.getInstance().getPkgId()) + "&uid=" + Uri.encode(uid);
    }

    public static String getCstPath() {
        return "pages/cst?" + getNoticeQuery();
    }
}
