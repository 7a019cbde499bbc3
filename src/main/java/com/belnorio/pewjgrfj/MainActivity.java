/*
 * Bridges the game engine to the platform SDK singleton. The inherited game layer calls the
 * overridden hooks (login, pay, submitExtraData, exit and the like), which reshape '#'-delimited
 * strings into string maps and forward them to SdkManager, while every lifecycle callback is
 * relayed to SdkManager before or after the superclass. Results come back through the SdkCallback
 * registered in sdkInit, which reports to Lua via GameHelper.callLuaFunction. The sdkIsInitialized
 * flag is set only on init success and gates login and pay; when it is false, either one re-runs
 * sdkInit instead of proceeding. The activity field must be assigned in onCreate before any method
 * that posts through it runs.
 */
package com.belnorio.pewjgrfj;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Process;
import android.util.Log;
import android.view.KeyEvent;

import gamesdk.SdkManager;

import gamesdkcallback.SdkCallback;

import com.game.core.GameActivity;
import com.game.core.GameHelper;
import com.sigma.SigmaManager;

import java.util.HashMap;

import org.cocos2dx.lib.Cocos2dxHelper;

public class MainActivity extends GameActivity {

    private static final String TAG = "MainActivity";
    /**
     * Self-reference assigned in onCreate. onBackPressed, pay, sdkInit, sdkexit and
     * submitExtraData post work with activity.runOnUiThread, so calling them before onCreate
     * throws a NullPointerException, which all of them except sdkInit catch and print.
     */
    public  MainActivity activity ;
    private boolean isLogin = false;
    /**
     * Reset to null in onCreate; isSwitchAccount treats null or empty as having no account.
     */
    public String userId ;
    /**
     * Becomes true only inside onInitSuccess and is never reset afterwards.
     */
    private boolean sdkIsInitialized = false;

    private String[] user_data  ;

    String userinfo = "";

