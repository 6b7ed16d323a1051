/*
 * Writes a heap dump of the current process to a file named from the logcat file path and reports
 * whether the dump call completed without an IOException.
 */
package com.frame.lib.debug;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Debug;

import com.frame.lib.log.F;

import java.io.File;
import java.io.IOException;

@SuppressLint("SimpleDateFormat")
public class HeapDump {
    public static boolean createDumpFile(Context context) {
        // The name is appended with no separator, so a path of /logs/ gives /logs/oom.hprof.
        File file = new File(F.getLogcatFile().getPath() + "oom.hprof");
        // Removes any earlier dump so the new one replaces it.
        if (file.exists()) {
            file.delete();
        }
        try {
            // If this throws, the error is only printed and the dump is still attempted.
            file.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
        }
        String hprofPath = file.getAbsolutePath();
        boolean fileIsExist = false;
        try {
            Debug.dumpHprofData(hprofPath);
            // Reached only when dumpHprofData did not throw.
            fileIsExist = true;
        } catch (IOException e) {
            e.printStackTrace();
        }
        return fileIsExist;
    }
}
