/*
 * Persists app settings and server-supplied values as key-value pairs in one SharedPreferences
 * file, reached through ApplicationHrsVlo.getInstance(). Each getter reads one key and returns a
 * fixed default when it is unset. Each setter writes one key in its own edit, so two setter calls
 * are two separate writes rather than one batch. Most setters use commit, which writes to disk
 * before returning. setEventUrl, setEventAppId, setDataUrl, setAddPageEvent, setPurchase,
 * setInstallStatus and setInstall use apply instead, which updates memory at once and writes in
 * the background.
 */
package com.calleria.liketalk.videochat.CommonClass;

import android.content.Context;
import android.content.SharedPreferences;

public class AppPreferences {

    /**
     * The string values are the names stored on disk; changing one orphans the value already saved
     * under the old name, and the getter falls back to its default.
     */
    private static final String DATA_FETCH_KEY = "GetData";
    private static final String BUY_COIN_FETCH_KEY = "GetBuyCoin";
    /**
     * The spelling here is part of the stored key, as with InAppPurchaseScree and JoinRendomCall
     * below, and must stay as is to keep reading existing data.
     */
    private static final String RANDOM_CALL_FETCH_KEY = "GetRendomCall";
    private static final String PROFILE_UPDATE_KEY = "ProfileUpdate";

    private static final String IN_APP_PURCHASE_SCREEN_KEY = "InAppPurchaseScree";
    private static final String FB_NATIVE_BANNER_KEY = "fb_native_banner";
    private static final String FB_NATIVE_KEY = "fb_native";
    private static final String FB_FULL_KEY = "fb_full";
    private static final String DEMO_SKU_KEY = "demo_sku";
    private static final String DEMO_VIDEO_THUMB_KEY = "demo_video_thumb";
    private static final String DEMO_VIDEO_KEY = "demo_video";
    private static final String EVENT_URL_KEY = "event_url";
    private static final String EVENT_APP_ID_KEY = "event_app_id";
    private static final String DATA_URL_KEY = "data_url";
    private static final String ADD_PAGE_EVENT_KEY = "AddPageEvent";

    private static final String PROFILE_IMAGE_KEY = "p_image";
    private static final String BIRTH_DATE_KEY = "bod";
    private static final String GENDER_KEY = "gender";

    private static final String ADD_FEEDBACK_KEY = "AddFeedback";

    private static final String CHAT_LIST_KEY = "ChatList";

    /**
     * The only key stored as an int; all others hold strings.
     */
    private static final String BALANCE_KEY = "balance";
    private static final String PURCHASE_COIN_KEY = "PurchaseCoin";
    private static final String PURCHASE_KEY = "purchase";

    private static final String START_VIDEO_CALL_KEY = "StartVideoCall";
    private static final String DISCONNECT_CALL_VIDEO_CALL_KEY = "DisconnectCallVideoCall";
    private static final String JOIN_CALL_KEY = "JoinCall";
    private static final String JOIN_RANDOM_CALL_KEY = "JoinRendomCall";
    private static final String RANDOM_GIRL_CALL_KEY = "rendom_girl_call";

    private static final String AUTH_KEY = "Auth";
    /**
     * id_u here and u_id below are distinct keys, so swapping the two constants reads a different
     * stored value.
     */
    private static final String ACCOUNT_ID_KEY = "id_u";

    private static final String REGISTER_KEY = "register";
    private static final String USER_ID_KEY = "u_id";
    private static final String USER_NAME_KEY = "name";

    /**
     * Keys are case-sensitive, so install and Install are two separate entries with their own
     * getters and setters.
     */
    private static final String INSTALL_STATUS_KEY = "install";
    private static final String INSTALL_KEY = "Install";
    private static final String POLICY_KEY = "policy";
    private static final String URL_KEY = "url";

