/*
 * Lets the user edit a WeChat member's remark name and tag set, then submits the changes through
 * WechatVipManager. The member and the full tag catalogue arrive as serializable intent extras.
 * initData builds the member's current tag names and a merged list of every tag name, and
 * initAllLeblLayout shows that merged list as a selectable TagFlowLayout. Chosen tags appear as
 * chip TextViews in a second FlowLayout next to a free-text EditText; labels and labelStates track
 * each chip and whether it is in delete mode. Saving sends the remark name if changed, then either
 * creates the typed tag and waits for its bus event, or edits the member's tags directly.
 */
package com.dramerio.model.wechatvip.activity;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.frame.lib.log.L;
import com.dramerio.model.thridpart.activity.BaseTitleBarActivity;
import com.dramerio.model.thridpart.eventbus.EventBus;
import com.dramerio.model.thridpart.http.base.NameValueUtils;
import com.dramerio.model.thridpart.http.manager.website.huidian.api.dramerio.com.WechatVipManager;
import com.dramerio.model.thridpart.http.manager.website.huidian.api.dramerio.com.entity.WechatVipTag;
import com.dramerio.model.thridpart.http.manager.website.huidian.api.dramerio.com.entity.WechatVipTagEntity;
import com.dramerio.model.thridpart.http.manager.website.huidian.api.dramerio.com.entity.WechatVipTagsEntity;
import com.dramerio.model.thridpart.http.manager.website.huidian.api.dramerio.com.entity.WechatVipV2;
import com.dramerio.model.thridpart.volley.BaseEntity;
import com.dramerio.model.thridpart.volley.VolleyEntity;
import com.dramerio.model.wechatvip.R;
import com.dramerio.model.wechatvip.utils.VipUtils;
import com.dramerio.model.wechatvip.utils.WechatVipMgrUtils;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class VIPEditActivity extends BaseTitleBarActivity {

    private Context mContext;
    private EditText mEditTags;
    private EditText mEditNikeName;
    private FlowLayout flowLayout;
    private TagFlowLayout allFlowLayout;
    private LinearLayout.LayoutParams mParams;
    private WechatVipTagsEntity mVipTags;
    private WechatVipV2 mVip;
    /**
     * Tag names the member currently has, as resolved by VipUtils.parseTagNameList; removing a
     * chip also removes its name here.
     */
    private List<String> label_list = new ArrayList<>();
    /**
     * The member's own tags come first, then each catalogue name not already present; its indices
     * are the positions used by tagAdapter and by set.
     */
    private List<String> all_label_List = new ArrayList<>();
    private int mColorNormal, mColorSelect, mColorWhite;
    /**
     * labels and labelStates are parallel lists: the same index describes the same chip, so every
     * add or remove must touch both.
     */
    final List<TextView> labels = new ArrayList<>();
    final List<Boolean> labelStates = new ArrayList<>();
    // 标签按钮集合（选中效果）
    private TagAdapter<String> tagAdapter;
    /**
     * Selected adapter positions, meaning indices into all_label_List.
     */
    final Set<Integer> set = new HashSet<>();

    // 标签字体大小
    private int mTagTextSize = 12;
    private boolean mIsChangeNickname = false;
    /**
     * Suffix appended to a chip's text while it is in delete mode; it is stripped with replace
     * wherever the plain tag name is needed.
     */
    private String mDelTitleTag = " " + "×";
    /**
     * Tag ids sent as tag_id_str; a newly created tag's id is added here before the chip names are
     * converted.
     */
    private List<String> mUserTaglist = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        setContentView(R.layout.wechatvip_vip_edit);
        // initViews must run first because initData writes into mEditNikeName and adds chips to
        // flowLayout; initEdittext runs after initData so its EditText is the lasting input and
        // sits after the initial chips; initAllLeblLayout needs both lists already filled.
        initViews();
        initData();
        initEdittext();
        initAllLeblLayout();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The isRegistered guard keeps a repeated resume from registering this activity twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onPause() {
        EventBus.getDefault().unregister(this);
        super.onPause();
    }

    /**
     * The three onEventMainThread overloads differ only by event type; this one only logs the
     * message of a VolleyEntity.
     */
    public void onEventMainThread(VolleyEntity entity) {
        L.d("fanlin", "查询失败，" + entity.getMsg());
    }

    @Override
    protected void onChangedTitleBarStyle(TextView center_tv, TextView left_tv, TextView right_tv) {
        super.onChangedTitleBarStyle(center_tv, left_tv, right_tv);
        String mTitle_vip = WechatVipMgrUtils.getInstance().getModuleTitleName();
        // TextUtils.isEmpty also covers null, so a missing module title falls back to str_vip_1.
        if (TextUtils.isEmpty(mTitle_vip)) {
            mTitle_vip = getString(R.string.str_vip_1);
        }
        center_tv.setText(mTitle_vip);
        // The right title button becomes the save action handled in onTitleBarClickRight.
        right_tv.setVisibility(View.VISIBLE);
        right_tv.setText(R.string.str_vip_32);
    }

    @Override
    public void onTitleBarClickRight(View view) {
        super.onTitleBarClickRight(view);
        // The remark-name request goes out only when the field differs from the original
        // remark_name; the tag submission follows in every case.
        if (!mVip.remark_name.equals(mEditNikeName.getText().toString())) {
            requestWechatVipUserNickname();
        }
        requestWechatVipTagAdd();
    }

    private void initViews() {
        mColorNormal = ContextCompat.getColor(this, R.color.ulu20_999999);
        mColorSelect = ContextCompat.getColor(this, R.color.yellowFF860D);
        mColorWhite = ContextCompat.getColor(this, R.color.white);
        mEditNikeName = (EditText) findViewById(R.id.vipdetail_edit_nikename);
        flowLayout = (FlowLayout) findViewById(R.id.vipdetail_lly_tag_select);
        allFlowLayout = (TagFlowLayout) findViewById(R.id.vipdetail_lly_tags);

        // One shared params object with 10-pixel margins is applied to both the chips and the
        // input.
        mParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mParams.setMargins(10, 10, 10, 10);

        // Tapping the chip area with an empty input takes every chip out of delete mode; with text
        // typed, it commits that text as a new chip.
        flowLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String text = mEditTags.getText().toString();
                if (TextUtils.isEmpty(text)) {
                    tagNormal();
                } else {
                    addLabel(mEditTags);
                }
            }
        });
    }

    private void initData() {
        label_list.clear();
        all_label_List.clear();
        // Both extras are dereferenced directly below, so the caller must supply them.
        mVip = (WechatVipV2) getIntent().getSerializableExtra("vip_detail");
        mVipTags = (WechatVipTagsEntity) getIntent().getSerializableExtra("vip_tags");
        mEditNikeName.setText(mVip.remark_name);
        label_list.addAll(VipUtils.parseTagNameList(mVip, mVipTags.data));
        all_label_List.addAll(label_list);
        // Merge example: member tags [A, C] and catalogue [A, B, C] give all_label_List [A, C, B].
        for (WechatVipTag tag : mVipTags.data) {
            boolean repeat = false;
            for (String tag_name : all_label_List) {
                if (tag.tag_name.equals(tag_name)) {
                    repeat = true;
                    break;
                }
            }
            if (!repeat) {
                all_label_List.add(tag.tag_name);
            }
        }
        // addLabel reads its text from an EditText, so each existing tag gets a temporary EditText
        // carrying its name; the chips are added to flowLayout in tag order.
        for (int i = 0; i < label_list.size(); i++) {
            mEditTags = new EditText(getApplicationContext());
            mEditTags.setText(label_list.get(i));
            addLabel(mEditTags);
        }
    }

    private void initEdittext() {

        // This EditText replaces the temporary ones and is the input that every later method
        // refers to through mEditTags.
        mEditTags = new EditText(getApplicationContext());
        mEditTags.setHint(R.string.str_vip_30);
        mEditTags.setMinEms(4);
        mEditTags.setSingleLine();
        mEditTags.setTextSize(mTagTextSize);
        mEditTags.setBackgroundResource(R.drawable.vip_tag_edit);
        mEditTags.setHintTextColor(Color.parseColor("#999999"));
        mEditTags.setTextColor(Color.parseColor("#333333"));
        mEditTags.setLayoutParams(mParams);
        flowLayout.addView(mEditTags);

        mEditTags.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Any typing cancels delete mode on all chips.
                tagNormal();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * 所有标签初始化
     */
    private void initAllLeblLayout() {

        tagAdapter = new TagAdapter<String>(all_label_List) {

            @Override
            public View getView(FlowLayout parent, int position, String s) {
                TextView tv = (TextView) getLayoutInflater().inflate(R.layout.vip_tag_adapter, allFlowLayout, false);
                tv.setText(s);
                return tv;
            }
        };
        allFlowLayout.setAdapter(tagAdapter);
        set.clear();
        // Preselects the positions of the member's tags; with the merge example above, set becomes
        // {0, 1}.
        for (int i = 0; i < label_list.size(); i++) {
            for (int j = 0; j < all_label_List.size(); j++) {
                if (label_list.get(i).equals(all_label_List.get(j))) {
                    set.add(j);
                }
            }
        }
        tagAdapter.setSelectedList(set);

        tagAdapter.notifyDataChanged();

        allFlowLayout.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {

            @Override
            public boolean onTagClick(View view, int position, FlowLayout parent) {
                // A catalogue tap toggles the matching chip: if no chip text equals the tag name,
                // the name is passed through mEditTags to addLabel; otherwise the matching chip is
                // removed from the layout along with its entries in both parallel lists.
                if (labels.size() == 0) {
                    mEditTags.setText(all_label_List.get(position));
                    VIPEditActivity.this.addLabel(mEditTags);
                } else {
                    List<String> list = new ArrayList<>();
                    for (int i = 0; i < labels.size(); i++) {
                        list.add(labels.get(i).getText().toString());
                    }
                    if (list.contains(all_label_List.get(position))) {
                        for (int i = 0; i < list.size(); i++) {
                            if (all_label_List.get(position).equals(list.get(i))) {
                                flowLayout.removeView(labels.get(i));
                                labels.remove(i);
                                labelStates.remove(i);
                            }
                        }
                    } else {
                        mEditTags.setText(all_label_List.get(position));
                        VIPEditActivity.this.addLabel(mEditTags);
                    }
                }
                return false;
            }
        });

        allFlowLayout.setOnSelectListener(new TagFlowLayout.OnSelectListener() {
            @Override
            public void onSelected(Set<Integer> selectPosSet) {
                // Keeps set in step with the layout's own selection after each toggle.
                set.clear();
                set.addAll(selectPosSet);

            }
        });
    }

    /**
     * 增加标签
     */
    private boolean addLabel(final EditText edit) {
        final String edittext = edit.getText().toString();
        // Empty text adds nothing; text equal to an existing chip only clears and refocuses the
        // input, so the same name never gets two chips through this path.
        if (!edittext.equals("")) {
            for (TextView tag : labels) {
                final String tagText = tag.getText().toString();
                if (tagText.equals(edittext)) {
                    edit.setText("");
                    edit.requestFocus();
                    return true;
                }
            }
            // New chips always get the selected styling because getTag is passed false.
            final TextView chip = getTag(edit.getText().toString(), false);
            labels.add(chip);
            labelStates.add(false);// 初始状态为正常
            chip.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The index is looked up at click time because earlier removals shift
                    // positions in the parallel lists.
                    int curIndex = labels.indexOf(chip);
                    // The first tap puts the chip in delete mode with the suffix, delete
                    // background and white text; a second tap removes it.
                    if (!labelStates.get(curIndex)) {
                        chip.setText(chip.getText() + mDelTitleTag);
                        chip.setBackgroundResource(R.drawable.vip_tag_delete);
                        chip.setTextColor(mColorWhite);
                        labelStates.set(curIndex, true);
                    } else {
                        // The chip is in delete mode here, so its text carries the suffix that
                        // delByTest matches against to unselect the catalogue position.
                        delByTest(chip.getText().toString());
                        flowLayout.removeView(chip);
                        labels.remove(curIndex);
                        labelStates.remove(curIndex);
                        // Re-adds the positions of every remaining chip, stripping the suffix so
                        // chips still in delete mode match their catalogue names.
                        for (int i = 0; i < all_label_List.size(); i++) {
                            for (int j = 0; j < labels.size(); j++) {
                                if (all_label_List.get(i).equals(labels.get(j).getText().toString().replace(mDelTitleTag, ""))) {
                                    set.add(i);
                                }
                            }
                        }
                        tagAdapter.setSelectedList(set);
                        label_list.remove(chip.getText().toString().replace(mDelTitleTag, ""));
                        tagAdapter.notifyDataChanged();
                    }
                }
            });
            flowLayout.addView(chip);
            // Moving the input to the end of the child order keeps it after the new chip.
            edit.bringToFront();
            edit.setText("");
            edit.requestFocus();
        }
        return true;
    }

    private void delByTest(String title) {
        for (int i = 0; i < all_label_List.size(); i++) {
            // For a catalogue name such as "VIP" the compared text is "VIP ×", the form a chip
            // shows in delete mode.
            String a = all_label_List.get(i) + mDelTitleTag;
            if (a.equals(title)) {
                set.remove(i);
            }
        }
        tagAdapter.setSelectedList(set);
    }

    private void tagNormal() {
        // Every chip in delete mode loses its suffix and gets the normal background and colour;
        // chips not in delete mode are left unchanged.
        for (int i = 0; i < labelStates.size(); i++) {
            if (labelStates.get(i)) {
                TextView chip = labels.get(i);
                chip.setText(chip.getText().toString().replace(mDelTitleTag, ""));
                labelStates.set(i, false);
                chip.setBackgroundResource(R.drawable.vip_tag_normal);
                chip.setTextColor(mColorNormal);
            }
        }
    }

    /**
     * isNormal chooses between the normal and selected styling; the only caller in this class
     * passes false.
     */
    private TextView getTag(String lable, boolean isNormal) {
        TextView tv = new TextView(getApplicationContext());
        tv.setTextSize(mTagTextSize);
        if (isNormal) {
            tv.setBackgroundResource(R.drawable.vip_tag_normal);
            tv.setTextColor(mColorNormal);
        } else {
            tv.setBackgroundResource(R.drawable.vip_tag_selected);
            tv.setTextColor(mColorSelect);
        }
        tv.setText(lable);
        tv.setLayoutParams(mParams);
        return tv;
    }

    /**
     * 修改备注名
     */
    private void requestWechatVipUserNickname() {
        L.d("fanlin", "修改备注名称");
        NameValueUtils nameValueUtils = new NameValueUtils();
        // Sends the current field text with the member's wx_user_id; this activity only logs the
        // reply, in the BaseEntity handler.
        nameValueUtils.put("remark_name", mEditNikeName.getText().toString());
        nameValueUtils.put("wx_user_id", mVip.wx_user_id);
        WechatVipManager.getInstance().requestWechatVipUserNickname(nameValueUtils);
    }

    /**
     * 新增标签入口
     */
    private void requestWechatVipTagAdd() {
        // Non-empty input is treated as a new tag: it is created first, and the member tag edit
        // waits for the WechatVipTagEntity event; empty input goes straight to the edit.
        if (mEditTags.getText().length() > 0) {
            L.d("fanlin", "添加标签");
            NameValueUtils nameValueUtils = new NameValueUtils();
            nameValueUtils.put("tag_name", mEditTags.getText().toString());
            WechatVipManager.getInstance().requestWechatVipTagAdd(nameValueUtils);
        } else {
            requestWechatVipTagUserEdit();
        }
    }

    /**
     * 添加标签成功后编辑用户标签
     */
    public void onEventMainThread(WechatVipTagEntity entity) {
        L.d("fanlin", "添加标签成功");
        // The new tag's id is recorded before requestWechatVipTagUserEdit converts chip names to
        // ids, so the typed tag is included in tag_id_str.
        mUserTaglist.add(entity.data.tag_id);
        requestWechatVipTagUserEdit();
    }

    /**
     * 编辑用户标签
     */
    private void requestWechatVipTagUserEdit() {
        L.d("fanlin", "修改用户标签");
        ArrayList<String> list = new ArrayList<>();
        // The input EditText is also a child here; skipping empty text and text equal to the hint
        // string keeps a blank input out of the list, and the suffix is stripped from chips in
        // delete mode.
        for (int i = 0; i < flowLayout.getChildCount(); i++) {
            TextView tv = (TextView) flowLayout.getChildAt(i);
            if (!tv.getText().toString().equals(getString(R.string.str_vip_30)) && !tv.getText().toString().isEmpty()) {
                list.add(tv.getText().toString().replace(mDelTitleTag, ""));
            }
        }
        // Chip names are converted to ids by looking them up in the catalogue from the intent.
        mUserTaglist.addAll(VipUtils.parseTagIdList(list, mVipTags.data));

        NameValueUtils nameValueUtils = new NameValueUtils();
        nameValueUtils.put("tag_id_str", VipUtils.parseListString(mUserTaglist));
        nameValueUtils.put("user_id_str", mVip.wx_user_id);
        nameValueUtils.put("store_group_id", VipUtils.parseListString(mVip.fit_store));
        WechatVipManager.getInstance().requestWechatVipTagUserEdit(nameValueUtils, WechatVipManager.InterfaceType.Update);
        // The result is set and the screen closed right after sending the request, without waiting
        // for its reply.
        setResult(RESULT_OK);
        finish();
    }

    /**
     * Receives the reply to both the remark-name and the user-tag requests and only logs it.
     */
    public void onEventMainThread(BaseEntity entity) {
        L.d("fanlin", "修改备注名称 | 修改用户标签 成功");
    }
}
