/*
 * Stand-in for the game engine's activity (Cocos2d-x with Lua). There is no engine here: it only
 * declares the hooks that the engine's Lua side calls and MainActivity overrides.
 */
package com.game.core;

import android.app.Activity;

public abstract class GameActivity extends Activity {
    public abstract boolean checkConfig(String key);

    public abstract void exit();

    public abstract int getGame_pkg();

    public abstract boolean isSwitchAccount();

    public abstract void login();

    public abstract void openCenter();

    public abstract void openKefu(String data);

    public abstract void openShequ();

    public abstract void pay(String data);

    public abstract void sdkInit();

    public abstract void sdkexit();

    public abstract void submitExtraData(String data);

    public abstract void switchAccount();
}
