package com.ixviren.ixviren.persistance;

import android.content.Context;
import android.content.SharedPreferences;

import com.ixviren.ixviren.R;
import com.ixviren.ixviren.security.ObscuredSharedPreferences;

/**
 * Writes the last sign-in and the user's last choices (feed, medium, stream, time-line button) into
 * the obscured preferences file that NetManager reads back on autologin.
 */
public class Prefs {

    private static final Prefs instance = new Prefs();

    protected Prefs() {
    }

    public static Prefs getInstance() {
        return instance;
    }

    public void saveLogin(Context context, String user, String pass) {
        edit(context)
                .putString(context.getString(R.string.secret_username), user)
                .putString(context.getString(R.string.secret_password), pass)
                .apply();
    }

    public void setIsAutoLogin(Context context, boolean isAutoLogin) {
        edit(context).putBoolean(context.getString(R.string.secret_autologin), isAutoLogin).apply();
    }

    public void saveFeedData(Context context, String feedId) {
        edit(context).putString(context.getString(R.string.secret_feed), feedId).apply();
    }

    public void saveFeedTitle(Context context, String feedTitle) {
        edit(context).putString(context.getString(R.string.secret_feed_title), feedTitle).apply();
    }

    public void saveFeedIndex(Context context, int feedIndex) {
        edit(context).putInt(context.getString(R.string.secret_feed_index), feedIndex).apply();
    }

    public void saveMedium(Context context, int mediumId) {
        edit(context).putInt(context.getString(R.string.secret_medium), mediumId).apply();
    }

    public void saveStreamData(Context context, int streamIndex) {
        edit(context).putInt(context.getString(R.string.secret_stream), streamIndex).apply();
    }

    public void saveButtonData(Context context, String buttonTag) {
        edit(context).putString(context.getString(R.string.secret_button), buttonTag).apply();
    }

    public static SharedPreferences get(Context context) {
        return new ObscuredSharedPreferences(context, context.getSharedPreferences(context.getString(R.string.secret_last_login), Context.MODE_PRIVATE));
    }

    private SharedPreferences.Editor edit(Context context) {
        return get(context).edit();
    }
}
