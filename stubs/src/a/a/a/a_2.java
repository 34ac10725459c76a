/*
 * Stand-in for a helper of the device-fingerprint library (ru.mirovia.fingerprint), whose build
 * ships it under the name a.a.a.a_2: the device values AndroidFingerprint caches between calls.
 */
package a.a.a;

public class a_2 {
    /** The device id. */
    public static String a;
    /** The model. */
    public static String b;
    /** The SDK level. */
    public static int c;
    /** The Android release. */
    public static String d;
}
