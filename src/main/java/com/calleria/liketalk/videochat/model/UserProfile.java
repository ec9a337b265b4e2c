/*
 * Gson-mapped profile record whose public fields are bound to JSON keys such as p_image, thumb and
 * video. The plain getters return the stored values, while the three media getters join a base
 * from the CommonClass AppPreferences with the stored path. adUrl, url and type have getters but
 * no setters, so only deserialization or direct field access fills them.
 */
package com.calleria.liketalk.videochat.model;

import com.google.gson.annotations.SerializedName;
import com.calleria.liketalk.videochat.CommonClass.AppPreferences;

public class UserProfile {
    @SerializedName("country")
    public String country;

    @SerializedName("id")
    public String id;

    /**
     * like and live arrive as Strings and are never converted here, so any other use of them needs
     * parsing by the caller.
     */
    @SerializedName("like")
    public String like;

    @SerializedName("live")
    public String live;

    @SerializedName("name")
    public String name;

    /**
     * The JSON key is p_image, not profileImage; the annotation, not the field name, decides what
     * Gson reads and writes.
     */
    @SerializedName("p_image")
    public String profileImage;

    @SerializedName("thumb")
    public String thumb;

    @SerializedName("video")
    public String video;

    @SerializedName("age")
    public String age;

    @SerializedName("ad_url")
    public String adUrl;

    @SerializedName("url")
    public String url;

    @SerializedName("type")
    public String type;

    public String getCountry() {
        return country;
    }

    public String getId() {
        return id;
    }

    public String getLike() {
        return like;
    }

    public String getLive() {
        return live;
    }

    /**
     * Returns the name field; there is no getName, so nickname and name are the same value.
     */
    public String getNickname() {
        return name;
    }

    /**
     * Prepends AppPreferences.getDataUrl() to the stored path with no separator. A null profileImage
     * yields the base followed by "null". The same holds for getThumbUrl and getVideoUrl.
     */
    public String getProfileImage() {
        return AppPreferences.getDataUrl() + profileImage;
    }

    public String getThumbUrl() {
        return AppPreferences.getDataUrl() + thumb;
    }

    public String getVideoUrl() {
        return AppPreferences.getDataUrl() + video;
    }

    public String getAge() {
        return age;
    }

    public String getAdUrl() {
        return adUrl;
    }

    public String getUrl() {
        return url;
    }

    public String getType() {
        return type;
    }

    public void setCountry(String str) {
        country = str;
    }

    public void setId(String str) {
        id = str;
    }

    public void setLike(String str) {
        like = str;
    }

    public void setLive(String str) {
        live = str;
    }

    public void setName(String str) {
        name = str;
    }

    public void setProfileImage(String str) {
        profileImage = str;
    }

    public void setThumb(String str) {
        thumb = str;
    }

    public void setVideo(String str) {
        video = str;
    }
}
