/*
 * Keeps push setup in static state. init remembers the context and registration id, compares the
 * id with the one saved in a private preferences file, and then starts, leaves alone or restarts
 * PushService. A changed non-null id is saved first, and a service that is already running is
 * stopped and started again 500 ms later through the static Handler. mIsRunning only tracks start
 * and stop requests made through this class.
 */
package www.ulucu.com.push;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;

import www.ulucu.com.push.base.PushService;
import www.ulucu.com.support.SystemUtils;
import www.ulucu.com.support.ULog;

public class UPushInterface {
    private static Class<?> TAG = UPushInterface.class;
    private static Context mContext;
    private final static int RESTART_SERVICE = 1;
    private static String mRegistrationId;
    public static final String EXTRA_REGISTRATION_ID = "registration_id";
    private static Intent mService = null;
    public static boolean mIsRunning = false;
    public static int mIconId = 0;
    public static final String ACTION_NOTIFICATION_RECEIVED = "com.dramerio.www.upush.intent.received";
    public static final String ACTION_NOTIFICATION_OPENED = "com.dramerio.www.upush.intent.open";

    public static final String EXTRA_NOTIFICATION_ID = "msg_id";
    public static final String EXTRA_TITLE = "msg_title";
    public static final String EXTRA_EXTRA = "msg_json";

    public static  void init(Context context,String registrationId,int iconId){
        init(context,registrationId);
        // The icon id is assigned only after the delegate has already requested the service start.
        mIconId = iconId;
    }
    public static  void init(Context context,String registrationId){
        ULog.i(TAG,"UPushInterface-init:" + registrationId);
        mContext = context;
        mRegistrationId = registrationId;
        SharedPreferences sp = mContext.getSharedPreferences(EXTRA_REGISTRATION_ID,Context.MODE_PRIVATE);

        // A null id never equals the stored string, so it falls through to the else branch and is
        // only logged, while mRegistrationId has still been overwritten with null.
        if(sp.getString(EXTRA_REGISTRATION_ID,"").equals(mRegistrationId)){
            if(SystemUtils.serviceIsRunning(mContext,PushService.Name)){
                ULog.w(TAG,"UPushInterface-init service is running");
            }else{
                startService();
            }
        }else{
            ULog.i(TAG,"UPushInterface-init: it is a new registration_id");
           if(mRegistrationId != null && mRegistrationId.length() > 0){
               // commit writes synchronously, so the new id is saved before the service start is
               // requested.
               sp.edit().putString(EXTRA_REGISTRATION_ID,mRegistrationId).commit();
               if(SystemUtils.serviceIsRunning(mContext,PushService.Name)){
                   // restart the running service so it picks up the new id
                   stop();
                   mHandler.sendEmptyMessageDelayed(RESTART_SERVICE,500);
                   ULog.w(TAG,"UPushInterface-init service will start delay 500ms");
               }else{
                   startService();
               }
           }else{
               ULog.w(TAG,"UPushInterface-init registration_id is null");
           }

        }
    }
    private static void startService(){
        mService = new Intent();
        mService.setClass(mContext,PushService.class);
        mContext.startService(mService);
        // The flag marks that a start was requested; it is not confirmed by the service itself.
        mIsRunning = true;
    }
    public static void setDebugMode(boolean enable){
        ULog.i(TAG,"UPushInterface-setDebugMode");
        ULog.isDebug = enable;
    }
    public static void stop(){
        mIsRunning = false;
        // mContext stays null until init, so calling stop before init only clears the flag.
        if(mContext != null && SystemUtils.serviceIsRunning(mContext,PushService.Name)){
            mService = new Intent();
            mService.setClass(mContext,PushService.class);
            mContext.stopService(mService);
        }
    }
    public static String getRegistrationID(Context context){
        // The context argument is ignored. The result is the id from the last init call, or null
        // before any init.
        return mRegistrationId;
    }
    /**
     * The no-argument Handler binds to the Looper of the thread that initialises this class, so
     * UPushInterface must first be touched on a thread that has a Looper.
     */
    private static Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what){
                case RESTART_SERVICE:
                    startService();
                    break;
                default:
                    break;
            }
        }
    };
}
