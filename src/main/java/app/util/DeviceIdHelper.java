/*
 * A device id made once as a random UUID and then kept in the PreferencesLGamePlatform file.
 */
package app.util;

import android.content.Context;
import android.text.TextUtils;

import java.util.UUID;

public class DeviceIdHelper {

    public static String getDeviceId(Context context) {
        String deviceId = PreferencesHelper.getString("PreferencesLGamePlatform", context, "deviceId", "");
        if (TextUtils.isEmpty(deviceId)) {
            deviceId = UUID.randomUUID().toString();
            Logger.logVerbose("LGameSdk", "生成设备标识：" + deviceId);
            PreferencesHelper.saveString("PreferencesLGamePlatform", context, "deviceId", deviceId);
        }
        return deviceId;
    }
}
