/*
 * Gson parses the reply into these fields by their @SerializedName keys and nests the "data"
 * object into User. Missing keys leave nulls, and nothing can be set afterwards.
 */
package com.calleria.liketalk.videochat.response;

import com.google.gson.annotations.SerializedName;

/**
 * Gson model for the login and register replies. status "false" means no such user (login) or a
 * refused registration, with the reason in message; otherwise data holds the user.
 */
public class RegisterResponse {
    /**
     * A string, not a boolean; check it against "false" before reading data.
     */
    @SerializedName("status")
    private String status;

    @SerializedName("msg")
    private String message;

    /**
     * Read only after checking status, since a refused reply need not carry this object.
     */
    @SerializedName("data")
    private User data;

    public String getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public User getData() {
        return data;
    }

    /**
     * age is worked out by the server from bod, which arrives as "/Date(<epoch ms>)/".
     */
    public static class User {
        /**
         * A string id; the user the tests register gets "1".
         */
        @SerializedName("u_id")
        private String userId;

        @SerializedName("name")
        private String userName;

        @SerializedName("p_image")
        private String profileImage;

        @SerializedName("age")
        private String age;

        @SerializedName("bod")
        private String birthDate;

        @SerializedName("gender")
        private String gender;

        public String getUserId() {
            return userId;
        }

        public String getUserName() {
            return userName;
        }

        public String getProfileImage() {
            return profileImage;
        }

        public String getAge() {
            return age;
        }

        public String getBirthDate() {
            return birthDate;
        }

        public String getGender() {
            return gender;
        }
    }
}
