/*
 * Shows the user's own missions in a list. Each row gets the title, validity period, cycle,
 * frequency, store count, progress percentage, report count and the number of distinct stores
 * already submitted. The host adds rows through updateAdapter and empties them with cleanData, and
 * getView reads the shared list by position. Each row's two buttons get a KpMymissionClick that
 * reads the same list again when tapped. If the mission is still in time, it opens either the
 * remote camera screen or the on-site screen, passing the mission id and a comma-joined string of
 * store ids.
 */
package com.dramerio.evaluation.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.frame.lib.utils.FUtils;
import com.dramerio.evaluation.activity.KpLoactionActivity;
import com.dramerio.evaluation.activity.KpRemoteChooseCameraActivity;
import com.dramerio.library.model.evaluation.R;
import com.dramerio.model.thridpart.http.manager.evaluation.entity.EvaluationMyMissionEntity;
import com.dramerio.model.thridpart.utils.DateUtils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 我的任务列表项
 */
public class KPMyMissionAdapter extends BaseAdapter {

    private Context context;
    /**
     * Holds the rows. It is created empty in the constructor and afterwards only cleared or
     * appended to, so it is never null inside this class.
     */
    private List<EvaluationMyMissionEntity.Item> list;

    public KPMyMissionAdapter(Context context) {
        this.context = context;
        list = new ArrayList<EvaluationMyMissionEntity.Item>();
    }

    /**
     * Appends rows, clearing the old ones first when isClear is true. A null or empty list returns
     * before anything happens, so calling this with isClear true and no rows leaves the old rows
     * on screen; cleanData is what empties the list.
     */
    public void updateAdapter(List<EvaluationMyMissionEntity.Item> list, boolean isClear) {
        if (list == null || list.size() == 0) {
            return;
        }
        if (isClear && this.list != null) {
            this.list.clear();
        }
        this.list.addAll(list);
        notifyDataSetChanged();
    }

    public void cleanData() {
        if (list != null) {
            list.clear();
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        return list != null ? list.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return list != null ? list.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so ids cannot tell rows apart.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // The views are inflated and looked up once per new row and kept in a ViewHolder tag;
        // recycled rows reuse that holder.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = View.inflate(context, R.layout.kpmymisson_item, null);
            holder.myMission_name = (TextView) convertView.findViewById(R.id.myMission_name);
            holder.myMission_time = (TextView) convertView.findViewById(R.id.myMission_time);
            holder.kp_mymissionCycle = (TextView) convertView.findViewById(R.id.kp_mymissionCycle);
            holder.kp_mymissionFrequency = (TextView) convertView.findViewById(R.id.kp_mymissionFrequency);
            holder.kp_mymissionStore = (TextView) convertView.findViewById(R.id.kp_mymissionStore);
            holder.kp_mymissionProgress = (TextView) convertView.findViewById(R.id.kp_mymissionProgress);
            holder.kp_mymissionStored = (TextView) convertView.findViewById(R.id.kp_mymissionStored);
            holder.kp_mymissionReport = (TextView) convertView.findViewById(R.id.kp_mymissionReport);
            holder.kpMymisson_remote = (Button) convertView.findViewById(R.id.kpMymisson_remote);
            holder.kpMymisson_locale = (Button) convertView.findViewById(R.id.kpMymisson_locale);
            convertView.setTag(holder);
        } else
            holder = (ViewHolder) convertView.getTag();

        EvaluationMyMissionEntity.Item item = list.get(position);
        holder.myMission_name.setText(item.title);
        // start_time and end_time are in seconds and are multiplied by 1000 to get milliseconds,
        // e.g. 1500000000 becomes 1500000000000. If either value is not numeric, the text is
        // cleared.
        if (FUtils.isNumber(item.start_time) && FUtils.isNumber(item.end_time))
            holder.myMission_time.setText(context.getString(R.string.kp_youxiaoqi)
                    + DateUtils.getInstance().createDateToYMDHMS(Long.parseLong(item.start_time) * 1000)
                    + " 至 " + DateUtils.getInstance().createDateToYMDHMS(Long.parseLong(item.end_time) * 1000));
        else
            holder.myMission_time.setText("");
        // Any cycle value other than "0", "1" or "2" falls through to the monthly label.
        if (item.cycle.equals("0")) {//0，无周期 1，每天重复 2，每周重复 3，每月重复
            holder.kp_mymissionCycle.setText("--");
        } else if (item.cycle.equals("1"))
            holder.kp_mymissionCycle.setText("每天");
        else if (item.cycle.equals("2"))
            holder.kp_mymissionCycle.setText("每周");
        else
            holder.kp_mymissionCycle.setText("每月");

        if (item.frequencg.equals("0"))//"0",代表--
            holder.kp_mymissionFrequency.setText("--");
        else
            holder.kp_mymissionFrequency.setText(item.frequencg);

        // The store count is the size of item.stores, or 0 when that list is null or empty, and a
        // count of 0 shows as "--".
        int storeCount = countStore(item.stores);
        if (storeCount == 0)
            holder.kp_mymissionStore.setText("--");
        else
            holder.kp_mymissionStore.setText(storeCount + "家");

        // Each of these cases shows "--", and they also keep the zero values tested here out of
        // the division below.
        if (item.submit_count.equals("0") || item.frequencg.equals("0") || item.children_mission == null ||
                item.children_mission.size() == 0 || storeCount == 0)//没有已提交数量，显示--
            holder.kp_mymissionProgress.setText("--");
        else {
            int submit_count = Integer.parseInt(item.submit_count);
            int frequencg = Integer.parseInt(item.frequencg);
            int children_mission = item.children_mission.size();
            //已提交/(门店总数*频次*每家要完成的任务数)
            String Progress = String.format("%.2f", (item.visibale_store_submit.size() * 100f) / (frequencg * storeCount * children_mission));
            holder.kp_mymissionProgress.setText(Progress + "%");
        }
        holder.kp_mymissionReport.setText(item.examine_count);

        // New listeners are set on every bind, so a recycled row's buttons act on the position the
        // row now shows; type 1 is remote and type 2 is on-site.
        holder.kpMymisson_remote.setOnClickListener(new KpMymissionClick(position, 1));
        holder.kpMymisson_locale.setOnClickListener(new KpMymissionClick(position, 2));

        // 统计已提交的不同门店数
        int submittedStoreCount = 0;
        Set<String> seenStoreIds = new HashSet<String>();
        // Each new store_id is added to the set seenStoreIds, so every distinct id is counted once.
        if (item.my_submit != null && item.my_submit.size() > 0) {
            for (EvaluationMyMissionEntity.My_submit my : item.my_submit) {
                if (seenStoreIds.add(my.store_id)) {
                    submittedStoreCount++;
                }
            }
        }
        // Example: submissions for stores A, B and A give "2家", and no submissions give "0家".
        holder.kp_mymissionStored.setText(submittedStoreCount + "家");
        return convertView;
    }

