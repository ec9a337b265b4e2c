// Stand-in for the Crashlytics kit handed to the crash-reporting entry point Fabric.with; it
// reports nothing.
package com.crashlytics.android;

public class Crashlytics {
}
