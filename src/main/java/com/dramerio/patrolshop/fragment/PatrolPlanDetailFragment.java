/*
 * Fragment with two lists of check templates for one patrol type: the left list picks a template,
 * and the right list shows its check items, where the user adds photos from the camera or a
 * picture library and writes notes. setMubanList filters the incoming templates by currentType,
 * adds an add-button slot to photo lists, cuts them to MaxSize and fills alllist; picking a row
 * passes that template's items to detailAdapter. Each photo action stores its target item, starts
 * another activity, and onActivityResult puts the returned pictures before the add slot. The host
 * must be PatrolPlanDetailActivity, since its mExtraData is read by the cast in the tuku path and
 * in the camera result.
 */
package com.dramerio.patrolshop.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.frame.lib.log.F;
import com.frame.lib.utils.FileProviderUtils;
import com.dramerio.model.thridpart.fragment.BaseFragment;
import com.dramerio.model.thridpart.http.manager.patrolshop.entity.PlanCheckItemInfoEntity;
import com.dramerio.model.thridpart.http.manager.patrolshop.entity.PlatrolPlanTukuList;
import com.dramerio.model.thridpart.popup.ShowEditTextPopWindow;
import com.dramerio.patrolshop.R;
import com.dramerio.patrolshop.activity.PatrolPlanDetailActivity;
import com.dramerio.patrolshop.activity.PatrolPlanTakePhotoActivity;
import com.dramerio.patrolshop.activity.PatrolPlanTuKuListActivity;
import com.dramerio.patrolshop.adapter.PatrolPlanMubanDetailListAdapter;
import com.dramerio.patrolshop.adapter.PatrolPlanMubanListAdapter;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

public class PatrolPlanDetailFragment extends BaseFragment implements View.OnClickListener, AdapterView.OnItemClickListener {

    ListView mListview;
    PatrolPlanMubanListAdapter adapter;
    ListView mDetailListview;

    PatrolPlanMubanDetailListAdapter detailAdapter;
    /**
     * Backs both adapters; a left-list position is an index into it. setMubanList and
     * setMubanListConstantData only append, so a second call adds after the entries already there.
     */
    public ArrayList<PlanCheckItemInfoEntity.PlanCheckItemInfoBean> alllist = new ArrayList<>();

    ShowEditTextPopWindow pop;

    /**
     * Most entries a pic list may hold, add-button slot included; getShouldChooseSize also counts
     * down from it.
     */
    public final static int   MaxSize        =3;
    /**
     * Request codes for startActivityForResult; onActivityResult tells the three flows apart by
     * them.
     */
    public final static int USER_CAMERA = 1;
    public final static int USER_CROPPER = 2;
    public final static int USER_TUKU = 3;


    /**
     * Output file for the camera; its path is saved in onSaveInstanceState and restored in
     * onCreate, so it still exists when the camera result comes back after the fragment was
     * recreated.
     */
    File mHeaderFile;
    /**
     * 0 巡店巡场  1 总店检讨   2 智能巡检
     */
    public enum PatrolType {
        /**
         * Each constant matches check_type "0", "1" and "2" in turn in the filter in setMubanList.
         */
        xxxc, zdjt, znxc
    }

    /**
     * Set from the arguments given by newInstance. While it is null, setMubanList keeps no items.
     */
    PatrolType currentType;

    /**
     * Sets the type both as the field and in the arguments; the field is lost when the fragment is
     * recreated, and onCreate then reads it back from the arguments.
     */
    public static PatrolPlanDetailFragment newInstance(PatrolType type) {
        PatrolPlanDetailFragment tabFragment = new PatrolPlanDetailFragment();


        Bundle args = new Bundle();
        args.putSerializable("type", type);
        tabFragment.setArguments(args);
        tabFragment.currentType = type;
        return tabFragment;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_patrol_plan_detail;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null && getArguments().getSerializable("type") != null) {
            currentType = (PatrolType) getArguments().getSerializable("type");
        }
        if (savedInstanceState != null && savedInstanceState.getString("header_file") != null) {
            mHeaderFile = new File(savedInstanceState.getString("header_file"));
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (mHeaderFile != null) {
            outState.putString("header_file", mHeaderFile.getAbsolutePath());
        }
    }

