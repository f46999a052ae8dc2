/*
 * Stand-in for Google Play services, which no registry reached here serves: only the members the app calls.
 */
package com.google.android.gms.drive;

public final class Drive {
    /**
     * These are plain strings here, unlike the real Api and Scope objects.
     */
    public static final Object API = "Drive.API";
    public static final Object SCOPE_FILE = "drive.file";
}