    /**
     * The four keys below have non-empty defaults: on a fresh install getSelectGender and
     * getAllCall return "0", getMaleCall "1" and getFemaleCall "2".
     */
    private static final String SELECT_GENDER_KEY = "selectGender";
    private static final String ALL_CALL_KEY = "all_call";
    private static final String FEMALE_CALL_KEY = "female_call";
    private static final String MALE_CALL_KEY = "male_call";

    private static final String AGE_KEY = "age";
    private static final String CALL_TYPE_KEY = "call_type";

    /**
     * Opens the file "Application" in private mode. Android caches the instance
     * per file name, so looking it up on every access does not reread the file.
     */
    private static SharedPreferences getPreferences() {
        return ApplicationHrsVlo.getInstance().getSharedPreferences("Application", Context.MODE_PRIVATE);
    }

    //////////////////////////////// Getters /////////////////////////////////////

    public static String getDataFetch(){ return getPreferences().getString(DATA_FETCH_KEY, ""); }
    /**
     * Returns "" when the key is unset, so callers can't tell an empty stored value from a missing
     * one.
     */
    public static String getBuyCoinFetch(){ return getPreferences().getString(BUY_COIN_FETCH_KEY, ""); }
    public static String getRandomCallFetch(){ return getPreferences().getString(RANDOM_CALL_FETCH_KEY, ""); }
    public static String getProfileUpdate(){ return getPreferences().getString(PROFILE_UPDATE_KEY, ""); }

    public static String getInAppPurchaseScreen(){ return getPreferences().getString(IN_APP_PURCHASE_SCREEN_KEY, ""); }
    public static String getFbNativeBanner(){ return getPreferences().getString(FB_NATIVE_BANNER_KEY, ""); }
    public static String getFbNative(){ return getPreferences().getString(FB_NATIVE_KEY, ""); }
    public static String getFbFull(){ return getPreferences().getString(FB_FULL_KEY, ""); }
    public static String getDemoSku(){ return getPreferences().getString(DEMO_SKU_KEY, ""); }
    public static String getDemoVideoThumb(){ return getPreferences().getString(DEMO_VIDEO_THUMB_KEY, ""); }
    public static String getDemoVideo(){ return getPreferences().getString(DEMO_VIDEO_KEY, ""); }
    public static String getEventUrl(){ return getPreferences().getString(EVENT_URL_KEY, ""); }
    public static String getEventAppId(){ return getPreferences().getString(EVENT_APP_ID_KEY, ""); }
    public static String getDataUrl(){ return getPreferences().getString(DATA_URL_KEY, ""); }
    public static String getAddPageEvent(){ return getPreferences().getString(ADD_PAGE_EVENT_KEY, ""); }

    public static String getProfileImage(){ return getPreferences().getString(PROFILE_IMAGE_KEY, ""); }
    public static String getBirthDate(){ return getPreferences().getString(BIRTH_DATE_KEY, ""); }
    public static String getGender(){ return getPreferences().getString(GENDER_KEY, ""); }

    public static String getAddFeedback(){ return getPreferences().getString(ADD_FEEDBACK_KEY, ""); }

    public static String getChatList(){ return getPreferences().getString(CHAT_LIST_KEY, ""); }

    /**
     * Returns 0 when unset. SharedPreferences throws ClassCastException if this key holds a
     * non-int value.
     */
    public static int getBalance(){ return getPreferences().getInt(BALANCE_KEY, 0); }
    public static String getPurchaseCoin(){ return getPreferences().getString(PURCHASE_COIN_KEY, ""); }
    public static String getPurchase(){ return getPreferences().getString(PURCHASE_KEY, ""); }

    public static String getStartVideoCall(){ return getPreferences().getString(START_VIDEO_CALL_KEY, ""); }
    public static String getDisconnectCallVideoCall(){ return getPreferences().getString(DISCONNECT_CALL_VIDEO_CALL_KEY, ""); }
    public static String getJoinCall(){ return getPreferences().getString(JOIN_CALL_KEY, ""); }
    public static String getJoinRandomCall(){ return getPreferences().getString(JOIN_RANDOM_CALL_KEY, ""); }
    public static String getRandomGirlCall(){ return getPreferences().getString(RANDOM_GIRL_CALL_KEY, ""); }

