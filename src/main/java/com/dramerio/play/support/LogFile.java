/*
 * Writes raw byte buffers to a file through a buffered stream. mOpened gates every write and
 * close: a file is opened only when the constructor flag is true, and a failed open clears the
 * flag so later writes are skipped rather than thrown.
 */
package com.dramerio.play.support;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class LogFile {
    private String TAG = "__LogFile";

    private BufferedOutputStream mOutputStream;
    private File mFile;
    private boolean mOpened = false;

    public LogFile(String path, boolean opened) {
        mOpened = opened;
        if (opened) {
            open(path, opened);
        }
    }

    public LogFile(String path, boolean started, boolean deleted) {
        mOpened = started;
        if (started) {
            if (deleted) {
                File exists = new File(path);
                if (exists.exists()) {
                    exists.delete();
                }
            }
            open(path, started);
        }
    }

    private void open(String path, boolean opened) {
        mFile = FUtils.createFile(path);
        try {
            mOutputStream= new BufferedOutputStream(new FileOutputStream(mFile));
            L.d("_fanlin", "opened: " + mFile.getAbsolutePath());
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            mOpened = false;
        }
    }

    public void write(byte[] buffer, int length) {
        if (mOpened) {
            try {
                // length must not exceed buffer.length; an IOException is printed and the bytes
                // dropped.
                mOutputStream.write(buffer, 0, length);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    public void close() {
        if (mOpened) {
            try {
                // Flushing pushes buffered bytes to the file before closing; mOpened is cleared
                // afterwards, so a second close or any later write does nothing.
                mOutputStream.flush();
                mOutputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        mOpened = false;
    }
}
