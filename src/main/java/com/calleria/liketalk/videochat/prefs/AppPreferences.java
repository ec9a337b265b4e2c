/*
 * Static wrapper over one private SharedPreferences file named "Application". It stores the user's
 * name, age and gender, ad unit ids, call details and video settings, all as strings. Every
 * accessor reopens the file through getPreferences, so these methods depend on
 * ApplicationHrsVlo.getInstance() being available when they are called. Setters write one key
 * each, some with commit and some with apply. Getters fall back to a fixed default when the key is
 * absent.
 */
package com.calleria.liketalk.videochat.prefs;

import android.content.Context;
import android.content.SharedPreferences;

import com.calleria.liketalk.videochat.CommonClass.ApplicationHrsVlo;

public class AppPreferences {

    /**
     * These strings are the stored keys, not values; renaming one makes previously saved data
     * unreadable under the new key.
     */
    private static final String userName = "name";
    /**
     * The stored key is spelled "Gander"; getGender and setGender both use it, so they stay
     * consistent, and changing it would orphan saved genders.
     */
    private static final String gender = "Gander";
    private static final String age = "age";
    private static final String showAd = "showAd";
    private static final String googleFullAdId = "g_full";
    private static final String googleBannerAdId = "g_banner";
    private static final String googleNativeAdId = "g_native";
    private static final String facebookFullAdId = "fb_full";
    private static final String facebookNativeAdId = "fb_native";
    private static final String facebookNativeBannerAdId = "fb_native_banner";
    private static final String userId = "u_id";
    private static final String videoUrl = "video_url";
    private static final String randomVideo = "GetRandomVideo";

    private static final String callType = "call_type";
    private static final String agoraId= "agora_id";


    public static void setRandomVideo(String value) {
        // apply updates the in-memory map at once and writes to disk in the background, so a
        // following get sees the new value even before the write finishes.
        getPreferences().edit().putString(randomVideo, value).apply();
    }

    public static void setUserName(String value) {
        // commit writes synchronously on the calling thread and returns whether it succeeded; that
        // result is discarded here.
        getPreferences().edit().putString(userName, value).commit();
    }

    public static void setShowAd(String value) {
        getPreferences().edit().putString(showAd, value).apply();
    }

    public static void setVideoUrl(String value) {
        getPreferences().edit().putString(videoUrl, value).apply();
    }

    /**
     * Context.getSharedPreferences returns the same cached instance for a given name within the
     * process, so reopening it on every call does not reload the file each time.
     */
    private static SharedPreferences getPreferences() {
        return ApplicationHrsVlo.getInstance().getSharedPreferences("Application", Context.MODE_PRIVATE);
    }

    /**
     * Returns "" when no age was saved, so callers cannot tell an unset age from one saved as an
     * empty string.
     */
    public static String getAge() {
        return getPreferences().getString(age, "");
    }

    public static String getAgoraId() {
        return getPreferences().getString(agoraId, "");
    }

    public static String getCallType() {
        return getPreferences().getString(callType, "");
    }


    public static String getFacebookFullAdId() {
        return getPreferences().getString(facebookFullAdId, "");
    }

    public static String getFacebookNativeAdId() {
        return getPreferences().getString(facebookNativeAdId, "");
    }

    public static String getFacebookNativeBannerAdId() {
        return getPreferences().getString(facebookNativeBannerAdId, "");
    }

    public static String getGoogleBannerAdId() {
        return getPreferences().getString(googleBannerAdId, "");
    }

    public static String getGoogleFullAdId() {
        return getPreferences().getString(googleFullAdId, "");
    }

    public static String getGoogleNativeAdId() {
        return getPreferences().getString(googleNativeAdId, "");
    }

    /**
     * Unlike the other getters, an unset gender reads as "male", not "".
     */
    public static String getGender() {
        return getPreferences().getString(gender, "male");
    }

    public static String getRandomVideo() {
        return getPreferences().getString(randomVideo, "");
    }

    public static String getUserName() {
        return getPreferences().getString(userName, "");
    }

    public static String getShowAd() {
        return getPreferences().getString(showAd, "");
    }

    public static String getUserId() {
        return getPreferences().getString(userId, "");
    }

    public static String getVideoUrl() {
        return getPreferences().getString(videoUrl, "");
    }

        public static void setAge(String value) {
            getPreferences().edit().putString(age, value).commit();
        }
        public static void setAgoraId(String value) {
            getPreferences().edit().putString(agoraId, value).apply();
        }
        public static void setCallType(String value) {
            getPreferences().edit().putString(callType, value).apply();
        }
        public static void setFacebookFullAdId(String value) {
            getPreferences().edit().putString(facebookFullAdId, value).commit();
        }

        public static void setFacebookNativeAdId(String value) {
            getPreferences().edit().putString(facebookNativeAdId, value).commit();
        }

        public static void setFacebookNativeBannerAdId(String value) {
            getPreferences().edit().putString(facebookNativeBannerAdId, value).commit();
        }

        public static void setGoogleBannerAdId(String value) {
            getPreferences().edit().putString(googleBannerAdId, value).apply();
        }

        public static void setGoogleFullAdId(String value) {
            getPreferences().edit().putString(googleFullAdId, value).apply();
        }

        public static void setGoogleNativeAdId(String value) {
            getPreferences().edit().putString(googleNativeAdId, value).apply();
        }

        public static void setGender(String value) {
            getPreferences().edit().putString(gender, value).commit();
        }
    }
