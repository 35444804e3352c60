/*
 * Serializable, read-only record of one payment order. No setters or constructors are declared, so
 * field values can only come from a mechanism that writes private fields directly, such as
 * deserialisation. The pay domains and the channel-specific order fields are grouped in two nested
 * types. Their accessors on the outer class never return null, substituting empty instances
 * instead. The nested Domain getters also turn a missing string into an empty one, while
 * ChannelData getters return nulls as stored.
 */
package com.calvanor.api.bean;

import java.io.Serializable;

public class PayBean implements Serializable {
    /**
     * A fixed serialVersionUID keeps earlier serialised instances readable while the fields stay
     * compatible. Changing it makes old streams fail to load.
     */
    private static final long serialVersionUID = -2244028609208456931L;

    private String dtorid;
    private String ip;
    private int id;
    private String uid;//用户的uid
    private long instime;//创建时间
    private long updtime;//更新时间
    private Domain domain;
    private String out_trade_no;// 订单号
    private int pay_status;// 支付状态
    private ChannelData channel_data;
    /**
     * This field is read through getPayTimeout, not through a snake_case getter like the other
     * fields.
     */
    private int pay_timeout;//支付超时时间
    private int check;
    private String qzfUrl;
    /**
     * money is held as a string here, so any arithmetic on it needs parsing by the caller.
     */
    private String money;
    private String pkgbnd;
    private String versioncode;//版本号


    public String getUid() {
        return uid;
    }

    public String getMoney() {
        return money;
    }

    public String getPkgbnd() {
        return pkgbnd;
    }

    public String getIp() {
        return ip;
    }


    public String getDtorid() {
        return dtorid;
    }

    public String getVersioncode() {
        return versioncode;
    }

    public long getInstime() {
        return instime;
    }

    public long getUpdtime() {
        return updtime;
    }

    public int getId() {
        return id;
    }

    public String getOut_trade_no() {
        return out_trade_no;
    }

    public String getQzfUrl() {
        return qzfUrl;
    }

    public int getPay_status() {
        return pay_status;
    }


    public ChannelData getChannel_data() {
        // When channel_data is missing, every call returns a new empty ChannelData rather than a
        // stored one. Its getters then yield null instead of throwing, so
        // getChannel_data().getSign() is null when no channel data arrived.
        return channel_data == null ? new ChannelData() : channel_data;
    }

    public Domain getDomain() {
        // Same fallback for domain. With no domain, getDomain().getPay() reaches a new Domain
        // whose pay is null, and so returns an empty string.
        return domain == null ? new Domain() : domain;
    }


    public int getPayTimeout() {
        return pay_timeout;
    }

    public int getCheck() {
        return check;
    }

    /**
     * Non-static inner class, so each instance belongs to an enclosing PayBean. Both getters map
     * null to an empty string.
     */
    public class Domain implements Serializable {
        private String pay; //支付域名
        private String h5_pay;//H5支付域名

        public String getPay() {
            return pay == null ? "" : pay;
        }

        public String getH5_pay() {
            return h5_pay == null ? "" : h5_pay;
        }
    }

    /**
     * Channel-specific order fields, all strings, and unlike Domain these getters pass null
     * through. Several values appear twice with different spellings, such as productId and
     * product_id or notifyUrl and notify_url. Each is read by its own getter, with no fallback
     * from one spelling to the other.
     */
    public class ChannelData implements Serializable {
        private String url_params;
        private String sign;
        private String signType;
        private String money;
        private String productId; //商品id;
        private String callback_url; //回调地址
        private String product_name;
        private String extension;
        private String cpOrderId;
        private String amount;
        private String notifyUrl;
        private String accountId;
        private String token;
        private String game_money;
        private String notify_url;
        private String out_trade_no;
        private String auto_pay_protocol;
        private String product_id;
        private String product_subject;
        private String product_body;
        private String total_price;
        private String create_time;
        private String product_unit;
        private String user_info;
        private String product_des;
        private String data_timestamp; //时间戳
        private String cp_order_sign;
        private String accessToken;
        private String user_ip;

        public String getCallback_url() {
            return callback_url;
        }

        public String getProductId() {
            return productId;
        }

        public String getAccountId() {
            return accountId;
        }

        public String getNotifyUrl() {
            return notifyUrl;
        }

        public String getCpOrderId() {
            return cpOrderId;
        }

        public String getAmount() {
            return amount;
        }

        public String getSignType() {
            return signType;
        }

        public String getSign() {
            return sign;
        }

        public String getToken() {
            return token;
        }

        public String getUrl_params() {
            return url_params;
        }

        public String getGame_money() {
            return game_money;
        }

        public String getMoney() {
            return money;
        }

        public String getNotify_url() {
            return notify_url;
        }

        public String getOut_trade_no() {
            return out_trade_no;
        }

        public String getAuto_pay_protocol() {
            return auto_pay_protocol;
        }

        public String getProduct_id() {
            return product_id;
        }

        public String getProduct_subject() {
            return product_subject;
        }

        public String getProduct_body() {
            return product_body;
        }

        public String getTotal_price() {
            return total_price;
        }

        public String getCreate_time() {
            return create_time;
        }

        public String getProduct_unit() {
            return product_unit;
        }

        public String getUser_info() {
            return user_info;
        }

        public String getProduct_name() {
            return product_name;
        }

        public String getProduct_des() {
            return product_des;
        }

        public String getData_timestamp() {
            return data_timestamp;
        }

        public String getCp_order_sign() {
            return cp_order_sign;
        }

        public String getAccessToken() {
            return accessToken;
        }

        public String getUser_ip() {
            return user_ip;
        }

        public String getExtension() {
            return extension;
        }
    }
}
