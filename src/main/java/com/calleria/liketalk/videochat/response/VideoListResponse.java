/*
 * Gson wrapper whose "data" array becomes the list of UserProfile entries behind the video list;
 * the list is null when the key is missing.
 */
package com.calleria.liketalk.videochat.response;

import com.calleria.liketalk.videochat.model.UserProfile;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class VideoListResponse {
    @SerializedName("data")
    private List<UserProfile> data;

    public List<UserProfile> getData() {
        return data;
    }
}
