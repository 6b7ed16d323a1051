/*
 * Lists payment methods as rows with an icon, a name and a radio-style marker, and only the row at
 * selectIndex shows the filled marker. Callers change the choice through setSelectIndex, which
 * redraws the list, and read it back with getSelectIndex.
 */
package com.dramerio.model.cloudstorage.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dramerio.model.cloudstorage.R;
import com.dramerio.model.cloudstorage.data.PayMethodNode;

import java.util.List;

public class PayMethodAdapter extends BaseAdapter{
    List<PayMethodNode> mMethodNodes;
    Context mContext;
    private LayoutInflater mInflater;
    /**
     * Starts at 0, so the first listed method is chosen before the user taps anything; the
     * constructor sets it to 0 again.
     */
    private int selectIndex = 0;

    public PayMethodAdapter(Context context, List<PayMethodNode> methodNodes) {
        this.mContext = context;
        this.mMethodNodes = methodNodes;
        mInflater= (LayoutInflater)mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        selectIndex = 0;
    }

    @Override
    public int getCount() {
        return mMethodNodes.size();
    }

    @Override
    public Object getItem(int position) {
        return mMethodNodes.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if(convertView==null){
            holder=new ViewHolder();
            convertView=mInflater.inflate(R.layout.device_pay_item, null);
            holder.device_icon = (ImageView) convertView.findViewById(R.id.device_icon);
            holder.device_name = (TextView)convertView.findViewById(R.id.device_name);
            holder.device_selected = (ImageView)convertView.findViewById(R.id.device_selected);
            convertView.setTag(holder);
        }else{
            holder=(ViewHolder)convertView.getTag();
        }

        // Both values are resource ids held by the node: a drawable for the icon and a string
        // resource for the name.
        holder.device_icon.setBackgroundResource(mMethodNodes.get(position).getIcon_id());
        holder.device_name.setText(mMethodNodes.get(position).getName_id());

        // At most one row draws the filled circle. If selectIndex is outside 0 to count-1, every
        // row draws the empty one.
        if(selectIndex == position){
            holder.device_selected.setImageResource(R.drawable.xuanzhong_chengsesekuai_yuanquan);
        }else{
            holder.device_selected.setImageResource(R.drawable.weixuanzhong_xianxing_yuanquan);
        }
        return convertView;
    }

    public void setSelectIndex(int index) {
        // notifyDataSetChanged rebinds every row, so the marker on the previously chosen row is
        // cleared.
        selectIndex = index;
        notifyDataSetChanged();
    }

    public int getSelectIndex() {
        return selectIndex;
    }

    public static class ViewHolder{
        private ImageView device_icon;
        private TextView device_name;
        private ImageView device_selected;
    }

}
