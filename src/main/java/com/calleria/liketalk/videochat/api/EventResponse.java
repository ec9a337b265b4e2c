package com.calleria.liketalk.videochat.api;

/**
 * Gson model for the page event reply. The app ignores the reply, so no field is read.
 */
public class EventResponse {
}
