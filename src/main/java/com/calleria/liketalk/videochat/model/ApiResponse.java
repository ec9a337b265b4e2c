/*
 * Gson fills these fields by reflection, matching the @SerializedName keys. Keys missing from the
 * reply leave their fields null, and with no setters the object is read-only after parsing.
 */
package com.calleria.liketalk.videochat.model;

import com.google.gson.annotations.SerializedName;

/**
 * Gson model for the profile update and install replies. status stays an unparsed string, "msg"
 * maps to message, and data holds the stored profile after an update.
 */
public class ApiResponse {
    @SerializedName("status")
    private String status;

    @SerializedName("msg")
    private String message;

    /**
     * Null whenever the reply has no "data" key, so callers check for null before reading the
     * profile.
     */
    @SerializedName("data")
    private Profile data;

    public String getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public Profile getData() {
        return data;
    }

    /**
     * The JSON key "p_image" maps to image and "bod" to dob, which arrives as "/Date(<epoch ms>)/".
     */
    public static class Profile {
        @SerializedName("name")
        private String name;

        @SerializedName("p_image")
        private String image;

        @SerializedName("bod")
        private String dob;

        @SerializedName("gender")
        private String gender;

        public String getName() {
            return name;
        }

        public String getImage() {
            return image;
        }

        public String getDob() {
            return dob;
        }

        public String getGender() {
            return gender;
        }
    }
}
