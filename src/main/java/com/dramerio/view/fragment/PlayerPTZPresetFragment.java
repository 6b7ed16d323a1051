/*
 * Shows a channel's saved camera presets in a grid and lets the user move the camera to one,
 * delete one, or make the checked one the default with a dwell time. Each of these is a
 * BaseManager request keyed by the activity's device and channel ids. initData parses the
 * "play_preset_list" argument into mList, then fetches the default preset to mark it. Every change
 * to the checked or default marks goes through updateListItem, which rebuilds the adapter's list
 * from mList. Grid position 0 is the add tile, and leaving the screen reports a FragmentType and
 * result code to the PTZ listener.
 */
package com.dramerio.view.fragment;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.AdapterView;
import android.widget.PopupWindow;
import android.widget.Toast;

import com.dramerio.library.view.R;
import com.dramerio.model.inspect.bean.SelectTimeBean;
import com.dramerio.model.inspect.dialog.ShowDeletePopWindow;
import com.dramerio.model.thridpart.dialog.CustomDialogAlert;
import com.dramerio.model.thridpart.fragment.BaseFragment;
import com.dramerio.model.thridpart.http.base.NameValueUtils;
import com.dramerio.model.thridpart.http.manager.base.huidian.api.dramerio.com.BaseManager;
import com.dramerio.model.thridpart.http.manager.base.huidian.api.dramerio.com.entity.DefaultPresetEntity;
import com.dramerio.model.thridpart.http.manager.base.huidian.api.dramerio.com.entity.PresetEntity;
import com.dramerio.model.thridpart.view.ComGridView;
import com.dramerio.model.thridpart.view.OnMultiClickListener;
import com.dramerio.model.thridpart.volley.BaseEntity;
import com.dramerio.model.thridpart.volley.BaseIF;
import com.dramerio.model.thridpart.volley.VolleyEntity;
import com.dramerio.view.activity.StorePlayerActivity;
import com.dramerio.view.adapter.PlayerPresetAdapter;
import com.dramerio.view.view.popup.PlayerPresetTimePopupWindow;
import com.dramerio.view.view.popup.PlayerShowDeletePopWindow;

import java.util.ArrayList;
import java.util.List;

