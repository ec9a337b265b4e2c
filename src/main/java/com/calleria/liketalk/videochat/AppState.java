/*
 * Process-wide mutable message text shared through a static field; starts empty.
 */
package com.calleria.liketalk.videochat;

public class AppState {
    public static String message = "";
}
