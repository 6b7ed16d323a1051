/*
 * Lists share applications for a device as rows, each showing the applicant's name and either a
 * shared label or an accept button. Rows are built through a cached view holder. Pressing accept
 * sends a status request with type 1 through CShareDeviceManager. On success it marks the entry in
 * SharedeviceListActivity's static sharedevices list, reloads the adapter from that list and sets
 * RESULT_OK on the host activity. Row positions here index into that static list, so both must
 * hold the same entries in the same order.
 */
package com.dramerio.model.sharedevice.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.dramerio.model.sharedevice.R;
import com.dramerio.model.sharedevice.activity.SharedeviceListActivity;
import com.dramerio.model.sharedevice.http.entity.SharedeviceListEntity;
import com.dramerio.model.sharedevice.model.CShareDeviceManager;
import com.dramerio.model.thridpart.volley.BaseEntity;
import com.dramerio.model.thridpart.volley.BaseIF;
import com.dramerio.model.thridpart.volley.VolleyEntity;

import java.util.ArrayList;
import java.util.List;

public class SharedeviceAccreditAdapter extends BaseAdapter {
    /**
     * Owned by the adapter; updateAdapter copies entries into it rather than keeping the caller's
     * list.
     */
    private List<SharedeviceListEntity.Apply> mList;
    private Activity mContext;

    public SharedeviceAccreditAdapter(Activity context) {
        this.mContext = context;
        this.mList = new ArrayList<>();
    }

    public void updateAdapter(List<SharedeviceListEntity.Apply> list) {
        this.mList.clear();
        // A null argument leaves the adapter empty: mList was just cleared, so it adds its own
        // zero entries to itself.
        this.mList.addAll((null == list) ? mList : list);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public SharedeviceListEntity.Apply getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // The row's views are inflated and looked up only once; recycled rows reuse the holder
        // stored as the view tag.
        if (null == convertView) {
            holder = new ViewHolder();
            convertView = View.inflate(mContext, R.layout.sharedevice_accredit_item, null);
            holder.accreditItem__name = (TextView) convertView.findViewById(R.id.accreditItem__name);
            holder.accreditItem_tv = (TextView) convertView.findViewById(R.id.accreditItem_tv);
            holder.accreditItem_bnt = (ImageButton) convertView.findViewById(R.id.accreditItem_bnt);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        SharedeviceListEntity.Apply apply = mList.get(position);

        holder.accreditItem__name.setText(apply.getName());
        // Status 1 shows the shared label and hides the button, and status 0 shows the button and
        // hides the label. Other values change neither view.
        if (apply.getStatus() == 1) {
            holder.accreditItem_tv.setText(R.string.sharedevice_accredit_shared);
            holder.accreditItem_tv.setVisibility(View.VISIBLE);
            holder.accreditItem_bnt.setVisibility(View.GONE);
        } else if (apply.getStatus() == 0) {
            holder.accreditItem_bnt.setVisibility(View.VISIBLE);
            holder.accreditItem_tv.setVisibility(View.GONE);
            // A new listener is set on each bind, so a recycled button carries the position of the
            // row it now shows.
            holder.accreditItem_bnt.setOnClickListener(new AcceptClick(position));
        }
        return convertView;
    }

    public class AcceptClick implements View.OnClickListener {
        private int pos;

        public AcceptClick(int pos) {
            this.pos = pos;
        }

        @Override
        public void onClick(View v) {
            SharedeviceListEntity.Apply apply = mList.get(pos);
            CShareDeviceManager.getInstance().requestSharedeviceDel("", apply.getId(), 1, new BaseIF<BaseEntity>() {
                @Override
                public void onSuccess(BaseEntity t) {
                    // Reads the same index in the activity's static list rather than mList, then
                    // reloads mList from it so the row redraws with status 1.
                    List<SharedeviceListEntity.Apply> applys = SharedeviceListActivity.sharedevices.get(SharedeviceListActivity.pos).getApply();
                    applys.get(pos).setStatus(1);
                    updateAdapter(applys);
                    // Marks the host activity's result as OK, which its caller receives when the
                    // activity finishes.
                    mContext.setResult(Activity.RESULT_OK);
                }

                @Override
                public void onFailed(VolleyEntity volleyEntity) {
                    // Only this one failure code gets a message; any other failure leaves the row
                    // unchanged with no feedback.
                    if (volleyEntity.getCode().equals("100002")) {
                        Toast.makeText(mContext, mContext.getString(R.string.sharedeviceDetail_limit), Toast.LENGTH_SHORT).show();
                    }
                }
            });
        }
    }

    private class ViewHolder {
        TextView accreditItem__name;
        TextView accreditItem_tv;
        ImageButton accreditItem_bnt;
    }

}
