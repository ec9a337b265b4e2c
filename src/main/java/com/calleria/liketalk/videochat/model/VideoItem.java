/*
 * Gson-mapped record for one video item, holding width, height, crop sizes, duration and asset
 * size as ints and everything else as Strings. Three fields each have two setters, one plain and
 * one named *Path, that write the same field, so either setter changes what both the plain getter
 * and the *Url getter return. After Gson parsing, a missing int key leaves 0 and a missing string
 * key leaves null.
 */
package com.calleria.liketalk.videochat.model;

import com.google.gson.annotations.SerializedName;
import com.calleria.liketalk.videochat.CommonClass.AppPreferences;

/**
 * Gson model. assets, thumbnail and video hold paths relative to AppPreferences.getDataUrl(). The *Url
 * getters prepend that base, while the plain getters return the stored value.
 */
public class VideoItem {
    @SerializedName("asset_name")
    private String assetName;

    @SerializedName("assets")
    private String assets;

    @SerializedName("assets_size")
    private int assetsSize;

    @SerializedName("color")
    private String color;

    @SerializedName("crop_height")
    private int cropHeight;

    @SerializedName("crop_width")
    private int cropWidth;

    @SerializedName("duration")
    private int duration;

    @SerializedName("height")
    private int height;

    @SerializedName("id")
    private String id;

    @SerializedName("image")
    private String image;

    @SerializedName("thumbnail")
    private String thumbnail;

    @SerializedName("title")
    private String title;

    /**
     * The JSON key v_code maps to vCode, exposed through getVCode and setVCode.
     */
    @SerializedName("v_code")
    private String vCode;

    @SerializedName("vid_status")
    private String vidStatus;

    @SerializedName("video")
    private String video;

    @SerializedName("width")
    private int width;

    public String getAssetName() {
        return this.assetName;
    }

    /**
     * Joins the base and the relative path with no separator, so the stored path or the base must
     * carry the slash; a null assets yields the base followed by "null".
     */
    public String getAssetsUrl() {
        return AppPreferences.getDataUrl() + this.assets;
    }

    public String getAssets() {
        return this.assets;
    }

    public int getAssetsSize() {
        return this.assetsSize;
    }

    public String getColor() {
        return this.color;
    }

    public int getCropHeight() {
        return this.cropHeight;
    }

    public int getCropWidth() {
        return this.cropWidth;
    }

    public int getDuration() {
        return this.duration;
    }

    public int getHeight() {
        return this.height;
    }

    public String getId() {
        return this.id;
    }

    public String getImage() {
        return this.image;
    }

    /**
     * Same joining rule as getAssetsUrl, applied to thumbnail.
     */
    public String getThumbnailUrl() {
        return AppPreferences.getDataUrl() + this.thumbnail;
    }

    public String getTitle() {
        return this.title;
    }

    public String getThumbnail() {
        return this.thumbnail;
    }

    public String getVCode() {
        return this.vCode;
    }

    public String getVidStatus() {
        return this.vidStatus;
    }

    public String getVideo() {
        return this.video;
    }

    /**
     * Same joining rule, applied to video; the unprefixed value comes from getVideo.
     */
    public String getVideoUrl() {
        return AppPreferences.getDataUrl() + this.video;
    }

    public int getWidth() {
        return this.width;
    }

    public void setAssetName(String str) {
        this.assetName = str;
    }

    public void setAssets(String str) {
        this.assets = str;
    }

    /**
     * Writes the same field as setAssets; the Path name does not change how the value is stored or
     * later prefixed.
     */
    public void setAssetsPath(String str) {
        this.assets = str;
    }

    public void setAssetsSize(int i) {
        this.assetsSize = i;
    }

    public void setColor(String str) {
        this.color = str;
    }

    public void setCropHeight(int i) {
        this.cropHeight = i;
    }

    public void setCropWidth(int i) {
        this.cropWidth = i;
    }

    public void setDuration(int i) {
        this.duration = i;
    }

    public void setHeight(int i) {
        this.height = i;
    }

    public void setId(String str) {
        this.id = str;
    }

    public void setImage(String str) {
        this.image = str;
    }

    public void setThumbnail(String str) {
        this.thumbnail = str;
    }

    public void setTitle(String str) {
        this.title = str;
    }

    /**
     * Writes the same field as setThumbnail.
     */
    public void setThumbnailPath(String str) {
        this.thumbnail = str;
    }

    public void setVCode(String str) {
        this.vCode = str;
    }

    public void setVidStatus(String str) {
        this.vidStatus = str;
    }

    public void setVideo(String str) {
        this.video = str;
    }

    /**
     * Writes the same field as setVideo, and the stored value is later prefixed by getVideoUrl
     * like any other.
     */
    public void setVideoPath(String str) {
        this.video = str;
    }

    public void setWidth(int i) {
        this.width = i;
    }
}