    public static String getAuth(){ return getPreferences().getString(AUTH_KEY, ""); }
    public static String getAccountId(){ return getPreferences().getString(ACCOUNT_ID_KEY, ""); }

    public static String getRegister(){ return getPreferences().getString(REGISTER_KEY, ""); }
    public static String getUserId(){ return getPreferences().getString(USER_ID_KEY, ""); }
    public static String getUserName(){ return getPreferences().getString(USER_NAME_KEY, ""); }

    public static String getInstallStatus(){ return getPreferences().getString(INSTALL_STATUS_KEY, ""); }
    public static String getInstall(){ return getPreferences().getString(INSTALL_KEY, ""); }
    public static String getPolicy(){ return getPreferences().getString(POLICY_KEY, ""); }
    public static String getUrl(){ return getPreferences().getString(URL_KEY, ""); }

    public static String getSelectGender(){ return getPreferences().getString(SELECT_GENDER_KEY, "0"); }
    public static String getAllCall(){ return getPreferences().getString(ALL_CALL_KEY, "0"); }
    public static String getFemaleCall(){ return getPreferences().getString(FEMALE_CALL_KEY, "2"); }
    public static String getMaleCall(){ return getPreferences().getString(MALE_CALL_KEY, "1"); }

    public static String getAge(){ return getPreferences().getString(AGE_KEY, ""); }
    public static String getCallType(){ return getPreferences().getString(CALL_TYPE_KEY, ""); }

//////////////////////////////// Setters /////////////////////////////////////

    public static void setDataFetch( String val ){ getPreferences().edit().putString(DATA_FETCH_KEY, val).commit(); }
    /**
     * commit writes synchronously on the calling thread and returns a success flag, which is
     * discarded here; the same holds for every commit setter below.
     */
    public static void setBuyCoinFetch( String val ){ getPreferences().edit().putString(BUY_COIN_FETCH_KEY, val).commit(); }
    /**
     * A null val removes the key, since SharedPreferences treats putString with null as remove,
     * after which the getter returns its default; this holds for every setter taking a String.
     */
    public static void setRandomCallFetch( String val ){ getPreferences().edit().putString(RANDOM_CALL_FETCH_KEY, val).commit(); }
    public static void setProfileUpdate( String val ){ getPreferences().edit().putString(PROFILE_UPDATE_KEY, val).commit(); }

    public static void setInAppPurchaseScreen( String val ){ getPreferences().edit().putString( IN_APP_PURCHASE_SCREEN_KEY, val ).commit();}
    public static void setFbNativeBanner( String val ){ getPreferences().edit().putString( FB_NATIVE_BANNER_KEY, val ).commit();}
    public static void setFbNative( String val ){ getPreferences().edit().putString( FB_NATIVE_KEY, val ).commit();}
    public static void setFbFull( String val ){ getPreferences().edit().putString( FB_FULL_KEY, val ).commit();}
    public static void setDemoSku( String val ){ getPreferences().edit().putString( DEMO_SKU_KEY, val ).commit();}
    public static void setDemoVideoThumb( String val ){ getPreferences().edit().putString( DEMO_VIDEO_THUMB_KEY, val ).commit();}
    public static void setDemoVideo( String val ){ getPreferences().edit().putString( DEMO_VIDEO_KEY, val ).commit();}
    /**
     * apply updates the in-memory value at once, so a following getEventUrl sees it, and writes to
     * disk in the background; a failed write is not reported.
     */
    public static void setEventUrl( String val ){ getPreferences().edit().putString( EVENT_URL_KEY, val ).apply();}
    public static void setEventAppId( String val ){ getPreferences().edit().putString( EVENT_APP_ID_KEY, val ).apply();}
    public static void setDataUrl( String val ){ getPreferences().edit().putString( DATA_URL_KEY, val ).apply();}
    public static void setAddPageEvent( String val ){ getPreferences().edit().putString( ADD_PAGE_EVENT_KEY, val ).apply();}

