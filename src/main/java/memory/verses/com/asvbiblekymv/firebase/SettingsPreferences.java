/*
 * Provides static getters and setters over one private SharedPreferences file for three values: a
 * first-run flag, a show-dialog flag and the dialog message. Each call fetches the preferences
 * from the given context. Setters use commit, which writes synchronously on the calling thread, so
 * a following getter sees the new value.
 */
package memory.verses.com.asvbiblekymv.firebase;

import android.content.Context;
import android.content.SharedPreferences;

public class SettingsPreferences {
    private static final String PREF = "setting_puzzle_pref";
    private static final String FIRST_TIME = "first_time";
    private static final String NORMAL_DIALOG = "normal_dialog";
    private static final String NORMAL_DIALOG_MESSAGE = "normal_dialog_message";

    public static void setFirstTime(Context mContext, boolean isFirstTime) {
        SharedPreferences pref = mContext.getSharedPreferences(PREF, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putBoolean(FIRST_TIME, isFirstTime);
        // commit blocks until the write finishes. Its boolean result is ignored.
        editor.commit();
    }

    public static boolean isFirstTime(Context mContext) {
        SharedPreferences pref = mContext.getSharedPreferences(PREF, Context.MODE_PRIVATE);
        // Defaults to true until setFirstTime(false) has been stored.
        return pref.getBoolean(FIRST_TIME, true);
    }

    public static void setNormalDialogShow(Context mContext, boolean isShow) {
        SharedPreferences pref = mContext.getSharedPreferences(PREF, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putBoolean(NORMAL_DIALOG, isShow);
        editor.commit();
    }

    public static boolean isNormalDialogShow(Context mContext) {
        SharedPreferences pref = mContext.getSharedPreferences(PREF, Context.MODE_PRIVATE);
        // Defaults to false until a push of type "1" sets it.
        return pref.getBoolean(NORMAL_DIALOG, false);
    }

    public static void setNormalDialogMessage(Context mContext, String message) {
        SharedPreferences pref = mContext.getSharedPreferences(PREF, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putString(NORMAL_DIALOG_MESSAGE, message);
        editor.commit();
    }

    public static String getNormalDialogMessage(Context mContext) {
        SharedPreferences pref = mContext.getSharedPreferences(PREF, Context.MODE_PRIVATE);
        // Returns null when no message has ever been stored.
        return pref.getString(NORMAL_DIALOG_MESSAGE, null);
    }
}
