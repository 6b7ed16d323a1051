/*
 * Lists the check items of one report module, each with a title, a remark, a pass or fail icon, an
 * AI marker and up to three photo thumbnails. The constructor copies the given items into its own
 * list, or keeps an empty list when Empty reports the input as empty. Every bind inflates a fresh
 * row and fills it from the item. It wires each shown thumbnail through setOnClick, which opens
 * CommPicActivity with that photo's url, or shows a toast while binding when the url is empty.
 */
package com.dramerio.patrolshop.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dramerio.model.thridpart.activity.CommPicActivity;
import com.dramerio.model.thridpart.http.manager.patrolshop.entity.PatrolShopReportDetailsEntity;
import com.dramerio.model.thridpart.utils.AppMgrUtils;
import com.dramerio.model.util.Empty;
import com.dramerio.model.util.ImageLoaderUtils;
import com.dramerio.patrolshop.R;

import java.util.ArrayList;
import java.util.List;

public class ReportDetailsCheckAdapter extends BaseAdapter {

    Context mContext;
    List<PatrolShopReportDetailsEntity.ReportDetailsItem> listData;

    /**
     * Copying means later changes to the caller's list, such as ReportDetailsAdapter clearing its
     * scratch list, never reach this adapter.
     */
    public ReportDetailsCheckAdapter(Context context, List<PatrolShopReportDetailsEntity.ReportDetailsItem> listDa) {
        mContext = context;
        listData = new ArrayList<>();
        if (Empty.getInstance().isEmpty(listDa)) {
        }else{
            listData.addAll(listDa);
        }
    }

    @Override
    public int getCount() {
        return listData.size();
    }

