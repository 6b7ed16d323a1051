/*
 * Looks up resources by name at runtime: resource ids through getIdentifier, and asset bytes
 * through a buffered copy.
 */
package com.dramerio.play.support;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 按名字取资源：资源 id 与 assets 文件内容
 */
public class MResource {

    public static int getIdByName(Context context, String className, String name) {
        // className is the resource type, such as layout or id; an unknown name gives 0, which
        // callers must handle.
        return context.getResources().getIdentifier(name, className, context.getPackageName());
    }

    /**
     * 读取 assets 文件的全部字节，读取失败时返回空数组
     */
    public static byte[] getByteArray(Context context, String assetName) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            InputStream in = context.getAssets().open(assetName);
            byte[] buffer = new byte[1024];
            int len;
            // Copies in 1 KB chunks until read reports no more data.
            while ((len = in.read(buffer)) > 0) {
                out.write(buffer, 0, len);
            }
            in.close();
        } catch (IOException e) {
            // After an error, whatever bytes were already copied are still returned, so the result
            // can be empty or partial.
            L.e("_devlog", "read asset fail: " + assetName);
        }
        return out.toByteArray();
    }
}
