/*
 * Builds a device identifier and returns the MD5 hash of the first non-empty source it finds. The
 * sources are tried in order: the telephony device id, then the system ANDROID_ID, then a UUID
 * kept in default shared preferences, and last a generated value stored under the same key. Once a
 * UUID or a generated value is stored, later calls that reach those steps return the same hash.
 */
package tv.buka.sdk.utils;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import java.util.UUID;

public class DeviceUtils {

    public static String getModel() {
        return Build.MANUFACTURER + " " + Build.MODEL;
    }

    public static String getOperatingSystem() {
        return "Android " + Build.VERSION.RELEASE;
    }

    /**
     * 获取设备的唯一 ID, 只尝试一次，第一次尝试成功并且数据完整，则过程结束<br>
     */
    public static String getDeviceId(Context context) {
        StringBuffer sb = new StringBuffer();

        // 1. 系统 TelephonyManager, 依赖权限 android.permission.READ_PHONE_STATE
        try {
            TelephonyManager tm;
            tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            // This call needs READ_PHONE_STATE; any exception here is swallowed and the next
            // source is tried.
            String systemTelephony = tm.getDeviceId();
            if (systemTelephony != null && systemTelephony.length() > 0) {
                sb.append(systemTelephony);
            }
        } catch (Exception ignored) {
        }
        if (sb.length() > 0) {
            return SecurityUtils.MD5(sb.toString());
        }

        // 2. 系统 Settings.Secure "ANDROID_ID"
        try {
            String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            if (androidId != null && androidId.length() > 0) {
                sb.append(androidId);
            }
        } catch (Exception ignored) {
        }
        if (sb.length() > 0) {
            return SecurityUtils.MD5(sb.toString());
        }

        // 3. 系统 UUID
        try {
            // Reuses a stored value if there is one, or else creates a random UUID. Either way it
            // is written back, so the next call finds it.
            String genUUID = SharedPreferenceUtils.hasString("####bk_device_id", context)
                    ? SharedPreferenceUtils.getStringForKey("####bk_device_id", context)
                    : UUID.randomUUID().toString();
            if (genUUID != null && genUUID.length() > 0) {
                SharedPreferenceUtils.setString("####bk_device_id", genUUID, context);
                sb.append(genUUID);
            }
        } catch (Exception ignored) {
        }
        if (sb.length() > 0) {
            return SecurityUtils.MD5(sb.toString());
        }

        // 4. Create
        if (SharedPreferenceUtils.hasString("####bk_device_id", context)) {
            sb.append(SharedPreferenceUtils.getStringForKey("####bk_device_id", context));
        } else {
            // Reached only if step 3 threw or stored nothing. The value is two reads of the
            // millisecond clock added together, followed by SecurityUtils.getRandomNumber(3), and
            // it is stored under the same key as the UUID.
            String generatedId = String.valueOf(System.currentTimeMillis() + System.currentTimeMillis()) + SecurityUtils.getRandomNumber(3);
            SharedPreferenceUtils.setString("####bk_device_id", generatedId, context);
            sb.append(generatedId);
        }

        return SecurityUtils.MD5(sb.toString());
    }
}
