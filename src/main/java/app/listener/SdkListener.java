/*
 * Every result the platform SDK reports to the game: init, login, pay and the exit confirmation.
 */
package app.listener;

public interface SdkListener {
    void onInitSuccess();

    void onInitFailed();

    void onLoginSuccess(String uid, String userName, String token, String extra1);

    void onLoginFailed(String msg);

    void onLoginCancel();

    void onPaySuccess();

    void onPayFailed();

    void onPayCancel();

    void doExitGame();
}
