/*
 * Lists preset names from the server that no set preset already uses, and stores a tapped name on
 * the device under the first free preset number. initData parses the "play_preset_list" argument
 * twice, with 0 into mUnSetList and with 1 into mSetList. It then requests the name list, which is
 * filtered against mSetList to fill mList. A tap needs a free number; on success the PTZ listener
 * gets RESULT_OK under PlayerPTZ_Preset and the screen pops itself from the back stack.
 */
package com.dramerio.view.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.dramerio.library.view.R;
import com.dramerio.model.thridpart.fragment.BaseFragment;
import com.dramerio.model.thridpart.http.base.NameValueUtils;
import com.dramerio.model.thridpart.http.manager.base.huidian.api.dramerio.com.BaseManager;
import com.dramerio.model.thridpart.http.manager.base.huidian.api.dramerio.com.entity.PresetEntity;
import com.dramerio.model.thridpart.http.manager.base.huidian.api.dramerio.com.entity.PresetNameEntity;
import com.dramerio.model.thridpart.view.ComGridView;
import com.dramerio.model.thridpart.view.OnMultiClickListener;
import com.dramerio.model.thridpart.volley.BaseEntity;
import com.dramerio.model.thridpart.volley.BaseIF;
import com.dramerio.model.thridpart.volley.VolleyEntity;
import com.dramerio.view.activity.StorePlayerActivity;
import com.dramerio.view.adapter.PlayerPresetAdapter;

import java.util.ArrayList;
import java.util.List;

public class PlayerPTZPresetSelectFragment extends BaseFragment{
    /**
     * Presets already set; names matching these are left out of the grid.
     */
    private List<PresetEntity.Obj> mSetList;
    /**
     * Presets not yet set; only the number of the first entry is used, as the slot for a new
     * preset.
     */
    private List<PresetEntity.Obj> mUnSetList;
    private ComGridView mGridView;
    private PresetEntity mPresetEntity;
    PlayerPTZFragment.CallBackPTZListener callbackListenr;
    private PlayerPresetAdapter mAdapter;
    /**
     * Grid contents, cleared and rebuilt from the name list on each successful fetch.
     */
    private List<PresetEntity.Obj> mList = new ArrayList<>();
    private StorePlayerActivity mActivity;

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_player_preset_select;
    }

    @Override
    public void initUI(Bundle savedInstanceState) { super.initUI(savedInstanceState);
        mActivity = (StorePlayerActivity) this.act;
        v.findViewById(R.id.player_v3_fragment_preset_select_back).setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                getFragmentManager().popBackStack();
            }
        });

        mGridView = (ComGridView) v.findViewById(R.id.player_v3_fragment_preset_select_gridview);
        mAdapter = new PlayerPresetAdapter(act);
        mGridView.setAdapter(mAdapter);
        setListener();

    }


    public void initData(Bundle savedInstanceState) {

        super.initData(savedInstanceState);
        if(getArguments()!=null){
            mPresetEntity = (PresetEntity) getArguments().getSerializable("play_preset_list");
            mUnSetList = PlayerPTZFragment.parsePreset(mPresetEntity, 0);
            mSetList = PlayerPTZFragment.parsePreset(mPresetEntity, 1);
        }

        requestPresetNameList();
    }

    private void sendResult(int resultOk) {
        if(callbackListenr != null)
            callbackListenr.callback(FragmentType.PlayerPTZ_Preset,resultOk);
    }

    private void setListener() {
        mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                // Any tile is accepted while at least one free number remains; with none, a toast
                // is shown and no request is sent.
                if(mUnSetList != null && !mUnSetList.isEmpty()){
                    mActivity.showViewStubLoading();
                    requestSetPreset(position);
                }else{
                    Toast.makeText(getActivity(), "预置位设置已满，不能再添加了", Toast.LENGTH_SHORT).show();
                }
            }
        });
        mGridView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
               // Returning false leaves long presses unconsumed.
               return false;
            }
        });
    }

    private void requestPresetNameList() {
        NameValueUtils nameValueUtils = new NameValueUtils();
        // This request carries no device or channel id.
        BaseManager.getInstance().requestPresetNameList(nameValueUtils, new BaseIF<PresetNameEntity>() {
            @Override
            public void onSuccess(PresetNameEntity presetNameEntity) {
                mList.clear();
                for (PresetNameEntity.Obj obj : presetNameEntity.data) {
                    boolean isSet = false;
                    // Names are compared by exact string match against the set presets' names.
                    for (PresetEntity.Obj setObj : mSetList) {
                        if (obj.point_name.equals(setObj.name)) {
                            isSet = true;
                            break;
                        }
                    }
                    if (!isSet) {
                        PresetEntity.Obj item = new PresetEntity.Obj();
                        item.status = 1;
                        item.name = obj.point_name;
                        mList.add(item);
                    }
                }
                mAdapter.updateList(mList, false);
            }

            // Failure leaves the grid as it was, which is empty on the first load.
            @Override
            public void onFailed(VolleyEntity volleyEntity) {

            }
        });
    }

    private void requestSetPreset(int position) {
        final PresetEntity.Obj obj = (PresetEntity.Obj) mAdapter.getItem(position);
        NameValueUtils nameValueUtils = new NameValueUtils();
        nameValueUtils.put("device_auto_id", mActivity.deviceAutoID);
        nameValueUtils.put("channel_id", mActivity.channelID);
        // The chosen name takes the number of the first free preset: free numbers 3 and 5 give
        // dot_id 3. The number is also written onto the grid entry, so updateListItem can match
        // it.
        obj.number = mUnSetList.get(0).number;
        nameValueUtils.put("dot_id", obj.number);
        nameValueUtils.put("dot_name", obj.name);
        BaseManager.getInstance().requestSetPreset(nameValueUtils, new BaseIF<BaseEntity>() {
            @Override
            public void onSuccess(BaseEntity baseEntity) {
                // An answer that comes after the screen is left is dropped.
                if (getActivity() == null) return;
                obj.isChecked = true;
                updateListItem(obj, false);
                sendResult(Activity.RESULT_OK);
                // sendResult only reports here, so the screen pops itself afterwards.
                getFragmentManager().popBackStack();
            }

            @Override
            public void onFailed(VolleyEntity volleyEntity) {
                if (getActivity() == null) return;
                mActivity.hideViewStubLoading();
                Toast.makeText(mActivity,getString(R.string.player_view_42),Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Same rebuild as on the preset screen, but compared from new_obj's side: entries whose number
     * equals new_obj's are swapped for it, and all others lose their checked mark.
     */
    private void updateListItem(PresetEntity.Obj new_obj, boolean isDefault) {
        List<PresetEntity.Obj> list = new ArrayList<>();
        for (PresetEntity.Obj obj : this.mList) {
            if (new_obj.number.equals(obj.number)) {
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

    public void setCallBackPTZListener(PlayerPTZFragment.CallBackPTZListener callBackPTZListener){
        this.callbackListenr = callBackPTZListener;
    }

}