    /**
     * Returns the number of stores, which equals stores.size(), or 0 for a null or empty list.
     */
    private int countStore(ArrayList<EvaluationMyMissionEntity.Store> stores) {
        int re = 0;
        if (stores != null && stores.size() != 0) {
            for (re = 0; re < stores.size(); re++) {
            }
        }
        return re;
    }

    /**
     * Holds the cached child views of one row, stored as that row's tag.
     */
    private class ViewHolder {
        public TextView myMission_name;//任务名称
        public TextView myMission_time;//有效期
        public TextView kp_mymissionCycle;//周期
        public TextView kp_mymissionFrequency;//频次
        public TextView kp_mymissionStore;//门店总数
        public TextView kp_mymissionProgress;//执行进度
        public TextView kp_mymissionStored;//已提交数量
        public TextView kp_mymissionReport;//每家报告数量
        public Button kpMymisson_remote;//远程按钮
        public Button kpMymisson_locale;//现场按钮
    }

    /**
     * 远程
     * 现场
     */
    public class KpMymissionClick implements View.OnClickListener {
        /**
         * The row position is captured at bind time; onClick looks the item up in the adapter's
         * current list by this index.
         */
        private int position;
        private int type;

        KpMymissionClick(int position, int type) {
            this.position = position;
            this.type = type;
        }

        @Override
        public void onClick(View v) {
            EvaluationMyMissionEntity.Item item = list.get(position);
            // Only an exceed_status of "0" lets the screen open; any other value shows the
            // out-of-time toast.
            if (item.exceed_status.equals("0")) {
                Intent it = new Intent();
                it.putExtra("missionId", item.mission_id);
                // kpType is 20 when the mission id is "0" and 19 otherwise, and dataType is always
                // 23 for this screen.
                if (item.mission_id.equals("0"))
                    it.putExtra("kpType", 20);
                else
                    it.putExtra("kpType", 19);
                it.putExtra("dataType", 23);
                // Type 1 goes to the remote camera chooser, and any other type goes to the on-site
                // location screen.
                if (type == 1)
                    it.setClass(context, KpRemoteChooseCameraActivity.class);
                else
                    it.setClass(context, KpLoactionActivity.class);
                // Store ids are joined with a trailing comma, so ids 7 and 9 give "7,9,".
                StringBuffer sb = new StringBuffer();
                for (EvaluationMyMissionEntity.Store store : item.stores)
                    sb.append(store.store_id).append(",");
                it.putExtra("storeIds", sb.toString());
                context.startActivity(it);
            } else
                Toast.makeText(context, R.string.kpmymission_notime, Toast.LENGTH_SHORT).show();
        }
    }

}
