/*
 * Loads the native xmSecurity library when the class loads and exposes three native string
 * methods.
 */
package com.zenlerel.tools;

public class xmSecurity {
    static {
        System.loadLibrary("xmSecurity");
    }

    public static native String getId(String str);

    public static native String getInfo();

    public static native String getNetWorkId(String str);
}
