/*
 * Serializable per-package configuration: names, domains, notice texts, login-type switches,
 * social links, legal and service links, and ids for integrated SDKs. Every value is read through
 * getters. Getters for nested objects never return null and build an empty instance when the field
 * is missing. Most nested string getters turn null into an empty string, so chains such as
 * getDomain().getSdk() need no null checks. Top-level strings such as getPrivacy, getProtocol and
 * getCsturl are returned as stored and may be null. The two image getters substitute a fixed
 * default address when their field is null or empty.
 */
package com.calvanor.api.bean;

import java.io.Serializable;

public class PkgDataBean implements Serializable {
    /**
     * A fixed serialVersionUID keeps previously serialised configurations loadable while the
     * fields stay compatible.
     */
    private static final long serialVersionUID = -5366709689690804478L;

    private String name; //包名字
    private String pkgbnd;//包标识
    private String url;//渠道入口 主域名
    private String h5entry;//备用域名
    private String email_suffix;//邮箱后缀
    private String share_wxAppId;// 分享微信App_id
    private String share_wxAppKey;// 分享微信App_key
    private String logurl;//登录域名
    private String ui_logo;//登录ui_logo
    private String float_icon;//悬浮icon
    private int gameid;//游戏id
    private int os;//系统
    private int id;
    private int status;
    private String onlinetime;
    private String afreport;//AF服务
    private String clause;//规则
    private String protocol;//协议
    private String privacy;//隐私
    private int ofilog;
    private int ofipay;
    private int authtype;// 授权配置
    private AfterNotice after_notice;//后续公告
    private BeforeNotice before_notice;//公告
    private String csturl;//联系客服
    private String agreement; //自定义用户协议链接
    private Social social;//社交平台链接
    private String show_service;//注册界面是否显示联系客服
    private String show_unbind;//注销界面是否显示解绑功能
    private Domain domain;//各个官方域名
    private HideRegType hide_reg_type;

    private PhoneSDKData rapid;
    private FacebookData facebook;
    private int sort;
    /**
     * logoff and guest_tip are initialised to 2 and 1 on construction. A normally constructed
     * instance whose data lacks them reads those values instead of 0.
     */
    private int logoff = 2;//注销账号
    private int guest_tip =1;//是否显示快速登录切换账号提示

    /**
     * This getter reads afreport, even though its name does not follow the field's spelling.
     */
    public String getAFReport() {
        return afreport;
    }

    public AfterNotice getAfter_notice() {
        // A missing after_notice becomes a new AfterNotice with state and close at 0, close_time
        // null, and empty text.
        return after_notice == null ? new AfterNotice() : after_notice;
    }

    public String getAgreement() {
        return agreement;
    }

    public int getAuthtype() {
        return authtype;
    }

    public BeforeNotice getBefore_notice() {
        // A missing before_notice becomes a new BeforeNotice whose getGame_version returns the
        // string 1.
        return before_notice == null ? new BeforeNotice() : before_notice;
    }

    public String getClause() {
        return clause;
    }

    public String getCsturl() {
        return csturl;
    }

    public Domain getDomain() {
        return domain == null ? new Domain() : domain;
    }

    public String getEmail_suffix() {
        return email_suffix;
    }

    public FacebookData getFacebook() {
        return facebook == null ? new FacebookData() : facebook;
    }

    /**
     * Null and empty both fall back to the built-in default image address, so callers always
     * receive a non-empty string.
     */
    public String getFloat_icon() {
        //这个是默认图
        return float_icon == null || float_icon.isEmpty() ? "https://cdn.example/uploads/default_login_logo.png" : float_icon;
    }

    public int getGameid() {
        return gameid;
    }

    public int getGuest_tip() {
        return guest_tip;
    }

    public String getH5entry() {
        return h5entry;
    }

    public HideRegType getHide_reg_type() {
        return hide_reg_type == null ? new HideRegType() : hide_reg_type;
    }

    public int getId() {
        return id;
    }

    public int getLogoff() {
        return logoff;
    }

    public String getLogurl() {
        return logurl;
    }

    public String getName() {
        return name;
    }

    public int getOfilog() {
        return ofilog;
    }

    public int getOfipay() {
        return ofipay;
    }

    public String getOnlinetime() {
        return onlinetime;
    }

    public int getOs() {
        return os;
    }

    public String getPkgbnd() {
        return pkgbnd;
    }

    public String getPrivacy() {
        return privacy;
    }

    public String getProtocol() {
        return protocol;
    }

    /**
     * When rapid is missing, a new PhoneSDKData is returned, so getRapid().getAppid() yields an
     * empty string.
     */
    public PhoneSDKData getRapid() {
        return rapid == null ? new PhoneSDKData() : rapid;
    }

