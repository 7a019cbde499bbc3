/*
 * Gathers device facts and builds a lasting device identifier. Screen, version and build values
 * come straight from the platform. The Google advertising id, the Adjust ad id, a random seed and
 * the final device id are each cached in the PreferencesLGamePlatform preferences file: fetched
 * once, then reused. getOrCreateDeviceId composes the device id from those cached values, so its
 * first call may fetch both advertising ids. createDeviceId runs the same composition every time
 * and overwrites the stored id. AdvertisingIdClient must not be called on the main thread, which
 * applies to any first call of getGoogleId.
 */
package app.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import app.common.RandomUtils;
import app.tracking.AdjustHelper;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;

import java.io.IOException;

public class DeviceUtils {

    public static WindowManager getWindowManager(Context context) {
        return (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
    }

    public static int getScreenWidth(Context context) {
        DisplayMetrics outMetrics = context.getResources().getDisplayMetrics();
        return outMetrics.widthPixels;
    }

    public static int getScreenHeight(Context context) {
        DisplayMetrics outMetrics = context.getResources().getDisplayMetrics();
        return outMetrics.heightPixels;
    }

    public static int getVersionCode(Context ctx) {
        // Stays 0 when the package lookup throws NameNotFoundException.
        int versionCode = 0;
        try {
            versionCode = ctx.getPackageManager().getPackageInfo(ctx.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionCode;
    }

    public static String getModel() {
        return Build.MODEL;
    }

    public static String getBrand() {
        return Build.BRAND;
    }

    public static String getOsVersion() {
        return Build.VERSION.RELEASE;
    }


    public static String getDeviceId(Context context) {
        return DeviceIdHelper.getDeviceId(context);
    }

    public static String getDeviceFingerprint(Context context) {
        return Build.FINGERPRINT;
    }

    public static String getGoogleId(Context context) {
        String adId = context.getSharedPreferences("PreferencesLGamePlatform", Context.MODE_PRIVATE).getString("googleId", null);
        // Only a missing or empty entry triggers a fetch. The text "null", stored after a failed
        // fetch, counts as present, so a failed lookup is not repeated.
        if (TextUtils.isEmpty(adId)) {
            Logger.logVerbose("LGameSdk", "没有谷歌id，生成谷歌id");
            adId = fetchGoogleAdId(context);
            Logger.logVerbose("LGameSdk", "生成后的谷歌id：" + adId);
            saveGoogleId(context, adId);
        } else {
            Logger.logVerbose("LGameSdk", "已有谷歌id:" + adId);
            // Turns the stored failure marker back into an empty string for callers.
            if (adId.equals("null")) {
                adId = "";
                Logger.logVerbose("LGameSdk", "谷歌id存的是null，返回：" + adId);
            }
        }
        return adId;
    }

    public static void saveGoogleId(Context context, String id) {
        SharedPreferences preferences = context.getSharedPreferences("PreferencesLGamePlatform", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        // An empty or null id is written as "null", so that getGoogleId can tell "tried and
        // failed" from "never tried".
        editor.putString("googleId", TextUtils.isEmpty(id) ? "null" : id);
        editor.commit();
    }

    public static String fetchGoogleAdId(Context context) {
        // If any of the caught exceptions occurs, the result stays empty, and saveGoogleId then
        // stores it as "null".
        String adId = "";
        try {
            AdvertisingIdClient.Info adInfo = AdvertisingIdClient.getAdvertisingIdInfo(context);
            adId = adInfo.getId();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (GooglePlayServicesNotAvailableException e) {
            e.printStackTrace();
        } catch (GooglePlayServicesRepairableException e) {
            e.printStackTrace();
        }
        return adId;
    }

    public static void saveAdjustAdId(Context context, String id) {
        SharedPreferences preferences = context.getSharedPreferences("PreferencesLGamePlatform", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("adjustAdId", TextUtils.isEmpty(id) ? "null" : id);
        editor.commit();
    }

    public static String getAdjustAdId(Context context) {
        String adId = context.getSharedPreferences("PreferencesLGamePlatform", Context.MODE_PRIVATE).getString("adjustAdId", null);
        // Follows the same cache-or-fetch rule as getGoogleId, with AdjustHelper as the source.
        if (TextUtils.isEmpty(adId)) {
            Logger.logVerbose("LGameSdk", "没有adjustId，生成adjustId");
            adId = AdjustHelper.getInstance()
                    .getAdId(context);
            Logger.logVerbose("LGameSdk", "生成后的adjustId：" + adId);
            saveAdjustAdId(context, adId);
        } else {
            Logger.logVerbose("LGameSdk", "已有adjustId:" + adId);
            if (adId.equals("null")) {
                adId = "";
                Logger.logVerbose("LGameSdk", "adjustId存的是null，返回：" + adId);
            }
        }

        return adId;
    }

    /**
     * Unlike getAdjustAdId, this always asks AdjustHelper again and overwrites the cached value,
     * including a stored "null" marker.
     */
    public static void refreshAdjustId(Context context) {
        String adId = AdjustHelper.getInstance()
                .getAdId(context);
        Logger.logVerbose("LGameSdk", "重新获取后的adjustId：" + adId);
        saveAdjustAdId(context, adId);
    }

    /**
     * Rebuilds and saves the device id even when one already exists.
     */
    public static void createDeviceId(Context context, String prefix) {
        Logger.logVerbose("LGameSdk", "没有设备id，生成设备id");
        String googleId = getGoogleId(context);
        String adjustId = getAdjustAdId(context);
        // The random seed is created and saved here even if the Google id turns out usable, so the
        // seed is fixed from the first build on.
        String random = getOrCreateRandom(context);
        String deviceId = googleId + "_" + adjustId;
        // With prefix "ABC", Google id "g1" and Adjust id "a1", the result is "abc_g1_a1".
        deviceId = toLower(prefix) + "_" + deviceId;
        Logger.logVerbose("LGameSdk", "生成的设备id：" + deviceId);
        // Fall back to the stored random value when the Google id is missing or zeroed
        if (TextUtils.isEmpty(googleId) || googleId.contains("00000000") || googleId.contains("0000-00")) {
            // With seed R, this becomes "abc_R_R"; the Adjust id is dropped.
            deviceId = toLower(prefix) + "_" + random + "_" + random;
            Logger.logVerbose("LGameSdk", "上一步生成的设备id不能用，新的设备id：" + deviceId);
        } else {
            Logger.logVerbose("LGameSdk", "成功使用设备id");
        }
        saveAdId(context, deviceId);
    }

    /**
     * A stored id is returned unchanged, so the prefix matters only on the first call. A later
     * call with another prefix still gets the old id.
     */
    public static String getOrCreateDeviceId(Context context, String prefix) {
        String adId = context.getSharedPreferences("PreferencesLGamePlatform", Context.MODE_PRIVATE).getString("adId", null);
        if (TextUtils.isEmpty(adId)) {
            Logger.logVerbose("LGameSdk", "没有设备id，生成设备id");
            String googleId = getGoogleId(context);
            String adjustId = getAdjustAdId(context);
            String random = getOrCreateRandom(context);
            // The composition matches createDeviceId: an empty Adjust id gives, for example,
            // "abc_g1_".
            String deviceId = googleId + "_" + adjustId;
            deviceId = toLower(prefix) + "_" + deviceId;
            Logger.logVerbose("LGameSdk", "生成的设备id：" + deviceId);
            // Fall back to the stored random value when the Google id is missing or zeroed
            if (TextUtils.isEmpty(googleId) || googleId.contains("00000000") || googleId.contains("0000-00")) {
                deviceId = toLower(prefix) + "_" + random + "_" + random;
                Logger.logVerbose("LGameSdk", "上一步生成的设备id不能用，新的设备id：" + deviceId);
            } else {
                Logger.logVerbose("LGameSdk", "成功使用设备id");
            }
            saveAdId(context, deviceId);
            adId = deviceId;
        } else {
            Logger.logVerbose("LGameSdk", "已有设备id:" + adId);
        }
        return adId;
    }

    public static String toLower(String t) {
        // Uses the default locale. A null prefix throws NullPointerException.
        return t.toLowerCase();
    }

    public static void saveAdId(Context context, String oaId) {
        SharedPreferences preferences = context.getSharedPreferences("PreferencesLGamePlatform", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("adId", oaId);
        editor.commit();
    }


    public static String getAndroidId(Context context) {
        String androidId = "";
        try {
            Context c = context.getApplicationContext();
            androidId = Settings.Secure.getString(c
                    .getContentResolver(), Settings.Secure.ANDROID_ID);
            // A value containing sixteen zeros is treated as unusable and returned as empty.
            if (androidId.contains("0000000000000000")) {
                androidId = "";
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return androidId;
    }

    public static void saveRandom(Context context, String value) {
        SharedPreferences preferences = context.getSharedPreferences("PreferencesLGamePlatform", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        // Stored under the key suiji, which getOrCreateRandom reads back.
        editor.putString("suiji", value);
        editor.commit();
    }

    public static String getOrCreateRandom(Context context) {
        String random = context.getSharedPreferences("PreferencesLGamePlatform", Context.MODE_PRIVATE).getString("suiji", null);
        if (TextUtils.isEmpty(random)) {
            Logger.logVerbose("LGameSdk", "没有随机数，生成随机数");
            // String concatenation: getRandom's result followed by the current epoch-millisecond
            // digits. The seed is created once, then read from preferences.
            random = RandomUtils.getRandom(2) + System.currentTimeMillis();
            Logger.logVerbose("LGameSdk", "生成后的随机数：" + random);
            saveRandom(context, random);
        } else {
            Logger.logVerbose("LGameSdk", "已有随机数:" + random);
        }
        return random;
    }
}
