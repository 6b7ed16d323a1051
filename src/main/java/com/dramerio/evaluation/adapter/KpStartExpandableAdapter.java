/*
 * Binds evaluation categories and their items into an expandable list, and uses the item objects
 * themselves as the only store of the user's answers. Child rows reuse ChildHolder objects kept in
 * mHolders. Before a recycled row is rebound, and whenever saveData runs, each holder copies its
 * remark and score text back into the item it last showed. Picture and related-event actions go
 * out through startActivityForResult or the screenshot callback, carrying group and child
 * positions that match the updateAdapter overloads. isCanCommit calls saveData first, so
 * validation sees values that were typed but not yet saved.
 */
package com.dramerio.evaluation.adapter;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.dramerio.evaluation.activity.ChoosePicActivity;
import com.dramerio.evaluation.activity.KpRelevanceEventActivity;
import com.dramerio.evaluation.view.PinnedHeaderExpandableListView;
import com.dramerio.library.model.evaluation.R;
import com.dramerio.model.thridpart.activity.BaseActivity;
import com.dramerio.model.thridpart.http.manager.evaluation.entity.EvaluationManagerDetailEntity;
import com.dramerio.model.thridpart.view.CacheImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * 开始考评的考评项列表：分组为类别（Content），子项为考评项（Items）。
 * 打分模式下填写得分（不超过满分 total_score），否则选合格/不合格/无效（status "3"/"2"/"1"）；
 * 每项可写备注、添加最多 MAX_PIC 张图片（远程考评截播放画面，现场考评拍照或选图）、关联事件。
 * 输入框里的修改在行被复用或 saveData() 时写回考评项。
 */
public class KpStartExpandableAdapter extends BaseExpandableListAdapter {
    /**
     * Must match the three picture views bound in ChildHolder, because getChildView reads pics[0]
     * through pics[MAX_PIC - 1].
     */
    public static final int MAX_PIC = 3;
    /**
     * Request codes passed to startActivityForResult on the host activity, which is where the
     * results arrive.
     */
    public static final int REQUEST_PIC = 8;
    public static final int REQUEST_RELEVANCE_EVENT = 24;

    private BaseActivity mContext;
    private List<EvaluationManagerDetailEntity.Content> mList = new ArrayList<>();
    /**
     * Every holder ever inflated. Holders are added when a row is created and are never removed
     * here, so saveData reaches every row view.
     */
    private List<ChildHolder> mHolders = new ArrayList<>();
    /**
     * Set only by the list-level updateAdapter. isScore switches rows between score entry and
     * status radios. isRemote switches picture capture between the screenshot callback and
     * ChoosePicActivity.
     */
    private boolean isScore;
    private boolean isRemote;
    /**
     * Forwarded unchanged to KpRelevanceEventActivity as store_ids, start_time and end_time. Each
     * stays null if its setter was never called.
     */
    private String storeId;
    private String startTime;
    private String endTime;
    private Kp_remark_screenshotIF screenshotIF;

    public KpStartExpandableAdapter(BaseActivity context) {
        mContext = context;
    }

    /**
     * num is the picture slot to replace, or the current picture count when a picture is to be
     * appended.
     */
    public interface Kp_remark_screenshotIF {
        void onScreenshot(int groupPosition, int childPosition, int num);
    }

    public void setScreenshotIF(Kp_remark_screenshotIF screenshotIF) {
        this.screenshotIF = screenshotIF;
    }

    /** 列表顶部固定显示第一个可见分组的标题（headerView 为 kpstartitem） */
    public void setListView(final PinnedHeaderExpandableListView listView, final View headerView) {
        listView.setOnHeaderUpdateListener(new PinnedHeaderExpandableListView.OnHeaderUpdateListener() {
            @Override
            public View getPinnedHeader() {
                return headerView;
            }

            @Override
            public void updatePinnedHeader(View header, int group) {
                // Reuses getGroupView with the pinned header as convertView, so the header shows
                // the same title and arrow as the group row. The header therefore needs the
                // kpstartitem view ids.
                getGroupView(group, listView.isGroupExpanded(group), header, listView);
            }
        });
    }

