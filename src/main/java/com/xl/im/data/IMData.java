package com.xl.im.data;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * IM sign-in data kept in the "imdata" preferences: identifier (user name), its sig (password) and
 * whether the IM test environment is used.
 */
public class IMData {
    /**
     * Nothing here writes these keys. A missing value reads as null, or false for the test flag.
     */
    private static final String PREFS = "imdata";
    private static final String KEY_USER_NAME = "userName";
    private static final String KEY_PASSWORD = "password";
    private static final String KEY_TEST_ENV = "testEnv";

    private final SharedPreferences mSp;

    public IMData(Context context) {
        mSp = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public String getUserName() {
        return mSp.getString(KEY_USER_NAME, null);
    }

    public String getPassword() {
        return mSp.getString(KEY_PASSWORD, null);
    }

    public boolean getTestEnvSetting() {
        return mSp.getBoolean(KEY_TEST_ENV, false);
    }
}
