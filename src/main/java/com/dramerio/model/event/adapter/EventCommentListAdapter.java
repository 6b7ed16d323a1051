/*
 * Turns one event and its comments into chat rows for a list view. updateAdapter builds a flat
 * list of the event's entry, the main comments and then the other comments, and records where the
 * other comments begin. getView reuses a single layout that holds both a left and a right bubble.
 * It hides both sides, then shows one of them depending on whether the comment's user ID matches
 * the signed-in user from AppMgrUtils. Rows by that user can also show read and handle status
 * lines. The handle line takes its time from the detail stored by updateAdapter, so updateAdapter
 * must run before any rows are bound.
 */
package com.dramerio.model.event.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.frame.lib.log.L;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.dramerio.model.event.R;
import com.dramerio.model.event.db.bean.IEventComment;
import com.dramerio.model.event.db.bean.IEventDetail;
import com.dramerio.model.thridpart.utils.AppMgrUtils;
import com.dramerio.model.thridpart.view.CacheImageView;
import com.dramerio.model.util.ImageLoaderUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Shows an event as chat rows: the event's own entry (its type and description) first, then the
 * main comments, then the other comments, with a divider row where the other comments start.
 * Comments by the signed-in user go on the right, all others on the left.
 */
public class EventCommentListAdapter extends BaseAdapter {
    private Context mContext;
    private List<IEventComment> mList;
    private Map<String, Boolean> map;
    /**
     * Index of the first "other" comment, which equals the event's own entry plus the number of
     * main comments. It is reset on every updateAdapter call, and the divider row is drawn at this
     * index.
     */
    private int mLinePosition = 1;
    /**
     * Image options shared by every picture row: the cache picture is shown while loading, for an
     * empty URL and on failure, and images are cached in memory and on disk and decoded as
     * RGB_565.
     */
    DisplayImageOptions options;
    /**
     * Null until updateAdapter first runs; showHandleEventUser reads the handle time from it.
     */
    private IEventDetail iEventDetail;

    public EventCommentListAdapter(Context mContext) {
        this.mContext = mContext;
        mList = new ArrayList<>();
        map = new HashMap<String, Boolean>();
        options = new DisplayImageOptions.Builder().showImageOnLoading(AppMgrUtils.getInstance().getCachePicture())
                .showImageForEmptyUri(AppMgrUtils.getInstance().getCachePicture()).showImageOnFail(AppMgrUtils.getInstance().getCachePicture())
                .cacheInMemory(true).cacheOnDisk(true).imageScaleType(ImageScaleType.EXACTLY_STRETCHED).considerExifParams(true).bitmapConfig(Bitmap.Config.RGB_565).build();
    }

    /**
     * Replaces the whole list rather than appending to it. The detail is kept because
     * handle-status rows read their time from it. Example: the event's entry, 3 main and 2 other
     * comments give a list of 6 with mLinePosition 4.
     */
    public void updateAdapter(IEventComment iEventComment, IEventDetail iEventDetail, String createUserID) {
        this.iEventDetail = iEventDetail;
        mList.clear();
        mList.add(iEventComment);
        mList.addAll(iEventDetail.getEventCommentMain());
        // This must run between the two addAll calls, so that it counts only the event's entry and
        // the main comments.
        mLinePosition = mList.size();
        mList.addAll(iEventDetail.getEventCommentOther());
        notifyDataSetChanged();
    }

