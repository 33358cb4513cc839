/*
 * Process-wide mutable settings held in public static fields: ad unit ids, share text, and the
 * switches, thresholds and running counters for ad placements. The values written here are
 * defaults. Being plain statics, they return to these defaults whenever the process restarts. The
 * count thresholds are Strings while the matching _temp counters are ints, so comparing a counter
 * with its threshold needs a parse such as Integer.parseInt.
 */
package com.galbebex.status.Util;

public class ApiResources {
    public static String share_link = "https://play.google.com/store/apps/details?id=com.example.app";
    public static String share_content = "";
    public static String subscription = "0";
    public static String ads_status = "0";
    public static String banner_ads_status = "0";
    public static String download_ads = "0";
    /**
     * Each _temp int starts at 0 and pairs with a string count. For example,
     * download_ads_count_temp pairs with download_ads_count "8", and download_r_ads_count_temp
     * pairs with download_r_ads_count "2".
     */
    public static int download_ads_count_temp = 0;
    public static int download_r_ads_count_temp = 0;
    public static String download_ads_count = "8";
    public static String download_r_ads_count = "2";
    public static String download_ads_type = "1";
    public static String app_open_ads = "0";
    public static String app_open_ads_type = "1";
    public static String swipe_video_scroll_ads = "0";
    public static int swipe_video_scroll_ads_count_temp = 0;
    public static int swipe_video_scroll_r_ads_count_temp = 0;
    public static String swipe_video_scroll_ads_count = "8";
    public static String swipe_video_scroll_r_ads_count = "2";
    public static String swipe_video_scroll_ads_type = "0";
    public static String onesignal_app_id = "YOUR_ONESIGNAL_APP_ID";

    /**
     * Ads read these ids at load time: admob_b_id in BannerAds, admob_m_id in PopBannerAds,
     * admob_i_id in AdmobInterstitial and admob_r_id in AdmobRewarded. Changing one therefore
     * affects only loads that start afterwards.
     */
    public static String admob_b_id = "YOUR_BANNER_AD_UNIT_ID";
    public static String admob_i_id = "YOUR_INTERSTITIAL_AD_UNIT_ID";
    public static String admob_r_id = "YOUR_REWARDED_AD_UNIT_ID";
    public static String admob_m_id = "YOUR_BANNER_AD_UNIT_ID";
    public static String admob_p_id = "YOUR_ADMOB_APP_ID";
    public static String admob_n_id = "YOUR_NATIVE_AD_UNIT_ID";

    /**
     * The swipe, comedy, grid, shayari, jokes and subscription screens read these. user_id is
     * copied from the logged-in user's saved id when the splash applies the server settings.
     */
    public static String user_id = "";
    public static String firebase_token = "";
    public static String shayari_cat_id = "";
    public static String upi_id = "payee@upi";

    /**
     * The _item_ads values are parsed with Integer.parseInt as "one ad row every n items", so
     * they must stay positive numbers.
     */
    public static String home_item_ads = "5";
    public static String swipe_video_item_ads = "5";
    public static String shayari_image_item_ads = "5";
    public static String jokes_image_item_ads = "5";
    public static String shayari_text_item_ads = "5";
    public static String jokes_text_item_ads = "5";
    public static String swipe_shyari_image_item_ads = "5";
    public static String swipe_jokes_image_item_ads = "5";
    public static String swipe_video_banner_ads = "0";
    /**
     * Each swipe screen (video, shayari image, jokes image) repeats one pattern. Its full-screen
     * and back-press placements each have a switch string, a type string, a count string of "8"
     * and an int counter starting at 0. Its download placement has only a switch and a type.
     */
    public static String swipe_video_full_ads = "0";
    public static String swipe_video_full_ads_type = "0";
    public static String swipe_video_full_ads_count = "8";
    public static int swipe_video_full_ads_count_temp = 0;
    public static String swipe_video_back_ads = "0";
    public static String swipe_video_back_ads_type = "0";
    public static String swipe_video_back_ads_count = "8";
    public static int swipe_video_back_ads_count_temp = 0;
    public static String swipe_video_download_ads = "0";
    public static String swipe_video_download_ads_type = "0";
    public static String swipe_shyari_image_full_ads = "0";
    public static String swipe_shyari_image_full_ads_type = "0";
    public static String swipe_shyari_image_full_ads_count = "8";
    public static int swipe_shyari_image_full_ads_count_temp = 0;
    public static String swipe_shyari_image_back_ads = "0";
    public static String swipe_shyari_image_back_ads_type = "0";
    public static String swipe_shyari_image_back_ads_count = "8";
    public static int swipe_shyari_image_back_ads_count_temp = 0;
    public static String swipe_shyari_image_download_ads = "0";
    public static String swipe_shyari_image_download_ads_type = "0";
    public static String swipe_jokes_image_full_ads = "0";
    public static String swipe_jokes_image_full_ads_type = "0";
    public static String swipe_jokes_image_full_ads_count = "8";
    public static int swipe_jokes_image_full_ads_count_temp = 0;
    public static String swipe_jokes_image_back_ads = "0";
    public static String swipe_jokes_image_back_ads_type = "0";
    public static String swipe_jokes_image_back_ads_count = "8";
    public static int swipe_jokes_image_back_ads_count_temp = 0;
    public static String swipe_jokes_image_download_ads = "0";
    public static String swipe_jokes_image_download_ads_type = "0";
    /**
     * Text sharing uses the same switch, count and counter set, with no type field.
     */
    public static String text_share_ads = "0";
    public static String text_share_ads_count = "8";
    public static int text_share_ads_count_temp = 0;

}
