/*
 * Builds one grid cell per module entry. It inflates a row on each call, sets the badge container
 * to a quarter of the screen width and puts the module's own view inside. A badge marks a missing
 * module or a missing permission. Unless OtherConfigUtils reports isAnyan, a non-empty configured
 * title replaces the displayed name. A click goes to the module view when both flags are true;
 * otherwise it starts a screen by action string, with the flags and widget id as extras.
 */
package com.dramerio.view.adapter.v3;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

import com.dramerio.library.view.R;
import com.dramerio.model.thridpart.activity.BaseActivity;
import com.dramerio.model.thridpart.listener.NoDoubleClickListener;
import com.dramerio.model.thridpart.module.IModule;
import com.dramerio.model.thridpart.module.IModuleView;
import com.dramerio.model.thridpart.module.bean.IModuleExtra;
import com.dramerio.model.thridpart.utils.ActivityStackUtils;
import com.dramerio.model.thridpart.utils.OtherConfigUtils;
import com.dramerio.model.thridpart.utils.PringLog;
import com.dramerio.model.thridpart.view.ModuleFindView;
import com.dramerio.model.thridpart.view.badgeview.BGABadgeLinearLayout;
import com.dramerio.model.thridpart.view.doubledateselector.Utils.TextUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 发现列表适配器
 */
public class DiscoverItemAdapterNew extends BaseAdapter {

    private List<IModuleExtra> mList = new ArrayList<>();
    private Context mContext;


    /**
     * Keeps a reference to the caller's list rather than a copy, so the caller's edits appear on
     * the next redraw. A null list would throw in getCount.
     */
    public DiscoverItemAdapterNew(Context context, List<IModuleExtra> extraList) {

        this.mContext = context;
        this.mList = extraList;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public IModuleExtra getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so it only identifies an entry while the order is
        // unchanged.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        IModuleExtra ie = mList.get(position);
        ViewHolder holder = null;
        //每次都重新创建条目视图
        if (true) {
            holder = new ViewHolder();
            convertView = View.inflate(mContext, R.layout.item_grid_discover, null);
            holder.ll_itemview_find = (BGABadgeLinearLayout) convertView.findViewById(R.id.ll_itemview_find);
            // The context must be a BaseActivity for this cast. Integer division means a 720 px
            // screen gives 180 px cells.
            int imageWidth = ((BaseActivity) mContext).mScreenWidth / 4;
            holder.ll_itemview_find.setLayoutParams(new LinearLayout.LayoutParams(imageWidth, LinearLayout.LayoutParams.WRAP_CONTENT));
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Ensures the container ends up holding only this module's view.
        holder.ll_itemview_find.removeAllViews();
        final IModule module = mList.get(position).getModule();
        final View view = module.getModuleView(mContext);
        // The module check comes first, so an entry lacking both module and permission shows the
        // tv6 text. The badge is hidden only when both flags are true.
        if(!module.getModuleOtherConfigs().hasModule ){
            holder.ll_itemview_find.getBadgeViewHelper().setBadgeTextColorInt(Color.parseColor("#FFFFFF"));
            holder.ll_itemview_find.getBadgeViewHelper().setBadgeBgColorInt(Color.parseColor("#999999"));
            holder.ll_itemview_find.showTextBadge(mContext.getString(R.string.tab_discover_tv6));//没有模块
        }else if(!module.getModuleOtherConfigs().hasPermission ){
            holder.ll_itemview_find.getBadgeViewHelper().setBadgeTextColorInt(Color.parseColor("#FFFFFF"));
            holder.ll_itemview_find.getBadgeViewHelper().setBadgeBgColorInt(Color.parseColor("#999999"));
            holder.ll_itemview_find.showTextBadge(mContext.getString(R.string.tab_discover_tv7));//没有权限
        }else {
            holder.ll_itemview_find.getBadgeViewHelper().hiddenBadge();
        }

        if(!OtherConfigUtils.getInstance().isAnyan(mContext)){//用配置的模块标题替换显示名称
            // Relies on the module view being a ViewGroup with a ViewGroup as its first child.
            // Only that inner group's direct children are checked, and an empty title keeps the
            // existing name.
            ViewGroup parentView = (ViewGroup) view;
            ViewGroup parentView2 = (ViewGroup)parentView.getChildAt(0);
            ViewGroup tempView = parentView2;
            for (int i = 0; i < tempView.getChildCount(); i++) {
                View mView = tempView.getChildAt(i);
                if (mView instanceof ModuleFindView) {
                    if(!TextUtil.isEmpty(module.getModuleOtherConfigs().moduleTitle))
                        ((ModuleFindView) mView).setTvName(module.getModuleOtherConfigs().moduleTitle);
                }
            }

        }
        // addView throws if the module view already has a parent.
        holder.ll_itemview_find.addView(view);
        // Captures this bind's module and view, so a click always acts on the entry drawn in this
        // cell.
        holder.ll_itemview_find.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // Returns without action if the module config is null.
                if (null == module || null == module.getModuleOtherConfigs()) return;
                PringLog.print("lbin", module.getClass().toString() + ">>hasModule:" + module.getModuleOtherConfigs().hasModule + ",hasPermission:" + module.getModuleOtherConfigs().hasPermission);


                // Forwards the click only when both flags are true. The call passes null and true.
                // If the view is not an IModuleView, nothing happens.
                if (module.getModuleOtherConfigs().hasPermission && module.getModuleOtherConfigs().hasModule) {
                    if (view instanceof IModuleView) {
                        ((IModuleView) view).onModuleClick(null, true);
                    }
                } else {
                    // The not-open case starts an implicit action intent. The result of
                    // setPackageName replaces intent1 before startActivity.
                    Intent intent1 = new Intent("com.dramerio.view.activity.action.BusinessNotOpenActivityNew");

                    intent1.putExtra("key_is_has_module", module.getModuleOtherConfigs().hasModule);
                    intent1.putExtra("key_is_has_permission", module.getModuleOtherConfigs().hasPermission);
                    intent1.putExtra("key_is_has_molule_code", module.getModuleOtherConfigs().widget_id);
                    intent1 = ActivityStackUtils.setPackageName(intent1, mContext);
                    mContext.startActivity(intent1);
                }
            }
        });
        return convertView;
    }

    private class ViewHolder {
        BGABadgeLinearLayout ll_itemview_find;
    }
}
