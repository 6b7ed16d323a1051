/*
 * Bottom popup with two slide switches whose changes are reported at once to an
 * IntelligentCallback, tagged TYPE_PEOPLE or TYPE_ASTHIS. init sets the switches' starting state.
 * The exit icon and the later text only dismiss the window and send no callback.
 */
package com.dramerio.view.view.popup;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;

import com.dramerio.library.view.R;
import com.dramerio.model.thridpart.popup.BasePopupWindow;
import com.dramerio.model.thridpart.view.ComSlipButton;

public class IntelligentPopupWindow extends BasePopupWindow implements View.OnClickListener
{
    private ComSlipButton popup_haspeople,popup_asthis;

    public static final int TYPE_PEOPLE = 1;
    public static final int TYPE_ASTHIS = 2;

    private IntelligentCallback mCallback;

    /**
     * context must be an Activity, because initPopup casts it to read the display size.
     */
    public IntelligentPopupWindow(Context context)
    {
        super(context);
        initPopup();
    }

    public void init(boolean haspeople,boolean asthis)
    {
        popup_haspeople.setChecked(haspeople);
        popup_asthis.setChecked(asthis);
    }

    private void initPopup()
    {
        mViewContent = View.inflate(mContext, R.layout.popup_view_intelligent, null);

        // Height is the display height less the status bar, e.g. 1920 − 72 = 1848 pixels; width is
        // the full display width.
        DisplayMetrics dm = new DisplayMetrics();
        ((Activity) mContext).getWindow().getWindowManager().getDefaultDisplay().getMetrics(dm);
        int height = dm.heightPixels - getStatusBarHeight();
        makePopupWindow(dm.widthPixels,  height, false);

        mViewContent.findViewById(R.id.iv_popup_exit).setOnClickListener(this);
        mViewContent.findViewById(R.id.tv_popup_later).setOnClickListener(this);

        popup_haspeople = (ComSlipButton) mViewContent.findViewById(R.id.popup_haspeople);
        popup_haspeople.setOnChangedListener(new ComSlipButton.OnChangedListener() {
            @Override
            public void OnChanged(boolean CheckState) {
                // Reported only if a callback has been added by then; changes made earlier are not
                // replayed.
                if(mCallback!=null) mCallback.onIntelligentSelect(TYPE_PEOPLE,CheckState);
            }
        });

        popup_asthis = (ComSlipButton) mViewContent.findViewById(R.id.popup_asthis);
        popup_asthis.setOnChangedListener(new ComSlipButton.OnChangedListener() {
            @Override
            public void OnChanged(boolean CheckState) {
                if(mCallback!=null) mCallback.onIntelligentSelect(TYPE_ASTHIS,CheckState);
            }
        });
    }

    public void addCallback(IntelligentCallback callback)
    {
        mCallback = callback;
    }

    @Override
    public void showPopupWindow()
    {
        if(mPopupWindow!=null && !mPopupWindow.isShowing())
        {
            mPopupWindow.showAtLocation(mViewContent, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        }
    }

    @Override
    public void hidePopupWindow()
    {
        if(mPopupWindow!=null && mPopupWindow.isShowing())
        {
            mPopupWindow.dismiss();
        }
    }

    @Override
    public void onClick(View v)
    {
        // Only the exit icon and the later text use this listener, so any click just hides the
        // window.
        hidePopupWindow();
    }

    public interface IntelligentCallback
    {
        void onIntelligentSelect(int type, boolean isCheck);
    }
}
