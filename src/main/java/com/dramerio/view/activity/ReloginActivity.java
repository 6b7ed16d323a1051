/*
 * Blocking relogin prompt whose only button clears the AppMgrUtils dialog flag, starts the login
 * screen in a new task with login_state 3, then finishes every activity on the stack through
 * ActivityStackUtils. The back key is consumed and shakes the dialog layout instead of closing it.
 */
package com.dramerio.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.dramerio.library.view.R;
import com.dramerio.model.thridpart.activity.BaseActivity;
import com.dramerio.model.thridpart.utils.ActivityStackUtils;
import com.dramerio.model.thridpart.utils.AppMgrUtils;

public class ReloginActivity extends BaseActivity implements View.OnClickListener{
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_relogin);
		registListener();
	}
	
	private void registListener(){
		findViewById(R.id.btn_dialog_activity_commit).setOnClickListener(this);
	}
	
	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.btn_dialog_activity_commit) {
			AppMgrUtils.getInstance().setShowDialog(false);

			Intent intent = new Intent("com.dramerio.view.activity.action.LoginActivity");
			intent = ActivityStackUtils.setPackageName(intent, getApplicationContext());
			// FLAG_ACTIVITY_NEW_TASK lets the login screen start outside this task, whose
			// activities are finished right after.
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.putExtra("login_state", 3);
			intent = ActivityStackUtils.setPackageName(intent, this);
			startActivity(intent);
			
			// Runs after startActivity, so the login screen has already been requested when the
			// stack is cleared.
			ActivityStackUtils.getInstance().finishAllActivity(this, false);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returning true consumes back, so the prompt cannot be dismissed with it; any other key
		// falls through to the base handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			executeAnimToShake();
			return true;
		} 
		return super.onKeyDown(keyCode, event);
	}
	
	private void executeAnimToShake() {
		Animation shakeAnimation = AnimationUtils.loadAnimation(this, R.anim.anim_view_shake);
		findViewById(R.id.ll_dialog_activity_layout).startAnimation(shakeAnimation);
	}
}
