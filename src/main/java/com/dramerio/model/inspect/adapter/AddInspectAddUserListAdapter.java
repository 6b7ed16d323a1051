/*
 * Backs a list view of TreeBean rows, each showing its itemtitle and a label counting the
 * comma-separated ids held in the bean's second object. Rows reuse a ViewHolder stored in the view
 * tag. Tapping the count label hands the row index, the id string and the bean's first object to
 * the CallBackListener, but only while showArrow is true; showArrow also decides whether the label
 * carries a right arrow.
 */
package com.dramerio.model.inspect.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dramerio.model.inspect.R;
import com.dramerio.model.view.treeview.bean.TreeBean;

import java.util.ArrayList;

public class AddInspectAddUserListAdapter extends BaseAdapter{
    ArrayList<TreeBean> list;
    public CallBackListener listener;
    private Context mContext;
    /**
     * Read when a row is bound (arrow or none) and again at click time, so it gates callbacks even
     * for rows already on screen.
     */
    boolean showArrow;
    /**
     * Does not refresh the list; visible rows keep their old arrow until the adapter redraws them.
     */
    public void setShowArrow(boolean showArrow) {
        this.showArrow = showArrow;
    }
    public AddInspectAddUserListAdapter(Context mcontext,ArrayList<TreeBean> mlist,boolean showArrow){
        mContext = mcontext;
        list = mlist;
        this.showArrow = showArrow;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public TreeBean getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // Inflates and looks up the views only when nothing is recycled; later binds read them
        // back from the tag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = View.inflate(mContext, R.layout.item_add_inspect_add_user, null);
            holder.tv_content = (TextView) convertView.findViewById(R.id.tv_content);
            holder.tv_selectstore = (TextView) convertView.findViewById(R.id.tv_selectstore);
             convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        TreeBean mTreeBean = list.get(position);
        holder.tv_content.setText(mTreeBean.itemtitle);
        // setBounds is required because setCompoundDrawables, unlike its WithIntrinsicBounds
        // variant, draws nothing for a drawable with empty bounds.
        Drawable drawable1 = ContextCompat.getDrawable(mContext, R.drawable.comm_allowright);
        drawable1.setBounds(0, 0, drawable1.getIntrinsicWidth(), drawable1.getIntrinsicHeight());
        if(!showArrow){
            holder.tv_selectstore.setCompoundDrawables(null, null, null, null);
        }else{
            holder.tv_selectstore.setCompoundDrawables(null, null, drawable1, null);
        }

        if(mTreeBean!=null) {
            if(mTreeBean.getObject2()!=null){
                final String selectstoreids = (String) mTreeBean.getObject2();
                if (TextUtils.isEmpty(selectstoreids)) {
                    holder.tv_selectstore.setText("已经选择0个门店");
                } else {
                    // The count is the number of split pieces: "12,15,20" gives 3, while "12,15,"
                    // gives 2 because split drops trailing empty strings.
                    String[] strs = selectstoreids.split(",");
                    holder.tv_selectstore.setText("已经选择"+strs.length+"个门店");
                }
                // Captured per bind, so a click reports the values this row was last bound with.
                final String storeid = selectstoreids;
                final String allstoreid = (String)mTreeBean.getObject1();
                final int index = position;
                holder.tv_selectstore.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(listener!=null){
                            if(showArrow) {
                                listener.onclick(index,storeid, allstoreid);
                            }
                        }
                    }
                });
            }else{
                holder.tv_selectstore.setText("已经选择0个门店");
                // Clearing the listener stops a recycled view from firing a previous row's
                // handler.
                holder.tv_selectstore.setOnClickListener(null);
            }
        }

        return convertView;
    }
    public interface CallBackListener {
        public void onclick(int index,String storeid, String allstoreid);
    }

    public void setCallBackListener(CallBackListener l){
        listener = l;
    }

    private class ViewHolder {
        TextView tv_content;
        TextView tv_selectstore;
    }
}