    public static void setProfileImage( String val ){ getPreferences().edit().putString( PROFILE_IMAGE_KEY, val ).commit();}
    public static void setBirthDate( String val ){ getPreferences().edit().putString( BIRTH_DATE_KEY, val ).commit();}
    public static void setGender( String val ){ getPreferences().edit().putString( GENDER_KEY, val ).commit();}

    public static void setAddFeedback( String val ){ getPreferences().edit().putString( ADD_FEEDBACK_KEY, val ).commit();}

    public static void setChatList( String val ){ getPreferences().edit().putString( CHAT_LIST_KEY, val ).commit();}

    /**
     * No range check is made; any int, including a negative one, is stored as given.
     */
    public static void setBalance( int val ){ getPreferences().edit().putInt( BALANCE_KEY, val ).commit();}
    public static void setPurchaseCoin( String val ){ getPreferences().edit().putString( PURCHASE_COIN_KEY, val ).commit();}
    /**
     * Uses apply, unlike the balance and coin setters beside it, so this value reaches disk
     * asynchronously.
     */
    public static void setPurchase( String val ){ getPreferences().edit().putString( PURCHASE_KEY, val ).apply();}

    public static void setStartVideoCall( String val ){ getPreferences().edit().putString( START_VIDEO_CALL_KEY, val ).commit();}
    public static void setDisconnectCallVideoCall( String val ){ getPreferences().edit().putString( DISCONNECT_CALL_VIDEO_CALL_KEY, val ).commit();}
    public static void setJoinCall( String val ){ getPreferences().edit().putString( JOIN_CALL_KEY, val ).commit();}
    public static void setJoinRandomCall( String val ){ getPreferences().edit().putString( JOIN_RANDOM_CALL_KEY, val ).commit();}
    public static void setRandomGirlCall( String val ){ getPreferences().edit().putString( RANDOM_GIRL_CALL_KEY, val ).commit();}

    public static void setAuth( String val ){ getPreferences().edit().putString( AUTH_KEY, val ).commit();}
    public static void setAccountId( String val ){ getPreferences().edit().putString( ACCOUNT_ID_KEY, val ).commit();}

    public static void setRegister( String val ){ getPreferences().edit().putString( REGISTER_KEY, val ).commit();}
    public static void setUserId( String val ){ getPreferences().edit().putString( USER_ID_KEY, val ).commit();}
    public static void setUserName( String val ){ getPreferences().edit().putString( USER_NAME_KEY, val ).commit();}

    /**
     * Both install setters use apply, so the disk write may still be pending when the call
     * returns.
     */
    public static void setInstallStatus( String val ){ getPreferences().edit().putString( INSTALL_STATUS_KEY, val ).apply();}
    public static void setInstall( String val ){ getPreferences().edit().putString( INSTALL_KEY, val ).apply();}
    public static void setPolicy( String val ){ getPreferences().edit().putString( POLICY_KEY, val ).commit();}
    public static void setUrl( String val ){ getPreferences().edit().putString( URL_KEY, val ).commit();}

    /**
     * Stores whatever string is given; the getters' defaults "0", "2" and "1" apply only while a
     * key is unset.
     */
    public static void setSelectGender( String val ){ getPreferences().edit().putString( SELECT_GENDER_KEY, val ).commit();}
    public static void setAllCall( String val ){ getPreferences().edit().putString( ALL_CALL_KEY, val ).commit();}
    public static void setFemaleCall( String val ){ getPreferences().edit().putString( FEMALE_CALL_KEY, val ).commit();}
    public static void setMaleCall( String val ){ getPreferences().edit().putString( MALE_CALL_KEY, val ).commit();}

    public static void setAge( String val ){ getPreferences().edit().putString( AGE_KEY, val ).commit();}
    public static void setCallType( String val ){ getPreferences().edit().putString( CALL_TYPE_KEY, val ).commit();}

}