    @Override
    public void initUI(Bundle savedInstanceState) {
        super.initUI(savedInstanceState);
        mListview = (ListView) v.findViewById(R.id.lv_muban);
        // Both adapters are created here because initListener registers callbacks on detailAdapter
        // and needs it to exist.
        adapter = new PatrolPlanMubanListAdapter(getActivity());
        mListview.setAdapter(adapter);
        mDetailListview = (ListView) v.findViewById(R.id.lv_muban_detail);

        detailAdapter = new PatrolPlanMubanDetailListAdapter(getActivity());
        mDetailListview.setAdapter(detailAdapter);

    }

    @Override
    public void initListener(Bundle savedInstanceState) {
        super.initListener(savedInstanceState);
        mListview.setOnItemClickListener(this);

        detailAdapter.setCallBackListener(new PatrolPlanMubanDetailListAdapter.CallBackListener() {

            @Override
            public void takephoto(PlanCheckItemInfoEntity.ItemsBean bean) {
                executeToOpenCamera(bean);
            }

            @Override
            public void tuku(PlanCheckItemInfoEntity.ItemsBean bean) {
                executeToOpenTuKu(bean);
            }

            // Opens a full-screen note dialog for one item; the tapped view, which must be a
            // TextView, stays selected while the dialog is open.
            @Override
            public void benzhuclick(PlanCheckItemInfoEntity.ItemsBean mDetailBean, int position, View tappedView) {

                final Dialog dialog = new Dialog(getActivity(), android.R.style.Theme_Translucent_NoTitleBar);
                final View view = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_input, null);
                dialog.setContentView(view);
                dialog.show();
                final TextView tappedText = (TextView) tappedView;
                tappedText.setSelected(true);

                final EditText edittext = (EditText) view.findViewById(R.id.edittext);
                // Starts from the item's current note, or an empty field when it has none.
                if (!TextUtils.isEmpty(mDetailBean.note)) {
                    edittext.setText(mDetailBean.note);
                } else {

                    edittext.setText("");
                }
                view.findViewById(R.id.tv_sure).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The trimmed text, even when empty, replaces the note on the shared item
                        // object, and the refresh redraws the detail rows.
                        String label = edittext.getText().toString().trim();
                        mDetailBean.note = label;
                        dialog.dismiss();
                        detailAdapter.notifyDataSetChanged();
                    }
                });


