/*
 * String constants naming keys. Each constant's value is its own lowercase key text, for example
 * KEY_LAT is "lat" and KEY_GENDER is "gender". Declaring them once lets every caller use the same
 * spelling of each key.
 */
package com.calleria.liketalk.videochat.CommonClass;

public class RequestKeys {
    public static final String KEY_G_CODE = "g_code";
    public static final String KEY_F_CODE = "f_code";

    public static final String KEY_P_IMAGE = "p_image";
    public static final String KEY_NAME = "name";
    public static final String KEY_BOD = "bod";
    public static final String KEY_GENDER = "gender";
    public static final String KEY_COUNTRY = "country";
    public static final String KEY_GCM_ID = "gcm_id";
    public static final String KEY_P_NAME = "p_name";
    public static final String KEY_U_ID = "u_id";
    public static final String KEY_ID = "id";
    public static final String KEY_G_STATUS = "g_status";
    public static final String KEY_CALL_STATUS = "call_status";
    public static final String KEY_MSG = "msg";
    public static final String KEY_ID_U = "id_u";

    public static final String KEY_LONG = "long";
    public static final String KEY_LAT = "lat";

    public static final String KEY_TOKEN="token";
    public static final String KEY_SKU="sku";



}
