/*
 * Creates folders and files on demand and returns the File in either case.
 */
package com.dramerio.play.support;

import java.io.File;
import java.io.IOException;

/**
 * 文件工具：建目录、建文件
 */
public class FUtils {

    public static File createFolder(String path) {
        File folder = new File(path);
        if (!folder.exists()) {
            folder.mkdirs();
        }
        return folder;
    }

    /**
     * 父目录不存在时先创建；文件已存在则直接返回
     */
    public static File createFile(String path) {
        File file = new File(path);
        // A bare file name has no parent, so no folder is made.
        if (file.getParentFile() != null) {
            createFolder(file.getParent());
        }
        try {
            if (!file.exists()) {
                // An IOException is only printed and the File is still returned, so a returned
                // File does not prove the file exists.
                file.createNewFile();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return file;
    }
}
