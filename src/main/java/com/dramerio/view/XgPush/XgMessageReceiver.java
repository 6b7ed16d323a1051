/*
 * Receives callbacks from the Tencent XG push SDK and logs each one under the tag held in Tag.
 * Only the notification-shown callback does further work: it hands the title, content and custom
 * content to JPushManager together with the receiving context. The registration, unregistration,
 * tag, text-message and click callbacks only log.
 */
package com.dramerio.view.XgPush;

import android.content.Context;

import com.frame.lib.log.L;
import com.tencent.android.tpush.XGPushBaseReceiver;
import com.tencent.android.tpush.XGPushClickedResult;
import com.tencent.android.tpush.XGPushRegisterResult;
import com.tencent.android.tpush.XGPushShowedResult;
import com.tencent.android.tpush.XGPushTextMessage;
import com.dramerio.model.thridpart.module.jpush.JPushManager;

public class XgMessageReceiver extends XGPushBaseReceiver {

	String Tag = "xgpush";

	@Override
	public void onRegisterResult(Context context, int errorCode, XGPushRegisterResult registerResult) {
		// The token is read only when the result object is present, so a null result logs a fixed
		// message instead of throwing.
		L.i(Tag, "onRegisterResult-------" + (registerResult != null ? registerResult.getToken() : ": token is null"));
	}

	@Override
	public void onUnregisterResult(Context context, int errorCode) {
		L.i(Tag, "onUnregisterResult-------");
	}

	@Override
	public void onSetTagResult(Context context, int errorCode, String tagName) {
		L.i(Tag, "onSetTagResult-------");
	}

	@Override
	public void onDeleteTagResult(Context context, int errorCode, String tagName) {
		L.i(Tag, "onDeleteTagResult-------");
	}

	@Override
	public void onTextMessage(Context context, XGPushTextMessage textMessage) {
		L.i(Tag, "onTextMessage-------");
	}

	@Override
	public void onNotifactionClickedResult(Context context, XGPushClickedResult clickedResult) {
		L.i(Tag, "onNotifactionClickedResult-------" + clickedResult.getTitle() + "," + clickedResult.getContent() + "," + clickedResult.getCustomContent());
	}

	@Override
	public void onNotifactionShowedResult(Context context, XGPushShowedResult showedResult) {
		L.i(Tag, "onNotifactionShowedResult-------" + showedResult.getTitle() + "," + showedResult.getContent() + "," + showedResult.getCustomContent());
		// All three strings come from the same shown-notification result, so what JPushManager
		// receives matches what was just logged.
		JPushManager.getInstance().showJPushViewToReceive(showedResult.getTitle(), showedResult.getContent(), context, showedResult.getCustomContent());
	}

}
