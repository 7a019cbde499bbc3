/*
 * The app's Application. It keeps the device's language, which every platform request carries.
 */
package com.lgame.hwsdk;

import android.app.Application;

import java.util.Locale;

public class LySdkApplication extends Application {
    public static String language;

    @Override
    public void onCreate() {
        super.onCreate();
        language = Locale.getDefault().getLanguage();
    }
}
