/*
 * Read-only Gson wrapper that pairs a string status with the message list taken from "data".
 */
package com.calleria.liketalk.videochat.response;

import com.calleria.liketalk.videochat.model.HelpMessage;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * status is the string "true" when the list was found; messages come oldest first.
 */
public class HelpListResponse {
    /**
     * Compare it as a string, for example "true".equals(getStatus()), which is also null safe.
     */
    @SerializedName("status")
    private String status;

    /**
     * Null when the reply has no "data" key.
     */
    @SerializedName("data")
    private List<HelpMessage> messages;

    public String getStatus() {
        return status;
    }

    public List<HelpMessage> getMessages() {
        return messages;
    }
}
