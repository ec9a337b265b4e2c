/*
 * Read-only Gson model of one support message. Fields stay null when a key is missing, so a
 * null-safe check such as "1".equals(getStatus()) treats a missing status as a question.
 */
package com.calleria.liketalk.videochat.model;

import com.google.gson.annotations.SerializedName;

/**
 * One support chat entry. status "1" marks a reply from support; the user's own questions carry
 * "0".
 */
public class HelpMessage {
    @SerializedName("status")
    private String status;

    @SerializedName("msg")
    private String message;

    public String getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }
}
