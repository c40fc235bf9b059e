/*
 * Describes one package's configuration: account and login switches, anti-addiction settings,
 * links, nested update, notice, domain, share and login blocks, and one BaseMedia subtype per
 * media for reporting. Apart from field initializers and AppShare's setter, nothing in this class
 * writes these values. Most nested classes are inner classes, so each instance belongs to an
 * enclosing PackageDetailBean. Domain replaces missing addresses with BaseService constants.
 */
package com.fenmevel.core.model;

import com.fenmevel.core.service.BaseService;

import java.io.Serializable;

public class PackageDetailBean implements Serializable {

    /**
     * Fixed so serialized instances stay readable across compatible edits; changing it makes Java
     * serialization reject earlier data with InvalidClassException.
     */
    private static final long serialVersionUID = 5738056248099073078L;

    private int id;
    private String name;
    private int gameid;
    private int os;
    private String pkgbnd;
    private String url;
    private int status;
    /**
     * Starts at 1 and stays 1 unless a value is written over it; the account and display switches
     * below follow the same pattern with their own defaults.
     */
    private int allow_simulate = 1;
    private String logurl;
    private int chid;
    private int allow_acc_reg = 1; // 账号注册	0否，1是
    private int allow_acc_login = 1; // 账号登录	0否，1是
    private String show_unbind; // 显示中心解绑
    private int show_cancel = 1; // 显示中心账号注销	0否，1是
    private int show_voucher = 0; // 显示中心优惠券	0否，1是
    private int show_gift = 0; // 显示福利链接
    private String sdk_gift_url = ""; // SDK福利地址
    private String show_service; //客服(H5)
    private String h5entry; // h5游戏入口地址
    private String csturl;
    private int anti_addiction = 0;  // 防沉迷	0否，1是
    private int anti_addiction_interval = 600;  // 防沉迷上报时长  默认600
    private int authtype;
    private String protocol;
    private String privacy;
    /**
     * Starts null, as do domain, share, notice and app_share, so their getters can return null;
     * Domain's fallbacks apply only once a Domain object exists.
     */
    private ForceUpdate force_update;
    private Domain domain;
    private Share share;
    private Notice notice; // 公告
    private int sort;
    private String fst_reg_type;
    private String onlinetime;

    private AppShare app_share;
    /**
     * Created eagerly, so getWechat_app and getTaptap return an object with status 0 and null
     * strings even when no configuration sets them.
     */
    private WeChatApp wechat_app = new WeChatApp();
    private Taptap taptap = new Taptap();

    // 媒体上报配置
    private Uc uc;
    /**
     * The media settings start null; getKuaishou reads the field ks, so anything that works on
     * field names sees ks.
     */
    private Baidu baidu;
    private Gdt gdt;
    private Jrtt jrtt;
    private Kuaishou ks;
    private QZF qzf;

    public int getAllow_acc_login() {
        return allow_acc_login;
    }

    public int getAllow_acc_reg() {
        return allow_acc_reg;
    }

    public int getAllow_simulate() {
        return allow_simulate;
    }

    public int getAnti_addiction() {
        return anti_addiction;
    }

    public int getAnti_addiction_interval() {
        return anti_addiction_interval;
    }

    public AppShare getApp_share() {
        return app_share;
    }

    public int getAuthtype() {
        return authtype;
    }

    public Baidu getBaidu() {
        return baidu;
    }

    public int getChid() {
        return chid;
    }

    public String getCsturl() {
        return csturl;
    }

    public Domain getDomain() {
        return domain;
    }

    public ForceUpdate getForce_update() {
        return force_update;
    }

    public String getFst_reg_type() {
        return fst_reg_type;
    }

    public int getGameid() {
        return gameid;
    }

    public Gdt getGdt() {
        return gdt;
    }

    public String getH5entry() {
        return h5entry;
    }

    public int getId() {
        return id;
    }

    public Jrtt getJrtt() {
        return jrtt;
    }

    public Kuaishou getKuaishou() {
        return ks;
    }

    public String getLogurl() {
        return logurl;
    }

    public String getName() {
        return name;
    }

