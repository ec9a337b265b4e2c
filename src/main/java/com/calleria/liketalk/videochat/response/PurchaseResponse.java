/*
 * Read-only Gson model; balance stays null when the reply has no "balance" key.
 */
package com.calleria.liketalk.videochat.response;

import com.google.gson.annotations.SerializedName;

/**
 * The balance after the purchase, as a string the caller parses.
 */
public class PurchaseResponse {
    @SerializedName("balance")
    private String balance;

    public String getBalance() {
        return balance;
    }
}
