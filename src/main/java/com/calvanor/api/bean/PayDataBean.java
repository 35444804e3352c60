/*
 * Serializable, read-only record of a payment's device, package and order details. Only getters
 * are declared, so values come from deserialisation or from field defaults. Numeric and string
 * fields are returned exactly as held, with no null substitution, unlike the nested getters in
 * PayBean and PkgDataBean.
 */
package com.calvanor.api.bean;

import java.io.Serializable;

public class PayDataBean implements Serializable {

    private static final long serialVersionUID = 5638645821723400532L;

    private String paysn;
    private int pf;//渠道号
    private String uid;
    private String exmodel;//用户手机型号
    private String adid;
    /**
     * dtorid is an int here but a String in PayBean, so a value moved between the two must be
     * converted.
     */
    private int dtorid;
    private String productname;
    private String pkgbnd;//包标识
    private int os;//系统
    private String sdkver;//sdk版本
    private String osver;//系统版本
    private String devid;
    private String androidid;
    private String oaid;
    private int pmid;
    private String ip;//IP
    private int status;
    private String ipstr;
    private String itime;
    private String utime;
    /**
     * money is a float here, whereas PayBean keeps money as a string.
     */
    private float money;//金钱
    private int id;//表id
    private long instime;//创建时间
    private long updtime;//更新时间
    /**
     * An instance created through the constructor starts with is_report at 1. For such an
     * instance, a missing value reads as 1 rather than 0.
     */
    private int is_report = 1; //是否上报，默认是1
    private long regtime;
    private String versioncode;

    public String getAdid() {
        return adid;
    }

    public String getAndroidid() {
        return androidid;
    }

    public String getDevid() {
        return devid;
    }

    public int getDtorid() {
        return dtorid;
    }

    public String getExmodel() {
        return exmodel;
    }

    public int getId() {
        return id;
    }

    public long getInstime() {
        return instime;
    }

    public String getIp() {
        return ip;
    }

    public String getIpstr() {
        return ipstr;
    }

    //是否上报
    public int getIs_report() {
        return is_report;
    }

    public String getItime() {
        return itime;
    }

    public float getMoney() {
        return money;
    }

    public String getOaid() {
        return oaid;
    }

    public int getOs() {
        return os;
    }

    public String getOsver() {
        return osver;
    }

    public String getPaysn() {
        return paysn;
    }

    public int getPf() {
        return pf;
    }

    public String getPkgbnd() {
        return pkgbnd;
    }

    public int getPmid() {
        return pmid;
    }

    public String getProductid() {
        return productid;
    }

    public String getProductname() {
        return productname;
    }

    public long getRegtime() {
        return regtime;
    }

    public String getSdkver() {
        return sdkver;
    }

    public int getStatus() {
        return status;
    }

    public String getUid() {
        return uid;
    }

    public long getUpdtime() {
        return updtime;
    }

    public String getUtime() {
        return utime;
    }

    public String getVersioncode() {
        return versioncode;
    }

    /**
     * productid is declared after the getters. Its position has no effect on getProductid.
     */
    private String productid;
}
