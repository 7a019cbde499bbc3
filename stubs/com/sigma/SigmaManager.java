/*
 * Stand-in for an outside SDK that the game starts with its activity and a key. It keeps both;
 * the key is passed on untouched.
 */
package com.sigma;

import android.app.Activity;

public class SigmaManager {
    private static SigmaManager instance;
    public Activity activity;
    public String key;

    public static synchronized SigmaManager getInstance() {
        if (instance == null) {
            instance = new SigmaManager();
        }
        return instance;
    }

    public void initWithMainActivity(Activity activity, String key) {
        this.activity = activity;
        this.key = key;
    }
}
