/*
 * Lets the user pick a share duration in hours and minutes and, on confirm, asks CStoreManager for
 * a video share token for the set device and channel. The constructor inflates the content and
 * configures the pickers; callers then set the device id, channel id and alias, register a
 * callback, and call showPopupWindow(int). On success the popup shows a toast, reports the picked
 * time through OnPopupWheelCallback and closes; on failure it only shows a toast and stays open.
 */
package com.dramerio.view.view.popup;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.NumberPicker;
import android.widget.Toast;

import com.dramerio.library.view.R;
import com.dramerio.model.store.http.bean.VideoShareTokenEnity;
import com.dramerio.model.store.model.CStoreManager;
import com.dramerio.model.thridpart.popup.BasePopupWindow;
import com.dramerio.model.thridpart.volley.BaseIF;
import com.dramerio.model.thridpart.volley.VolleyEntity;

/**
 * 直播分享：选择分享时长（时、分），确认后为当前通道生成分享 token（expires 为秒数）
 */
public class PlayerShareVideoPopupWindow extends BasePopupWindow implements View.OnClickListener {
    public static final int TYPE_SHARE = 1;

    private String device_auto_id;
    private String channel_id;
    private String alias;
    private NumberPicker mPickerHour;
    private NumberPicker mPickerMinute;
    private OnPopupWheelCallback mCallback;

    public PlayerShareVideoPopupWindow(Context context) {
        super(context);
        mViewContent = LayoutInflater.from(mContext).inflate(R.layout.popup_player_share_video, null);
        mPickerHour = (NumberPicker) mViewContent.findViewById(R.id.share_video_picker_hour);
        mPickerHour.setMinValue(0);
        mPickerHour.setMaxValue(23);
        // Hours run 0 to 23 and start at 1; minutes run 0 to 59.
        mPickerHour.setValue(1);
        mPickerMinute = (NumberPicker) mViewContent.findViewById(R.id.share_video_picker_minute);
        mPickerMinute.setMinValue(0);
        mPickerMinute.setMaxValue(59);
        mViewContent.findViewById(R.id.share_video_btn_confirm).setOnClickListener(this);
    }

    public void setDevice_auto_id(String device_auto_id) {
        this.device_auto_id = device_auto_id;
    }

    public void setChannel_id(String channel_id) {
        this.channel_id = channel_id;
    }

    public void setAlias(String alias) {
        this.alias = alias;
    }

    public void addCallback(OnPopupWheelCallback callback) {
        mCallback = callback;
    }

    /**
     * 从底部弹出，高度为播放区高度
     */
    public void showPopupWindow(int height) {
        // mContext must be an Activity; the popup takes the decor view's full width, which is 0
        // until that view has been laid out.
        makePopupWindow(((Activity) mContext).getWindow().getDecorView().getWidth(), height, true);
        showPopupWindow();
    }

    @Override
    public void showPopupWindow() {
        if (mPopupWindow != null && !mPopupWindow.isShowing()) {
            mPopupWindow.showAtLocation(mViewContent, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        }
    }

    @Override
    public void hidePopupWindow() {
        if (mPopupWindow != null && mPopupWindow.isShowing()) {
            mPopupWindow.dismiss();
        }
    }

    @Override
    public void onClick(View v) {
        // Picker values are captured before the request, so the callback reports the time that was
        // sent even if the pickers move while waiting.
        final int hour = mPickerHour.getValue();
        final int minute = mPickerMinute.getValue();
        // Duration in seconds: 1 h 30 min gives 3600 + 1800 = 5400, sent as the string 5400.
        String expires = String.valueOf(hour * 3600 + minute * 60);
        CStoreManager.getInstance().requestVideoShareToken(device_auto_id, channel_id, expires, new BaseIF<VideoShareTokenEnity>() {
            @Override
            public void onSuccess(VideoShareTokenEnity entity) {
                Toast.makeText(mContext, mContext.getString(R.string.share_video_success) + " " + alias, Toast.LENGTH_SHORT).show();
                if (mCallback != null) {
                    mCallback.onPopupWheelResult(TYPE_SHARE, hour, minute);
                }
                hidePopupWindow();
            }

            @Override
            public void onFailed(VolleyEntity volleyEntity) {
                Toast.makeText(mContext, R.string.share_video_failed, Toast.LENGTH_SHORT).show();
            }
        });
    }

    public interface OnPopupWheelCallback {
        void onPopupWheelResult(int type, int hour, int minute);
    }
}
