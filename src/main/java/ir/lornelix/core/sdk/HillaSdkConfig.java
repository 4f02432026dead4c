/*
 * Reads SDK settings from meta-data entries in the application's own manifest, looked up by fixed
 * key strings. Each getter hands its key to getStringMetaData or getIntMetaData, which query the
 * PackageManager again on every call without caching. A missing entry comes back as null for
 * strings and -1 for integers, not as an exception.
 */
package ir.lornelix.core.sdk;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

public class HillaSdkConfig {

    public static String getApiKey(Context context) {
        return getStringMetaData(context, "ir.lornelix.core.HILLA_API_KEY");
    }

    public static String getFont(Context context) {
        return getStringMetaData(context, "ir.lornelix.core.FONT");
    }

    public static String getPhoneLabel(Context context) {
        return getStringMetaData(context, "ir.lornelix.core.REGISTER_PHONE_LABEL");
    }

    public static String getCodeLabel(Context context) {
        return getStringMetaData(context, "ir.lornelix.core.REGISTER_CODE_LABEL");
    }

    /**
     * Like the other int getters, this yields -1 when the entry is missing, so the value cannot be
     * used as a colour or resource until it has been checked.
     */
    public static int getTextColor(Context context) {
        return getIntMetaData(context, "ir.lornelix.core.TEXT_COLOR");
    }

    public static int getCurvedSize(Context context) {
        return getIntMetaData(context, "ir.lornelix.core.CURVED_BUTTON_SIZE");
    }

    public static int getImgMain(Context context) {
        return getIntMetaData(context, "ir.lornelix.core.BACKGROUND_MAIN");
    }

    public static int getBgSeekBar(Context context) {
        return getIntMetaData(context, "ir.lornelix.core.BACKGROUND_SEEK_BAR");
    }

    public static int getImgMain2(Context context) {
        return getIntMetaData(context, "ir.lornelix.core.BACKGROUND_MAIN2");
    }

    public static int getImgPhone(Context context) {
        return getIntMetaData(context, "ir.lornelix.core.BACKGROUND_PHONE_NUMBER");
    }

    public static int getLineColor(Context context) {
        return getIntMetaData(context, "ir.lornelix.core.LINE_COLOR");
    }

    public static int getPopupColor(Context context) {
        return getIntMetaData(context, "ir.lornelix.core.POPUP_COLOR");
    }

    /**
     * Returns null when the key is absent, when the manifest has no meta-data bundle, or when the
     * package lookup throws NameNotFoundException, which is only printed.
     */
    public static String getStringMetaData(Context context, String key) {
        String value = null;
        try {
            ApplicationInfo ai = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle bundle = ai.metaData;
            if (bundle != null) {
                value = bundle.getString(key);
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        return value;
    }

    /**
     * The fallback is -1 in every failure case, including a key present with a non-integer value,
     * because Bundle.getInt returns the default then; a -1 stored in the manifest looks the same
     * as a missing entry.
     */
    public static int getIntMetaData(Context context, String key) {
        int value = -1;
        try {
            ApplicationInfo ai = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle bundle = ai.metaData;
            if (bundle != null) {
                value = bundle.getInt(key, -1);
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        return value;
    }


}
