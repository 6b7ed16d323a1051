/*
 * Maps Android runtime permission and permission-group names to integer request codes, and filters
 * or collects lists of permission names. A fixed array of 34 names is the single lookup table, in
 * category order with each group name ahead of its members. A name's position in it plus 101 is
 * its request code, and the nested constants list the same codes by name. Lookups scan the array
 * linearly. The manifest helper does not use the table and reads the app's declared permissions
 * from the package manager.
 */
package com.dramerio.model.thridpart.grant;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.support.annotation.NonNull;
import android.util.Log;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class PermissionsUtils {
    /**
     * Tag for the error logged by getManifestPermissions: a fixed prefix followed by the class's
     * simple name.
     */
    private static final String TAG = "__devtag:"+PermissionsUtils.class.getSimpleName();
    /**
     * Order matters. Every request code comes from an entry's index, so inserting or removing a
     * name shifts the codes of all later entries and breaks their match with RequectCodes.
     */
    private static String mPermissions[] =
            {"android.permission-group.CALENDAR",
                    "android.permission.READ_CALENDAR",
                    "android.permission.WRITE_CALENDAR",
                    "android.permission-group.CAMERA",
                    "android.permission.CAMERA",
                    "android.permission-group.CONTACTS",
                    "android.permission.READ_CONTACTS",
                    "android.permission.WRITE_CONTACTS",
                    "android.permission.GET_ACCOUNTS",
                    "android.permission-group.LOCATION",
                    "android.permission.ACCESS_FINE_LOCATION",
                    "android.permission.ACCESS_COARSE_LOCATION",
                    "android.permission-group.MICROPHONE",
                    "android.permission.RECORD_AUDIO",
                    "android.permission-group.PHONE",
                    "android.permission.READ_PHONE_STATE",
                    "android.permission.CALL_PHONE",
                    "android.permission.READ_CALL_LOG",
                    "android.permission.WRITE_CALL_LOG",
                    "com.android.voicemail.permission.ADD_VOICEMAIL",
                    "android.permission.USE_SIP",
                    "android.permission.PROCESS_OUTGOING_CALLS",
                    "android.permission-group.SENSORS",
                    "android.permission.BODY_SENSORS",
                    "android.permission-group.SMS",
                    "android.permission.SEND_SMS",
                    "android.permission.RECEIVE_SMS",
                    "android.permission.READ_SMS",
                    "android.permission.RECEIVE_WAP_PUSH",
                    "android.permission.RECEIVE_MMS",
                    "android.permission.READ_CELL_BROADCASTS",
                    "android.permission-group.STORAGE",
                    "android.permission.READ_EXTERNAL_STORAGE",
                    "android.permission.WRITE_EXTERNAL_STORAGE"
            };

    /**
     * Each constant equals 101 plus the index of the same-named entry in mPermissions. For
     * example, CAMERA is 105 because the camera permission sits at index 4, and
     * WRITE_EXTERNAL_STORAGE is 134 because it is the last entry, at index 33.
     */
    public class RequectCodes {
        public static final int GROUP_CALENDAR = 101;
        public static final int READ_CALENDAR = 102;
        public static final int WRITE_CALENDAR = 103;
        public static final int GROUP_CAMERA = 104;
        public static final int CAMERA = 105;
        public static final int GROUP_CONTACTS = 106;
        public static final int READ_CONTACTS = 107;
        public static final int WRITE_CONTACTS = 108;
        public static final int GET_ACCOUNTS = 109;
        public static final int GROUP_LOCATION = 110;
        public static final int ACCESS_FINE_LOCATION = 111;
        public static final int ACCESS_COARSE_LOCATION = 112;
        public static final int GROUP_MICROPHONE = 113;
        public static final int RECORD_AUDIO = 114;
        public static final int GROUP_PHONE = 115;
        public static final int READ_PHONE_STATE = 116;
        public static final int CALL_PHONE = 117;
        public static final int READ_CALL_LOG = 118;
        public static final int WRITE_CALL_LOG = 119;
        public static final int ADD_VOICEMAIL = 120;
        public static final int USE_SIP = 121;
        public static final int PROCESS_OUTGOING_CALLS = 122;
        public static final int GROUP_SENSORS = 123;
        public static final int BODY_SENSORS = 124;
        public static final int GROUP_SMS = 125;
        public static final int SEND_SMS = 126;
        public static final int RECEIVE_SMS = 127;
        public static final int READ_SMS = 128;
        public static final int RECEIVE_WAP_PUSH = 129;
        public static final int RECEIVE_MMS = 130;
        public static final int READ_CELL_BROADCASTS = 131;
        public static final int GROUP_STORAGE = 132;
        public static final int READ_EXTERNAL_STORAGE = 133;
        public static final int WRITE_EXTERNAL_STORAGE = 134;
    }
    private static PermissionsUtils mInstance = null;
    /**
     * Creates the single instance lazily on the first call. The constructor sets nothing, because
     * all the data lives in static fields.
     */
    public static PermissionsUtils getInstance() {
        if(mInstance == null){
            mInstance = new PermissionsUtils();
        }
        return mInstance;
    }

    private PermissionsUtils(){

    }

    /**
     * Returns the index of the first exact, case-sensitive match, or -1 when the name is absent. A
     * null name also gives -1, because equals on a non-null entry returns false for null.
     */
    public int getPermissionsNum(String permission){
        int num = -1;
        for (int i = 0; i < mPermissions.length; i++) {
            if(mPermissions[i].equals(permission)){
                num = i;
                break;
            }
        }
        return num;
    }

    public int[] getPermissionsRequectCodes(String[] permissions){
        int[] request_codes = null;
        // A null input returns null, not an empty array.
        if(permissions == null){
            return request_codes;
        }
        request_codes = new int[permissions.length];
        for (int i = 0; i < permissions.length; i++) {
            int permissionIndex = getPermissionsNum(permissions[i]);
            // A known name gets its index plus 101 and an unknown one gets -1; for example,
            // {"android.permission.CAMERA", "foo"} gives {105, -1}.
            request_codes[i] = permissionIndex >= 0 ? permissionIndex+101 : -1;
        }
        return request_codes;
    }

    /**
     * Keeps only the names found in the table, in input order and with duplicates kept. Null input
     * returns null, and an empty or all-unknown input returns an empty array. For example,
     * {"android.permission.CAMERA", "x", "android.permission.CAMERA"} gives the camera name twice.
     */
    public String[] checkPermissions(String[] permissions){
        String[] perArr = null;
        if(permissions == null){
            return perArr;
        }
        List<String> knownPermissions = Arrays.asList(mPermissions);
        List<String> list = new ArrayList<String>();
        for (String per: permissions) {
            if(knownPermissions.contains(per)){
                list.add(per);
            }
        }
        perArr = list.toArray(new String[list.size()]);
        return perArr;
    }

    /** Get permissions from AndroidManifest.xml  */
    public synchronized String[] getManifestPermissions(@NonNull final Activity activity) {
        // Synchronized on the instance. Returns the permissions requested by the activity's own
        // package, or an empty array, never null, when the lookup fails or the package requests
        // none.
        PackageInfo packageInfo = null;
        List<String> list = new ArrayList<String>(1);
        try {
            packageInfo = activity.getPackageManager()
                    .getPackageInfo(activity.getPackageName(), PackageManager.GET_PERMISSIONS);
        } catch (PackageManager.NameNotFoundException e) {
            // A missing package is only logged, so packageInfo stays null and the method falls
            // through to the empty result.
            Log.e(TAG,"A problem occurred when retrieving permissions", e);
        }
        if (packageInfo != null) {
            // requestedPermissions is null when the package declares no uses-permission entries,
            // which is why it is checked below.
            String[] permissions = packageInfo.requestedPermissions;
            if (permissions != null) {
                for (String perm : permissions) {
                    list.add(perm);
                }
            }
        }
        return list.toArray(new String[list.size()]);
    }

}
