/*
 * Stores small app flags and date strings in one private SharedPreferences file and reads them
 * back with defaults. Every getter and setter opens the file through getPreferences, so they all
 * share one store. Setters write with commit, which saves before returning. A getter returns its
 * default when its key was never set or ClearData has removed it.
 */
package fullscreen.fullscreenvideo.fullscreenvideostatus.videosattus.sadvideostatus.services;

import android.content.Context;
import android.content.SharedPreferences;

import fullscreen.fullscreenvideo.fullscreenvideostatus.videosattus.sadvideostatus.R;

public class SaveData
{
    static SharedPreferences getPreferences(Context context)
    {
        // The file name is the app_name string with spaces removed, so "My App" becomes "MyApp".
        // Changing app_name therefore points to a new, empty file.
        return context.getSharedPreferences(context.getString(R.string.app_name).replace(" ", ""), Context.MODE_PRIVATE);
    }

    public static String getIsLatter(Context ctx)
    {
        SharedPreferences prefs = getPreferences(ctx);
        // Returns an empty string when IsLatter was never stored.
        return prefs.getString("IsLatter", "");
    }

    public static void setIsLatter(Context ctx, String data) {
        SharedPreferences.Editor edit = getPreferences(ctx).edit();
        edit.putString("IsLatter", data);
        edit.commit();
    }

    public static String getServerDate(Context ctx)
    {
        SharedPreferences prefs = getPreferences(ctx);
        // When no date is stored, the default comes from GetServices.GetTodayDate with the pattern
        // dd/MM/yyyy on each call and is not saved.
        return prefs.getString("ServerDate", GetServices.GetTodayDate("dd/MM/yyyy",""));
    }

    public static void setServerDate(Context ctx, String data) {
        SharedPreferences.Editor edit = getPreferences(ctx).edit();
        edit.putString("ServerDate", data);
        edit.commit();
    }

    public static String getMyDate(Context ctx)
    {
        SharedPreferences prefs = getPreferences(ctx);
        return prefs.getString("MyDate", GetServices.GetTodayDate("dd/MM/yyyy",""));
    }

    public static void setMyDate(Context ctx, String data) {
        SharedPreferences.Editor edit = getPreferences(ctx).edit();
        edit.putString("MyDate", data);
        edit.commit();
    }


    public static boolean getFirstTimeOpen(Context ctx)
    {
        SharedPreferences prefs = getPreferences(ctx);
        // Defaults to true, so the app counts as opened for the first time until
        // setFirstTimeOpen(false) is stored.
        return prefs.getBoolean("FistTimeOpen", true);
    }

    public static void setFirstTimeOpen(Context ctx, boolean data) {
        SharedPreferences.Editor edit = getPreferences(ctx).edit();
        edit.putBoolean("FistTimeOpen", data);
        edit.commit();
    }

    public static boolean getIsAd(Context ctx)
    {
        SharedPreferences prefs = getPreferences(ctx);
        return prefs.getBoolean("IsAd", true);
    }

    public static void setIsAd(Context ctx, boolean data) {
        SharedPreferences.Editor edit = getPreferences(ctx).edit();
        edit.putBoolean("IsAd", data);
        edit.commit();
    }

    /**
     * Removes every key, so all getters fall back to their defaults, e.g. getFirstTimeOpen returns
     * true again.
     */
    public static void ClearData(Context ctx)
    {
        SharedPreferences.Editor edit = getPreferences(ctx).edit();
        edit.clear();
        edit.commit();
    }


}
