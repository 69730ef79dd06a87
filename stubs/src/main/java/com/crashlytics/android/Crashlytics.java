/*
 * Stand-in for the Crashlytics kit (see io.fabric.sdk.android.Fabric): reports nothing.
 */
package com.crashlytics.android;

public class Crashlytics {
}
