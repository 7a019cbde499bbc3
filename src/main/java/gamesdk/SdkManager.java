/*
 * The game's entry to the platform SDK: each call is forwarded to GameSdk. It also owns the exit
 * confirmation and keeps the login that the game's callback receives.
 */
package gamesdk;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

import app.data.SdkData;
import app.listener.SdkListener;
import app.sdk.GameSdk;
import app.util.Logger;
import app.util.ResourceUtils;
import app.widget.SdkDialog;

import gamesdkcallback.SdkCallback;

import java.util.HashMap;

/**
 * Singleton facade that the game calls from its activity. Most methods forward straight to
 * GameSdk, and the lifecycle methods are to be called from the matching callbacks of the game's
 * activity. saveLoginInfo writes the account into SdkData, and exit builds the leave dialog from
 * string resources.
 */
public class SdkManager {
    private static SdkManager instance;

    public static synchronized SdkManager getInstance() {
        if (instance == null) {
            instance = new SdkManager();
        }
        return instance;
    }

    public void init(Activity activity, String gameCode, String siteCode, SdkCallback callback) {
        // Order: initSdk with the game's codes and callback first, then bindActivity for the same
        // activity.
        GameSdk.getInstance().initSdk(activity, gameCode, siteCode, callback);
        GameSdk.getInstance().bindActivity(activity);
    }

    public void login(Activity activity) {
        GameSdk.getInstance().login(activity);
    }

    public void switchAccount(Activity activity) {
        GameSdk.getInstance().switchAccount(activity);
    }

    public void openUserCenter(Activity activity) {
        GameSdk.getInstance().openAccountManager();
    }

    public void openCustomerService(Activity activity, HashMap<String, String> info) {
        GameSdk.getInstance().openCustomerService(activity, info);
    }

    public void openCommunity(Activity activity) {
        GameSdk.getInstance().openCommunity(activity);
    }

    public void pay(Activity activity, HashMap<String, String> info) {
        GameSdk.getInstance().goToPay(activity, info);
    }

    /**
     * Needs no activity; the role map goes to GameSdk.reportRoleData as given.
     */
    public void submitRoleData(HashMap<String, String> info) {
        GameSdk.getInstance().reportRoleData(info);
    }

    /**
     * Keeps the account the login page handed back, so that pay and switch see a logged-in user.
     */
    public void saveLoginInfo(String uid, String userName, String token, String extra1) {
        Logger.logVerbose("DemoSdk", "保存登录信息：" + uid + " " + userName);
        // uid is stored as the passport and extra1 as the ck; userName is only logged.
        SdkData data = SdkData.getInstance();
        data.setPassport(uid);
        data.setToken(token);
        data.setCk(extra1);
        data.setLoggedIn(true);
    }

    /**
     * Asks the player to confirm leaving: confirming calls the listener's doExitGame, cancelling
     * closes the dialog.
     */
    public void exit(Activity activity) {
        SdkDialog.Builder dialog = new SdkDialog.Builder(activity);
        // Message at 18 sp; a null title means no title text is shown.
        dialog.setMessage(getString(activity, "sdk_exit_message"), 18);
        dialog.setTitle(null, 0);
        // A null listener still closes the dialog, which is the whole cancel action.
        dialog.setNegativeButton(getString(activity, "sdk_exit_cancel"), null);
        // The dialog closes after this runs; doExitGame is skipped when no listener is registered.
        dialog.setPositiveButton(getString(activity, "sdk_exit_confirm"), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                SdkListener listener = GameSdk.getInstance().getCallback();
                if (listener != null) {
                    listener.doExitGame();
                }
            }
        });
        dialog.show();
    }

    /**
     * Looks the string up by name in the app's package; a missing name gives id 0, for which
     * getString throws Resources.NotFoundException.
     */
    private static String getString(Context context, String name) {
        return context.getString(ResourceUtils.getIdentifier(context, "string", name));
    }

    /**
     * Each lifecycle method below passes the call on to the matching GameSdk method, with only the
     * arguments that method takes.
     */
    public void onCreate(Activity activity) {
        GameSdk.getInstance().onCreate(activity);
    }

    public void onStart(Activity activity) {
        GameSdk.getInstance().onStart();
    }

    public void onRestart(Activity activity) {
        GameSdk.getInstance().onRestart();
    }

    public void onResume(Activity activity) {
        GameSdk.getInstance().onResume(activity);
    }

    public void onPause(Activity activity) {
        GameSdk.getInstance().onPause();
    }

    public void onStop(Activity activity) {
        GameSdk.getInstance().onStop();
    }

    public void onDestroy(Activity activity) {
        GameSdk.getInstance().onDestroy();
    }

    public void onNewIntent(Activity activity, Intent intent) {
        GameSdk.getInstance().handleNewIntent(intent);
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        GameSdk.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        GameSdk.getInstance().onRequestPermissionsResult();
    }
}
