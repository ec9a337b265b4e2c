/*
 * Gson wrapper whose "data" array becomes the list of coin packages; the list is null when the key
 * is missing.
 */
package com.calleria.liketalk.videochat.response;

import com.calleria.liketalk.videochat.model.CoinPackage;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class CoinListResponse {
    @SerializedName("data")
    private List<CoinPackage> coinPackages;

    public List<CoinPackage> getCoinPackages() {
        return coinPackages;
    }
}
