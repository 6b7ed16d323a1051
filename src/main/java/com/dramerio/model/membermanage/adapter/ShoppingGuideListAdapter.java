/*
 * Lists shopping guides with an image, a name and a bound-customer count, and reports taps on each
 * row through a ManagerClickListener given to setManagerListener. The adapter keeps the very list
 * passed to its constructor, so getAllList returns that same object and edits to it show after
 * notifyDataSetChanged. A tap on lay_out goes to itemClick, and a touch on lay_menu that ends with
 * ACTION_UP goes to buttonClick together with the touched view and the event.
 */
package com.dramerio.model.membermanage.adapter;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dramerio.model.membermanage.R;
import com.dramerio.model.thridpart.http.manager.customer.entity.GuiderBean;
import com.dramerio.model.thridpart.utils.AppMgrUtils;
import com.dramerio.model.util.ImageLoaderUtils;

import java.util.ArrayList;
import java.util.List;

public class ShoppingGuideListAdapter extends BaseAdapter {

    private List<GuiderBean> mList = new ArrayList<GuiderBean>();
    private Context mContext;

    public ShoppingGuideListAdapter(Context mContext, List<GuiderBean> organizeList) {
        this.mContext = mContext;
        // The list is stored by reference, not copied; it must not be null, because getCount calls
        // size on it.
        this.mList = organizeList;
    }

    /**
     * Returns the adapter's live data, so adding or removing items through it changes what the
     * list shows once it is refreshed.
     */
    public List<GuiderBean> getAllList() {
        return this.mList;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public GuiderBean getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Only a fresh row inflates the layout and looks up its views; a recycled row takes the
        // ViewHolder stored in its tag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = View.inflate(mContext, R.layout.item_shop_guiderlist,
                    null);

            holder.img_detail = (ImageView) convertView
                    .findViewById(R.id.img_detail);

            holder.tv_name = (TextView) convertView
                    .findViewById(R.id.tv_name);

            holder.tv_count = (TextView) convertView
                    .findViewById(R.id.tv_count);

            holder.lay_out = (LinearLayout) convertView.findViewById(R.id.lay_out);

            holder.lay_menu = (LinearLayout) convertView.findViewById(R.id.lay_menu);

            convertView.setTag(holder);

        } else {
            holder = (ViewHolder) convertView.getTag();
        }


        GuiderBean mCusDetailBean = getItem(position);

        // Loads img_url into img_detail through ImageLoaderUtils, passing AppMgrUtils' cache
        // picture in both of the last two arguments.
        ImageLoaderUtils.loadImageViewLoading(mContext, mCusDetailBean.img_url, holder.img_detail,
                AppMgrUtils.getInstance().getCachePicture(),
                AppMgrUtils.getInstance().getCachePicture());

        holder.tv_name.setText(mCusDetailBean.name);

        // bind_customer is put into the repeatcustomerfaceshop8 string resource through
        // getString's format arguments.
        holder.tv_count.setText(mContext.getString(R.string.repeatcustomerfaceshop8, mCusDetailBean.bind_customer));

        holder.lay_out.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // With no listener set, taps on the row body are ignored.
                if (mManagerClickListener != null) {
                    mManagerClickListener.itemClick(position);
                }
            }
        });

        // Only ACTION_UP is consumed and returns true; DOWN, MOVE and every other action return
        // false and are left to the view's own touch handling.
        holder.lay_menu.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                boolean returnView = false;
                switch (event.getAction()) {
                    case MotionEvent.ACTION_UP:
                        if (mManagerClickListener != null) {
                            // The position is the one captured when this row was last bound, and
                            // the listener also receives the touched view and the raw event.
                            mManagerClickListener.buttonClick(position, v, event);
                        }
                        returnView = true;
                        break;
                }

                return returnView;
            }
        });

        return convertView;
    }

    private class ViewHolder {
        LinearLayout lay_out;
        LinearLayout lay_menu;
        ImageView img_detail;
        TextView tv_name;
        TextView tv_count;
    }

    public interface ManagerClickListener {
        public void buttonClick(int pos, View view, MotionEvent event);

        public void itemClick(int pos);
    }

    /**
     * Null until setManagerListener is called; getView's listeners read it at each event, so a
     * listener set after rows are bound still receives their taps.
     */
    private ManagerClickListener mManagerClickListener;

    public void setManagerListener(ManagerClickListener listener) {
        this.mManagerClickListener = listener;
    }

}
