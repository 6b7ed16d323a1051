/*
 * Full-screen popup for choosing a model for a given InspectYzwBean. The public
 * requestMuxing(bean) stores the bean, clears the list and message, then the private overload
 * fetches the models. Each model's name and id become an InspectMuxingBean, and the list is handed
 * to the adapter together with the stored bean. Tapping a row reports that item to the callback,
 * while tv_guanbi calls callBackColse instead of dismissing.
 */
package com.dramerio.model.inspect.pop;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dramerio.model.inspect.R;
import com.dramerio.model.inspect.adapter.SelectMuxingsAdapter;
import com.dramerio.model.inspect.bean.InspectMuxingBean;
import com.dramerio.model.inspect.bean.InspectYzwBean;
import com.dramerio.model.thridpart.http.manager.inspect.InspectManager;
import com.dramerio.model.thridpart.http.manager.inspect.entity.InspectZndjModelEntity;
import com.dramerio.model.thridpart.volley.BaseIF;
import com.dramerio.model.thridpart.volley.VolleyEntity;
import com.dramerio.model.view.pop.BaseAllScreenPopwindow;

import java.util.ArrayList;

public class SelectMuxingPopwindow extends BaseAllScreenPopwindow implements View.OnClickListener {

    RelativeLayout lay_pop;
    RelativeLayout lay_center;
    TextView tv_guanbi;
    ListView lv_muxing;
    LinearLayout lay_empty;
    ProgressBar progressBar;
    TextView tv_nomuxing;

    private CallBackListener mCallback;

    /**
     * The bean from the last requestMuxing(bean) call; it is passed to the adapter with every list
     * update.
     */
    private InspectYzwBean mInspectYzwBean;
    SelectMuxingsAdapter adapter;

    ArrayList<InspectMuxingBean> mList = new ArrayList<>();

    public SelectMuxingPopwindow(@NonNull Context mContext) {
        super(mContext);
    }

    @Override
    protected void initPop() {
        mViewContent = LayoutInflater.from(mContext).inflate(R.layout.pop_layout_select_muxing, null);
        setMyContentView(mViewContent);
    }

    @Override
    protected void initView() {
        lay_pop = mViewContent.findViewById(R.id.lay_pop);
        lay_center = mViewContent.findViewById(R.id.lay_center);
        progressBar = mViewContent.findViewById(R.id.progressBar);
        lv_muxing = mViewContent.findViewById(R.id.lv_muxing);
        lay_empty = mViewContent.findViewById(R.id.lay_empty);
        tv_nomuxing = mViewContent.findViewById(R.id.tv_nomuxing);
        tv_guanbi = mViewContent.findViewById(R.id.tv_guanbi);

        adapter = new SelectMuxingsAdapter(mContext);
        lv_muxing.setAdapter(adapter);
        // Unlike the device popup, the empty view here is the lay_empty field itself.
        lv_muxing.setEmptyView(lay_empty);
    }

    @Override
    protected void registListener() {
        lay_pop.setOnClickListener(this);
        lay_center.setOnClickListener(this);
        tv_guanbi.setOnClickListener(this);

        lv_muxing.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (mCallback!= null){
                    mCallback.callBack(adapter.getItem(position));
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.lay_pop) {
            dismiss();
        } else if (id == R.id.lay_center) {
            // clicks on the content area keep the popup open
        } else if (id == R.id.tv_guanbi) {
            // This path does not call dismiss(); closing is left to the callback, unlike the
            // backdrop tap above.
            mCallback.callBackColse();
        }
    }

    public void setmCallback(CallBackListener mCallback) {
        this.mCallback = mCallback;
    }

    /**
     * Only called from requestMuxing(bean), which sets mInspectYzwBean and clears the old state
     * first.
     */
    private void requestMuxing(){
        progressBar.setVisibility(View.VISIBLE);
        InspectManager.getInstance().requestInspectSmartModel(new BaseIF<InspectZndjModelEntity>() {
            @Override
            public void onSuccess(InspectZndjModelEntity entity) {
                progressBar.setVisibility(View.GONE);
                // The message is set on both success and failure. It stays empty while loading
                // because requestMuxing(bean) clears it first.
                tv_nomuxing.setText("还没有设置模型，请去后台设置～");
                if (entity != null && entity.data != null && entity.data.size() > 0){
                    ArrayList<InspectMuxingBean> muxinglists = new ArrayList<>();
                    // The server's order is kept, and each entry keeps only model_name and
                    // model_id.
                    for (InspectZndjModelEntity.SmartModelBean model : entity.data){
                        InspectMuxingBean muxingBean = new InspectMuxingBean(model.model_name, model.model_id);
                        muxinglists.add(muxingBean);
                    }
                    adapter.updateAdapter(muxinglists, mInspectYzwBean);

                }else{
                    // Null or empty data empties the list, leaving only the message text.
                    adapter.updateAdapter(null, mInspectYzwBean);
                }
            }

            @Override
            public void onFailed(VolleyEntity volleyEntity) {
                tv_nomuxing.setText("还没有设置模型，请去后台设置～");
                progressBar.setVisibility(View.GONE);
                adapter.updateAdapter(null, mInspectYzwBean);
            }
        });
    }

    public void requestMuxing(InspectYzwBean inspectYzwBean){
        mInspectYzwBean = inspectYzwBean;
        // The message and list are cleared before the request, so results from an earlier bean are
        // not shown while the new fetch runs.
        tv_nomuxing.setText("");
        adapter.updateAdapter(null, mInspectYzwBean);
        requestMuxing();
    }

    public interface CallBackListener {
        void callBack(InspectMuxingBean itemBean);

        void callBackColse();
    }
}
