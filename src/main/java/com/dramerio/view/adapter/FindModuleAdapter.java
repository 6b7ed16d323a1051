/*
 * Shows third-party modules as a grid of square cells, one per message, each holding the view that
 * the message's IModule builds. Views are cached by message ID instead of recycled, so each module
 * view is built once and returned on every later getView call, even after updateAdapter replaces
 * the list. getItemView reads that cache and so works only for positions getView has already
 * drawn.
 */
package com.dramerio.view.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

import com.dramerio.library.view.R;
import com.dramerio.model.thridpart.activity.BaseActivity;
import com.dramerio.model.thridpart.module.IModule;
import com.dramerio.model.thridpart.module.IModuleView;
import com.dramerio.model.thridpart.module.message.IMessage;
import com.dramerio.model.thridpart.utils.LanguageUtils;
import com.dramerio.model.thridpart.utils.OtherConfigUtils;
import com.dramerio.model.thridpart.view.ModuleFindView;
import com.dramerio.model.thridpart.view.doubledateselector.Utils.TextUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FindModuleAdapter extends BaseAdapter {
    private Context mContext;
    private List<IMessage> mList;
    /**
     * Maps a message ID to its built row and is never cleared, so an ID that leaves the list and
     * comes back gets its old views again.
     */
    private Map<String, ViewHolder> mMapHolder;

    public FindModuleAdapter(Context context) {
        mContext = context;
        mMapHolder = new HashMap<String, ViewHolder>();
        mList = new ArrayList<IMessage>();
    }

    public void updateAdapter(ArrayList<IMessage> moduleList) {
        // A null list keeps the current rows but still triggers a refresh.
        if (moduleList != null) {
            mList.clear();
            mList.addAll(moduleList);
        }
        notifyDataSetChanged();
    }

    public View getItemView(int position) {
        String messageID = mList.get(position).getMessageID();
        // Null, and so a NullPointerException on the next line, if getView has not yet run for
        // this message.
        ViewHolder viewHolder = mMapHolder.get(messageID);
        return viewHolder.mIModuleView;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        IMessage iModule = mList.get(position);
        String messageID = iModule.getMessageID();
        ViewHolder viewHolder = mMapHolder.get(messageID);
        // The recycled convertView is ignored, and a new row is inflated only the first time a
        // message ID is seen.
        if (null == viewHolder) {
            viewHolder = new ViewHolder();
            convertView = View.inflate(mContext, R.layout.layout_itemview_find_module, null);
            // The context must be a BaseActivity, since its screen width sets the cell size: a
            // 1080-pixel screen gives 360 by 360 cells.
            LinearLayout llItem = (LinearLayout) convertView.findViewById(R.id.ll_itemview_find_module);
            // square cells, three per screen width
            int itemWidth = ((BaseActivity) mContext).mScreenWidth / 3;
            AbsListView.LayoutParams params = new AbsListView.LayoutParams(itemWidth, itemWidth);
            llItem.setLayoutParams(params);
            // The message object must be an IModule whose view is a ViewGroup with a ViewGroup as
            // its first child, as the loop below relies on.
            View moduleView = ((IModule) iModule.getMessageObject()).getModuleView(mContext);

            // Only when this check fails, the language is "zh" and the title is non-empty does the
            // message title replace the name on each ModuleFindView child.
            if (!OtherConfigUtils.getInstance().isAnyan(mContext)) {
                ViewGroup temp = (ViewGroup) ((ViewGroup) moduleView).getChildAt(0);
                for (int i = 0; i < temp.getChildCount(); i++) {
                    View v = temp.getChildAt(i);
                    if (v instanceof ModuleFindView) {
                        if (LanguageUtils.getInstance().obtainLanguage().equals("zh")) {
                            if (!TextUtil.isEmpty(iModule.getMessageTitle())) {
                                ((ModuleFindView) v).setTvName(iModule.getMessageTitle());
                            }
                        }
                    }
                }
            }
            llItem.addView(moduleView);
            viewHolder.mConvertView = convertView;
            viewHolder.mIModuleView = moduleView;

            mMapHolder.put(messageID, viewHolder);
        } else {
            convertView = viewHolder.mConvertView;
        }
        IModuleView iModuleView = (IModuleView) viewHolder.mIModuleView;
        // True for every row except the last, so only the last module gets false.
        iModuleView.onModuleUpdate(position != mList.size() - 1);
        return convertView;
    }

    private class ViewHolder {
        View mConvertView;
        View mIModuleView;
    }
}
