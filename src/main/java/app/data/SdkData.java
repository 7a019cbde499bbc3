/*
 * Singleton holding what the SDK learns at init and login: device facts, the game's codes, the
 * server's init answer, and the logged-in account (passport, token, ck).
 */
package app.data;

import android.content.Context;

import app.util.DeviceUtils;

/**
 * Shared in-memory state for one process: the setters are filled during init and login, and the
 * values are read back through the getters. getInstance creates the single object lazily. Nothing
 * here is persisted, so every value starts as null, 0 or false and is lost with the process.
 */
public class SdkData {
    /**
     * Public so tests can reset it to null; the next getInstance then starts from an empty object.
     */
    public static SdkData instance;

    /**
     * Must be set before SdkConfig.getInstance or getRandom runs, since both use it without a null
     * check.
     */
    private Context context;
    private int screenWidth;
    private int screenHeight;
    private String deviceId;
    private String androidId;
    private String deviceModel;
    private String osVersion;
    private int appVersion;
    private String packageName;
    /**
     * siteCode is passed by LoginWebActivity with each login report.
     */
    private String gameCode;
    private String siteCode;
    private int openFbButton;
    private int excTime;
    private String protoUrl;
    /**
     * A plain flag; this class does not check it against any other field.
     */
    private boolean initDone;
    /**
     * passport, token and ck are filled by SdkManager.saveLoginInfo from the login page's uid,
     * token and extra1.
     */
    private String passport;
    private String token;
    private String ck;
    private boolean loggedIn;
    private String serverCode;
    private String onid;
    private String googleId;
    private String adjustId;
    private String deviceFingerprint;

    /**
     * Only creation is synchronized; the getters and setters are plain field reads and writes with
     * no locking.
     */
    public static synchronized SdkData getInstance() {
        if (instance == null) {
            instance = new SdkData();
        }
        return instance;
    }

    public Context getContext() {
        return context;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public void setScreenWidth(int screenWidth) {
        this.screenWidth = screenWidth;
    }

    public void setScreenHeight(int screenHeight) {
        this.screenHeight = screenHeight;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setAndroidId(String androidId) {
        this.androidId = androidId;
    }

    public void setDeviceModel(String deviceModel) {
        this.deviceModel = deviceModel;
    }

    public void setOsVersion(String osVersion) {
        this.osVersion = osVersion;
    }

    /**
     * The app's version code, read back as the package version.
     */
    public void setAppVersion(int appVersion) {
        this.appVersion = appVersion;
    }

    /**
     * Returns the value stored by setAppVersion; there is no separate package-version field.
     */
    public int getPackageVersion() {
        return appVersion;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public String getGameCode() {
        return gameCode;
    }

    public void setGameCode(String gameCode) {
        this.gameCode = gameCode;
    }

    public String getSiteCode() {
        return siteCode;
    }

    public void setSiteCode(String siteCode) {
        this.siteCode = siteCode;
    }

    public void setOpenFbButton(int openFbButton) {
        this.openFbButton = openFbButton;
    }

    public void setExcTime(int excTime) {
        this.excTime = excTime;
    }

    public void setProtoUrl(String protoUrl) {
        this.protoUrl = protoUrl;
    }

    public boolean isInitDone() {
        return initDone;
    }

    public void setInitDone(boolean initDone) {
        this.initDone = initDone;
    }

    public String getPassport() {
        return passport;
    }

    public void setPassport(String passport) {
        this.passport = passport;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getCk() {
        return ck;
    }

    public void setCk(String ck) {
        this.ck = ck;
    }

    public boolean isLoggedIn() {
        return loggedIn;
    }

    public void setLoggedIn(boolean loggedIn) {
        this.loggedIn = loggedIn;
    }

    public String getServerCode() {
        return serverCode;
    }

    public void setServerCode(String serverCode) {
        this.serverCode = serverCode;
    }

    public String getOnid() {
        return onid;
    }

    public void setOnid(String onid) {
        this.onid = onid;
    }

    public String getGoogleId() {
        return googleId;
    }

    public void setGoogleId(String googleId) {
        this.googleId = googleId;
    }

    public String getAdjustId() {
        return adjustId;
    }

    public void setAdjustId(String adjustId) {
        this.adjustId = adjustId;
    }

    public void setDeviceFingerprint(String deviceFingerprint) {
        this.deviceFingerprint = deviceFingerprint;
    }

    /**
     * The device's stored random seed, made on first use.
     */
    public String getRandom() {
        // Delegates to DeviceUtils with the stored context, so setContext must have been called
        // first.
        return DeviceUtils.getOrCreateRandom(context);
    }
}
