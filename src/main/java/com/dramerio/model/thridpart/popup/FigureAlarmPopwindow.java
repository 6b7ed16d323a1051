/*
 * Shows a full-screen bottom popup for a human-figure alarm and lets the user jump to playback of
 * that alarm. The constructor inflates the layout and builds the image options. showPopupWindow
 * then looks up the views, wires the close and look buttons and shows the window. updateData fills
 * those same views, so it must be called after showPopupWindow. updateData also starts three async
 * requests: a store list for the title text, plus a channel lookup and an alarm detail query,
 * whose results are kept in fields. The look button opens the player only if both of those fields
 * are set when its delayed action runs.
 */
package com.dramerio.model.thridpart.popup;

import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.frame.lib.log.L;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.dramerio.library.model.thridpart.R;
import com.dramerio.model.store.model.CStoreManager;
import com.dramerio.model.store.model.interf.IFigureAlarm;
import com.dramerio.model.store.model.interf.IStoreChannelCallback;
import com.dramerio.model.thridpart.activity.BaseActivity;
import com.dramerio.model.thridpart.common.FigureAlarmBean;
import com.dramerio.model.thridpart.http.base.NameValueUtils;
import com.dramerio.model.thridpart.http.manager.figure.FigureManager;
import com.dramerio.model.thridpart.http.manager.figure.entity.FigureAlarmDetailEntity;
import com.dramerio.model.thridpart.module.bean.IStoreChannel;
import com.dramerio.model.thridpart.module.bean.IStoreList;
import com.dramerio.model.thridpart.module.factory.IStoreCallback;
import com.dramerio.model.thridpart.utils.AppMgrUtils;
import com.dramerio.model.thridpart.utils.DeviceUtils;
import com.dramerio.model.thridpart.volley.VolleyEntity;
import com.dramerio.model.util.ImageLoaderUtils;
import com.dramerio.model.util.player.StorePlayerBuilder;

import java.util.List;

//人形报警弹窗
public class FigureAlarmPopwindow {
    private PopupWindow popupWindow;
    private View contentView;
    private BaseActivity context;
    /**
     * Set true by showPopupWindow and set false by the close and look buttons.
     */
    public boolean isShow = false;
    /**
     * These view fields stay null until showPopupWindow looks them up, and updateData writes to
     * them.
     */
    private ImageView cacheImageView;
    private TextView  tvStoreInfo,
            tvAlarmTime,
            tvLook;
    private ImageView imgClose;
    DisplayImageOptions options;
    /**
     * Filled asynchronously by requestData and read by the look button's delayed action.
     */
    private IStoreChannel storeChannel;
    private FigureAlarmDetailEntity figureAlarmDetailEntity;

    public FigureAlarmPopwindow(BaseActivity context) {
        this.context = context;
        contentView = LayoutInflater.from(context).inflate(R.layout.figure_popwindow, null);
        // The window spans the device width and height reported by DeviceUtils.
        popupWindow = new PopupWindow(contentView,
                DeviceUtils.getInstance().getWidth(context),
                DeviceUtils.getInstance().getHeight(context));
        // The cache picture is shown while loading, for an empty URI and on failure; RGB_565 uses
        // two bytes per pixel instead of the four of ARGB_8888.
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(AppMgrUtils.getInstance().getCachePicture())
                .showImageForEmptyUri(AppMgrUtils.getInstance().getCachePicture())
                .showImageOnFail(AppMgrUtils.getInstance().getCachePicture())
                .cacheInMemory(true).cacheOnDisk(true).imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
                .considerExifParams(true).bitmapConfig(Bitmap.Config.RGB_565).build();
    }

    /**
     * Dismisses only while the window is showing, so a second call does nothing.
     */
    public void close() {
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }

