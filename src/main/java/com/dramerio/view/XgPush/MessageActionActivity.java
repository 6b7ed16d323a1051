/*
 * Handles a push message opened through a URI. It reads the title, content and extras query
 * parameters and logs them, then passes non-empty extras to JPushManager to show the related view.
 * The activity finishes at once, whether or not a URI was present, so it never shows a screen of
 * its own.
 */
package com.dramerio.view.XgPush;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.frame.lib.log.L;
import com.dramerio.model.thridpart.activity.BaseTitleBarActivity;
import com.dramerio.model.thridpart.module.jpush.JPushManager;
import com.dramerio.view.utils.ModuleMgrUtils;

public class MessageActionActivity extends BaseTitleBarActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Uri uri = getIntent().getData();
		L.i("xgpush", uri);
		if (uri != null) {
			String title = "";
			try {
				// Each parameter is read in its own try block, so a failure on one falls back to
				// an empty string without losing the others. getQueryParameter may also return
				// null when the key is absent.
				title = uri.getQueryParameter("title");
			} catch (Exception e) {
				title = "";
			}
			String content = "";
			try {
				content = uri.getQueryParameter("content");
			} catch (Exception e) {
				content = "";
			}
			String extras = "";
			try {
				extras = uri.getQueryParameter("extras");
			} catch (Exception e) {
				extras = "";
			}
			L.i("xgpush-MessageActionActivity", title);
			L.i("xgpush-MessageActionActivity", content);
			L.i("xgpush-MessageActionActivity", extras);
			// Title and content are only logged. Extras alone decide whether anything is shown,
			// and TextUtils.isEmpty treats both null and empty as nothing to show.
			if (!TextUtils.isEmpty(extras))
				JPushManager.getInstance().showJPushViewToNotifaction(getApplicationContext(), extras, ModuleMgrUtils.getInstance());
		}
		finish();
	}

}
