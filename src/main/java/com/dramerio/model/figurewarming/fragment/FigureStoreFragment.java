/*
 * Shows the store picker inside FigureListActivity: a search field that filters the list as the
 * user types, and a checkable list whose clicks go to the activity's chooseStore. Data arrives
 * through EventBus in two steps. onResume requests the store list; the FigureStoreEntity handler
 * saves it and asks which stores already have alarms. The FigureHadAlarmEntity handler then marks
 * those stores and loads the adapter. The fragment registers on the bus in initData, again in
 * onResume if needed, and unregisters in onStop.
 */
package com.dramerio.model.figurewarming.fragment;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ListView;

import com.frame.lib.log.L;
import com.dramerio.model.figurewarming.R;
import com.dramerio.model.figurewarming.activity.FigureListActivity;
import com.dramerio.model.figurewarming.adapter.FigureStoreFragmentAdapter;
import com.dramerio.model.thridpart.eventbus.EventBus;
import com.dramerio.model.thridpart.fragment.BaseFragment;
import com.dramerio.model.thridpart.http.base.NameValueUtils;
import com.dramerio.model.thridpart.http.manager.figure.FigureManager;
import com.dramerio.model.thridpart.http.manager.figure.entity.FigureHadAlarmEntity;
import com.dramerio.model.thridpart.http.manager.figure.entity.FigureStoreEntity;
import com.dramerio.model.thridpart.module.bean.IStoreList;
import com.dramerio.model.thridpart.view.SearchEditText;

import java.util.List;

public class FigureStoreFragment extends BaseFragment implements TextWatcher, SearchEditText.OnEditClickListener {

    private ListView create_list;
    private InputMethodManager mInputMethodManager;
    private SearchEditText etSearchKey;
    private FigureStoreFragmentAdapter adapter;
    private List<IStoreList> storeList;
    private String                storeIds;
    /**
     * Saved by the first handler so the alarm handler can mark its entries. It is null until a
     * FigureStoreEntity event arrives.
     */
    private FigureStoreEntity stores;

    @Override
    protected int getLayoutResId() {
        return R.layout.figure_selectstore;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        EventBus.getDefault().register(this);
        initViews();
        fillAdapter();
    }

    /**
     * Saves the list and only then asks which stores already have alarms. The reply handler below
     * reads this saved list.
     */
    public void onEventMainThread(FigureStoreEntity stores){
        this.stores = stores;
        NameValueUtils name = new NameValueUtils();
        name.put("flag", "1");
        FigureManager.getInstance().getHadAlarm(name);
    }


    /**
     * Ids are matched with List.contains against store_id, so only equal strings match. With null
     * data the stores load with no alarm marks.
     */
    public void onEventMainThread(FigureHadAlarmEntity hadAlarmStores){
        List<String> ids = hadAlarmStores.data;
        if(ids != null) {
            for (FigureStoreEntity.FigureStoretData storetData : stores.data) {
                if (ids.contains(storetData.store_id))
                    storetData.hasAlarm = true;
            }
        }
        // Loading resets the adapter's selection to the all-stores entry and drops any active
        // filter, while the text in the search field stays.
        adapter.updateAdapter(stores.data);
    }

    private void initViews() {
        // Views are looked up on the activity, not on the fragment's own view, so these ids must
        // exist in the activity's current layout.
        mInputMethodManager = (InputMethodManager) act.getSystemService(Context.INPUT_METHOD_SERVICE);
        etSearchKey         = (SearchEditText) act.findViewById(R.id.figure_etSearchKeyWord);
        if (null == etSearchKey) {
            L.i("hb-4", "etSearchKey=null");
        }
        etSearchKey.addTextChangedListener(this);
        etSearchKey.setOnEditClickListener(this);
        mInputMethodManager.hideSoftInputFromWindow(etSearchKey.getWindowToken(), 0);
        create_list = (ListView) act.findViewById(R.id.choose_list);
    }

    private void fillAdapter() {
        // The adapter is set before any event can fill it, so the list starts empty.
        adapter = new FigureStoreFragmentAdapter(act);
        create_list.setAdapter(adapter);
        // The listener casts act to FigureListActivity, so this fragment must be hosted by that
        // activity.
        adapter.setChooseLis(new FigureStoreFragmentAdapter.ChooseStoreLis() {
            @Override
            public void onChoose(FigureStoreEntity.FigureStoretData store) {
                ((FigureListActivity)act).chooseStore(store);
            }
        });
    }

    private boolean isTestEmpty(String text) {
        return text == null || text.trim().length() == 0;
    }

    @Override
    public void onEditClick(View v) {

    }

    @Override
    public void onEditSearch(View v, String text) {
        // Search only hides the keyboard, because filtering already happens as the text changes.
        mInputMethodManager.hideSoftInputFromWindow(etSearchKey.getWindowToken(), 0);
    }

    @Override
    public void onEditDelete(View v) {
        // Clearing the text fires onTextChanged, which restores the full list.
        etSearchKey.setText("");
        etSearchKey.addIconDrawable(true);
    }


    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        etSearchKey.addIconDrawable(s == null || s.length() == 0);
        // Each change refilters from the adapter's full copy of the stores.
        adapter.updateAdapter(s.toString());
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    @Override
    public void onResume() {
        super.onResume();
        // The store list is requested on every resume, so returning to the screen reloads it and
        // resets the selection.
        FigureManager.getInstance().visible_plan_stores();
        // The check avoids a second registration when onResume follows initData.
        if(!EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onStop() {
        EventBus.getDefault().unregister(this);
        super.onStop();
    }
}