    public void updateData(final FigureAlarmBean figureAlarmBean) {
        // A missing relation is rejected here because every later step reads store_id, id, alias
        // or alarm_time from it.
        if (figureAlarmBean == null || figureAlarmBean.relation == null) {
            return;
        }
        requestData(figureAlarmBean);
        // The callback sets the title text: with no store found it shows the alias alone (or "--"
        // if that throws), otherwise the store name and the alias joined by a dash.
        CStoreManager.getInstance().deliveryStoreList(figureAlarmBean.relation.store_id, new IStoreCallback<List<IStoreList>>() {
            @Override
            public void onDeliveryStoreList(List<IStoreList> iStoreListBeans) {
                L.i("hb-2", "figure list.is null? " + (iStoreListBeans == null));
                L.i("hb-2", "figure list.size() " + (iStoreListBeans != null ? iStoreListBeans.size() : 0));
                if (iStoreListBeans == null || iStoreListBeans.size() == 0) {
                    try {
                        tvStoreInfo.setText(figureAlarmBean.relation.alias);
                    } catch (Exception e) {
                        tvStoreInfo.setText("--");
                    }
                    return;
                }
                // Only the first store is used. Example: name "A" with alias "B" gives "A-B"; an
                // empty name gives "B"; a null or empty alias gives "A-".
                String str = iStoreListBeans.get(0).getStoreName();
                String _str = "";
                //拼接门店名称与别名
                if (!TextUtils.isEmpty(str)) {
                    _str += str + "-";
                }
                if (figureAlarmBean != null && figureAlarmBean.relation != null) {
                    if (figureAlarmBean.relation.alias != null && !TextUtils.isEmpty(figureAlarmBean.relation.alias)) {
                        _str += figureAlarmBean.relation.alias;
                    }
                }
                tvStoreInfo.setText(_str);
            }
        });
        if (figureAlarmBean.images != null && figureAlarmBean.images.length > 0) {
            String imgurl = figureAlarmBean.images[0].replaceAll("\\\\", "");
            imgurl = imgurl.replaceAll("\"", "");
            ImageLoaderUtils.getUniversalImageloader(context).displayImage(imgurl, cacheImageView, options);
        } else {
            ImageLoaderUtils.getUniversalImageloader(context).displayImage("drawable://" + AppMgrUtils.getInstance().getCachePicture(), cacheImageView, options);
        }
        tvAlarmTime.setText(figureAlarmBean.relation.alarm_time);

    }
    /**
     * Sends two independent async requests. Their results land in storeChannel and
     * figureAlarmDetailEntity. Both are cleared first, so a failed request leaves its field null.
     */
    private void requestData(final FigureAlarmBean figureAlarmBean) {
        if (figureAlarmBean == null || figureAlarmBean.relation == null) {
            return;
        }
        storeChannel = null;
        figureAlarmDetailEntity = null;
        // The two callbacks may arrive in either order and nothing here waits for both, which is
        // why the look button checks both fields before opening the player.
        CStoreManager.getInstance().requestStoreChannel(figureAlarmBean.relation.store_id, new IStoreChannelCallback<List<IStoreChannel>>() {
            @Override
            public void onStoreChannelSuccess(List<IStoreChannel> obj) {
                storeChannel = getStoreChannel(obj,figureAlarmBean);
            }

            @Override
            public void onStoreChannelFailed(VolleyEntity volleyEntity) {

            }
        });
        NameValueUtils param = new NameValueUtils();
        // The alarm detail is looked up by the relation's id.
        param.put("id", figureAlarmBean.relation.id);
        FigureManager.getInstance().queryAlarmDetail(param, new IFigureAlarm<FigureAlarmDetailEntity>() {
            @Override
            public void onFigureAlarmSuccess(FigureAlarmDetailEntity obj) {
                figureAlarmDetailEntity = obj;
            }

            @Override
            public void onFigureAlarmFailed(VolleyEntity volleyEntity) {
                L.i("hb-20", "报警详情查询失败！");
            }
        });
    }

    /**
     * Returns the first channel whose device auto id and channel id both equal the relation's
     * values, or null for an empty list or no match; relation is non-null here because requestData
     * returns early otherwise.
     */
    private IStoreChannel getStoreChannel(List<IStoreChannel> list, FigureAlarmBean figureAlarmBean) {
        if (list == null || list.size() == 0) {
            return null;
        }

        if (figureAlarmBean == null) {
            return null;
        }
        IStoreChannel storeChannel = null;
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).getDeviceAutoId().equals(figureAlarmBean.relation.device_auto_id) && list.get(i).getChannelID().equals(figureAlarmBean.relation.channel_id)) {
                return list.get(i);
            }
        }
        return storeChannel;
    }


    public void showPopupWindow() {
        // Each call re-binds the children of the same content view and replaces their click
        // listeners.
        if (popupWindow != null && contentView != null) {
            cacheImageView = (ImageView) contentView.findViewById(R.id.civ_message_item_image);
            tvStoreInfo = (TextView) contentView.findViewById(R.id.tvStoreInfo);
            tvAlarmTime = (TextView) contentView.findViewById(R.id.tvAlarmTime);
            tvLook = (TextView) contentView.findViewById(R.id.tvLook);
            imgClose = (ImageView) contentView.findViewById(R.id.imgClose);
            imgClose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    isShow=false;
                    popupWindow.dismiss();
                }
            });
            tvLook.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    isShow = false;
                    popupWindow.dismiss();
                    // The player is built 400 ms after dismissal by a Handler on the click thread;
                    // if the channel or the detail data are still null by then, the tap does
                    // nothing.
                    new Handler().postDelayed(new Runnable() {
                        public void run() {
                            if (storeChannel != null && figureAlarmDetailEntity != null && figureAlarmDetailEntity.data != null) {
                                new StorePlayerBuilder(context).putPlayType(StorePlayerBuilder.PlayType.Humanoid_Alarm)
                                        .putPlayKey(storeChannel)
                                        .putHumanoidItem(figureAlarmDetailEntity.data).builder();
                            }
                        }
                    }, 400);
                }
            });
            isShow=true;
            // 0x000000 has zero alpha, so the background drawable is fully transparent.
            popupWindow.setBackgroundDrawable(new ColorDrawable(0x000000));
            popupWindow.setOutsideTouchable(true);
            popupWindow.setFocusable(true);
            popupWindow.setAnimationStyle(R.style.CustomPopupWindoAnimStye);
            // Shown at the bottom centre with no offset.
            popupWindow.showAtLocation(contentView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        }
    }
}
