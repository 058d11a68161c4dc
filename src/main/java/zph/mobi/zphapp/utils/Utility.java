/*
 * Static helpers: an md5 hex digest, the app's version name and code read from the package
 * manager, and the build flavor returned as the channel. Checked platform exceptions are rethrown
 * as IllegalStateException, so callers need no try blocks.
 */
package zph.mobi.zphapp.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

import zph.mobi.zphapp.BuildConfig;

public class Utility {

    /**
     * Lower-case hex md5 of the UTF-8 bytes of str.
     */
    public static String md5(String str) {
        try {
            // Every Java platform must provide MD5. A null str throws inside the try and comes out
            // as IllegalStateException, because the catch takes any Exception.
            byte[] digest = MessageDigest.getInstance("MD5").digest(str.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                // %02x keeps each byte's leading zero, so the result is always 32 characters. For
                // example, byte 0x0a gives "0a" and byte -1 gives "ff".
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    public static String getVersionName(Context context) {
        return getPackageInfo(context).versionName;
    }

    public static int getVersionCode(Context context) {
        return getPackageInfo(context).versionCode;
    }

    /**
     * The channel is the build's product flavor.
     */
    public static String getFlavorChannel(Context context) {
        return BuildConfig.FLAVOR;
    }

    private static PackageInfo getPackageInfo(Context context) {
        try {
            // Flag 0 asks for no extra package details. The lookup is for the app's own package,
            // so NameNotFoundException is rethrown unchecked.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }
}
