// Stand-in for the Facebook Audience Network SDK's AdError: why a load failed.
package com.facebook.ads;

/**
 * Carries only a message and no error code.
 */
public class AdError {
    private final String message;

    public AdError(String message) {
        this.message = message;
    }

    public String getErrorMessage() {
        return message;
    }
}
