/*
 * Lets the user edit the set of labels attached to one customer and saves the result. The
 * customer's starting labels arrive in the intent and are copied into mMyList, while
 * requestAllLabel loads the full label catalogue into mAllList and flags entries whose id matches
 * a chosen label with isMyTag. Two Flowlayouts mirror these lists: mTagLayout shows the chosen
 * labels followed by the text input, and all_tag_layout shows every catalogue label, highlighted
 * when chosen. Every edit updates both lists and then rebuilds both layouts. On save, or on back
 * after confirmation, names without an id are created on the server first, then the id list is
 * bound to the user, an EventBus event carries the new labels, and the activity finishes.
 */
package com.dramerio.model.membermanage.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dramerio.model.membermanage.R;
import com.dramerio.model.membermanage.bean.MemberBean;
import com.dramerio.model.membermanage.bean.MemberBqBean;
import com.dramerio.model.membermanage.http.entity.FacereturnGetEntity;
import com.dramerio.model.membermanage.http.entity.LabelAllEntity;
import com.dramerio.model.membermanage.http.entity.MemberLabelAddLabelEntity;
import com.dramerio.model.membermanage.listener.MemberCallBackListener;
import com.dramerio.model.membermanage.model.CMemberManageManager;
import com.dramerio.model.membermanage.util.MemberManageMgrUtils;
import com.dramerio.model.permission.db.bean.CWidgetList;
import com.dramerio.model.thridpart.activity.BaseTitleBarActivity;
import com.dramerio.model.thridpart.dialog.DialogBuilder;
import com.dramerio.model.thridpart.eventbus.EventBus;
import com.dramerio.model.thridpart.popup.CommDeletePopWindow;
import com.dramerio.model.thridpart.utils.EditTextUtils;
import com.dramerio.model.thridpart.volley.BaseEntity;
import com.dramerio.model.thridpart.volley.BaseIF;
import com.dramerio.model.thridpart.volley.VolleyEntity;
import com.dramerio.model.view.flowview.Flowlayout;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class LabelManageActivity extends BaseTitleBarActivity {

    /**
     * Intent extra key for a serializable List<MemberBqBean> holding the customer's starting
     * labels; it is read once in onCreate and kept as the baseline for change detection.
     */
    public static final String KEY_CURRENT_CUSOMER_LABEL = "key_current_customer_label";
    /**
     * Intent extra key for the customer's user id, which is sent with the final bind request and
     * copied into the posted event.
     */
    public static final String KEY_CURRENT_CUSOMER_USERID = "key_current_customer_userid";

    /**
     * Shows the whole catalogue from mAllList; each label is active when its bean's isMyTag is
     * set.
     */
    Flowlayout all_tag_layout;
    /**
     * Wraps the suggestion list; afterTextChanged shows it only while the trimmed input is
     * non-empty.
     */
    RelativeLayout rel_search;

    /**
     * 当前客户
     */
    List<MemberBqBean> beans;
    /**
     * Holds one view per mMyList entry in the same order, followed by editViewGroup, so the view
     * at index mMyList.size() - 1 is always the last chosen label, which the backspace handling
     * relies on.
     */
    Flowlayout mTagLayout;
    /**
     * Working selection. Entries picked from the catalogue are the mAllList objects themselves,
     * entries from the intent are separate objects matched by id, and typed new names carry no id
     * until requestAddLabels creates them.
     */
    List<MemberBqBean> mMyList = new ArrayList<>();
    /**
     * The input row is inflated once and re-appended at the end of mTagLayout after every rebuild.
     */
    private ViewGroup editViewGroup;
    private EditText inputLabel;
    /**
     * Created on the first tap on a chosen label and reused afterwards.
     */
    CommDeletePopWindow mCommDeletePopWindow;
    /**
     * Catalogue of all labels; the isMyTag flag on each entry must be kept in step with mMyList by
     * every add and delete path.
     */
    List<MemberBqBean> mAllList = new ArrayList<>();
    /**
     * Title-bar right button, captured in onChangedTitleBarStyle and shown or hidden by the
     * permission check.
     */
    TextView right;
    ListView lv_search;
    SearchAdapter mSearchAdapter;
    LinearLayout lay_no_permission;
    TextView tv_telephone;
    String userid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        beans = (List<MemberBqBean>) getIntent().getSerializableExtra(KEY_CURRENT_CUSOMER_LABEL);
        userid = getIntent().getStringExtra(KEY_CURRENT_CUSOMER_USERID);
        // Intent labels may carry their id in tag_id. Copying it into id makes them comparable
        // with catalogue entries, since isMyBq, deleteMyindex and addMyTab match labels by id.
        // Example: a bean with tag_id "12" and an empty id ends up with id "12".
        if(beans!=null && beans.size()>0){
            for (MemberBqBean bq : beans) {
                if (!TextUtils.isEmpty(bq.tag_id)) {
                    bq.id = bq.tag_id;
                }
            }
            // mMyList starts with the same bean objects as beans, while beans itself stays as the
            // list compared against in the title-bar handlers.
            mMyList.addAll(beans);
        }
        // The layout must be set before initViews looks up its views. requestAllLabel runs last,
        // because its response flags catalogue entries against the already filled mMyList.
        setContentView(R.layout.activity_label_manage);
        initViews();
        requestAllLabel();
    }

    private void initViews() {
        // Inflated with no parent so each initMyLayout pass can attach it again after clearing
        // mTagLayout.
        editViewGroup = (ViewGroup) LayoutInflater.from(this).inflate(R.layout.comm_tag_edit_text, null);
        inputLabel = (EditText) editViewGroup.findViewById(R.id.input_label);
        mTagLayout = (Flowlayout) findViewById(R.id.tag_layout);
        all_tag_layout = (Flowlayout) findViewById(R.id.all_tag_layout);
        lay_no_permission = (LinearLayout) findViewById(R.id.lay_no_permission);
        tv_telephone = (TextView) findViewById(R.id.tv_telephone);
        lv_search = (ListView) findViewById(R.id.lv_search);
        rel_search = (RelativeLayout) findViewById(R.id.rel_search);
        // Runs before the catalogue arrives, so at first only the intent labels and the input are
        // shown.
        initMyLayout();
        initBtnListener();
        initPermission();
        initSearchAdapter();
    }

    private void initSearchAdapter() {
        mSearchAdapter = new SearchAdapter(this);
        lv_search.setAdapter(mSearchAdapter);
        // Tapping a suggestion selects it. Clearing the input then makes afterTextChanged empty
        // the suggestion list as well.
        lv_search.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                addMyTab(mSearchAdapter.getItem(position));
                rel_search.setVisibility(View.GONE);
                inputLabel.setText("");
            }
        });
    }

    private void initPermission() {
        // Asynchronous permission query. If the widget id checked here is present, the
        // no-permission panel is hidden and the save button shown; otherwise the reverse. A null
        // list or a failed request leaves both views as the layout defines them.
        MemberManageMgrUtils.getInstance().getIPermissionFactory().queryAllUserWidget(new BaseIF<ArrayList<CWidgetList>>() {
            @Override
            public void onSuccess(ArrayList<CWidgetList> cWidgetLists) {
                if (cWidgetLists != null) {
                    if (isHasWidget("1000077", cWidgetLists)) {
                        lay_no_permission.setVisibility(View.GONE);
                        right.setVisibility(View.VISIBLE);
                    } else {
                        lay_no_permission.setVisibility(View.VISIBLE);
                        right.setVisibility(View.GONE);
                    }
                }
            }

            @Override
            public void onFailed(VolleyEntity volleyEntity) {

            }
        });
        // The phone text starts a call intent to the number held in a string resource.
        tv_telephone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setAction("android.intent.action.CALL");
                intent.setData(Uri.parse("tel://" + getString(R.string.repeatcustomer299)));
                startActivity(intent);
            }
        });
    }

    /**
     * Linear scan that stops at the first widget with an equal id; a null or empty list gives
     * false.
     */
    private boolean isHasWidget(String widdgetId, ArrayList<CWidgetList> cWidgetLists) {
        boolean isHas = false;
        if (cWidgetLists != null) {
            for (CWidgetList widget : cWidgetLists) {
                if (widget.getWidgetID().equals(widdgetId)) {
                    isHas = true;
                    break;
                }
            }
        }
        return isHas;
    }

    /**
     * Only a response with code "0" replaces mAllList. Each fetched bean that shares an id with a
     * chosen label is flagged isMyTag before the layout is rebuilt. Other codes and failures leave
     * the current lists untouched.
     */
    private void requestAllLabel() {
        CMemberManageManager.getInstance().requestLabelALl(new MemberCallBackListener<LabelAllEntity>() {
            @Override
            public void onRequestSuccess(LabelAllEntity labelAllEntity) {
                if (labelAllEntity != null && "0".equals(labelAllEntity.getCode())) {
                    // Cleared first so that a repeated request replaces the catalogue instead of
                    // appending to it.
                    mAllList.clear();
                    if (labelAllEntity.data != null) {
                        for (MemberBqBean bean : labelAllEntity.data) {
                            if (isMyBq(bean)) {
                                bean.isMyTag = true;
                            }
                        }
                        mAllList.addAll(labelAllEntity.data);
                    }
                    // Rebuilds even when data is null, which leaves the catalogue layout empty.
                    initAllTagLayout();

                }
            }

            @Override
            public void onRequestFailed(VolleyEntity volleyEntity) {

            }
        });
    }

    /**
     * True when some entry in mMyList shares a non-empty id with bean. Labels without an id, such
     * as typed new names, never match here, so they are found only by name elsewhere.
     */
    private boolean isMyBq(MemberBqBean bean) {
        boolean isMine = false;
        if (mMyList != null || mMyList.size() != 0) {
            for (MemberBqBean b : mMyList) {
                if (!TextUtils.isEmpty(b.id)
                        && !TextUtils.isEmpty(bean.id)
                        && b.id.equals(bean.id)
                        ) {
                    isMine = true;
                    break;
                }
            }
        }
        return isMine;
    }

    /**
     * Keeps the right title view so the permission callback can toggle it.
     */
    @Override
    protected void onChangedTitleBarStyle(TextView center, TextView left, TextView right) {
        super.onChangedTitleBarStyle(center, left, right);
        center.setText(R.string.repeatcustomer231);
        right.setText(R.string.repeatcustomer230);
        this.right = right;
    }

    /**
     * Detects changes: the sizes differ, or some starting label's id is missing from mMyList.
     * Example: the user starts with [A,B], removes B and adds C; the sizes are both 2, but B is
     * not found, so this counts as modified. A starting label with an empty id always counts as
     * changed. With no starting list, any chosen label counts as a change.
     */
    @Override
    public void onTitleBarClickLeft(View view) {
        boolean hasModify = false;
        if (beans != null) {
            if (mMyList.size() != beans.size()) {
                hasModify = true;
            } else {
                if (mMyList.size() == beans.size()) {
                    for (MemberBqBean bq : beans) {
                        if (!isMyBq(bq)) {
                            hasModify = true;
                            break;
                        }
                    }
                }
            }
        } else {
            if (mMyList.size() > 0) {
                hasModify = true;
            }
        }

        if (hasModify) {
            // Confirm dialog. The sure button saves through requestAddLabels, which finishes only
            // after a successful bind; the cancel button discards the edits and finishes.
            new DialogBuilder(this, R.style.CustomDialog, R.layout.custom_dialog_layout_message2)
                    .sureText(getString(R.string.comm_message_info_17))
                    .cancelText(getString(R.string.comm_message_info_16)).setCancelable(true).setSureOnClickListener(new DialogBuilder.BtnClickListener() {

                @Override
                public void onclick(View v, Dialog dialog) {
                    if (dialog != null) {
                        dialog.dismiss();
                        // Dismissed before saving so the loading view from requestAddLabels is not
                        // covered by the dialog.
                        requestAddLabels();
                    }
                }
            }).setCancelOnClickListener(new DialogBuilder.BtnClickListener() {

                @Override
                public void onclick(View v, Dialog dialog) {
                    if (dialog != null) {
                        dialog.dismiss();
                        finish();
                    }
                }
            }).build().show();

        } else {
            // Nothing changed, so the base class handles back as usual.
            super.onTitleBarClickLeft(view);
        }
    }

    /**
     * Uses the same change detection as the back button, but saves without asking; with no change
     * it simply finishes.
     */
    @Override
    public void onTitleBarClickRight(View view) {
        super.onTitleBarClickRight(view);
        boolean hasModify = false;
        if (beans != null) {
            if (mMyList.size() != beans.size()) {
                hasModify = true;
            } else {
                if (mMyList.size() == beans.size()) {
                    for (MemberBqBean bq : beans) {
                        if (!isMyBq(bq)) {
                            hasModify = true;
                            break;
                        }
                    }
                }
            }
        } else {
            if (mMyList.size() > 0) {
                hasModify = true;
            }
        }

        if (hasModify) {
            requestAddLabels();
        } else {
            finish();
        }

    }


    private void initBtnListener() {
        // Keyboard Done adds the typed label, resolving it by exact name against the catalogue
        // first, then against chosen labels.
        inputLabel.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // 6 == EditorInfo.IME_ACTION_DONE
                if (actionId == 6) {
                    String label = inputLabel.getText().toString().trim();
                    // Empty input consumes the action, so nothing is added and the default Done
                    // handling does not run.
                    if (TextUtils.isEmpty(label)) {
                        return true;
                    }
                    if (!TextUtils.isEmpty(label)) {
                        rel_search.setVisibility(View.GONE);
                        // A catalogue label with the same name is either reported as already
                        // chosen or added as the same object. Returning false in that case lets
                        // the default editor action run.
                        for (MemberBqBean b : mAllList) {
                            if (label.equals(b.tag_name)) {
                                if (b.isMyTag) {
                                    showContent(LabelManageActivity.this, "已经有该标签");
                                    return true;
                                } else {
                                    b.isMyTag = true;
                                    mMyList.add(b);
                                    initAllTagLayout();
                                    initMyLayout();
                                    inputLabel.setText("");
                                    return false;
                                }
                            }
                        }
                        // Catches typed names already chosen but absent from the catalogue, which
                        // have no id for isMyBq to match.
                        for (MemberBqBean b : mMyList) {
                            if (label.equals(b.tag_name)) {
                                showContent(LabelManageActivity.this, "已经有该标签");
                                return true;
                            }
                        }
                        // A brand-new label with no id. It is not added to mAllList, so only
                        // mTagLayout is rebuilt; the server creates it during requestAddLabels.
                        MemberBqBean addToMy = new MemberBqBean();
                        addToMy.tag_name = label;
                        mMyList.add(addToMy);
                        initMyLayout();
                        inputLabel.setText("");

                    }
                }
                return false;
            }
        });
        inputLabel.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Runs the text through EditTextUtils.stringFilter and, if the filter changed it,
                // writes the result back and puts the cursor at the end. The rewrite fires this
                // watcher again, and the loop stops once the filter leaves the text unchanged.
                String editable = inputLabel.getText().toString();
                String str = EditTextUtils.stringFilter(editable.toString());
                if (!editable.equals(str)) {
                    inputLabel.setText(str);
                    inputLabel.setSelection(str.length());
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Any typed text clears the highlight on the last chosen label, cancelling a
                // backspace delete that was armed in dispatchKeyEvent. Suggestions are catalogue
                // labels whose name contains the trimmed text and that are not chosen by id. The
                // match is case-sensitive, so "vi" does not match "VIP".
                String label = s.toString().trim();
                if (!TextUtils.isEmpty(label)) {
                    setMyTagLayoutLastCheck(false);
                }
                ArrayList<MemberBqBean> list = new ArrayList<>();
                if (!TextUtils.isEmpty(label)) {
                    for (MemberBqBean allbean : mAllList) {
                        if (allbean.tag_name.contains(label) && !isMyBq(allbean)) {
                            list.add(allbean);
                        }
                    }
                }
                mSearchAdapter.setList(list);
                rel_search.setVisibility(TextUtils.isEmpty(label) ? View.GONE : View.VISIBLE);
            }
        });
    }

    /**
     * With the input empty, Backspace deletes chosen labels in two steps on key-down: the first
     * press highlights the last label, the second removes it. Key-up events are ignored, and every
     * event is still passed on to the base class.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (event.getKeyCode() == KeyEvent.KEYCODE_DEL) {
            if (event.getAction() == KeyEvent.ACTION_UP) {

            } else {
                if (TextUtils.isEmpty(inputLabel.getText().toString()) && mMyList != null && mMyList.size() > 0) {
                    View view = mTagLayout.getViewIndex(mMyList.size() - 1);
                    if (view != null) {
                        if (view.isActivated()) {
                            deleteMyindex(mMyList.size() - 1);

                        } else {
                            view.setActivated(true);
                        }
                    }
                }
            }

        }
        return super.dispatchKeyEvent(event);
    }

    /**
     * Sets or clears the activated state of the last chosen label's view, if that view exists.
     */
    private void setMyTagLayoutLastCheck(boolean isCheck) {
        if (mMyList != null && mMyList.size() > 0) {
            View view = mTagLayout.getViewIndex(mMyList.size() - 1);
            if (view != null) {
                view.setActivated(isCheck);
            }
        }
    }


    /**
     * Rebuilds mTagLayout from mMyList and puts the input view last. Tapping a label toggles it
     * and deactivates all the others. An active label opens the delete popup at its own position,
     * and deactivating it closes the popup.
     */
    private void initMyLayout() {
        mTagLayout.removeAllViewsInLayout();
        if (mMyList != null && mMyList.size() > 0) {
            // The array is captured by every listener so that a tap can clear its siblings.
            final TextView[] textViews = new TextView[mMyList.size()];
            for (int i = 0; i < mMyList.size(); i++) {
                final int pos = i;
                final View view = LayoutInflater.from(this).inflate(R.layout.comm_item_flowlayout, mTagLayout, false);
                final TextView text = (TextView) view.findViewById(R.id.text);
                text.setText(mMyList.get(i).tag_name);
                textViews[i] = text;
                text.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        text.setActivated(!text.isActivated());
                        for (int j = 0; j < textViews.length; j++) {
                            if (!text.equals(textViews[j])) {
                                textViews[j].setActivated(false);
                            }
                        }
                        if (text.isActivated()) {
                            // The popup's delete callback removes by index; its dismiss callback
                            // rebuilds the layout, which also resets every highlight.
                            if (mCommDeletePopWindow == null) {
                                mCommDeletePopWindow = new CommDeletePopWindow(LabelManageActivity.this);
                                mCommDeletePopWindow.setCallBackListener(new CommDeletePopWindow.PopClickListener() {

                                    @Override
                                    public void shanchu(int index) {
                                        deleteMyindex(index);
                                    }

                                    @Override
                                    public void dismiss() {
                                        initMyLayout();
                                    }
                                });
                            }
                            // The index is set only when the popup is not already showing, so an
                            // open popup keeps the index it was opened with.
                            if (!mCommDeletePopWindow.isShowing()) {
                                mCommDeletePopWindow.setIndex(pos);
                                mCommDeletePopWindow.showPopupWindow(view);
                            }
                        } else {
                            if (mCommDeletePopWindow != null) {
                                mCommDeletePopWindow.dismiss();
                            }
                        }
                    }
                });
                mTagLayout.addView(view);
            }
        }
        mTagLayout.addView(editViewGroup);
    }

    /**
     * The index must be valid for mMyList. Clears isMyTag on the catalogue entry with the same id,
     * then removes the label and rebuilds both layouts. A label without an id leaves the catalogue
     * unchanged.
     */
    private void deleteMyindex(int index) {
        MemberBqBean bq = mMyList.get(index);
        for (MemberBqBean b : mAllList) {
            if (!TextUtils.isEmpty(b.id)
                    && !TextUtils.isEmpty(bq.id)
                    && b.id.equals(bq.id)) {
                b.isMyTag = false;
                break;
            }
        }
        mMyList.remove(index);
        initMyLayout();
        initAllTagLayout();
    }

    /**
     * Suggestions come from mAllList, so bq is normally the catalogue object itself. It is flagged
     * through the id match and then appended to the chosen list.
     */
    private void addMyTab(MemberBqBean bq) {
        for (MemberBqBean b : mAllList) {
            if (!TextUtils.isEmpty(b.id)
                    && !TextUtils.isEmpty(bq.id)
                    && b.id.equals(bq.id)) {
                b.isMyTag = true;
                break;
            }
        }
        mMyList.add(bq);
        initMyLayout();
        initAllTagLayout();
    }


    /**
     * Rebuilds all_tag_layout from mAllList and activates each view whose bean has isMyTag set.
     * Tapping a label toggles it: selecting appends the shared bean to mMyList, while deselecting
     * removes chosen labels by id.
     */
    private void initAllTagLayout() {
        all_tag_layout.removeAllViewsInLayout();
        if (mAllList != null && mAllList.size() > 0) {
            TextView[] textViews = new TextView[mAllList.size()];
            for (int i = 0; i < mAllList.size(); i++) {
                final int pos = i;
                View view = LayoutInflater.from(this).inflate(R.layout.comm_item_flowlayout2, all_tag_layout, false);
                TextView text = (TextView) view.findViewById(R.id.text);
                text.setText(mAllList.get(i).tag_name);
                textViews[i] = text;
                text.setActivated(mAllList.get(i).isMyTag);
                text.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        v.setActivated(!v.isActivated());
                        MemberBqBean bq = mAllList.get(pos);
                        bq.isMyTag = v.isActivated();
                        if (v.isActivated()) {
                            mMyList.add(bq);
                            initAllTagLayout();
                            initMyLayout();
                        } else {

                            // Walks mMyList backwards so that removing an entry does not shift
                            // entries still to be checked. Every entry with the matching id is
                            // removed, including intent copies that are separate objects.
                            if (mMyList != null && mMyList.size() > 0) {
                                //删除的时候，MyList的对象与AllList对象非同一个对象
                                for (int i = mMyList.size() - 1; i >= 0; i--) {
                                    String id = mMyList.get(i).id;
                                    if (!TextUtils.isEmpty(id)
                                            && !TextUtils.isEmpty(bq.id)
                                            && id.equals(bq.id)) {
                                        mMyList.remove(i);
                                    }
                                }
                            }
                            initAllTagLayout();
                            initMyLayout();
                        }
                        // Clearing the input also hides any open suggestion list.
                        inputLabel.setText("");
                    }
                });
                all_tag_layout.addView(view);
            }
        }
    }

    /**
     * Creates one label on the server behind a loading view. Code "0" adds the first returned bean
     * to both lists as chosen. Code "706001" looks up the catalogue label with that name and
     * selects it, unless it is already chosen. Code "706018" and any other code each show their
     * own message.
     */
    private void requestAddToAllLabel(final String label) {
        if (TextUtils.isEmpty(label)) {
            return;
        }
        showViewStubLoading();
        CMemberManageManager.getInstance().requestLabelAdd(label, new MemberCallBackListener<MemberLabelAddLabelEntity>() {

            @Override
            public void onRequestSuccess(MemberLabelAddLabelEntity baseEntity) {
                hideViewStubLoading();
                if (baseEntity != null) {
                    String code = baseEntity.getCode();
                    if ("0".equals(code)) {
                        if (baseEntity.data != null && baseEntity.data.size() > 0) {
                            MemberBqBean bq = baseEntity.data.get(0);
                            bq.isMyTag = true;
                            mAllList.add(bq);
                            mMyList.add(bq);
                            initAllTagLayout();
                            initMyLayout();

                        }
                        inputLabel.setText("");
                    } else if ("706018".equals(code)) {
                        showContent(LabelManageActivity.this, R.string.info_module_name_membermanage64);
                    } else if ("706001".equals(code)) {
                        MemberBqBean bq = findBqByName(label);
                        if (bq.isMyTag) {
                            showContent(LabelManageActivity.this, R.string.info_module_name_membermanage54);
                        } else {
                            bq.isMyTag = true;
                            mMyList.add(bq);
                            initAllTagLayout();
                            initMyLayout();
                            inputLabel.setText("");
                        }
                    } else {
                        showContent(LabelManageActivity.this, R.string.info_module_name_membermanage53);
                    }
                }
            }

            @Override
            public void onRequestFailed(VolleyEntity volleyEntity) {
                hideViewStubLoading();
            }
        });
    }

    /**
     * Returns the first catalogue label whose name equals label exactly, or null when there is
     * none.
     */
    private MemberBqBean findBqByName(String label) {
        MemberBqBean found = null;
        for (MemberBqBean bq : mAllList) {
            if (bq.tag_name.equals(label)) {
                found = bq;
                break;
            }
        }
        return found;
    }

    /**
     * Adapter for the suggestion ListView, backed by the list last passed to setList.
     */
    private class SearchAdapter extends BaseAdapter {
        List<MemberBqBean> mSearchList = new ArrayList<>();

        /**
         * Stores the given list itself rather than a copy, then refreshes the ListView.
         */
        public void setList(List<MemberBqBean> labels) {
            mSearchList = labels;
            notifyDataSetChanged();
        }

        private Context mContext;

        public SearchAdapter(Context context) {
            this.mContext = context;
        }

        @Override
        public int getCount() {
            return mSearchList.size();
        }

        @Override
        public MemberBqBean getItem(int position) {
            return mSearchList.get(position);
        }

        /**
         * The position doubles as the row id, since the rows have no stable ids.
         */
        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Reuses recycled rows through a ViewHolder, so each row looks up its TextView only
            // once.
            ViewHolder holder;
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = View.inflate(mContext, R.layout.item_search_label, null);                  /*初始化布局*/
                holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            holder.tv_name.setText(getItem(position).tag_name);
            return convertView;
        }

        private class ViewHolder {
            TextView tv_name;
        }
    }

    /**
     * Saves in one of two ways. First it collects the names of chosen labels that have no id,
     * joined by commas. If there are none, it binds the ids of all chosen labels directly.
     * Otherwise it creates those names and binds the ids the server returns, matched by name.
     * Example: with [{id "3", "A"}, {no id, "B"}], labelnames is "B"; a response of [{"9","B"}]
     * binds ids "9" with names "B".
     */
    private void requestAddLabels() {
        StringBuilder labelnames = new StringBuilder();
        for (MemberBqBean b : mMyList) {
            if (TextUtils.isEmpty(b.id)) {
                labelnames.append(b.tag_name + ",");
            }
        }
        if (labelnames.toString().length() > 0) {
            // Drops the trailing comma, for example turning "A,B," into "A,B".
            labelnames.deleteCharAt(labelnames.length() - 1);
        }
        if (TextUtils.isEmpty(labelnames)) {
            StringBuilder mytagid = new StringBuilder();
            StringBuilder MytagName = new StringBuilder();
            for (MemberBqBean b : mMyList) {
                if (!TextUtils.isEmpty(b.id)) {
                    mytagid.append(b.id + ",");
                    MytagName.append(b.tag_name + ",");
                }
            }
            // Ids and names are appended together, so both builders are trimmed together.
            if (mytagid.length() > 0) {
                mytagid.deleteCharAt(mytagid.length() - 1);
                MytagName.deleteCharAt(MytagName.length() - 1);
            }
            // The loading view is shown here and hidden by requestAddToMyLabel in either callback.
            showViewStubLoading();
            requestAddToMyLabel(mytagid.toString(), MytagName.toString());
        } else {
            showViewStubLoading();
            CMemberManageManager.getInstance().requestLabelsAdd(labelnames.toString(), new MemberCallBackListener<MemberLabelAddLabelEntity>() {
                @Override
                public void onRequestSuccess(MemberLabelAddLabelEntity memberLabelAddLabelEntity) {
                    // Each returned bean is paired with the first chosen label of the same name,
                    // and its server id is used.
                    ArrayList<MemberBqBean> all = memberLabelAddLabelEntity.data;
                    if (all != null && !all.isEmpty()) {
                        StringBuilder mytagids = new StringBuilder();
                        StringBuilder MytagName = new StringBuilder();
                        for (MemberBqBean bq : all) {
                            for (MemberBqBean my : mMyList) {
                                if (bq.tag_name.equals(my.tag_name)) {
                                    mytagids.append(bq.id + ",");
                                    MytagName.append(bq.tag_name + ",");
                                    break;
                                }
                            }
                        }
                        if (mytagids.length() > 0) {
                            mytagids.deleteCharAt(mytagids.length() - 1);
                            MytagName.deleteCharAt(MytagName.length() - 1);
                        }
                        requestAddToMyLabel(mytagids.toString(), MytagName.toString());
                    }else{
                        // An empty response only hides the loading view, leaving the user on the
                        // screen with the edits intact.
                        hideViewStubLoading();
                    }
                }

                @Override
                public void onRequestFailed(VolleyEntity volleyEntity) {
                    hideViewStubLoading();
                }
            });
        }

    }


    /**
     * Binds the comma-separated tag ids to userid. Code "0" shows a message, posts a MemberBean
     * with both refresh flags set and a customer bean holding the new labels, then finishes. Any
     * other code, a null response or a failure shows the error message and stays on screen.
     */
    private void requestAddToMyLabel(final String tagids,final String tagnames) {
        CMemberManageManager.getInstance().requestUserLabelAdd(tagids, userid, new MemberCallBackListener<BaseEntity>() {
            @Override
            public void onRequestSuccess(BaseEntity baseEntity) {
                hideViewStubLoading();
                if (baseEntity != null) {
                    String code = baseEntity.getCode();
                    if ("0".equals(code)) {
                        showContent(LabelManageActivity.this, R.string.info_module_name_membermanage52);
                        MemberBean mMemberBean = new MemberBean();
                        mMemberBean.isRefreshDdjlListView = true;
                        mMemberBean.isRefreshUpdateLabel = true;
                        FacereturnGetEntity.FacereturnCutomerBean returnBean = new FacereturnGetEntity.FacereturnCutomerBean();
                        ArrayList<MemberBqBean> tag = new ArrayList<>();
                        // Pairs ids and names by position, so both strings must list the same
                        // number of comma-separated entries in the same order. Example: "3,9" with
                        // "A,B" gives (3,A) and (9,B). Empty ids give an empty tag list, meaning
                        // all labels were removed.
                        if(!TextUtils.isEmpty(tagids)){
                            String[] names=tagnames.split(",");
                            String[] ids=tagids.split(",");
                            for(int i=0;i<names.length;i++){
                                tag.add(new MemberBqBean(ids[i],names[i]));
                            }
                        }
                        returnBean.tag = tag;
                        returnBean.user_id=userid;
                        mMemberBean.mFacereturnCutomerBean = returnBean;
                        EventBus.getDefault().post(mMemberBean);
                        finish();
                    } else {
                        showContent(LabelManageActivity.this, R.string.info_module_name_membermanage53);
                    }
                } else {
                    showContent(LabelManageActivity.this, R.string.info_module_name_membermanage53);
                }
            }

            @Override
            public void onRequestFailed(VolleyEntity volleyEntity) {
                hideViewStubLoading();
                showContent(LabelManageActivity.this, R.string.info_module_name_membermanage53);
            }
        });
    }

}
