/*
 * Opens screens for the member module: store detail is delegated to the shared ActivityRoute, and
 * login is opened by an implicit intent action and guarded by the AppMgrUtils show-dialog flag.
 */
package com.dramerio.model.membermanage.util;

import android.content.Context;
import android.content.Intent;

import com.dramerio.model.thridpart.utils.ActivityRoute;
import com.dramerio.model.thridpart.utils.ActivityStackUtils;
import com.dramerio.model.thridpart.utils.AppMgrUtils;
import com.dramerio.model.thridpart.utils.HomeReceiverUtils;

public class ActivityUtils {
	public void startToStoreDetailActivity(String storeid, String mStoreName, Context mContext) {
		ActivityRoute.getInstance().jumpToStoreDetail(storeid, mStoreName, mContext, false);
	}
	public void startToLoginActivity(Context context) {
		// While the show-dialog flag is already true, the call does nothing, so repeated triggers
		// open login once.
		if (!AppMgrUtils.getInstance().isShowDialog()) {
			HomeReceiverUtils.getInstance().unregistHomeWatcherReceiver(null);
			// The flag is raised before the activity starts, so calls arriving meanwhile are
			// skipped.
			AppMgrUtils.getInstance().setShowDialog(true);
			Intent intent = new Intent(IntentAction.ACTION.LOGIN_ACTIVITE);
			// FLAG_ACTIVITY_NEW_TASK lets this start from a Context that is not an Activity.
			context.startActivity(ActivityStackUtils.setPackageName(intent, context).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
		}
	}
}
