/*
 * Read-only Gson model of the user data reply; each getter returns the raw string, or null when
 * its key is missing.
 */
package com.calleria.liketalk.videochat.model;

import com.google.gson.annotations.SerializedName;

/**
 * Gson model for the user data reply. Balance and call prices arrive as strings, so callers parse
 * any numbers themselves.
 */
public class UserResponse2 {
    /**
     * A missing or non-numeric value must be handled before Integer.parseInt, which throws
     * NumberFormatException on null or on text.
     */
    @SerializedName("balance")
    private String balance;

    @SerializedName("male_call")
    private String maleCall;

    @SerializedName("female_call")
    private String femaleCall;

    @SerializedName("f_gold")
    private String fGold;

    @SerializedName("random_girl_call")
    private String randomGirlCall;

    public String getBalance() {
        return balance;
    }

    public String getMaleCall() {
        return maleCall;
    }

    public String getFemaleCall() {
        return femaleCall;
    }

    public String getFGold() {
        return fGold;
    }

    public String getRandomGirlCall() {
        return randomGirlCall;
    }
}