    @Override
    public Object getItem(int i) {
        return listData.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        // convertView is not reused. Each call builds a new holder and inflates a new row, so no
        // visibility or listener from an earlier item carries over.
        ViewHolder viewHolder = new ViewHolder();
        view = View.inflate(mContext, R.layout.details_module_check_item_layout, null);
        viewHolder.moduleCheckTitle = (TextView) view.findViewById(R.id.report_details_module_check_item_tv);
        viewHolder.checkItemRemark = (TextView) view.findViewById(R.id.check_item_remark);
        viewHolder.checkItemIvParent = (LinearLayout) view.findViewById(R.id.check_item_img_parent);
        viewHolder.checkItemIv = (ImageView) view.findViewById(R.id.check_item_iv);
        viewHolder.checkItemTwoIv = (ImageView) view.findViewById(R.id.check_item_two_iv);
        viewHolder.checkItemThreeIv = (ImageView) view.findViewById(R.id.check_item_three_iv);
        viewHolder.checkItemQualifiedIv = (ImageView) view.findViewById(R.id.check_item_qualified_iv);
        viewHolder.img_ai_icon = (ImageView) view.findViewById(R.id.img_ai_icon);
        // A check_type of exactly "2" shows the AI icon; any other value hides it.
        if("2".equals(listData.get(i).check_type)){
            viewHolder.img_ai_icon.setVisibility(View.VISIBLE);
        }else{
            viewHolder.img_ai_icon.setVisibility(View.GONE);
        }
        viewHolder.moduleCheckTitle.setText(listData.get(i).title);
        viewHolder.checkItemRemark.setText(listData.get(i).note);
        // A real_score of exactly "1" shows the qualified icon; any other value, null included,
        // shows the unqualified one.
        if ("1".equals(listData.get(i).real_score)) {
            viewHolder.checkItemQualifiedIv.setImageResource(R.drawable.icon_hege);
        } else {
            viewHolder.checkItemQualifiedIv.setImageResource(R.drawable.icon_buhege);
        }

        // Photos fill the slots starting from the first image view. With one url, slot one is
        // shown and slots two and three are set INVISIBLE, so they still keep their space in the
        // layout. Two urls show slots one and two, and three urls show all three. Each shown slot
        // loads its url with the cache picture as both the placeholder and the error image.
        if (!Empty.getInstance().isEmpty(listData.get(i).pic)) {
            switch (listData.get(i).pic.size()) {
                case 1:
                    viewHolder.checkItemThreeIv.setVisibility(View.INVISIBLE);
                    viewHolder.checkItemTwoIv.setVisibility(View.INVISIBLE);
                    viewHolder.checkItemIv.setVisibility(View.VISIBLE);
                    ImageLoaderUtils.loadImageViewLoading(mContext,
                            listData.get(i).pic.get(0), viewHolder.checkItemIv,
                            AppMgrUtils.getInstance().getCachePicture(),
                            AppMgrUtils.getInstance().getCachePicture());
                    // A tap on this thumbnail opens the same url it displays.
                    setOnClick(listData.get(i).pic.get(0), viewHolder.checkItemIv);
                    break;
                case 2:
                    viewHolder.checkItemThreeIv.setVisibility(View.INVISIBLE);
                    viewHolder.checkItemTwoIv.setVisibility(View.VISIBLE);
                    viewHolder.checkItemIv.setVisibility(View.VISIBLE);

                    ImageLoaderUtils.loadImageViewLoading(mContext,
                            listData.get(i).pic.get(1), viewHolder.checkItemTwoIv,
                            AppMgrUtils.getInstance().getCachePicture(),
                            AppMgrUtils.getInstance().getCachePicture());

                    ImageLoaderUtils.loadImageViewLoading(mContext,
                            listData.get(i).pic.get(0), viewHolder.checkItemIv,
                            AppMgrUtils.getInstance().getCachePicture(),
                            AppMgrUtils.getInstance().getCachePicture());
                    // Each slot gets the url it loaded, so in this example slot two opens pic
                    // index 1 and slot one opens index 0.
                    setOnClick(listData.get(i).pic.get(1), viewHolder.checkItemTwoIv);
                    setOnClick(listData.get(i).pic.get(0), viewHolder.checkItemIv);
                    break;
                case 3:
                    viewHolder.checkItemThreeIv.setVisibility(View.VISIBLE);
                    viewHolder.checkItemTwoIv.setVisibility(View.VISIBLE);
                    viewHolder.checkItemIv.setVisibility(View.VISIBLE);

                    ImageLoaderUtils.loadImageViewLoading(mContext,
                            listData.get(i).pic.get(2), viewHolder.checkItemThreeIv,
                            AppMgrUtils.getInstance().getCachePicture(),
                            AppMgrUtils.getInstance().getCachePicture());
                    ImageLoaderUtils.loadImageViewLoading(mContext,
                            listData.get(i).pic.get(1), viewHolder.checkItemTwoIv,
                            AppMgrUtils.getInstance().getCachePicture(),
                            AppMgrUtils.getInstance().getCachePicture());

                    ImageLoaderUtils.loadImageViewLoading(mContext,
                            listData.get(i).pic.get(0), viewHolder.checkItemIv,
                            AppMgrUtils.getInstance().getCachePicture(),
                            AppMgrUtils.getInstance().getCachePicture());
                    setOnClick(listData.get(i).pic.get(2), viewHolder.checkItemThreeIv);
                    setOnClick(listData.get(i).pic.get(1), viewHolder.checkItemTwoIv);
                    setOnClick(listData.get(i).pic.get(0), viewHolder.checkItemIv);
                    break;
            }
        } else {
            // With no photos, the first slot shows a default drawable and the other two are hidden
            // while still taking up their space.
            viewHolder.checkItemIv.setImageResource(R.drawable.icon_details_img);
            viewHolder.checkItemTwoIv.setVisibility(View.INVISIBLE);
            viewHolder.checkItemThreeIv.setVisibility(View.INVISIBLE);
        }

        return view;
    }

    class ViewHolder {
        public ImageView img_ai_icon;
        public TextView moduleCheckTitle, checkItemRemark;
        public LinearLayout checkItemIvParent;
        public ImageView checkItemIv, checkItemTwoIv, checkItemThreeIv, checkItemQualifiedIv;
    }

    /**
     * 图片点击显示大图
     *
     * @param url
     */
    private void setOnClick(final String url, View v) {
        // The check runs while the row is being bound, so an empty or null url shows the toast at
        // that moment and leaves the view with no click listener. A non-empty url is captured and
        // sent as the extra_pic_url extra when the view is tapped.
        if (TextUtils.isEmpty(url)) {
            Toast.makeText(mContext, "图片地址为空", Toast.LENGTH_SHORT).show();
        }else{
            v.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent picdetail = new Intent(mContext, CommPicActivity.class);
                    picdetail.putExtra("extra_pic_url", url);
                    mContext.startActivity(picdetail);
                }
            });
        }
    }

}
