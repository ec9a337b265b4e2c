/*
 * Gson holder for a two-field reply: the JSON key status maps to status and the key msg maps to
 * message, so the Java field name can change only while the annotation keeps "msg".
 */
package com.calleria.liketalk.videochat.model;

import com.google.gson.annotations.SerializedName;

public class StatusResponse {
    @SerializedName("status")
    private String status;

    @SerializedName("msg")
    private String message;

    public String getMessage() {
        return message;
    }

    public String getStatus() {
        return status;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