    /**
     * true gives the last index of the main block (the event's entry and the main comments) and
     * false gives the last index of the whole list. With 3 main and 2 other comments the results
     * are 3 and 5.
     */
    public int getEndPosition(boolean isAppointOrOther) {
        return isAppointOrOther ? mLinePosition - 1 : mList.size() - 1;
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

    /**
     * Holder as a field rather than a local: getView overwrites it on every call, so it only ever
     * refers to the row currently being bound.
     */
    ViewHolder holder = null;

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A new row inflates the combined layout once and stores its holder in the tag; a recycled
        // row takes the holder back from the tag instead of looking the views up again.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = View.inflate(mContext, R.layout.layout_itemview_eventdetail_send, null);
            holder.mRlLayoutSystem = (RelativeLayout) convertView.findViewById(R.id.rl_itemview_system_layout);
            holder.mTvTimeSystem = (TextView) convertView.findViewById(R.id.tv_itemview_system_time);
            holder.mTvTextSystem = (TextView) convertView.findViewById(R.id.tv_itemview_system_text);
            holder.leftImage = (CacheImageView) convertView.findViewById(R.id.iv_itemview_system_headimg);
            holder.mTvSystemusername = (TextView) convertView.findViewById(R.id.tv_systemusername);
            holder.mRlLayoutUser = (RelativeLayout) convertView.findViewById(R.id.rl_itemview_user_layout);
            holder.mTvTimeUser = (TextView) convertView.findViewById(R.id.tv_itemview_user_time);
            holder.mTvTextUser = (TextView) convertView.findViewById(R.id.tv_itemview_user_text);
            holder.rightImage = (CacheImageView) convertView.findViewById(R.id.civ_itemview_user_headimg);
            holder.mTvUsername = (TextView) convertView.findViewById(R.id.tv_username);
            holder.mTvLine = (TextView) convertView.findViewById(R.id.tv_itemview_line);
            holder.layLeft = (LinearLayout) convertView.findViewById(R.id.layLeft);
            holder.layRight = (LinearLayout) convertView.findViewById(R.id.layRight);
            holder.imgLeft = (ImageView) convertView.findViewById(R.id.imgLeft);
            holder.imgRight = (ImageView) convertView.findViewById(R.id.imgRight);
            // 处理动态
            holder.layMsgStatus1 = (LinearLayout) convertView.findViewById(R.id.layMsgStatus1);
            holder.tvHandleMsgStatus1 = (TextView) convertView.findViewById(R.id.tvHandleMsgStatus1);
            holder.tvReadMsgStatus1 = (TextView) convertView.findViewById(R.id.tvReadMsgStatus1);
            holder.layMsgStatus2 = (LinearLayout) convertView.findViewById(R.id.layMsgStatus2);
            holder.tvHandleMsgStatus2 = (TextView) convertView.findViewById(R.id.tvHandleMsgStatus2);
            holder.tvReadMsgStatus2 = (TextView) convertView.findViewById(R.id.tvReadMsgStatus2);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        IEventComment iEventComment = mList.get(position);
        // Both sides are hidden first because a recycled view still carries the previous row's
        // visibility; the branch below then turns one side back on.
        setLeftLayoutIsShow(holder, false, false);
        setRightLayoutIsShow(holder, false, false);
        // The divider shows only on the row whose index equals mLinePosition; with mLinePosition
        // 4, row 4 (the first other comment) gets it and every other row hides it.
        holder.mTvLine.setVisibility(mLinePosition == position ? View.VISIBLE : View.GONE);

        // A comment whose user ID equals the signed-in user's ID is drawn on the right; every
        // other comment, including one with a null user ID, is drawn on the left.
        if (AppMgrUtils.getInstance().getUserInfo().getUserId().equals(iEventComment.getUserID())) {
            // The bubble appears only when there is text or a picture; a row with neither still
            // shows the status lines if they apply.
            if (!TextUtils.isEmpty(iEventComment.getContent()) || !TextUtils.isEmpty(iEventComment.getPic_URL())) {
                setRightLayoutIsShow(holder, true, !TextUtils.isEmpty(iEventComment.getPic_URL()) ? true : false);
                holder.mTvTimeUser.setText(iEventComment.getCommentTime());
                holder.mTvTextUser.setText(iEventComment.getContent());
                holder.rightImage.setImageUrl(iEventComment.getAvatar());
                if (!TextUtils.isEmpty(iEventComment.getPic_URL())) {
                    String eventurl = iEventComment.getPic_URL();
                    L.i("eventurl before1:" + eventurl);
                    // Each "///" in the URL is collapsed to "/", so "host///img.jpg" becomes
                    // "host/img.jpg" before it is loaded into the right picture.
                    eventurl = eventurl.replace("///", "/");
                    L.i("eventurl after1:" + eventurl);
                    ImageLoaderUtils.getUniversalImageloader(mContext).displayImage(eventurl, holder.imgRight, options);
                }
                holder.mTvUsername.setText(iEventComment.getRealName());
            }

            // Read and handle status lines only apply to the user's own rows; setRightLayoutIsShow
            // has just hidden their container, and these calls show it again.
            if (!TextUtils.isEmpty(iEventComment.getReadEventUser())) {
                showReadMsgUser(true, holder, iEventComment);
            }
            if (!TextUtils.isEmpty(iEventComment.getEventHandleUser())) {
                showHandleEventUser(true, holder, iEventComment);
            }

        } else {
            // Left rows never show the read or handle lines; the left status block's visibility
            // simply follows the bubble in setLeftLayoutIsShow.
            if (!TextUtils.isEmpty(iEventComment.getContent()) || !TextUtils.isEmpty(iEventComment.getPic_URL())) {
                setLeftLayoutIsShow(holder, true, !TextUtils.isEmpty(iEventComment.getPic_URL()) ? true : false);
                holder.mTvTimeSystem.setText(iEventComment.getCommentTime());
                holder.mTvTextSystem.setText(iEventComment.getContent());
                holder.leftImage.setImageUrl(iEventComment.getAvatar());
                holder.mTvSystemusername.setText(iEventComment.getRealName());
                if (!TextUtils.isEmpty(iEventComment.getPic_URL())) {
                    String eventurl = iEventComment.getPic_URL();
                    L.i("eventurl before2:" + eventurl);
                    eventurl = eventurl.replace("///", "/");
                    L.i("eventurl after2:" + eventurl);
                    ImageLoaderUtils.getUniversalImageloader(mContext).displayImage(eventurl, holder.imgLeft, options);
                }
            }
        }
        return convertView;
    }