    public Notice getNotice() {
        return notice;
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

    public QZF getQzf() {
        return qzf;
    }

    public String getSdk_gift_url() {
        return sdk_gift_url;
    }

    public Share getShare() {
        return share;
    }

    public int getShow_cancel() {
        return show_cancel;
    }

    public int getShow_gift() {
        return show_gift;
    }

    public String getShow_service() {
        return show_service;
    }

    public String getShow_unbind() {
        return show_unbind;
    }

    public int getShow_voucher() {
        return show_voucher;
    }

    public int getSort() {
        return sort;
    }

    public int getStatus() {
        return status;
    }

    public Taptap getTaptap() {
        return taptap;
    }

    public Uc getUc() {
        return uc;
    }

    public String getUrl() {
        return url;
    }

    public WeChatApp getWechat_app() {
        return wechat_app;
    }

    /**
     * An inner class, so it can only be created with an enclosing PackageDetailBean; it exposes a
     * status and an install url, name and description.
     */
    public class ForceUpdate {
        private int status;
        private String insurl;
        private String insname;
        private String insdesc;

        public String getInsdesc() {
            return insdesc;
        }

        public String getInsname() {
            return insname;
        }

        public String getInsurl() {
            return insurl;
        }

        public int getStatus() {
            return status;
        }
    }

    public class Notice {
        private int enable;
        private int nologin;
        private String title;
        private String begintime;
        private String endtime;
        private String content;
        /**
         * Defaults to native and keeps that value unless another is written.
         */
        private String show_type = "native";
        private String notice_weburl;

        public String getBegintime() {
            return begintime;
        }

        public String getContent() {
            return content;
        }

        public int getEnable() {
            return enable;
        }

        public String getEndtime() {
            return endtime;
        }

        public int getNologin() {
            return nologin;
        }

        public String getNotice_weburl() {
            return notice_weburl;
        }

        public String getShow_type() {
            return show_type;
        }

        public String getTitle() {
            return title;
        }
    }

    class Share {
        private String type;
        private String img;
        private String url;

        public String getImg() {
            return img;
        }

        public String getType() {
            return type;
        }

        public String getUrl() {
            return url;
        }
    }

    /**
     * Each getter returns its field unless that field is null or empty, in which case it
     * substitutes the matching BaseService constant; isEmpty does not trim, so a value of a single
     * space is returned unchanged.
     */
    public class Domain {
        private String pay;
        private String report;
        private String sdk;

        public String getPay() {
            return pay == null || pay.isEmpty() ? BaseService.PAY_DOMAIN : pay;
        }

        public String getReport() {
            return report == null || report.isEmpty() ? BaseService.REPORT_DOMAIN : report;
        }

        public String getSdk() {
            return sdk == null || sdk.isEmpty() ? BaseService.SDK_DOMAIN : sdk;
        }
    }

    public class Taptap {
        private int status = 0;
        private String clientId;
        private String clientToken;

        public Taptap() {
        }

        public String getClientId() {
            return clientId;
        }

        public String getClientToken() {
            return clientToken;
        }

        public int getStatus() {
            return status;
        }
    }

    public class WeChatApp {
        private int status;
        private String appid;

        public String getAppid() {
            return appid;
        }

        public int getStatus() {
            return status;
        }
    }

    /**
     * The only nested class with a setter, so wx_appid can change after the object exists.
     */
    public class AppShare {
        private String wx_appid;

        public String getWx_appid() {
            return wx_appid;
        }

        public void setWx_appid(String wx_appid) {
            this.wx_appid = wx_appid;
        }

    }
    /**
     * A static nested class, unlike its media siblings, so it can be created without a
     * PackageDetailBean.
     */
    public static class Official extends BaseMedia {
        public Official() {
        }
    }


    /**
     * Adds no members; each media subtype differs from BaseMedia only in its type and in being an
     * inner class.
     */
    public class Uc extends BaseMedia {
    }

    public class Baidu extends BaseMedia {
    }

    public class Gdt extends BaseMedia {
    }

    public class Jrtt extends BaseMedia {
    }

    public class Kuaishou extends BaseMedia {
    }


    /**
     * Package-private like Share; holds an enable flag, pmid_1, a condition and pf, all read-only.
     */
    class QZF {
        private int enable;
        private int pmid_1;
        private String condition;
        private String pf;

        public String getCondition() {
            return condition;
        }

        public int getEnable() {
            return enable;
        }

        public String getPf() {
            return pf;
        }

        public int getPmid_1() {
            return pmid_1;
        }
    }
}
