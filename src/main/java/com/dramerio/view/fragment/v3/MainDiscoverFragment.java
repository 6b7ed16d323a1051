/*
 * Builds the Discover screen from a module-order list returned by CPermissionManager. Each entry
 * is matched by widget id to a module registered in ModuleMgrUtils. Matched modules are grouped by
 * type id and name in first-seen order, then the groups are sorted by numeric group_id. Each
 * non-empty group is rendered as a titled grid followed by a gray separator line. A null, empty or
 * failed query shows the empty-state view instead.
 */
package com.dramerio.view.fragment.v3;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.dramerio.library.view.R;
import com.dramerio.model.permission.db.bean.ModuleOrderBean;
import com.dramerio.model.permission.model.CPermissionManager;
import com.dramerio.model.thridpart.fragment.BaseFragment;
import com.dramerio.model.thridpart.module.bean.IModuleExtra;
import com.dramerio.model.thridpart.utils.PringLog;
import com.dramerio.model.thridpart.view.ComGridView;
import com.dramerio.model.thridpart.view.statusbar.StatusBarUtil;
import com.dramerio.model.thridpart.volley.BaseIF;
import com.dramerio.model.thridpart.volley.VolleyEntity;
import com.dramerio.view.adapter.v3.DiscoverItemAdapter;
import com.dramerio.view.entity.ModuleGroupBean;
import com.dramerio.view.utils.ModuleMgrUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class MainDiscoverFragment extends BaseFragment {
    RelativeLayout rel_include_titlebar_layout;
    TextView tv_include_titlebar_title;
    ScrollView scrollview;
    LinearLayout lay_allmodule;

    /**
     * Maps each group to its modules in insertion order. Two entries share a group only when their
     * ModuleGroupBean keys are equal under equals/hashCode.
     */
    LinkedHashMap<ModuleGroupBean, ArrayList<IModuleExtra>> linkedHashMap = new LinkedHashMap<ModuleGroupBean, ArrayList<IModuleExtra>>();

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_main_discover;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initUI(Bundle savedInstanceState) {
        super.initUI(savedInstanceState);
        initTitle();

        scrollview = (ScrollView) v.findViewById(R.id.scrollview);
        lay_allmodule = (LinearLayout) v.findViewById(R.id.lay_allmodule);

    }

    private void initTitle() {
        rel_include_titlebar_layout = (RelativeLayout) v.findViewById(R.id.rel_include_titlebar_layout);
        tv_include_titlebar_title = (TextView) v.findViewById(R.id.tv_include_titlebar_title);
        StatusBarUtil.setViewPadingTop(getActivity(), rel_include_titlebar_layout);

        tv_include_titlebar_title.setText(R.string.tab_discover_tv1);
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    public void initListener(Bundle savedInstanceState) {
        super.initListener(savedInstanceState);


    }

    @Override
    public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        // Cleared before each query so a repeated initData does not append the same modules twice.
        linkedHashMap.clear();
        CPermissionManager.getInstance().queryAllModuleOrder(new BaseIF<ArrayList<ModuleOrderBean>>() {
            @Override
            public void onSuccess(ArrayList<ModuleOrderBean> list) {
                PringLog.print("lbin5555555", String.valueOf(list));
                // A null or empty result shows tv_empty_widget, and nothing is rendered.
                if (list != null && list.size() != 0) {
                    v.findViewById(R.id.tv_empty_widget).setVisibility(View.GONE);
                    ModuleGroupBean mModuleGroupBean;
                    for (ModuleOrderBean bean : list) {
                        IModuleExtra mocule = getModuleById(bean);
                        // An entry is kept only if it has a matching registered module and a
                        // non-empty type id and type name, and its widget_id is not "10002".
                        if (mocule != null && !TextUtils.isEmpty(bean.widget_type_id) && !TextUtils.isEmpty(bean.type_name) && !"10002".equals(bean.widget_id)) {
                            mModuleGroupBean = new ModuleGroupBean(bean.widget_type_id, bean.type_name);
                            if (!linkedHashMap.containsKey(mModuleGroupBean)) {
                                linkedHashMap.put(mModuleGroupBean, new ArrayList<IModuleExtra>());
                            }
                            mocule = getModuleById(bean);
                            if (mocule != null)
                                linkedHashMap.get(mModuleGroupBean).add(mocule);
                        }
                    }
                    // Rendering happens once, after every entry has been grouped.
                    addALlModuleView();
                } else {
                    v.findViewById(R.id.tv_empty_widget).setVisibility(View.VISIBLE);
                }

            }

            @Override
            public void onFailed(VolleyEntity volleyEntity) {
                v.findViewById(R.id.tv_empty_widget).setVisibility(View.VISIBLE);
            }
        });


    }

    /**
     * Searches the registered modules one by one and returns the first whose non-empty widget id
     * equals the bean's widget_id. Returns null for a null bean or when nothing matches.
     */
    private IModuleExtra getModuleById(ModuleOrderBean mModuleOrderBean) {
        if (mModuleOrderBean != null) {
            List<IModuleExtra> listmodule = ModuleMgrUtils.getInstance().getIModule();
            for (IModuleExtra extra : listmodule) {
                if (extra != null && !TextUtils.isEmpty(extra.getMWidgetId())) {
                    String widgetId = extra.getMWidgetId();
                    if (mModuleOrderBean.widget_id.equals(widgetId)) {
                        return extra;
                    }
                }
            }
        }

        return null;
    }

    public void addALlModuleView() {
        // Groups are ordered by group_id parsed as an integer, so "2" comes before "10", unlike
        // string order.
        List<Map.Entry<ModuleGroupBean, ArrayList<IModuleExtra>>> infos = new ArrayList<>(linkedHashMap.entrySet());
        Collections.sort(infos, new Comparator<Map.Entry<ModuleGroupBean, ArrayList<IModuleExtra>>>() {
            @Override
            public int compare(Map.Entry<ModuleGroupBean, ArrayList<IModuleExtra>> o1, Map.Entry<ModuleGroupBean, ArrayList<IModuleExtra>> o2) {
                return Integer.parseInt(o1.getKey().group_id) - Integer.parseInt(o2.getKey().group_id);
            }

        });
        // Copying into a new LinkedHashMap keeps the sorted order for the rendering loop.
        LinkedHashMap<ModuleGroupBean, ArrayList<IModuleExtra>> lhm = new LinkedHashMap<ModuleGroupBean, ArrayList<IModuleExtra>>();
        for (Map.Entry<ModuleGroupBean, ArrayList<IModuleExtra>> entry : infos) {
            lhm.put(entry.getKey(), entry.getValue());
        }
        // Clears earlier group views so a second render replaces them instead of stacking.
        lay_allmodule.removeAllViews();
        for (Map.Entry<ModuleGroupBean, ArrayList<IModuleExtra>> module : lhm.entrySet()) {
            // Groups with no modules get no grid and no separator.
            if (module != null && module.getValue() != null && module.getValue().size() > 0) {
                View view = LayoutInflater.from(getActivity()).inflate(R.layout.item_lv_discover, null);
                TextView tv_group_title = (TextView) view.findViewById(R.id.tv_group_title);
                ComGridView gridview = (ComGridView) view.findViewById(R.id.gd_discover);
                tv_group_title.setText(module.getKey().group_name);
                DiscoverItemAdapter adapter = new DiscoverItemAdapter(getActivity(), module.getValue());
                gridview.setAdapter(adapter);
                lay_allmodule.addView(view);
                // A separator follows every rendered group, including the last one.
                View lineview = LayoutInflater.from(getActivity()).inflate(R.layout.include_gray_line, null);
                lay_allmodule.addView(lineview);
            }
        }

    }
}
