/*
 * Declares fifteen private String fields: a version code, four admob_*_id values, an app id and
 * status, subscription, button and open-ads values; nothing in the class sets or exposes them.
 */
package com.galbebex.status;

public class SettingObj {

    private String version_code;
    private String admob_b_id;
    private String admob_i_id;
    private String admob_m_id;
    private String admob_p_id;
    private String onesignal_app_id;
    private String update_status;
    private String subscription;
    private String wallpaper_status;
    private String comedy_status;
    private String upload_btn;
    private String wallpaper_open_ads;
    private String comedyvideo_open_ads;
    private String quotes_open_ads;
    private String swipevideo_open_ads;
}
