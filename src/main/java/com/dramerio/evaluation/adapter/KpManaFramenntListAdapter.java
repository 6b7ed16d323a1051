/*
 * Shows evaluation list rows, each with a name and a time, and opens another screen when a row is
 * tapped. The integer mode in type is set in the constructor or by setType. It decides both how
 * getView draws the status checkbox or action button and which activity BntClickLis starts, so
 * drawing and navigation always follow the same mode. Data comes in through the two updateAdapter
 * overloads, one appending and one replacing, or is emptied by clearData; each of these ends with
 * notifyDataSetChanged.
 */
package com.dramerio.evaluation.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import com.dramerio.evaluation.activity.EvaluationDetailInfoActivity;
import com.dramerio.evaluation.activity.KpStartActivity;
import com.dramerio.evaluation.bean.KpManaFragBean;
import com.dramerio.library.model.evaluation.R;

import java.util.ArrayList;
import java.util.List;

public class KpManaFramenntListAdapter extends BaseAdapter {
    private Context con;
    /**
     * Backing rows. The list is created empty in the constructor and afterwards only changed in
     * place.
     */
    private List<KpManaFragBean.KpManaFragBeanData> mList;
    /**
     * Display mode. 9 and 16 show a status checkbox. 17 shows a checkbox for passed or rejected
     * rows and a start button otherwise. 18 always shows the continue button. Any other value
     * leaves both widgets as the recycled row had them.
     */
    private int type = 9;

    public KpManaFramenntListAdapter(Context context, int type) {
        this.con = context;
        this.type = type;
        mList = new ArrayList<>();
    }

    /**
     * Appends to the current rows, as when loading a further page. A null list is ignored and
     * fires no refresh.
     */
    public void updateAdapter(List<KpManaFragBean.KpManaFragBeanData> list) {
        if ((mList != null) && (list != null)) {
            mList.addAll((list == null) ? mList : list);
            notifyDataSetChanged();
        }
    }

    /**
     * Clears and then adds, so only the new rows remain. A null list keeps the old rows and fires
     * no refresh.
     */
    public void updateAdapter(List<KpManaFragBean.KpManaFragBeanData> list, boolean isRefresh) {
        if ((mList != null) && (list != null)) {
            mList.clear();
            mList.addAll((list == null) ? mList : list);
            notifyDataSetChanged();
        }
    }

