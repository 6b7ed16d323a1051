/*
 * Shows a non-cancelable dialog asking whether to stop or continue the live session. The tapped
 * button is reported through OnDismissListener as TYPE_STOP or TYPE_CONTINUE, and then the dialog
 * closes itself.
 */
package com.dramerio.model.university.fragment;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dramerio.model.university.R;

public class LiveStopFragment extends DialogFragment implements View.OnClickListener {
    /**
     * Values passed to onDismiss; only the two buttons map to them.
     */
    public static final int TYPE_STOP = 1;
    public static final int TYPE_CONTINUE = 2;
    private OnDismissListener mOnDismissListener;

    public interface OnDismissListener {
        void onDismiss(int type);
    }

    public static LiveStopFragment newInstance(OnDismissListener onDismissListener) {
        LiveStopFragment chooseDialog = new LiveStopFragment();
        chooseDialog.mOnDismissListener = onDismissListener;
        return chooseDialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.layout_live_stop, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The listener is set only by newInstance and is lost when the system recreates the
        // dialog. That copy closes; the host asks again on each creation and shows a new one.
        if (mOnDismissListener == null) {
            dismissReWrite();
            return;
        }

        view.findViewById(R.id.btn_stop).setOnClickListener(this);
        view.findViewById(R.id.btn_continue).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Stays 0 if the click came from any view other than the two buttons.
        int type = 0;

        int id = v.getId();
        if (id == R.id.btn_stop) {
            type = TYPE_STOP;
        }

        if (id == R.id.btn_continue) {
            type = TYPE_CONTINUE;
        }

        // The listener runs before the dialog starts closing, and the dialog closes either way.
        if (mOnDismissListener != null) {
            mOnDismissListener.onDismiss(type);
        }
        dismissReWrite();
    }

    private void dismissReWrite() {
        this.dismissAllowingStateLoss();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setShowsDialog(true);
        // Back presses and outside taps do not close it, so one of the two buttons must be chosen.
        this.setCancelable(false);
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.TranslucentThemeWithGradient);
    }
}