                // A tap on toplayout closes the dialog without saving the text.
                view.findViewById(R.id.toplayout).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });

                // Clears the selection on every way the dialog can close: sure, outside tap or
                // back key.
                dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        tappedText.setSelected(false);
                    }
                });

                dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                    @Override
                    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                        // Returns false so the dialog's own key handling still runs after the
                        // dismiss.
                        if (keyCode == KeyEvent.KEYCODE_BACK) {
                            dialog.dismiss();
                        }
                        return false;
                    }
                });
            }
        });


    }

    /**
     * Joins the non-empty pic_ids with commas; for ids "a", "" and "b" the result is "a,b". A null
     * item or an empty list gives "".
     */
    private String getChoosePicIds(PlanCheckItemInfoEntity.ItemsBean bean) {
        StringBuilder str = new StringBuilder();
        if (bean != null && bean.pic != null && bean.pic.size() > 0) {
            for (PlanCheckItemInfoEntity.PatrolPlanImageBean pic : bean.pic) {
                if (!TextUtils.isEmpty(pic.pic_id)) {
                    str.append(pic.pic_id).append(",");
                }
            }

            if (str.length() > 0) {
                // Drops the trailing comma left by the last append.
                str.deleteCharAt(str.length() - 1);
            }
        }
        return str.toString();
    }

    /**
     * Counts how many more pictures may be chosen: MaxSize minus the pictures with a non-empty
     * pic_id, never below 0. Two ids give 1; four give 0.
     */
    private int getShouldChooseSize(PlanCheckItemInfoEntity.ItemsBean bean) {
        int size = MaxSize;
        if (bean != null && bean.pic != null && bean.pic.size() > 0) {
            for (PlanCheckItemInfoEntity.PatrolPlanImageBean pic : bean.pic) {
                if (!TextUtils.isEmpty(pic.pic_id)) {
                    size--;
                }
            }
        }
        if (size < 0) {
            size = 0;
        }
        return size;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
    }

    @Override
    public void onClick(View v) {
        v.getId();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        showMubanIndex(position);
    }

    /**
     * position must be a valid index into alllist; the left row is highlighted and its items go to
     * the right list.
     */
    private void showMubanIndex(int position) {
        adapter.setSelectItem(position);

        detailAdapter.updateAdapter(alllist.get(position).items);


    }

    /**
     * Rebuilds each template with only the items whose check_type matches currentType. Template
     * fields are copied into new beans, but item objects are reused, so their pic lists are
     * changed in place.
     */
    public void setMubanList(ArrayList<PlanCheckItemInfoEntity.PlanCheckItemInfoBean> list) {
        if (list != null) {
            for (int i = 0; i < list.size(); i++) {
                PlanCheckItemInfoEntity.PlanCheckItemInfoBean b = list.get(i);

                PlanCheckItemInfoEntity.PlanCheckItemInfoBean bean = new PlanCheckItemInfoEntity.PlanCheckItemInfoBean();
                bean.title = b.title;
                bean.templates_id = b.templates_id;
                bean.value_type = b.value_type;
                bean.plan_id = b.plan_id;
                bean.plan_items_id = b.plan_items_id;

                ArrayList<PlanCheckItemInfoEntity.ItemsBean> items = new ArrayList<>();
                for (PlanCheckItemInfoEntity.ItemsBean itemsBean : b.items) {
                    if ((currentType == PatrolType.xxxc && "0".equals(itemsBean.check_type))
                            || (currentType == PatrolType.zdjt && "1".equals(itemsBean.check_type))
                            || (currentType == PatrolType.znxc && "2".equals(itemsBean.check_type))) {
                        // Types "0" and "1" get an add-button slot at the end when below MaxSize:
                        // one photo becomes [photo, add], and three photos get no slot. Type "2"
                        // items get no slot.
                        if (!"2".equals(itemsBean.check_type)) {
                            if (itemsBean.pic == null || itemsBean.pic.size() < MaxSize) {
                                if (itemsBean.pic == null) {
                                    itemsBean.pic = new ArrayList<>();
                                }
                                PlanCheckItemInfoEntity.PatrolPlanImageBean img = new PlanCheckItemInfoEntity.PatrolPlanImageBean();
                                img.addButtonFlag = true;
                                itemsBean.pic.add(img);
                            }
                        }
                        //数量
                        if (itemsBean != null && itemsBean.pic != null && itemsBean.pic.size() > MaxSize) {
                            // Keeps only the first MaxSize entries; a list of 5 keeps 3. Lists
                            // that came in longer than MaxSize never get the slot, because it is
                            // added only below MaxSize.
                            itemsBean.pic = new ArrayList<>(itemsBean.pic.subList(0, MaxSize));
                        }
                        // For smart inspection, real_score "1" sets hege to 1 and "0" sets it to
                        // 0; any other value leaves hege as it was.
                        if(currentType == PatrolType.znxc && "2".equals(itemsBean.check_type)){
                            if(!TextUtils.isEmpty(itemsBean.real_score) && "1".equals(itemsBean.real_score)){
                                itemsBean.hege = 1;
                            }
                            if(!TextUtils.isEmpty(itemsBean.real_score) && "0".equals(itemsBean.real_score)){
                                itemsBean.hege = 0;
                            }
                        }
                        items.add(itemsBean);
                    }
                }
                // Templates with no matching items are dropped, so an alllist index can differ
                // from the input index.
                if (items.size() > 0) {
                    bean.items = items;
                    alllist.add(bean);
                }
            }
            adapter.updateAdapter(alllist);

            if (!alllist.isEmpty()) {
                showMubanIndex(0);
            }
        }

    }

    /**
     * Appends templates as given: no type filter, no add slot and no size cut.
     */
    public void setMubanListConstantData(ArrayList<PlanCheckItemInfoEntity.PlanCheckItemInfoBean> list) {
        if (list != null) {
            alllist.addAll(list);
            adapter.updateAdapter(alllist);

            if (!alllist.isEmpty()) {
                showMubanIndex(0);
            }
        }

    }

    /**
     * Target items for the pending camera and library results, set just before each activity is
     * started.
     */
    PlanCheckItemInfoEntity.ItemsBean takePhotoItemsBean, chooseTukuItemsBean;

    private void executeToOpenCamera(PlanCheckItemInfoEntity.ItemsBean bean) {
        takePhotoItemsBean = bean;
        try {
            // The file is named IMG_ plus the current time in the yyyyMMdd_HH:mm:ss pattern and
            // placed in the directory from F.getYxScreenShotFile().
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd_HH:mm:ss", Locale.getDefault());
            String imageName = "IMG_%s.jpg";
            String filename = String.format(imageName, dateFormat.format(new Date()));
            mHeaderFile = new File(F.getYxScreenShotFile(), filename);
            Intent intent = FileProviderUtils.getImageCaptureIntent(getActivity(), mHeaderFile);
            startActivityForResult(intent, USER_CAMERA);
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(getActivity(), "抱歉，无法打开相机", Toast.LENGTH_LONG).show();
        }
    }


    private void executeToOpenTuKu(PlanCheckItemInfoEntity.ItemsBean bean) {
        chooseTukuItemsBean = bean;
        Intent intent = new Intent(getActivity(),PatrolPlanTuKuListActivity.class);
        // Sends the store id, the choosing flag, the ids already on the item and how many more may
        // be picked.
        intent.putExtra("storeid",((PatrolPlanDetailActivity)getActivity()).mExtraData.storeid);
        intent.putExtra("isfromchoose",true);
        intent.putExtra("choose_pic_ids", getChoosePicIds(bean));
        intent.putExtra("choose_max_num", getShouldChooseSize(bean));
        startActivityForResult(intent,USER_TUKU);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 用相机拍照
        if (resultCode == Activity.RESULT_OK && requestCode == USER_CAMERA) {
            // The captured file path and the host's location and store data go to
            // PatrolPlanTakePhotoActivity, whose result comes back as USER_CROPPER.
            Intent intent = new Intent(getActivity(), PatrolPlanTakePhotoActivity.class);

                Bundle bundle = new Bundle();
                PatrolPlanDetailActivity activity = (PatrolPlanDetailActivity) getActivity();
                bundle.putString("crop_path", mHeaderFile.getAbsolutePath());
                if (activity.mExtraData != null) {
                    bundle.putString("lat", activity.mExtraData.lat);
                    bundle.putString("lng", activity.mExtraData.lng);
                    bundle.putString("address", activity.mExtraData.address);
                    bundle.putString("storename", activity.mExtraData.storename);
                    bundle.putString("storeid", activity.mExtraData.storeid);
                    bundle.putString("provinces", activity.mExtraData.provinces);
                    if (!TextUtils.isEmpty(activity.mExtraData.provinces)) {
                        bundle.putString("provinces", activity.mExtraData.provinces);
                    }
                }
            intent.putExtras(bundle);
            startActivityForResult(intent,USER_CROPPER);
        } else if (resultCode == Activity.RESULT_OK && requestCode == USER_CROPPER) {
            // 拍照返回
            if (data != null) {
                String url = data.getStringExtra("pic_url");
                String pic_id = data.getStringExtra("pic_id");
                PlanCheckItemInfoEntity.PatrolPlanImageBean bean = new PlanCheckItemInfoEntity.PatrolPlanImageBean();
                bean.url = url;
                bean.pic_id = pic_id;
                // Inserts before the last entry, the add slot, then drops the last entry once the
                // list is over MaxSize: [p1, p2, add] becomes [p1, p2, p3, add] and then [p1, p2,
                // p3].
                takePhotoItemsBean.pic.add(takePhotoItemsBean.pic.size() - 1, bean);
                if (takePhotoItemsBean.pic.size() > MaxSize) {
                    takePhotoItemsBean.pic.remove(takePhotoItemsBean.pic.size() - 1);
                }
                detailAdapter.notifyDataSetChanged();
            }
        }  else if (resultCode == Activity.RESULT_OK && requestCode == USER_TUKU) {
        if (data != null) {
            ArrayList<PlatrolPlanTukuList.PlatrolPlanTukuBean> chooselist = (ArrayList<PlatrolPlanTukuList.PlatrolPlanTukuBean>) data.getSerializableExtra("return_choose_pictures");

            // Each chosen picture goes in with the same insert-then-trim step used for camera
            // photos.
            for (PlatrolPlanTukuList.PlatrolPlanTukuBean b:chooselist){
                PlanCheckItemInfoEntity.PatrolPlanImageBean bean = new PlanCheckItemInfoEntity.PatrolPlanImageBean();
                bean.url = b.url;
                bean.pic_id = b.pic_id;
                chooseTukuItemsBean.pic.add(chooseTukuItemsBean.pic.size() - 1, bean);
                if (chooseTukuItemsBean.pic.size() > MaxSize) {
                    chooseTukuItemsBean.pic.remove(chooseTukuItemsBean.pic.size() - 1);
                }
                // Redraws the detail list after each picture is added.
                detailAdapter.notifyDataSetChanged();
            }
        }
        }
    }
}