    /**
     * Switches all left-side views together; the attached picture shows only when both isShow and
     * isShowImg are true.
     */
    private void setLeftLayoutIsShow(ViewHolder holder, boolean isShow, boolean isShowImg) {
        holder.leftImage.setVisibility(isShow ? View.VISIBLE : View.GONE);
        holder.mTvTextSystem.setVisibility(isShow ? View.VISIBLE : View.GONE);
        holder.layLeft.setVisibility(isShow ? View.VISIBLE : View.GONE);
        holder.imgLeft.setVisibility(isShow && isShowImg ? View.VISIBLE : View.GONE);
        holder.mTvTimeSystem.setVisibility(isShow ? View.VISIBLE : View.GONE);
        holder.mTvSystemusername.setVisibility(isShow ? View.VISIBLE : View.GONE);
        holder.layMsgStatus1.setVisibility(!isShow ? View.GONE : View.VISIBLE);

    }

    /**
     * Switches the right-side views together, but always hides the right status block whatever
     * isShow is, so status lines appear only when a show method runs after this call.
     */
    private void setRightLayoutIsShow(ViewHolder holder, boolean isShow, boolean isShowImg) {
        holder.mTvTimeUser.setVisibility(isShow ? View.VISIBLE : View.GONE);
        holder.mTvTextUser.setVisibility(isShow ? View.VISIBLE : View.GONE);
        holder.layRight.setVisibility(isShow ? View.VISIBLE : View.GONE);
        holder.imgRight.setVisibility(isShow && isShowImg ? View.VISIBLE : View.GONE);
        holder.rightImage.setVisibility(isShow ? View.VISIBLE : View.GONE);
        holder.mTvUsername.setVisibility(!isShow ? View.GONE : View.VISIBLE);
        holder.layMsgStatus2.setVisibility(View.GONE);
    }

    /**
     * Cached view lookups for one row; names ending in 1 belong to the left status block and names
     * ending in 2 to the right.
     */
    private class ViewHolder {
        RelativeLayout mRlLayoutSystem, mRlLayoutUser;
        TextView mTvTimeSystem, mTvSystemusername, mTvTextSystem;
        TextView mTvUsername, mTvTimeUser, mTvTextUser, mTvLine;
        ImageView imgLeft, imgRight;
        LinearLayout layLeft, layRight;
        CacheImageView leftImage, rightImage;
        // 处理&读取动态
        LinearLayout layMsgStatus1, layMsgStatus2;
        TextView tvHandleMsgStatus1, tvHandleMsgStatus2;
        TextView tvReadMsgStatus1, tvReadMsgStatus2;
    }

    /**
     * Shows the right status block and fills the read line as the sys_msg string, the reader, "于",
     * the read time, a space and sys_msg_status. If there is no handle user, the handle line is
     * hidden so that a recycled row cannot keep stale handle text. With isShow false only the read
     * line is hidden; the shown code always passes true.
     */
    private void showReadMsgUser(boolean isShow, ViewHolder holder, IEventComment iEventComment) {
        if (holder != null && holder.tvReadMsgStatus2 != null && iEventComment != null) {
            holder.layMsgStatus2.setVisibility(View.VISIBLE);
            if (isShow) {
                if (TextUtils.isEmpty(iEventComment.getEventHandleUser())) {
                    holder.tvHandleMsgStatus2.setVisibility(View.GONE);
                }
                if (!TextUtils.isEmpty(iEventComment.getReadEventUser())) {
                    holder.tvReadMsgStatus2.setVisibility(View.VISIBLE);
                    holder.tvReadMsgStatus2.setText(mContext.getResources().getString(R.string.sys_msg) + iEventComment.getReadEventUser() + "于" + iEventComment.getReadEventLocalTime() + " " + mContext.getResources().getString(R.string.sys_msg_status));
                }
            } else {
                holder.tvReadMsgStatus2.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Works like showReadMsgUser, mirrored for the handle line. The time comes from the stored
     * event detail's handle record rather than from the comment, so every such row shows the same
     * handle time.
     */
    private void showHandleEventUser(boolean isShow, ViewHolder holder, IEventComment iEventComment) {
        if (holder != null && holder.tvHandleMsgStatus2 != null && iEventComment != null) {
            holder.layMsgStatus2.setVisibility(View.VISIBLE);
            if (isShow) {
                if (TextUtils.isEmpty(iEventComment.getReadEventUser())) {
                    holder.tvReadMsgStatus2.setVisibility(View.GONE);
                }
                if (!TextUtils.isEmpty(iEventComment.getEventHandleUser())) {
                    holder.tvHandleMsgStatus2.setVisibility(View.VISIBLE);
                    holder.tvHandleMsgStatus2.setText(mContext.getResources().getString(R.string.sys_msg) + iEventComment.getEventHandleUser() + "于" + iEventDetail.getEventHandle().getHandleTime() + " " + mContext.getResources().getString(R.string.sys_event_status));
                }
            } else {
                holder.tvHandleMsgStatus2.setVisibility(View.GONE);
            }
        }
    }
}
