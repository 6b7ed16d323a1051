/*
 * Builds the discover screen from a server-ordered list of modules. initData asks
 * CPermissionManager for module order rows, matches each row to a locally registered module
 * through getModuleById, and groups the matches under ModuleGroupBean keys in linkedHashMap.
 * addALlModuleView then sorts the groups by numeric group id and rebuilds lay_allmodule, giving
 * each non-empty group a titled grid. One named group is handed to addLayoutWntj instead, which
 * lays it out as fixed-width tiles with permission badges and click routing. lay_allmodule is
 * looked up in initUI, so it must be set before the query callback reaches addALlModuleView.
 */
package com.dramerio.view.fragment.v3;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.dramerio.library.view.R;
import com.dramerio.model.permission.db.bean.ModuleOrderBean;
import com.dramerio.model.permission.model.CPermissionManager;
import com.dramerio.model.thridpart.activity.BaseActivity;
import com.dramerio.model.thridpart.fragment.BaseFragment;
import com.dramerio.model.thridpart.listener.NoDoubleClickListener;
import com.dramerio.model.thridpart.module.IModule;
import com.dramerio.model.thridpart.module.IModuleView;
import com.dramerio.model.thridpart.module.bean.IModuleExtra;
import com.dramerio.model.thridpart.utils.ActivityStackUtils;
import com.dramerio.model.thridpart.utils.OtherConfigUtils;
import com.dramerio.model.thridpart.utils.PringLog;
import com.dramerio.model.thridpart.view.ComGridView;
import com.dramerio.model.thridpart.view.ModuleFindView;
import com.dramerio.model.thridpart.view.badgeview.BGABadgeLinearLayout;
import com.dramerio.model.thridpart.view.doubledateselector.Utils.TextUtil;
import com.dramerio.model.thridpart.volley.BaseIF;
import com.dramerio.model.thridpart.volley.VolleyEntity;
import com.dramerio.view.activity.DiscoverYouGouActivity;
import com.dramerio.view.adapter.v3.DiscoverItemAdapterNew;
import com.dramerio.view.entity.ModuleGroupBean;
import com.dramerio.view.utils.ModuleMgrUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class MainDiscoverFragmentNew extends BaseFragment {

    /**
     * Container that receives every group section and gap line; addALlModuleView empties it before
     * each rebuild.
     */
    LinearLayout lay_allmodule;
    ScrollView scrollview;

    /**
     * Group key to its matched modules. Rows join one group only if ModuleGroupBean keys built
     * from the same id and name count as equal in the map.
     */
    LinkedHashMap<ModuleGroupBean, ArrayList<IModuleExtra>> linkedHashMap = new LinkedHashMap<>();

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_main_discover_new;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initUI(Bundle savedInstanceState) {
        super.initUI(savedInstanceState);

        // Both views come from the fragment root v, which the query callbacks also use to toggle
        // tv_empty_widget.
        scrollview = (ScrollView) v.findViewById(R.id.scrollview);
        lay_allmodule = (LinearLayout) v.findViewById(R.id.lay_allmodule);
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
        // Clearing first keeps a repeated initData from appending the same modules to groups left
        // over from an earlier load.
        linkedHashMap.clear();
        CPermissionManager.getInstance().queryAllModuleOrder(new BaseIF<ArrayList<ModuleOrderBean>>() {
            @Override
            public void onSuccess(ArrayList<ModuleOrderBean> list) {
                PringLog.print("discover5555555", String.valueOf(list));
                // A null or empty result shows the empty widget and returns without touching
                // lay_allmodule, so any sections already built stay on screen.
                if (list == null || list.size() == 0) {
                    v.findViewById(R.id.tv_empty_widget).setVisibility(View.VISIBLE);

                } else {
                    v.findViewById(R.id.tv_empty_widget).setVisibility(View.GONE);
                    for (ModuleOrderBean bean : list) {

                        // Rows whose widget_id has no locally registered module are dropped before
                        // a group key is made, so such rows never create an empty group.
                        if (getModuleById(bean) == null) {
                            continue;
                        }
                        // Rows without a group id or group name cannot be keyed, and rows with
                        // widget_id "10002" are always excluded as well.
                        if (TextUtils.isEmpty(bean.widget_type_id) ||
                                TextUtils.isEmpty(bean.type_name) ||
                                "10002".equals(bean.widget_id)) {
                            continue;
                        }

                        ModuleGroupBean groupBean = new ModuleGroupBean(bean.widget_type_id, bean.type_name);
                        if (!linkedHashMap.containsKey(groupBean)) {
                            linkedHashMap.put(groupBean, new ArrayList<IModuleExtra>());
                        }
                        IModuleExtra module = getModuleById(bean);
                        if (module != null) {
                            linkedHashMap.get(groupBean).add(module);
                        }
                    }
                    // Rendering happens once, after every row has been grouped, so the sort sees
                    // the complete map.
                    addALlModuleView();
                }
            }

            @Override
            public void onFailed(VolleyEntity volleyEntity) {
                // A failed request shows the same empty widget as an empty result.
                v.findViewById(R.id.tv_empty_widget).setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * Linear search over ModuleMgrUtils' registered modules, returning the first whose widget id
     * equals the row's widget_id; entries that are null or have an empty id are skipped. The
     * result is null for a null row or when nothing matches.
     */
    private IModuleExtra getModuleById(ModuleOrderBean mModuleOrderBean) {
        if (mModuleOrderBean != null) {
            List<IModuleExtra> listmodule = ModuleMgrUtils.getInstance().getIModule();
            for (IModuleExtra extra : listmodule) {
                if (extra == null || TextUtils.isEmpty(extra.getMWidgetId())) {
                    continue;
                }
                String widgetId = extra.getMWidgetId();
                if (mModuleOrderBean.widget_id.equals(widgetId)) {
                    return extra;
                }
            }
            return null;
        }
        return null;
    }

    /**
     * Rebuilds the whole module area: sorts the groups, clears lay_allmodule, then adds one
     * section plus one gap line per non-empty group.
     */
    public void addALlModuleView() {

        //排序
        List<Map.Entry<ModuleGroupBean, ArrayList<IModuleExtra>>> infos = new ArrayList<Map.Entry<ModuleGroupBean, ArrayList<IModuleExtra>>>(linkedHashMap.entrySet());
        // Sorts numerically, so group ids "3" and "12" give 3 - 12 = -9 and 3 comes first; a plain
        // string compare would put "12" first. Every group_id must be numeric text, or parseInt
        // throws NumberFormatException.
        Collections.sort(infos, new Comparator<Map.Entry<ModuleGroupBean, ArrayList<IModuleExtra>>>() {
            @Override
            public int compare(Map.Entry<ModuleGroupBean, ArrayList<IModuleExtra>> o1, Map.Entry<ModuleGroupBean, ArrayList<IModuleExtra>> o2) {
                return Integer.parseInt(o1.getKey().group_id) - Integer.parseInt(o2.getKey().group_id);
            }
        });
        // The sorted entries are copied into a new LinkedHashMap so the loop below runs in sorted
        // order.
        LinkedHashMap<ModuleGroupBean, ArrayList<IModuleExtra>> lhm = new LinkedHashMap<>();
        for (Map.Entry<ModuleGroupBean, ArrayList<IModuleExtra>> entry : infos) {
            lhm.put(entry.getKey(), entry.getValue());
        }

        lay_allmodule.removeAllViews();
        for (Map.Entry<ModuleGroupBean, ArrayList<IModuleExtra>> module : lhm.entrySet()) {
            if (module != null && module.getValue() != null && module.getValue().size() > 0) {
                // 为你推荐
                String groupname = module.getKey().group_name;
                // Only the group with exactly this name takes the tile layout; every other group
                // gets the standard titled grid.
                if ("为你推荐".equals(groupname)) {
                    addLayoutWntj(module);
                    continue;
                }
                // Inflating with a null parent drops the layout params of the XML root, and the
                // section is sized by lay_allmodule when it is added.
                View view = LayoutInflater.from(getActivity()).inflate(R.layout.item_lv_discover_new, null);
                TextView tv_group_title = (TextView) view.findViewById(R.id.tv_group_title);
                ComGridView gridview = (ComGridView) view.findViewById(R.id.gd_discover);
                tv_group_title.setText(module.getKey().group_name);
                // The adapter receives the group's module list directly, and the grid shows one
                // cell per matched module.
                DiscoverItemAdapterNew adapter = new DiscoverItemAdapterNew(getActivity(), module.getValue());
                gridview.setAdapter(adapter);

                lay_allmodule.addView(view);

                // 间隙
                View lineview = LayoutInflater.from(getActivity()).inflate(R.layout.include_gray_line_10dp, null);
                lay_allmodule.addView(lineview);
            }
        }
    }


    /**
     * Lays out the named group as fixed-width tiles: a leading shopping tile, then one tile per
     * module, each wrapping the module's own view. The section is added to lay_allmodule followed
     * by a gap line.
     */
    private void addLayoutWntj(final Map.Entry<ModuleGroupBean, ArrayList<IModuleExtra>> allmodule) {
        if (allmodule != null && allmodule.getValue() != null && allmodule.getValue().size() > 0) {
            View wntjview = LayoutInflater.from(getActivity()).inflate(R.layout.item_lv_discover_wntj_new, null);
            TextView tv_group_title = (TextView) wntjview.findViewById(R.id.tv_group_title);
            LinearLayout scrol_lay_all_wntj = (LinearLayout) wntjview.findViewById(R.id.lay_all_wntj);
            tv_group_title.setText(allmodule.getKey().group_name);
            // 优购
            {
                View itemviewYG = LayoutInflater.from(getActivity()).inflate(R.layout.item_gridview_yougou, null);
                // Tile width is 30% of the screen width, using integer math: 1080 * 3 / 10 = 324
                // pixels. The host activity must be a BaseActivity, or this cast fails.
                int sizeYG = ((BaseActivity) getActivity()).mScreenWidth * 3 / 10;
                itemviewYG.setLayoutParams(new LinearLayout.LayoutParams(sizeYG, LinearLayout.LayoutParams.WRAP_CONTENT));
                itemviewYG.setBackgroundResource(R.drawable.tab_home_module_white_bg);
                scrol_lay_all_wntj.addView(itemviewYG);

                itemviewYG.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(MainDiscoverFragmentNew.this.getActivity(), DiscoverYouGouActivity.class);
                        startActivity(intent);
                    }
                });
            }

            // Every entry here came from getModuleById, so getMWidgetId is non-empty and the
            // equals checks below cannot see null.
            for (final IModuleExtra m : allmodule.getValue()) {
                final IModule module = m.getModule();
                // 跳过这两个组件
                if (m.getMWidgetId().equals("1000066") || m.getMWidgetId().equals("1000062")
                ) {
                    continue;
                }
                View itemview = LayoutInflater.from(getActivity()).inflate(R.layout.item_grid_discover, null);
                final BGABadgeLinearLayout ll_itemview_find = (BGABadgeLinearLayout) itemview.findViewById(R.id.ll_itemview_find);
                int size = ((BaseActivity) getActivity()).mScreenWidth * 3 / 10;
                itemview.setLayoutParams(new LinearLayout.LayoutParams(size, LinearLayout.LayoutParams.WRAP_CONTENT));
                itemview.setBackgroundResource(R.drawable.tab_home_module_white_bg);
                scrol_lay_all_wntj.addView(itemview);


                // Badge priority: a missing module shows the tv6 text, a module without permission
                // shows the tv7 text, and only when both flags are true is the badge hidden.
                if (!module.getModuleOtherConfigs().hasModule) {
                    ll_itemview_find.getBadgeViewHelper().setBadgeTextColorInt(Color.parseColor("#FFFFFF"));
                    ll_itemview_find.getBadgeViewHelper().setBadgeBgColorInt(Color.parseColor("#999999"));
                    ll_itemview_find.showTextBadge(getString(R.string.tab_discover_tv6));
                } else if (!module.getModuleOtherConfigs().hasPermission) {
                    ll_itemview_find.getBadgeViewHelper().setBadgeTextColorInt(Color.parseColor("#FFFFFF"));
                    ll_itemview_find.getBadgeViewHelper().setBadgeBgColorInt(Color.parseColor("#999999"));
                    ll_itemview_find.showTextBadge(getString(R.string.tab_discover_tv7));
                } else {
                    ll_itemview_find.getBadgeViewHelper().hiddenBadge();
                }


                final View viewmodule = module.getModuleView(getActivity());
                // When isAnyan returns false, the module view is assumed to be a ViewGroup whose
                // first child is also a ViewGroup. Any ModuleFindView directly inside that child
                // gets the configured moduleTitle when it is not empty.
                if (!OtherConfigUtils.getInstance().isAnyan(getActivity())) {
                    ViewGroup viewgroup = (ViewGroup) viewmodule;
                    viewgroup = (ViewGroup) viewgroup.getChildAt(0);
                    for (int i = 0; i < viewgroup.getChildCount(); i++) {
                        View v = viewgroup.getChildAt(i);
                        if ((v instanceof ModuleFindView) && !TextUtil.isEmpty(module.getModuleOtherConfigs().moduleTitle)) {
                            ((ModuleFindView) v).setTvName(module.getModuleOtherConfigs().moduleTitle);
                        }

                    }

                }
                // The module's own view sits inside the badge layout, so the badge is drawn over
                // the module's content.
                ll_itemview_find.addView(viewmodule);

                // NoDoubleClickListener is used so rapid repeat taps do not open the target more
                // than once.
                ll_itemview_find.setOnClickListener(new NoDoubleClickListener() {
                    @Override
                    public void onNoDoubleClick(View v) {
                        if ((module != null) && (module.getModuleOtherConfigs() != null)) {
                            PringLog.print("discover", module.getClass().toString() + ">>hasModule:" + module.getModuleOtherConfigs().hasModule + ",hasPermission:" + module.getModuleOtherConfigs().hasPermission);
                            // Only a module that is both present and permitted handles the click
                            // itself, and only if its view implements IModuleView. Any other case
                            // opens the not-open screen, passing both flags and the widget id so
                            // it can tell which condition failed.
                            if (module.getModuleOtherConfigs().hasPermission && module.getModuleOtherConfigs().hasModule) {
                                if (viewmodule instanceof IModuleView) {
                                    ((IModuleView) viewmodule).onModuleClick(null, true);
                                }
                            } else {
                                Intent intent = new Intent("com.dramerio.view.activity.action.BusinessNotOpenActivityNew");
                                intent.putExtra("key_is_has_module", module.getModuleOtherConfigs().hasModule);
                                intent.putExtra("key_is_has_permission", module.getModuleOtherConfigs().hasPermission);
                                intent.putExtra("key_is_has_molule_code", module.getModuleOtherConfigs().widget_id);
                                // The action-only intent is passed through
                                // ActivityStackUtils.setPackageName with the host activity before
                                // it is started.
                                intent = ActivityStackUtils.setPackageName(intent, MainDiscoverFragmentNew.this.getActivity());
                                startActivity(intent);
                            }
                        }
                    }
                });
            }
            // The section is added after all its tiles are built, and the gap line follows it like
            // the gap after each grid group.
            lay_allmodule.addView(wntjview);

            // 间隙
            View lineview = LayoutInflater.from(getActivity()).inflate(R.layout.include_gray_line_10dp, null);
            lay_allmodule.addView(lineview);
        }
    }
}