    public String getShare_wxAppId() {
        return share_wxAppId;
    }

    public String getShare_wxAppKey() {
        return share_wxAppKey;
    }

    public String getShow_service() {
        return show_service;
    }

    public String getShow_unbind() {
        return show_unbind;
    }

    public Social getSocial() {
        return social == null ? new Social() : social;
    }

    public int getSort() {
        return sort;
    }

    public int getStatus() {
        return status;
    }

    /**
     * Uses the same null-or-empty rule and the same default address as getFloat_icon.
     */
    public String getUi_logo() {
        //这个是默认图
        return ui_logo == null || ui_logo.isEmpty() ? "https://cdn.example/uploads/default_login_logo.png" : ui_logo;
    }

    public String getUrl() {
        return url;
    }

    /**
     * Four domain strings, each read as empty when missing. A caller building a request address
     * therefore gets an empty base rather than null.
     */
    public class Domain implements Serializable {
        private String pay; //支付域名;
        private String h5pay; //H5 支付域名;
        private String sdk; //sdk接口域名;
        private String report; //上报域名;

        public String getH5pay() {
            return h5pay == null ? "" : h5pay;
        }

        public String getPay() {
            return pay == null ? "" : pay;
        }

        public String getReport() {
            return report == null ? "" : report;
        }

        public String getSdk() {
            return sdk == null ? "" : sdk;
        }
    }

    /**
     * Link strings keyed by platform name, each read as empty when missing.
     */
    public class Social implements Serializable {
        private String facebook;  //脸书链接
        private String discord;//discord
        private String line; //line

        public String getDiscord() {
            return discord == null ? "" : discord;
        }

        public String getFacebook() {
            return facebook == null ? "" : facebook;
        }

        public String getLine() {
            return line == null ? "" : line;
        }
    }

    /**
     * One string per login method, each read as empty when missing. The class itself gives no
     * meaning to the values.
     */
    public class HideRegType implements Serializable {
        private String account;//账号登录方式
        private String facebook;//facebook登录方式
        private String google;//google登录方式
        private String guest;//游客登录方式
        private String mobile;//手机号登录方式
        private String rapid;//一键登录方式
        private String web;//web端

        public String getAccount() {
            return account == null ? "" : account;
        }

        public String getFacebook() {
            return facebook == null ? "" : facebook;
        }

        public String getGoogle() {
            return google == null ? "" : google;
        }

        public String getGuest() {
            return guest == null ? "" : guest;
        }

        public String getMobile() {
            return mobile == null ? "" : mobile;
        }

        public String getRapid() {
            return rapid == null ? "" : rapid;
        }

        public String getWeb() {
            return web == null ? "" : web;
        }
    }

    /**
     * The only nested type declared static and the only one with constructors and a setter. Code
     * can create one without an enclosing PkgDataBean, e.g. new AfterNotice(state, close,
     * closeTime), and add text later.
     */
    public static class AfterNotice implements Serializable {
        private int state; //	公告状态
        private int close;
        private String text;//	公告内容
        private String close_time;//	关闭公告时间

        public AfterNotice() {
        }

        /**
         * This constructor leaves text null, which getText reports as empty until setText is
         * called.
         */
        public AfterNotice(int state, int close, String close_time) {
            this.state = state;
            this.close = close;
            this.close_time = close_time;
        }

        public int getClose() {
            return close;
        }

        public String getClose_time() {
            return close_time;
        }

        public int getState() {
            return state;
        }

        public String getText() {
            return text == null ? "" : text;
        }

        public void setText(String text) {
            this.text = text;
        }
    }

    public class BeforeNotice implements Serializable {
        private int state;
        private String text;
        private String url;
        private int close;
        private String game_version;

        public int getClose() {
            return close;
        }

        /**
         * A missing game_version reads as the string 1, unlike the other strings here, which read
         * as empty.
         */
        public String getGame_version() {
            return game_version == null ? "1" : game_version;
        }

        public int getState() {
            return state;
        }

        public String getText() {
            return text == null ? "" : text;
        }

        public String getUrl() {
            return url == null ? "" : url;
        }
    }

    /**
     * Holds appid and client_token; the token is exposed through getClientToken, and both are read
     * as empty when missing.
     */
    public class FacebookData implements Serializable {
        private String appid; //facebooksdk的appid
        private String client_token; //facebooksdk的key

        public String getAppid() {
            return appid == null ? "" : appid;
        }

        public String getClientToken() {
            return client_token == null ? "" : client_token;
        }
    }

    /**
     * Holds only the appid that getRapid exposes, read as empty when missing.
     */
    public class PhoneSDKData implements Serializable {
        private String appid; //一键登录SDK appid

        public String getAppid() {
            return appid == null ? "" : appid;
        }
    }
}