    public void setStoreId(String storeId) {
        this.storeId = storeId;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public boolean isScore() {
        return isScore;
    }

    public boolean isRemote() {
        return isRemote;
    }

    public List<EvaluationManagerDetailEntity.Content> getmList() {
        return mList;
    }

    /**
     * Leaves isScore and isRemote as they were.
     */
    public void clearData() {
        mList.clear();
        notifyDataSetChanged();
    }

    /**
     * Copies the elements into mList, so later changes to the caller's list do not show until the
     * next call. A null list shows no groups.
     */
    public void updateAdapter(List<EvaluationManagerDetailEntity.Content> list, boolean isScore, boolean isRemote) {
        this.isScore = isScore;
        this.isRemote = isRemote;
        mList.clear();
        if (list != null) {
            mList.addAll(list);
        }
        notifyDataSetChanged();
    }

    /** 第 num 张图片（num 等于现有张数时为新增） */
    public void updateAdapter(int groupPosition, int childPosition, int num, String url, String device_auto_id, String channel_id) {
        EvaluationManagerDetailEntity.Items item = getChild(groupPosition, childPosition);
        if (item.pic_list == null) {
            item.pic_list = new ArrayList<>();
        }
        EvaluationManagerDetailEntity.Pic_list pic = new EvaluationManagerDetailEntity.Pic_list();
        pic.url = url;
        pic.device_auto_id = device_auto_id;
        pic.channel_id = channel_id;
        // Example: with two pictures, num 1 replaces the second picture, while num 2 (what the add
        // button passes) or any out-of-range num appends.
        if (num >= 0 && num < item.pic_list.size()) {
            item.pic_list.set(num, pic);
        } else {
            item.pic_list.add(pic);
        }
        notifyDataSetChanged();
    }

    /** 关联事件返回：打分模式取事件的平均分，否则该项记为不合格 */
    public void updateAdapter(int groupPosition, int childPosition, String totalScore) {
        EvaluationManagerDetailEntity.Items item = getChild(groupPosition, childPosition);
        if (isScore) {
            item.score = totalScore;
            // Also sets the EditText of any holder showing this item, because a rebind calls
            // save() first and would otherwise overwrite item.score with the old typed text.
            for (ChildHolder holder : mHolders) {
                if (holder.item == item) {
                    holder.score.setText(totalScore);
                }
            }
        } else {
            // "2" is the fail value that getChildView maps to the kpstart_item_fail radio.
            item.status = "2";
        }
        notifyDataSetChanged();
    }

    /** 把正在显示的输入框内容写回考评项 */
    public void saveData() {
        for (ChildHolder holder : mHolders) {
            holder.save();
        }
    }

    /** 打分模式下每项都要有 0 到满分之间的得分（先取输入框里正在改的分数） */
    public boolean isCanCommit() {
        saveData();
        // An empty list cannot be committed in either mode; in status mode nothing further is
        // checked.
        if (mList.isEmpty()) {
            return false;
        }
        if (!isScore) {
            return true;
        }
        for (EvaluationManagerDetailEntity.Content content : mList) {
            // Groups without items are skipped, so a list made only of empty groups passes in
            // score mode.
            if (content.items == null) {
                continue;
            }
            for (EvaluationManagerDetailEntity.Items item : content.items) {
                try {
                    // A null, empty or non-numeric score makes parseDouble throw, which rejects
                    // the commit. An empty total_score means no upper bound, but a non-numeric one
                    // also rejects. Example: total_score "10" accepts "0" and "10" and rejects
                    // "10.5" and "-1".
                    double score = Double.parseDouble(item.score);
                    if (score < 0 || (!TextUtils.isEmpty(item.total_score) && score > Double.parseDouble(item.total_score))) {
                        return false;
                    }
                } catch (Exception e) {
                    return false;
                }
            }
        }
        return true;
    }

    @Override
    public int getGroupCount() {
        return mList.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        List<EvaluationManagerDetailEntity.Items> items = mList.get(groupPosition).items;
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return mList.get(groupPosition);
    }

    @Override
    public EvaluationManagerDetailEntity.Items getChild(int groupPosition, int childPosition) {
        return mList.get(groupPosition).items.get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    /**
     * The ids are plain positions, and child ids repeat across groups, so they are declared
     * unstable.
     */
    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.kpstartitem, null);
        }
        ((TextView) convertView.findViewById(R.id.kpstartGroupName)).setText(mList.get(groupPosition).title);
        ((ImageView) convertView.findViewById(R.id.kpstartGroupcheck)).setImageResource(isExpanded
                ? R.drawable.xiangshangzhankaijiantou_ccccccxianxing : R.drawable.xiangxiazhankaijiantou_ccccccxianxing);
        return convertView;
    }

    @Override
    public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        ChildHolder holder;
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.kpstartexpanditem, null);
            holder = new ChildHolder(convertView);
            convertView.setTag(holder);
            mHolders.add(holder);
        } else {
            holder = (ChildHolder) convertView.getTag();
            // Writes the previous item's remark and score back before the row switches items, so
            // text typed before the row scrolled away is kept.
            holder.save();
        }
        final EvaluationManagerDetailEntity.Items item = getChild(groupPosition, childPosition);
        // Must come after save(), so that later saves go to the newly shown item.
        holder.item = item;
        holder.title.setText(item.title);
        holder.remark.setText(item.remark);
        holder.score.setVisibility(isScore ? View.VISIBLE : View.GONE);
        holder.total.setVisibility(isScore ? View.VISIBLE : View.GONE);
        holder.status.setVisibility(isScore ? View.GONE : View.VISIBLE);
        if (isScore) {
            holder.score.setText(item.score);
            holder.total.setText(mContext.getString(R.string.kpstart_total_score, item.total_score));
        } else {
            // Cleared before check() so that applying the stored state does not fire the old
            // listener, which captured the previous item and would change its status.
            holder.status.setOnCheckedChangeListener(null);
            // A null or unknown status shows as pass, but item.status stays unchanged until the
            // user picks a radio.
            holder.status.check("1".equals(item.status) ? R.id.kpstart_item_ignore
                    : "2".equals(item.status) ? R.id.kpstart_item_fail : R.id.kpstart_item_pass);
            holder.status.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup group, int checkedId) {
                    item.status = checkedId == R.id.kpstart_item_ignore ? "1" : checkedId == R.id.kpstart_item_fail ? "2" : "3";
                }
            });
        }

        // Captured once per bind, so the add button appends at the count shown in this binding.
        final int picCount = item.pic_list == null ? 0 : item.pic_list.size();
        for (int i = 0; i < MAX_PIC; i++) {
            final int num = i;
            CacheImageView pic = holder.pics[i];
            // Slot i shows picture i, and slots past the count are hidden.
            pic.setVisibility(i < picCount ? View.VISIBLE : View.GONE);
            if (i < picCount) {
                pic.setImageUrl(item.pic_list.get(i).url);
                // 点已有图片重新截图/选图替换该张
                pic.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        takePic(groupPosition, childPosition, num);
                    }
                });
            }
        }
        // Hidden once MAX_PIC pictures exist. The button passes picCount as num, so updateAdapter
        // appends.
        holder.addPic.setVisibility(picCount < MAX_PIC ? View.VISIBLE : View.GONE);
        holder.addPic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                takePic(groupPosition, childPosition, picCount);
            }
        });
        // Shows "0" when event_count is null or empty.
        holder.event.setText(mContext.getString(R.string.kpstart_relevance_event, TextUtils.isEmpty(item.event_count) ? "0" : item.event_count));
        holder.event.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent it = new Intent(mContext, KpRelevanceEventActivity.class);
                it.putExtra("groupPosition", groupPosition);
                it.putExtra("childPosition", childPosition);
                it.putExtra("id", item.items_id);
                it.putExtra("store_ids", storeId);
                it.putExtra("start_time", startTime);
                it.putExtra("end_time", endTime);
                it.putExtra("isScore", isScore);
                mContext.startActivityForResult(it, REQUEST_RELEVANCE_EVENT);
            }
        });
        return convertView;
    }

    /** 远程考评截取播放画面；现场考评拍照或从相册选图 */
    private void takePic(int groupPosition, int childPosition, int num) {
        // In remote mode nothing happens if no screenshot callback was set.
        if (isRemote) {
            if (screenshotIF != null) {
                screenshotIF.onScreenshot(groupPosition, childPosition, num);
            }
        } else {
            Intent it = new Intent(mContext, ChoosePicActivity.class);
            it.putExtra("groupPosition", groupPosition);
            it.putExtra("childPosition", childPosition);
            it.putExtra("num", num);
            mContext.startActivityForResult(it, REQUEST_PIC);
        }
    }

    /**
     * item is null until the first bind, and save() does nothing in that state.
     */
    private class ChildHolder {
        EvaluationManagerDetailEntity.Items item;
        TextView title;
        EditText score;
        TextView total;
        RadioGroup status;
        EditText remark;
        CacheImageView[] pics = new CacheImageView[MAX_PIC];
        ImageView addPic;
        TextView event;

        ChildHolder(View view) {
            title = view.findViewById(R.id.kpstart_item_title);
            score = view.findViewById(R.id.kpstart_item_score);
            total = view.findViewById(R.id.kpstart_item_total);
            status = view.findViewById(R.id.kpstart_item_status);
            remark = view.findViewById(R.id.kpstart_item_remark);
            pics[0] = view.findViewById(R.id.kpstart_item_pic1);
            pics[1] = view.findViewById(R.id.kpstart_item_pic2);
            pics[2] = view.findViewById(R.id.kpstart_item_pic3);
            addPic = view.findViewById(R.id.kpstart_item_addpic);
            event = view.findViewById(R.id.kpstart_item_event);
        }

        void save() {
            if (item == null) {
                return;
            }
            // The remark is always saved, trimmed. The score is saved only in score mode, because
            // its field is hidden otherwise.
            item.remark = remark.getText().toString().trim();
            if (isScore) {
                item.score = score.getText().toString().trim();
            }
        }
    }
}