public class PlayerPTZPresetFragment extends BaseFragment{
    /**
     * Background swapped onto a tile while its delete popup is open; the tile's own background
     * comes back when the popup closes.
     */
    private Drawable mDrawableDelete;
    private ComGridView mGridView;
    private PresetEntity mPresetEntity;
    /**
     * Receives the result when this screen closes; while it is null sendResult does nothing, and
     * that includes not popping the back stack.
     */
    PlayerPTZFragment.CallBackPTZListener callbackListenr;
    private PlayerPresetAdapter mAdapter;
    /**
     * Presets shown in the grid, filled in initData; the request callbacks set isChecked and
     * isDefault on these same objects in place.
     */
    public List<PresetEntity.Obj> mList;
    private StorePlayerActivity mActivity;
    /**
     * Last answer from requestDefaultPreset; its time is read when the checked preset is already
     * the default, so it must have arrived before that tap.
     */
    private DefaultPresetEntity mDefaultPresetEntity;
    /**
     * Delete popup, built on the first long press and reused afterwards. Its delete callback reads
     * mDeletePosition rather than a captured position, so it acts on the tile most recently
     * long-pressed.
     */
    PlayerShowDeletePopWindow pop;
    private int mDeletePosition;
    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_player_preset;
    }

    @Override
    public void initUI(Bundle savedInstanceState) { super.initUI(savedInstanceState);
        mActivity = (StorePlayerActivity) this.act;
        mDrawableDelete = getResources().getDrawable(R.drawable.player_v3_preset_bg_delete);
        // Close clears the checked marks and reports RESULT_CANCELED under the add screen type.
        v.findViewById(R.id.player_v3_fragment_preset_close).setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                updateListItem(new PresetEntity.Obj(), false);
                sendResult(Activity.RESULT_CANCELED,FragmentType.PlayerPTZ_Preset_Add);

            }
        });
        v.findViewById(R.id.player_v3_fragment_preset_set).setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                if (!mActivity.mPresetAndWatchPermission) {
                    showNoPresetAndWatchToast();
                } else {
                    // If several entries are checked, the loop keeps the last one in list order.
                    PresetEntity.Obj checkObj = null;
                    for (final PresetEntity.Obj obj : mList) {
                        if (obj.isChecked) {
                            checkObj = obj;
                        }
                    }
                    if (checkObj == null) {
                        Toast.makeText(mActivity,getString(R.string.player_view_33),Toast.LENGTH_LONG).show();
                    } else {
                        final PlayerPresetTimePopupWindow popupWindow = new PlayerPresetTimePopupWindow(mActivity);
                        final PresetEntity.Obj finalCheckObj = checkObj;
                        popupWindow.addCallback(new PlayerPresetTimePopupWindow.OnPopupWheelCallback() {
                            @Override
                            public void onPopupWheelResult(int min, int sec) {
                                // Zero minutes and zero seconds is rejected; otherwise the dwell
                                // time is sent in seconds, so 1 min 30 s gives 90.
                                if (min + sec > 0) {
                                    mActivity.showViewStubLoading();
                                    requestSetDefaultPreset(finalCheckObj, min * 60 + sec);
                                    popupWindow.hidePopupWindow();
                                } else {
                                    Toast.makeText(mActivity,getString(R.string.player_view_40),Toast.LENGTH_LONG).show();
                                }
                            }
                        });
                        // A preset that is already the default opens the wheel at its current
                        // time, parsed from the stored default answer; Integer.parseInt throws if
                        // that text is not a whole number.
                        if (checkObj.isDefault) {
                            popupWindow.showPopupWindow(mActivity.getPlayerZoneHeight(),Integer.parseInt(mDefaultPresetEntity.data.time));
                        } else {
                            popupWindow.showPopupWindow(mActivity.getPlayerZoneHeight());
                        }
                    }
                }
            }
        });
        mGridView = (ComGridView) v.findViewById(R.id.player_v3_fragment_preset_gridview);
        mAdapter = new PlayerPresetAdapter(act);
        mGridView.setAdapter(mAdapter);
        // Listeners are attached after the adapter is set, because the handlers read items through
        // mAdapter.
        setListener();
    }

    private void showNoPresetAndWatchToast() {
        Toast.makeText(mActivity, R.string.no_preset_and_watch_permission, Toast.LENGTH_SHORT).show();
    }


    public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        if(getArguments()!=null){
            mPresetEntity = (PresetEntity) getArguments().getSerializable("play_preset_list");
            mList = PlayerPTZFragment.parsePreset(mPresetEntity, 1);
            mAdapter.updateList(mList, true);
        }
        // Fetched after the list is shown, so the default mark is added to entries already in the
        // grid; success and failure both hide the activity's loading view.
        requestDefaultPreset();
    }

    private void sendResult(int resultOk,FragmentType fragment_type) {
        if(callbackListenr != null) {
            callbackListenr.callback(fragment_type,resultOk);
            // The screen leaves the back stack only after the listener has been told.
            getFragmentManager().popBackStack();
        }
    }

    private void setListener() {
        mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Position 0 is the add tile. With permission, a tap clears the checked marks and
                // reports RESULT_OK for the add type, which closes this screen.
                if (position == 0) {
                    if (!mActivity.mPresetAndWatchPermission) {
                        showNoPresetAndWatchToast();
                    } else {
                        PlayerPTZPresetFragment.this.updateListItem(new PresetEntity.Obj(), false);
                        PlayerPTZPresetFragment.this.sendResult(Activity.RESULT_OK, FragmentType.PlayerPTZ_Preset_Add);
                    }
                } else {
                    requestMoveToPreset(position);
                }
            }
        });
        mGridView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
                // The add tile ignores long presses but still consumes them, because true is
                // returned below.
                if (position != 0) {
                    if (!mActivity.mPresetAndWatchPermission) {
                        showNoPresetAndWatchToast();
                    } else {
                        PlayerPresetAdapter.ViewHolder holder = (PlayerPresetAdapter.ViewHolder) view.getTag();
                        final View showParent = holder.ly;
                        // The tile's current background is saved before the delete one is swapped
                        // in, so the dismiss listener can put it back.
                        final Drawable backgroud = showParent.getBackground();
                        mDeletePosition = position;
                        if (pop == null) {
                            pop = new PlayerShowDeletePopWindow(getContext());
                            pop.setCallBackListener(new ShowDeletePopWindow.PopClickListener() {
                                @Override
                                public void shanchu(SelectTimeBean bean) {
                                    final CustomDialogAlert dialog = new CustomDialogAlert(mActivity);
                                    dialog.setTitle(mActivity.getString(R.string.player_view_48),
                                            ContextCompat.getColor(mActivity, R.color.ulu20_secondary_f03a3a),
                                            mActivity.getResources().getDimensionPixelSize(R.dimen.textsize_px_16));
                                    dialog.setMessage(mActivity.getString(R.string.player_view_49),
                                            ContextCompat.getColor(mActivity, R.color.ulu20_999999),
                                            mActivity.getResources().getDimensionPixelSize(R.dimen.textsize_px_12));
                                    dialog.setOnLeftClickListener(mActivity.getString(R.string.player_view_46), new CustomDialogAlert.OnLeftClickListener() {
                                        @Override
                                        public void onClick() {
                                            dialog.dismiss();
                                        }
                                    });
                                    dialog.setOnRightClickListener(mActivity.getString(R.string.player_view_47), new CustomDialogAlert.OnRightClickListener() {
                                        @Override
                                        public void onClick() {
                                            dialog.dismiss();
                                            mActivity.showViewStubLoading();
                                            requestDelPreset(mDeletePosition);
                                        }
                                    });
                                    dialog.show();
                                }
                            });
                        }
                        // A long press while the popup is already open closes it instead of
                        // reopening it.
                        if (!pop.isShowing()) {
                            showParent.setBackground(mDrawableDelete);
                            pop.showPopupWindow(showParent);
                        } else {
                            pop.dismiss();
                        }
                        // Re-registered on every long press so that it restores the tile pressed
                        // this time, not the one captured when the popup was built.
                        pop.setOnDismissListener(new PopupWindow.OnDismissListener() {
                            @Override
                            public void onDismiss() {
                                showParent.setBackground(backgroud);
                            }
                        });
                    }
                }
                // Returning true stops the same press from also firing onItemClick and moving the
                // camera.
                return true;
            }
        });
    }

    private void requestMoveToPreset(final int position) {
        // The activity's reference clock is disabled for the move and re-enabled on both success
        // and failure.
        mActivity.setDisableRefClock();
        final PresetEntity.Obj obj = (PresetEntity.Obj) mAdapter.getItem(position);
        NameValueUtils nameValueUtils = new NameValueUtils();
        nameValueUtils.put("device_auto_id", mActivity.deviceAutoID);
        nameValueUtils.put("channel_id", mActivity.channelID);
        nameValueUtils.put("dot_id", obj.number);
        BaseManager.getInstance().requestMoveToPreset(nameValueUtils, new BaseIF<BaseEntity>() {
            @Override
            public void onSuccess(BaseEntity baseEntity) {
                mActivity.setEnableRefClock();
                obj.isChecked = true;
                // A successful move checks only this preset: updateListItem clears the checked
                // mark from every other entry and keeps their default marks.
                updateListItem(obj, false);
            }

            @Override
            public void onFailed(VolleyEntity volleyEntity) {
                mActivity.setEnableRefClock();
                Toast.makeText(mActivity,getString(R.string.player_view_44),Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Asks the server which preset is the default and flags entries whose number matches
     * default_point. Passing true to updateListItem clears the default flag from all entries with
     * other numbers.
     */
    private void requestDefaultPreset() {
        NameValueUtils nameValueUtils = new NameValueUtils();
        nameValueUtils.put("device_auto_id", mActivity.deviceAutoID);
        nameValueUtils.put("channel_id", mActivity.channelID);
        BaseManager.getInstance().requestDefaultPreset(nameValueUtils, new BaseIF<DefaultPresetEntity>() {
            @Override
            public void onSuccess(DefaultPresetEntity defaultPresetEntity) {
                mDefaultPresetEntity = defaultPresetEntity;
                for (PresetEntity.Obj obj : mList) {
                    if (obj.number.equals(defaultPresetEntity.data.default_point)) {
                        obj.isDefault = true;
                        updateListItem(obj, true);
                    }
                }
                mActivity.hideViewStubLoading();
            }

            @Override
            public void onFailed(VolleyEntity volleyEntity) {
                mActivity.hideViewStubLoading();
            }
        });
    }

    /**
     * Sends the preset as the default with its dwell time and enable set to 1. On success it marks
     * the preset locally, then refetches the default so mDefaultPresetEntity holds the new time;
     * that refetch is what hides the loading view.
     */
    private void requestSetDefaultPreset(final PresetEntity.Obj obj, int time) {
        NameValueUtils nameValueUtils = new NameValueUtils();
        nameValueUtils.put("device_auto_id", mActivity.deviceAutoID);
        nameValueUtils.put("channel_id", mActivity.channelID);
        nameValueUtils.put("dot_id", obj.number);
        nameValueUtils.put("time", time);
        nameValueUtils.put("enable", 1);
        BaseManager.getInstance().requestSetDefaultPreset(nameValueUtils, new BaseIF<BaseEntity>() {
            @Override
            public void onSuccess(BaseEntity baseEntity) {
                obj.isChecked = true;
                obj.isDefault = true;
                updateListItem(obj, true);
                requestDefaultPreset();
            }

            @Override
            public void onFailed(VolleyEntity volleyEntity) {
                mActivity.hideViewStubLoading();
                Toast.makeText(mActivity,getString(R.string.player_view_41),Toast.LENGTH_LONG).show();
            }
        });
    }
    /**
     * Deletes the preset at the position saved by the long press. On success it clears the checked
     * marks and reports RESULT_OK under PlayerPTZ_Preset, which closes this screen. On failure it
     * hides the loading view and stays.
     */
    private void requestDelPreset(int position) {
        final PresetEntity.Obj obj = (PresetEntity.Obj) mAdapter.getItem(position);
        NameValueUtils nameValueUtils = new NameValueUtils();
        nameValueUtils.put("device_auto_id", mActivity.deviceAutoID);
        nameValueUtils.put("channel_id", mActivity.channelID);
        nameValueUtils.put("dot_id", obj.number);
        BaseManager.getInstance().requestDelPreset(nameValueUtils, new BaseIF<BaseEntity>() {
            @Override
            public void onSuccess(BaseEntity baseEntity) {
                updateListItem(new PresetEntity.Obj(), false);
                sendResult(Activity.RESULT_OK,FragmentType.PlayerPTZ_Preset);
            }

            @Override
            public void onFailed(VolleyEntity volleyEntity) {
                mActivity.hideViewStubLoading();
                Toast.makeText(mActivity,getString(R.string.player_view_43),Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Builds a fresh list from mList in which entries whose number equals new_obj's are replaced
     * by new_obj. All other entries are unchecked, and they also lose isDefault when isDefault is
     * true. With numbers A, B, C and new_obj numbered B with isDefault true, the grid gets A and C
     * unchecked and not default, with new_obj between them. mList itself is not replaced, but its
     * other entries are changed in place.
     */
    private void updateListItem(PresetEntity.Obj new_obj, boolean isDefault) {
        List<PresetEntity.Obj> list = new ArrayList<>();
        for (PresetEntity.Obj obj : this.mList) {
            if (obj.number.equals(new_obj.number)) {
                list.add(new_obj);
            } else {
                obj.isChecked = false;
                if (isDefault)
                    obj.isDefault = false;
                list.add(obj);
            }
        }
        mAdapter.updateList(list, true);
    }

    /**
     * Must be set before the screen closes for sendResult to report and pop.
     */
    public void setCallBackPTZListener(PlayerPTZFragment.CallBackPTZListener callBackPTZListener){
        this.callbackListenr = callBackPTZListener;
    }
}
