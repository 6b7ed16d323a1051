/*
 * Displays a local file in the inherited WebView. actionStart passes the path as an extra, and
 * loadPage titles the page with the file name and loads the file as a file URI.
 */
package com.dramerio.model.thridpart.activity.common;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.dramerio.model.thridpart.activity.H5Activity;

import java.io.File;

/**
 * 显示下载到本地的课件文件 (以文件名为标题)
 */
public class NetWorkFileDisplayActivity extends H5Activity {
    private static final String EXTRA_PATH = "file_path";

    public static void actionStart(Context context, String path) {
        Intent intent = new Intent(context, NetWorkFileDisplayActivity.class);
        intent.putExtra(EXTRA_PATH, path);
        context.startActivity(intent);
    }

    @Override
    protected void loadPage() {
        String path = getIntent().getStringExtra(EXTRA_PATH);
        if (path == null) {
            // With no path, nothing loads and the title is left unchanged.
            return;
        }
        File file = new File(path);
        mTvCenter.setText(file.getName());
        // File access is enabled before loading, because the URI built below is a file URI.
        mWebView.getSettings().setAllowFileAccess(true);
        mWebView.loadUrl(Uri.fromFile(file).toString());
    }
}
