// Stand-in for the Facebook Audience Network SDK's Ad: what a listener is told about.
package com.facebook.ads;

/**
 * Declares no methods, unlike the SDK's Ad.
 */
public interface Ad {
}