    public void clearData(){
        mList.clear();
        notifyDataSetChanged();
    }


    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public KpManaFragBean.KpManaFragBeanData getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id, so ids shift whenever rows are added or cleared.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Inflates and looks up the four views once per new row and caches them in the tag;
        // recycled rows take them back from the tag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(con).inflate(R.layout.kpmanafragmentitem, null);
            holder.name = (TextView) convertView.findViewById(R.id.kpmanagerfrag_Name);
            holder.time = (TextView) convertView.findViewById(R.id.kpmanagerfrag_Time);
            holder.kpmanagerfrag_cb = (CheckBox) convertView.findViewById(R.id.kpmanagerfrag_cb);
            holder.kpmanagerfrag_bnt = (Button) convertView.findViewById(R.id.kpmanagerfrag_bnt);
            convertView.setTag(holder);
        } else {

            holder = (ViewHolder) convertView.getTag();
        }
        KpManaFragBean.KpManaFragBeanData kp = mList.get(position);

        // 0-待审核  1-通过  2-驳回
        if (type == 9 || type == 16) {
            // Checked state and text are reset first because convertView may still show another
            // row's status. For example, a row recycled from a status 0 row would otherwise stay
            // checked with white text.
            holder.kpmanagerfrag_cb.setVisibility(View.VISIBLE);
            holder.kpmanagerfrag_bnt.setVisibility(View.GONE);
            holder.kpmanagerfrag_cb.setChecked(false);
            holder.kpmanagerfrag_cb.setText("");

            if (kp.status != null) {
                // Yellow is the default colour. Statuses 0 and 2 override it with white, so status
                // 1 or an unknown status keeps yellow text.
                holder.kpmanagerfrag_cb.setTextColor(con.getResources().getColor(R.color.yellowFF8F2E));

                if (kp.status.equals("0")) {
                    holder.kpmanagerfrag_cb.setChecked(true);
                    holder.kpmanagerfrag_cb.setText(con.getString(R.string.kp_toaudit));
                    holder.kpmanagerfrag_cb.setTextColor(con.getResources().getColor(R.color.ulu20_ffffff));
                } else if (kp.status.equals("1")) {
                    holder.kpmanagerfrag_cb.setChecked(false);
                    holder.kpmanagerfrag_cb.setText(con.getString(R.string.kp_passed));
                } else if (kp.status.equals("2")) {
                    holder.kpmanagerfrag_cb.setChecked(true);
                    holder.kpmanagerfrag_cb.setText(con.getString(R.string.kp_manadetail_passno));
                    holder.kpmanagerfrag_cb.setTextColor(con.getResources().getColor(R.color.ulu20_ffffff));
                }

            }


        } else if (type == 17) {

            // Passed (1) and rejected (2) rows get the checkbox. Any other status, such as 0, gets
            // the start-audit button, whose click opens KpStartActivity through BntClickLis.
            holder.kpmanagerfrag_cb.setVisibility(View.VISIBLE);
            holder.kpmanagerfrag_bnt.setVisibility(View.GONE);
            if (kp.status.equals("1")) {
                holder.kpmanagerfrag_cb.setChecked(false);
                holder.kpmanagerfrag_cb.setText(con.getString(R.string.kp_passed));
            } else if (kp.status.equals("2")) {
                holder.kpmanagerfrag_cb.setChecked(true);
                holder.kpmanagerfrag_cb.setText(con.getString(R.string.kp_manadetail_passno));

            } else {
                holder.kpmanagerfrag_bnt.setText(con.getString(R.string.kp_beginaudits));
                holder.kpmanagerfrag_cb.setVisibility(View.GONE);
                holder.kpmanagerfrag_bnt.setVisibility(View.VISIBLE);
                holder.kpmanagerfrag_bnt.setOnClickListener(new BntClickLis(position));
            }


        } else if (type == 18) {
            // Mode 18 shows the continue button on every row, whatever its status.
            holder.kpmanagerfrag_bnt.setText(con.getString(R.string.kp_cntinueevaluation));
            holder.kpmanagerfrag_cb.setVisibility(View.GONE);
            holder.kpmanagerfrag_bnt.setVisibility(View.VISIBLE);
            holder.kpmanagerfrag_bnt.setOnClickListener(new BntClickLis(position));
        }


        holder.name.setText(kp.name);
        holder.time.setText(kp.time);

        // The whole row uses the same handler as the button, so a tap anywhere on the row opens
        // the same screen.
        convertView.setOnClickListener(new BntClickLis(position));
        // Returning false leaves the long press unconsumed.
        convertView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {

                return false;
            }
        });


        return convertView;
    }


    private class ViewHolder {
        TextView name;
        TextView time;
        CheckBox kpmanagerfrag_cb;
        Button kpmanagerfrag_bnt;
    }

    public class BntClickLis implements View.OnClickListener {
        /**
         * Position captured at bind time. The lookup in onClick happens at click time, so the list
         * must still hold that index when the tap arrives.
         */
        private int pos;

        BntClickLis(int pos) {
            this.pos = pos;
        }

        @Override
        public void onClick(View v) {

            KpManaFragBean.KpManaFragBeanData data = mList.get(pos);
            Intent it;
            //继续考评
            if (type == 18) {
                it = new Intent(con, KpStartActivity.class);
            } else if (type == 17) {

                if (mList.get(pos).status.equals("0")) {
                    it = new Intent(con, KpStartActivity.class);
                } else {
                    it = new Intent(con, EvaluationDetailInfoActivity.class);
                    it.putExtra("id", mList.get(pos).id);
                }

            } else {
                it = new Intent(con, EvaluationDetailInfoActivity.class);
                it.putExtra("id", mList.get(pos).id);
            }

            // The id and type extras are attached whichever activity was chosen, including
            // KpStartActivity, which gets no id in the branches above.
            it.putExtra("id", mList.get(pos).id);
            it.putExtra("type", type);
            con.startActivity(it);
        }
    }

    /**
     * Changes only the mode. Rows already on screen keep their old look until the list redraws
     * them.
     */
    public void setType(int type) {
        this.type = type;
    }


}