    /**
     * The process is killed right after finish is requested, so it ends without waiting for the
     * activity to be torn down; any exception is printed and swallowed.
     */
    private void exitGame(){
        try{
            finish();
            Process.killProcess(Process.myPid());
        }catch(Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public boolean checkConfig(String key) {
        System.out.println("GameSdkActivity checkConfig :" + key);
        if ("CHECKDATAISGAME".equals(key)) {
            return true;
        } else if ("IS_PLATFORM_LOGIN".equals(key)) {
            return true;
        }
        return false;
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Only the DOWN half of a back press starts the SDK exit flow, so one press routes once;
        // the event is still passed to the superclass afterwards.
        if(event.getKeyCode()==KeyEvent.KEYCODE_BACK&&event.getAction()==KeyEvent.ACTION_DOWN){
            System.out.println("点击返回??");
            this.onBackPressed();
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    public void exit() {
        exitGame();
    }

    @Override
    public int getGame_pkg() {
        return 203;
    }

    @Override
    public boolean isSwitchAccount() {
        System.out.println("TEST GameSdkActivity isSwitchAccountisSwitchAccount");
        // A switch is reported as possible only when a user id is present: null or an empty string
        // gives false.
        return this.userId != null && !this.userId.equals("");
    }

    @Override
    public void login() {
        // If init has not succeeded, this starts another init and returns without logging in; the
        // game must call login again after it receives sdkBackInit.
        if(sdkIsInitialized==false){
            Log.e(TAG,"初始化未成功，请勿调用登录");
            sdkInit();
            return;
        }
        System.out.println("sdk登陆");
        SdkManager.getInstance().login(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every activity result reaches the SDK after the superclass has handled it.
        SdkManager.getInstance().onActivityResult(this, requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        try{
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    SdkManager.getInstance().exit(activity);
                }
            });
        }catch(Exception e){
            System.out.println("GameSdkActivity sdkexit 报错3");
            e.printStackTrace();
            System.out.println("GameSdkActivity sdkexit 报错4");
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // SdkManager and SigmaManager are set up before super.onCreate, so both are ready before
        // the base GameActivity starts.
        SdkManager.getInstance().onCreate(this);
        SigmaManager.getInstance().initWithMainActivity(this,
                "26UbZalr0b2pDlvPL70cARNjRkWqlMDWA6/Z+oXJD/JhkIJz3YoWNTb9FckEpPFaRMiGnCJ6ZLymQGfQ16FFWA==");
        super.onCreate(savedInstanceState);
        userId=null;
        // Must be assigned before sdkInit, which posts its work through this field.
        activity = this;
        sdkInit();
    }

    @Override
    protected void onDestroy() {
        SdkManager.getInstance().onDestroy(this);
        super.onDestroy();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        SdkManager.getInstance().onNewIntent(this, intent);
    }

    @Override
    protected void onPause() {
        // Each lifecycle hook notifies the SDK; on pause and resume the Cocos2d-x background music
        // is also paused or resumed.
        SdkManager.getInstance().onPause(this);
        Cocos2dxHelper.pauseBackgroundMusic();
        super.onPause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Permission results go only to the SDK; the superclass is not called.
        SdkManager.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void onRestart() {
        SdkManager.getInstance().onRestart(this);
        super.onRestart();
    }

    @Override
    protected void onResume() {
        SdkManager.getInstance().onResume(this);
        Cocos2dxHelper.resumeBackgroundMusic();
        super.onResume();
    }

    @Override
    protected void onStart() {
        SdkManager.getInstance().onStart(this);
        super.onStart();
    }

    @Override
    protected void onStop() {
        SdkManager.getInstance().onStop(this);
        super.onStop();
    }

    @Override
    public void openCenter() {
        System.out.println("TEST GameSdkActivity openCenter");
        SdkManager.getInstance().openUserCenter(this);
    }

    @Override
    public void openKefu(String data) {
        System.out.println("TEST GameSdkActivity openKefu");
        // Expects data as serverCode#roleId, for example "12#9001", which gives serverCode 12 and
        // roleId 9001. Fewer than two fields throws ArrayIndexOutOfBoundsException, which is not
        // caught here.
        String[] dataarr = data.split("#");
        HashMap<String,String> info = new HashMap<>();
        info.put("serverCode",dataarr[0]);
        info.put("roleId",dataarr[1]);
        SdkManager.getInstance().openCustomerService(this,info);
    }

    @Override
    public void openShequ() {
        System.out.println("TEST GameSdkActivity openShequ");
        SdkManager.getInstance().openCommunity(this);
    }

    @Override
    public void pay(final String data) {
        System.out.println("GameSdkActivity pay");
        System.out.println(data);

        try {
            // Parsing and the SDK call run on the UI thread. An exception thrown inside the
            // Runnable is not covered by the surrounding try, which guards only the posting.
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Without a successful init the order is dropped and init is retried, so the
                    // game must resubmit the payment.
                    if(sdkIsInitialized){
                        // data is a '#'-separated record of at least 15 fields: 0 item key, 2
                        // goods name, 3 price, 6 server id, 7 server name, 8 role id, 9 role name,
                        // 10 role level, 11 VIP level, 12 pass-through ext, 14 money. Field 12 is
                        // itself split on "$$" and must have at least five parts.
                        String[] arr = data.split("#");
                        String[] exts = arr[12].split("\\$\\$");
                        // Joins server id, role id and the current millisecond time with
                        // underscores; for example, server 7 and role 1001 at time 123456 give
                        // 7_1001_123456.
                        String orderID = arr[6]+"_"+arr[8]+"_"+System.currentTimeMillis();
                        String exts4 = exts[4];
                        String price = arr[3];
                        String money = arr[14];
                        String goodname = arr[2];
                        String ext = arr[12];
                        String key = arr[0];
                        String servid = arr[6];
                        String servname = arr[7];
                        String roleid = arr[8];
                        String rolename = arr[9];
                        String level = arr[10];
                        String vipLevel = arr[11];

                        HashMap<String,String> info = new HashMap<>();
                        info.put("orderID",orderID);
                        // The item key serves as both itemCode and goodsId, and the goods name as
                        // both name and description; buyNum is always 1.
                        info.put("itemCode",key);
                        info.put("price",price);
                        info.put("goodsId",key);
                        info.put("goodsDesc",goodname);
                        info.put("goodsName",goodname);
                        info.put("buyNum","1");
                        info.put("vipLevel",vipLevel);
                        info.put("roleLevel",level);
                        info.put("partyName","xiangsu");
                        info.put("roleId",roleid);
                        info.put("roleName",rolename);                           //角色名
                        // The server id gets the ldhpben prefix, the same one submitExtraData puts
                        // on serverCode.
                        info.put("serverId","ldhpben"+servid);
                        info.put("serverName",servname);
                        info.put("gameName","");
                        //透传
                        info.put("param",ext);
                        // Field 12 goes through unchanged as param, with its $$ separators kept.
                        info.put("sign","");
                        SdkManager.getInstance().pay(MainActivity.this,info);

                    }else{
                        sdkInit();
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void sdkInit() {
        Log.e(TAG,"sdkInit，sdkInitsdkInitsdkInitsdkInitsdkInit");
        // Init is posted to the UI thread. The game side learns of success only through the Lua
        // callback sdkBackInit.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Registers the callback on which all later SDK results arrive. Because login and
                // pay can call sdkInit again, init can be requested more than once.
                SdkManager.getInstance().init(MainActivity.this,"LDHPBEN","LDHPBENANDROID",new SdkCallback(){
                    @Override
                    public void doExitGame() {
                        // The SDK's exit confirmation ends the JVM outright instead of finishing
                        // the activity.
                        System.exit(0);
                    }
                    @Override
                    public void onInitFailed() {
                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                            @Override
                            public void run() {

                            }
                        });
                    }
                    @Override
                    public void onInitSuccess() {
                        // Lua receives sdkBackInit with status 1, and the flag then lets login and
                        // pay proceed.
                        GameHelper.callLuaFunction("sdkBackInit",1, "");
                        sdkIsInitialized = true;
                    }
                    @Override
                    public void onLoginCancel() {

                    }
                    @Override
                    public void onLoginFailed(String s) {

                    }
                    @Override
                    public void onLoginSuccess(String uid, String userName, String token, String extra1) {
                        //uid username token extra1 username username
                        SdkManager.getInstance().saveLoginInfo(uid,userName,token,extra1);
                        userId = uid;
                        // Login details are saved in the SDK and passed to Lua as
                        // uid#userName#token#extra1#userName#userName, with the name repeated at
                        // the end. For example, uid 42, name bob, token t and extra x give
                        // 42#bob#t#x#bob#bob.
                        GameHelper.callLuaFunction("sdkBackLogin",1,uid+"#"+userName+"#"+token+"#"+extra1+"#"+userName+"#"+userName);
                    }
                    @Override
                    public void onPayCancel() {

                    }
                    @Override
                    public void onPayFailed() {

                    }
                    @Override
                    public void onPaySuccess() {

                    }
                });
            }
        });
    }

    @Override
    public void sdkexit() {
        try{
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    SdkManager.getInstance().exit(activity);
                }
            });
        }catch(Exception e){
            System.out.println("GameSdkActivity sdkexit 报错3");
            e.printStackTrace();
            System.out.println("GameSdkActivity sdkexit 报错4");
        }
    }

