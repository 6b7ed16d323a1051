/*
 * A full-screen popup that shows a list of UnqualifiedItemSingleContent entries and a separate
 * total through DjtjUnqualifiedItemsDetailPopAdapter. The constructor copies the given entries
 * into mListData and binds the adapter. updateDate later refreshes both the entries and the total.
 * A tap on the outer layout or on img_close dismisses the popup.
 */
package com.dramerio.model.inspect.pop;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.dramerio.model.inspect.R;
import com.dramerio.model.inspect.adapter.DjtjUnqualifiedItemsDetailPopAdapter;
import com.dramerio.model.thridpart.http.manager.inspect.entity.InspectUnqualifiedItemsSort;
import com.dramerio.model.thridpart.view.ComListView;
import com.dramerio.model.view.pop.BaseAllScreenPopwindow;

import java.util.ArrayList;
import java.util.List;

public class UnqualifiedItemDetailPopwindow extends BaseAllScreenPopwindow implements View.OnClickListener {

    /**
     * These view fields have no initializers, so values assigned to them while super(mContext)
     * runs are kept. The constructor reads illegal_store_lv straight after super returns, so it
     * depends on initView having run there.
     */
    RelativeLayout lay_pop;
    RelativeLayout lay_center;
    ImageView img_close;
    ComListView illegal_store_lv;
    DjtjUnqualifiedItemsDetailPopAdapter detailPopAdapter;
    /**
     * The list handed to the adapter. It is refilled in place and never reassigned.
     */
    List<InspectUnqualifiedItemsSort.UnqualifiedItemsData.UnqualifiedItemSingle.UnqualifiedItemSingleContent> mListData = new ArrayList<>();
    private int item_totals = 0;
    public UnqualifiedItemDetailPopwindow(@NonNull Context mContext,List<InspectUnqualifiedItemsSort.UnqualifiedItemsData.UnqualifiedItemSingle.UnqualifiedItemSingleContent> data,int totals) {
        super(mContext);
        // Null data leaves mListData empty. totals is stored either way and is not derived from
        // the list size.
        if (null != data) {
            mListData.clear();
            mListData.addAll(data);
        }
        item_totals = totals;
        detailPopAdapter = new DjtjUnqualifiedItemsDetailPopAdapter(mContext, mListData, item_totals);
        illegal_store_lv.setAdapter(detailPopAdapter);
    }

    @Override
    protected void initPop() {
        mViewContent = LayoutInflater.from(mContext).inflate(R.layout.pop_unqualified_item_detail, null);
        setMyContentView(mViewContent);
    }

    @Override
    protected void initView() {
        lay_pop = (RelativeLayout) mViewContent.findViewById(R.id.lay_pop);
        lay_center = (RelativeLayout) mViewContent.findViewById(R.id.lay_center);
        img_close = (ImageView) mViewContent.findViewById(R.id.img_close);
        illegal_store_lv= (ComListView) mViewContent.findViewById(R.id.illegal_store_lv);

    }


    public void updateDate(List<InspectUnqualifiedItemsSort.UnqualifiedItemsData.UnqualifiedItemSingle.UnqualifiedItemSingleContent> data,int totals){
        // The entries are replaced only when data is non-null and differs element by element.
        // Passing mListData itself is therefore a no-op, which matters because clear() followed by
        // addAll of the same list would empty it. Null data keeps the previous entries, but totals
        // is always applied and the adapter always refreshed.
        if (null != data && !data.equals(mListData)) {
            mListData.clear();
            mListData.addAll(data);
        }
        item_totals = totals;
        detailPopAdapter.updateAdapter(mListData,item_totals);
    }
    @Override
    protected void registListener() {
        lay_pop.setOnClickListener(this);
        lay_center.setOnClickListener(this);
        img_close.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        // lay_pop and img_close both dismiss the popup. lay_center has a listener but no action.
        if (i == R.id.lay_pop) {
            dismiss();
        } else if (i == R.id.lay_center) {

        } else if (i == R.id.img_close) {
            dismiss();
        }
    }

    private CallBackListener mCallback;

    public void setmCallback(CallBackListener mCallback) {
        this.mCallback = mCallback;
    }

    public interface CallBackListener {
        void callBack();
    }
}
