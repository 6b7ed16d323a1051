/*
 * Builds and shows a confirmation AlertDialog with one or two buttons. The shorter overloads fill
 * in defaults (cancelable, no Holo Light theme, no title) and all end in the nine-argument
 * version. That version skips the dialog and returns null when the context is a finishing
 * activity.
 */
package com.dramerio.model.thridpart.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;

import com.dramerio.library.model.thridpart.R;

public class CommonFunction {
	public static Dialog ShowDialogWithFinishAndAction(Context context, CharSequence Message, CharSequence btnTextLeft, final View.OnClickListener onclickLeft, CharSequence btnTextRight,
			final View.OnClickListener onclickRight) {
		return ShowDialogWithFinishAndAction(context, Message, btnTextLeft, onclickLeft, btnTextRight, onclickRight, true);
	}

	public static Dialog ShowDialogWithFinishAndAction(Context context, CharSequence Message, CharSequence btnTextLeft, final View.OnClickListener onclickLeft, CharSequence btnTextRight,
			final View.OnClickListener onclickRight, boolean isCancelable) {
		return ShowDialogWithFinishAndAction(context, Message, btnTextLeft, onclickLeft, btnTextRight, onclickRight, isCancelable, false, null);
	}

	public static Dialog ShowDialogWithFinishAndAction(Context context, CharSequence Message, CharSequence btnTextLeft, final View.OnClickListener onclickLeft, CharSequence btnTextRight,
			final View.OnClickListener onclickRight, boolean isCancelable, CharSequence Title) {
		return ShowDialogWithFinishAndAction(context, Message, btnTextLeft, onclickLeft, btnTextRight, onclickRight, isCancelable, false, Title);
	}

	public static Dialog ShowDialogWithFinishAndAction(Context context, CharSequence Message, CharSequence btnTextLeft, final View.OnClickListener onclickLeft, CharSequence btnTextRight,
			final View.OnClickListener onclickRight, boolean isCancelable, boolean useHoloLightTheme, CharSequence Title) {
		AlertDialog dialog = null;

		if (!checkActIsFinishing(context))
		{
			AlertDialog.Builder build = null;
			if (useHoloLightTheme)
			{
				build = new AlertDialog.Builder(context, AlertDialog.THEME_HOLO_LIGHT);
			} else {
				build = new AlertDialog.Builder(context);
			}

			if (Title != null) {
				build.setTitle(Title);
			}

			build.setMessage(Message);

			build.setCancelable(isCancelable);

			// The left text goes on the positive button. A null left listener just dismisses the
			// dialog; otherwise the View listener is called with a null view, so callbacks must
			// not use their argument.
			build.setPositiveButton(btnTextLeft, onclickLeft == null ? new android.content.DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			} : new android.content.DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int whichButton) {
					onclickLeft.onClick(null);
				}
			});

			// An empty or null right text leaves out the negative button. A null right listener
			// leaves that button with the platform's default close behaviour.
			if (!TextUtils.isEmpty(btnTextRight))
			{
				build.setNegativeButton(btnTextRight, onclickRight == null ? null : new android.content.DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int whichButton) {
						onclickRight.onClick(null);
					}
				});
			}

			dialog = build.create();
			// getButton only returns buttons after show, so the colour change must come after this
			// call.
			dialog.show();
			// the negative button only exists when a right-hand text was given
			Button negativeButton = dialog.getButton(AlertDialog.BUTTON_NEGATIVE);
			if (negativeButton != null) {
				negativeButton.setTextColor(context.getResources().getColor(R.color.title));
			}
		}

		return dialog;
	}

	/**
	 * Contexts that are not activities, such as the application, count as not finishing, so the
	 * dialog is still attempted.
	 */
	private static boolean checkActIsFinishing(Context context) {
		if (context instanceof Activity)
			return ((Activity) context).isFinishing();
		return false;
	}
}
