/*
 * Reads device and app information through Android APIs, using the application object from
 * AppGlobals. getDeviceID chooses an identifier in order of preference: the OAID, unless its first
 * six characters match a constant; then an ID cached in SharedPreferences; then a hash of a UUID
 * built from Build fields. When the hash is used, it is stored so later calls return the same
 * value. The other methods report the IMEI, Android ID, orientation, version code and name, model,
 * brand, network type and operator name. Most of them catch failures and return an empty string,
 * zero or a constant.
 */
package com.xh.libcommon.tools;

import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.xh.libcommon.StringFog;
import com.xh.libcommon.api.XhImp;
import com.xh.libcommon.global.AppGlobals;

import java.security.MessageDigest;
import java.util.Locale;
import java.util.UUID;

public class DeviceUtil {

    private static final String DEVICESYN = StringFog.decrypt(new byte[]{}, new byte[]{});
    private static final String PREFS_DEVICE_ID = StringFog.decrypt(new byte[]{}, new byte[]{});

    /**
     * Return pseudo unique ID
     *
     * @return ID
     */
    public static String getDeviceID() {
        // Mode 0 is the private mode, so only this app can read these preferences.
        SharedPreferences prefs = AppGlobals.getApplication().getSharedPreferences(DEVICESYN, 0);
        String oaid =XhImp.getInstance().getOAID();
        if (!TextUtils.isEmpty(oaid)) {
            // The OAID must have at least six characters; a shorter non-empty OAID makes substring
            // throw.
            String substring = oaid.substring(0, 6);
            if(!substring.equals(StringFog.decrypt(new byte[]{}, new byte[]{}))){
                return oaid;
            }
        }

        // A hash stored by an earlier call is reused, so the fallback ID stays the same across
        // launches.
        String deviceId = prefs.getString(PREFS_DEVICE_ID, null);
        if (!TextUtils.isEmpty(deviceId)) {
            return deviceId;
        }

        StringBuilder sbDeviceId = new StringBuilder();
        // android id
        String androidId = "";
        // The UUID text has every occurrence of the decrypted substring removed before it is
        // hashed.
        String id = getDeviceUUID().replace(StringFog.decrypt(new byte[]{}, new byte[]{}), "");

        if (!TextUtils.isEmpty(androidId)) {
            sbDeviceId.append(androidId);
        }
        if (!TextUtils.isEmpty(id)) {
            sbDeviceId.append(id);
        }

        if (sbDeviceId.length() > 0) {
            try {
                // If hashing fails, getHashByString returns a zero-length array, bytesToHex turns
                // that into an empty string, and the length check below sends control to the final
                // fallback.
                byte[] hash = getHashByString(sbDeviceId.toString());
                String sha1 = bytesToHex(hash);
                if (sha1 != null && sha1.length() > 0) {
                    // commit() writes synchronously, so the stored ID is on disk before it is
                    // returned.
                    prefs.edit().putString(PREFS_DEVICE_ID, sha1).commit();
                    return sha1;
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

        // This constant is returned when no identifier could be produced.
        return StringFog.decrypt(new byte[]{}, new byte[]{});
    }

    /**
     * @return IMEI
     */
    public static String getImei() {

        String imei = "";
        // Any exception, for example a missing phone-state permission or no telephony service, is
        // swallowed and the empty string is returned.
        try {

            TelephonyManager tm = (TelephonyManager) AppGlobals.getApplication().getSystemService(StringFog.decrypt(new byte[]{}, new byte[]{}));
            imei = tm.getDeviceId();

        } catch (Exception e) {
        }

        return imei;
    }

    /**
     * Return Android ID
     *
     * @return Android ID
     */
    public static String getAndroidId() {
        String androidId = "";
        // As with the IMEI, any failure leaves the result as the empty string.
        try {
            androidId = Settings.Secure.getString(AppGlobals.getApplication().getContentResolver(), StringFog.decrypt(new byte[]{}, new byte[]{}));
        } catch (Exception e) {
        }
        return androidId;
    }

    /**
     * Returns whether the current screen orientation is landscape by examining the configuration
     * orientation.
     * <p>
     * 判斷當前是否橫屏
     *
     * @return {@code true}: yes<br>{@code false}: no
     */
    public static boolean isLandscapeOrientation() {
        boolean isLandscape = false;


        // getOrientation is called separately for each comparison. Every value other than
        // landscape gives false, including 0 when reading the configuration fails.
        if (getOrientation() == Configuration.ORIENTATION_LANDSCAPE) {
            isLandscape = true;
        } else if (getOrientation() == Configuration.ORIENTATION_PORTRAIT) {
            isLandscape = false;
        }
        return isLandscape;
    }

    /**
     * @param data data
     * @return string
     */
    private static String bytesToHex(final byte[] data) {
        StringBuilder sb = new StringBuilder();
        String stmp;
        for (int n = 0; n < data.length; n++) {
            // Masking with 0xFF turns a signed byte into 0..255. For example, -2 becomes 254,
            // which prints as fe.
            stmp = Integer.toHexString(data[n] & 0XFF);
            if (stmp.length() == 1) {
                // Values below 16 give one hex digit, so the decrypted prefix is added first.
                sb.append(StringFog.decrypt(new byte[]{}, new byte[]{}));
            }
            sb.append(stmp);
        }

        // A fixed locale is used for upper-casing, so the result does not change with the device
        // language.
        return sb.toString().toUpperCase(Locale.CHINA);
    }

    /**
     * @param data data
     * @return byte[]
     */
    private static byte[] getHashByString(final String data) {
        try {
            // The algorithm and the charset used in the next calls are both named by decrypted
            // constants.
            MessageDigest messageDigest = MessageDigest.getInstance(StringFog.decrypt(new byte[]{}, new byte[]{}));
            // reset clears any earlier state before the data is fed in.
            messageDigest.reset();
            messageDigest.update(data.getBytes(StringFog.decrypt(new byte[]{}, new byte[]{})));
            return messageDigest.digest();
        } catch (Exception e) {
            // Any failure, such as an unknown algorithm or charset, yields a zero-length array
            // rather than an exception.
            return "".getBytes();
        }
    }

    /**
     * @return uuid
     */
    private static String getDeviceUUID() {
        // Concatenates a decrypted prefix with several Build fields. The result depends only on
        // these values, so it is the same on every call for the same device build.
        String dev = StringFog.decrypt(new byte[]{}, new byte[]{}) +
                Build.BOARD + Build.BRAND + Build.DEVICE
                + Build.HARDWARE + Build.ID + Build.MODEL + Build.PRODUCT + Build.SERIAL;
        // The two 32-bit hash codes become the UUID's high and low 64-bit halves. Equal Build
        // values always give the same UUID.
        return new UUID(dev.hashCode(), Build.SERIAL.hashCode()).toString();
    }

    /**
     * Return the orientation of screen.
     *
     * @return the orientation of screen
     */
    public static int getOrientation() {
        try {
            return AppGlobals.getApplication().getResources().getConfiguration().orientation;
        } catch (Exception e) {
            e.printStackTrace();
        }
        // 0 is Configuration.ORIENTATION_UNDEFINED, returned when the configuration cannot be
        // read.
        return 0;
    }

    /**
     * Return the application's version code.
     *
     * @return the application's version code
     */
    public static int getVersionCode() {
        PackageManager manager = AppGlobals.getApplication().getPackageManager();
        int code = 0;
        try {
            PackageInfo info = manager.getPackageInfo(AppGlobals.getApplication().getPackageName(), 0);
            // Falls back to 0 when the app's own package info cannot be found.
            code = info.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return code;
    }

    /**
     * Return the application's version name.
     *
     * @return the application's version name
     */
    public static String getVersionName() {
        PackageManager manager = AppGlobals.getApplication().getPackageManager();
        String name = "";
        try {
            PackageInfo info = manager.getPackageInfo(AppGlobals.getApplication().getPackageName(), 0);
            // Falls back to the empty string when the package is not found.
            name = info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return name;
    }

    //********************************************************************
    // 手机信息相关
    //********************************************************************

    /**
     * Return the phone model.
     *
     * @return the phone model
     */
    public static String getPhoneModel() {
        String model = android.os.Build.MODEL;
        if (model != null) {
            // replaceAll treats the decrypted constant as a regular expression and removes every
            // match from the trimmed model.
            model = model.trim().replaceAll(StringFog.decrypt(new byte[]{}, new byte[]{}), "");
        } else {
            model = "";
        }
        return model;
    }

    /**
     * Return the phone brand.
     *
     * @return the phone brand
     */
    public static String getPhoneBrand() {
        return android.os.Build.BRAND;
    }

    /**
     * Return the phone device.
     *
     * @return the phone device
     */
    public static String getDeviceName() {
        return android.os.Build.DEVICE;
    }

    /**
     * Return the phone manufacturer.
     *
     * @return the phone manufacturer
     */
    public static String getDeviceManufacturer() {
        return android.os.Build.MANUFACTURER;
    }

    /**
     * Return the android os version.
     *
     * @return the android os version
     */
    public static String getVersionRelease() {
        return android.os.Build.VERSION.RELEASE;
    }

    /**
     * Return the android network type.
     *
     * @return the android network type
     */
    public static String getNetWorkTypeName() {
        String netType = "";
        NetworkUtils.NetworkType type = NetworkUtils.getNetworkType();
        // Each network type maps to its own decrypted label. The default branch leaves the empty
        // string.
        switch (type) {
            case NETWORK_WIFI:
                netType = StringFog.decrypt(new byte[]{}, new byte[]{});
                break;
            case NETWORK_4G:
                netType = StringFog.decrypt(new byte[]{}, new byte[]{});
                break;
            case NETWORK_3G:
                netType = StringFog.decrypt(new byte[]{}, new byte[]{});
                break;
            case NETWORK_2G:
                netType = StringFog.decrypt(new byte[]{}, new byte[]{});
                break;
            case NETWORK_UNKNOWN:
                netType = StringFog.decrypt(new byte[]{}, new byte[]{});
                break;
            case NETWORK_NO:
                netType = StringFog.decrypt(new byte[]{}, new byte[]{});
                break;
            default:
                break;
        }
        return netType;
    }

    /**
     * Return the android network operator's name.
     *
     * @return the network operator's name
     */
    public static String getNetworkOperatorName() {
        // Uses Utils.getContext() to get the context, unlike the other methods, which use
        // AppGlobals.
        TelephonyManager tm = (TelephonyManager) Utils.getContext().getSystemService(StringFog.decrypt(new byte[]{}, new byte[]{}));
        if (tm != null) {
            String netName = tm.getNetworkOperatorName();
            // An empty or null operator name, or a missing telephony service, returns the
            // decrypted fallback label.
            return !TextUtils.isEmpty(netName) ? netName : StringFog.decrypt(new byte[]{}, new byte[]{});
        } else {
            return StringFog.decrypt(new byte[]{}, new byte[]{});
        }
    }
}