    @Override
    public void submitExtraData(final String data) {
        System.out.println("GameSdkActivity submitExtraData");
        System.out.println(data);
        try{

            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Field 0 is the event code as an integer, and a non-number throws
                    // NumberFormatException. Codes 313 and 314 send a fixed ip_cdn0 or ip_cdn100
                    // event with every role field empty, and they need no other fields.
                    String[] arr = data.split("#");
                    if(Integer.valueOf(arr[0]) == 313){
                        HashMap<String, String> extraInfo = new HashMap<String, String>();
                        extraInfo.put("serverCode","");
                        extraInfo.put("serverName","");
                        extraInfo.put("create_role_time","");
                        extraInfo.put("roleLevel","");
                        extraInfo.put("roleId","");                 // 角色ID
                        extraInfo.put("roleName","");
                        extraInfo.put("levelUpRoleTime","");
                        extraInfo.put("isReg","4");
                        extraInfo.put("event","ip_cdn0");
                        extraInfo.put("price","");
                        SdkManager.getInstance().submitRoleData(extraInfo);
                        return;
                    }
                    if(Integer.valueOf(arr[0]) == 314){
                        HashMap<String, String> extraInfo = new HashMap<String, String>();
                        extraInfo.put("serverCode","");
                        extraInfo.put("serverName","");
                        extraInfo.put("create_role_time","");
                        extraInfo.put("roleLevel","");
                        extraInfo.put("roleId","");                 // 角色ID
                        extraInfo.put("roleName","");
                        extraInfo.put("levelUpRoleTime","");
                        extraInfo.put("isReg","4");
                        extraInfo.put("event","ip_cdn100");
                        extraInfo.put("price","");
                        SdkManager.getInstance().submitRoleData(extraInfo);
                        return;
                    }
                    // Every other code needs at least 14 fields: 1 server code, 2 server name, 3
                    // role id, 4 role name, 5 creation time, 6 role level, 8 VIP level, 13 extra.
                    String roleLevel = arr[6];                // 角色等级
                    String roleId = arr[3];                 // 角色ID
                    String roleName = arr[4];               // 角色名
                    String serverCode = arr[1];             // 服务器ID
                    String serverName = arr[2];             // 服务器名
                    String vipLevel = arr[8];               // vip等级
                    String extraInfo1 = arr[13];
                    String createRoleTime = arr[5];        // 角色创建时间
                    String event = "";
                    String levelUpRoleTime ="";
                    String reg = "";
                    // Maps the code to isReg: 3 gives 3, 2 gives 1, 4 gives 0 with levelUpRoleTime
                    // set to the current milliseconds, and 205 gives 2. Codes 206 and 301 to 316
                    // give 4 plus a named event. An unlisted code leaves isReg and event empty but
                    // is still submitted.
                    if(Integer.valueOf(arr[0]) == 3){
                        reg = "3";
                        levelUpRoleTime = "";
                        event = "";
                    }else if(Integer.valueOf(arr[0]) == 2){
                        reg = "1";
                        levelUpRoleTime = "";
                        event = "";
                    }else if(Integer.valueOf(arr[0]) == 4){
                        levelUpRoleTime = String.valueOf(System.currentTimeMillis());
                        reg = "0";
                        event = "";
                    }else if(Integer.valueOf(arr[0]) == 205){
                        reg = "2";
                        levelUpRoleTime = "";
                        event = "";
                    }else if(Integer.valueOf(arr[0]) == 206){
                        reg = "4";
                        levelUpRoleTime = "";
                        event = "ip_firstpay";
                    }else if(Integer.valueOf(arr[0]) == 301){
                        reg = "4";
                        levelUpRoleTime = "";
                        event = "ip_1retention";
                    }else if(Integer.valueOf(arr[0]) == 302){
                        reg = "4";
                        levelUpRoleTime = "";
                        event = "ip_3retention";
                    }else if(Integer.valueOf(arr[0]) == 303){
                        reg = "4";
                        levelUpRoleTime = "";
                        event = "ip_7retention";
                    }else if(Integer.valueOf(arr[0]) == 304){
                        reg = "4";
                        levelUpRoleTime = "";
                        event = "ip_15retention";
                    }else if(Integer.valueOf(arr[0]) == 305){
                        reg = "4";
                        levelUpRoleTime = "";
                        event = "ip_30retention";
                    }else if(Integer.valueOf(arr[0]) == 306){
                        reg = "4";
                        levelUpRoleTime = "";
                        event = "ip_5min";
                    }else if(Integer.valueOf(arr[0]) == 307){
                        reg = "4";
                        levelUpRoleTime = "";
                        event = "ip_8min";
                    }else if(Integer.valueOf(arr[0]) == 308){
                        reg = "4";
                        levelUpRoleTime = "";
                        event = "ip_10min";
                    }else if(Integer.valueOf(arr[0]) == 309){
                        reg = "4";
                        levelUpRoleTime = "";
                        event = "ip_20min";
                    }else if(Integer.valueOf(arr[0]) == 310){
                        reg = "4";
                        levelUpRoleTime = "";
                        event = "ip_30min";
                    }else if(Integer.valueOf(arr[0]) == 311) {
                        reg = "4";
                        levelUpRoleTime = "";
                        event = "ip_60min";
                    }else if(Integer.valueOf(arr[0]) == 312){
                        reg = "4";
                        levelUpRoleTime = "";
                        event = "ip_120min";
                    }else if(Integer.valueOf(arr[0]) == 315){
                        reg = "4";
                        levelUpRoleTime = "";
                        event = "create_group";
                    }else if(Integer.valueOf(arr[0]) == 316){
                        reg = "4";
                        levelUpRoleTime = "";
                        event = "join_group";
                    }
                    HashMap<String, String> extraInfo = new HashMap<String, String>();
                    // For example, code 4 on server 5 sends serverCode ldhpben5, isReg 0, an empty
                    // event, and the current time as levelUpRoleTime.
                    extraInfo.put("serverCode","ldhpben"+serverCode);
                    extraInfo.put("serverName",serverName);
                    extraInfo.put("create_role_time",createRoleTime);
                    extraInfo.put("roleLevel",roleLevel);
                    extraInfo.put("roleId",roleId);                 // 角色ID
                    extraInfo.put("roleName",roleName);
                    extraInfo.put("levelUpRoleTime",levelUpRoleTime);
                    extraInfo.put("isReg",reg);
                    extraInfo.put("event",event);
                    extraInfo.put("price","");
                    SdkManager.getInstance().submitRoleData(extraInfo);
                }
            });
        }catch(Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void switchAccount() {
        try {
            // Switching is left entirely to the SDK; any exception it throws is printed and
            // swallowed.
            SdkManager.getInstance().switchAccount(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


}
