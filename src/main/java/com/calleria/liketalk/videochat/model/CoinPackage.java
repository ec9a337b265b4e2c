/*
 * Gson-mapped holder for one coin package. It binds the JSON keys coin, id, name, rs and sku to
 * five String fields with plain getters and setters. Each value, coin included, stays a String
 * exactly as received, so a caller that needs a number must parse it and must handle null when the
 * key is absent.
 */
package com.calleria.liketalk.videochat.model;

import com.google.gson.annotations.SerializedName;

public class CoinPackage {
    @SerializedName("coin")
    private String coin;

    @SerializedName("id")
    private String id;

    @SerializedName("name")
    private String name;

    @SerializedName("rs")
    private String rs;

    @SerializedName("sku")
    private String sku;

    public String getCoin() {
        return this.coin;
    }

    public String getId() {
        return this.id;
    }

    public String getName() {
        return this.name;
    }

    public String getRs() {
        return this.rs;
    }

    public String getSku() {
        return this.sku;
    }

    public void setCoin(String str) {
        this.coin = str;
    }

    public void setId(String str) {
        this.id = str;
    }

    public void setName(String str) {
        this.name = str;
    }

    public void setRs(String str) {
        this.rs = str;
    }

    public void setSku(String str) {
        this.sku = str;
    }
}
