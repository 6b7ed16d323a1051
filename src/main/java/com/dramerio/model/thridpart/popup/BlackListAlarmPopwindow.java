/*
 * Shows a full-screen alert card for one blacklisted customer: the constructor inflates the layout
 * and builds image options, showPopupWindow binds the child views and displays the window, and
 * updateData fills text, images and button actions from a RouteBlackBean. updateData reads views
 * that only showPopupWindow looks up, so it must be called after the first show or it fails on
 * null fields. A second image, fetched over the network for the customer's user_id, is revealed
 * only while the user holds a finger on img_click.
 */
package com.dramerio.model.thridpart.popup;

import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.dramerio.library.model.thridpart.R;
import com.dramerio.model.thridpart.activity.BaseActivity;
import com.dramerio.model.thridpart.http.base.NameValueUtils;
import com.dramerio.model.thridpart.http.manager.base.huidian.api.dramerio.com.BaseManager;
import com.dramerio.model.thridpart.http.manager.base.huidian.api.dramerio.com.entity.FaceGetCustmerEntity;
import com.dramerio.model.thridpart.utils.ActivityRoute;
import com.dramerio.model.thridpart.utils.AppMgrUtils;
import com.dramerio.model.thridpart.utils.DeviceUtils;
import com.dramerio.model.thridpart.utils.routebean.RouteBlackBean;
import com.dramerio.model.thridpart.view.doubledateselector.Utils.TextUtil;
import com.dramerio.model.thridpart.volley.BaseIF;
import com.dramerio.model.thridpart.volley.VolleyEntity;
import com.dramerio.model.util.ImageLoaderUtils;

public class BlackListAlarmPopwindow {

    private View contentView;
    private PopupWindow popupWindow;
    private BaseActivity context;
    private ImageView cacheImageView;
    private TextView tvStoreInfo;
    private TextView tvAlarmTime;
    private TextView tvLook;
    private ImageView imgClose;
    private TextView tvTitle;
    ImageView img_click;
    ImageView img_detail_normal;
    /**
     * Set true on show and cleared only by the close and look buttons; close() and other
     * dismissals leave it unchanged.
     */
    public boolean isShow = false;

    public BlackListAlarmPopwindow(BaseActivity context) {
        this.context = context;
        contentView = LayoutInflater.from(this.context).inflate(R.layout.blacklist_alarm_popwindow, null);
        // Sized to the full device width and height, so the window covers the screen.
        popupWindow = new PopupWindow(contentView, DeviceUtils.getInstance().getWidth(this.context), DeviceUtils.getInstance().getHeight(this.context));
        // Shared by all three image loads; the placeholder picture stands in while loading, on an
        // empty URI and on failure.
        options = new DisplayImageOptions.Builder().showImageOnLoading(AppMgrUtils.getInstance().getCachePicture()) // 设置图片在下载期间显示的图片
                .showImageForEmptyUri(AppMgrUtils.getInstance().getCachePicture())// 设置图片Uri为空或是错误的时候显示的图片
                .showImageOnFail(AppMgrUtils.getInstance().getCachePicture()) // 设置图片加载/解码过程中错误时候显示的图片
                .cacheInMemory(true)// 设置下载的图片是否缓存在内存中
                .cacheOnDisk(true)// 设置下载的图片是否缓存在SD卡中
                .imageScaleType(ImageScaleType.EXACTLY_STRETCHED)// 缩放到指定大小
                .considerExifParams(true)// 设置是否考虑JPEG图像EXIF参数（旋转，翻转）
                .bitmapConfig(Bitmap.Config.RGB_565) // 设置图片的解码类型
                .build(); // 构建完成
    }

    /**
     * Dismisses only when the window is currently showing; a hidden window is left alone.
     */
    public void close() {
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }
    DisplayImageOptions options;
    /**
     * Does nothing for a null bean. The click listeners are replaced on each call, so they always
     * act on the latest bean passed in.
     */
    public void updateData(final RouteBlackBean mRouteBlackBean) {
        if (mRouteBlackBean != null) {
            tvStoreInfo.setText(mRouteBlackBean.group_name + "-" + mRouteBlackBean.alias);
            if(mRouteBlackBean.images != null && mRouteBlackBean.images.length>0){
                // Only the first image is used; every backslash and double quote left by escaping
                // is removed, e.g. \"a.jpg\" becomes a.jpg.
                String imgurl = mRouteBlackBean.images[0].replaceAll("\\\\","").replaceAll("\"","");//转义符
                ImageLoaderUtils.getUniversalImageloader(context).displayImage(imgurl, cacheImageView,
                        options);
            }else {
                ImageLoaderUtils.getUniversalImageloader(context).displayImage("drawable://" + AppMgrUtils.getInstance().getCachePicture(), cacheImageView,
                        options);
            }

            // Shows -- when the arrival time is null or empty.
            tvAlarmTime.setText(!TextUtil.isEmpty(mRouteBlackBean.arrive_time) ? mRouteBlackBean.arrive_time : "--");
            // An empty mark is substituted as an empty string; the second title string is used
            // only if the formatted result is empty.
            String title  =  String.format(context.getString(R.string.blacklistalarmstr),!TextUtil.isEmpty(mRouteBlackBean.mark)?mRouteBlackBean.mark:"");
            tvTitle.setText(!TextUtil.isEmpty(title)?title:context.getString(R.string.blacklistalarmstr2));
            imgClose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    isShow = false;
                    popupWindow.dismiss();
                }
            });

            tvLook.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    isShow = false;
                    popupWindow.dismiss();
                    // Dismisses first, then opens the detail screen with the bean's fields and
                    // this activity as the context.
                    ActivityRoute.getInstance().jumpToCustomerBlackDetail(mRouteBlackBean.alias,mRouteBlackBean.arrive_imgurl,mRouteBlackBean.arrivecount,
                            mRouteBlackBean.mark,mRouteBlackBean.group_name,mRouteBlackBean.arrive_time,mRouteBlackBean.user_id,mRouteBlackBean.store_id,
                            mRouteBlackBean.device_auto_id,mRouteBlackBean.channel_id,context);
                }
            });

            // Starts loading the hold-to-view image for this customer.
            requestNomalIamgeUrl(mRouteBlackBean.user_id);
        }
    }

    /**
     * Looks up the child views on every call, before showing, which is what makes updateData
     * usable afterwards; does nothing if the window or content view is missing.
     */
    public void showPopupWindow() {
        if (popupWindow != null && contentView != null) {
            cacheImageView = (ImageView) contentView.findViewById(R.id.civ_message_item_image);
            tvStoreInfo = (TextView) contentView.findViewById(R.id.tvStoreInfo);
            tvAlarmTime = (TextView) contentView.findViewById(R.id.tvAlarmTime);
            tvLook = (TextView) contentView.findViewById(R.id.tvLook);
            imgClose = (ImageView) contentView.findViewById(R.id.imgClose);
            tvTitle = (TextView) contentView.findViewById(R.id.tvTitle);
            img_click = (ImageView) contentView.findViewById(R.id.img_click);
            img_detail_normal = (ImageView) contentView.findViewById(R.id.img_detail_normal);
            img_click.setOnTouchListener(new picdetailCompareOnTouch());

            popupWindow.setBackgroundDrawable(new ColorDrawable(0));
            popupWindow.setOutsideTouchable(true);
            popupWindow.setFocusable(true);
            popupWindow.setAnimationStyle(R.style.CustomPopupWindoAnimStye);
            // Anchored bottom-centre with no offset; as the window is screen-sized it fills the
            // display.
            popupWindow.showAtLocation(contentView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
            isShow = true;
        }
    }

    /**
     * Returning true for every event, including ACTION_DOWN, keeps the gesture with this view so
     * the matching ACTION_UP or ACTION_CANCEL arrives and hides the image again.
     */
    class picdetailCompareOnTouch implements View.OnTouchListener {

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // 按下时展示原图
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    img_detail_normal.setVisibility(View.VISIBLE);

                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    img_detail_normal.setVisibility(View.GONE);
                    break;
                default:
                    break;
            }
            return true;
        }
    }

    private void requestNomalIamgeUrl(String user_id) {
        // Shows the placeholder first so a previous customer's picture is not left visible while
        // the request runs.
        ImageLoaderUtils.getUniversalImageloader(context).displayImage("drawable://" + AppMgrUtils.getInstance().getCachePicture(), img_detail_normal, options);//设置默认图片
        NameValueUtils params = new NameValueUtils();
        params.put("user_id", user_id);
        // Asks for a single record; only the first entry of the response is used.
        params.put("count", 1);
        params.put("page", 0);
        BaseManager.getInstance().requestCustomerImageUrl(params, new BaseIF<FaceGetCustmerEntity>() {
            @Override
            public void onSuccess(FaceGetCustmerEntity memberListEntity) {
                // An absent or empty result list leaves the placeholder in place.
                if (memberListEntity != null
                        && memberListEntity.data != null
                        && memberListEntity.data.data != null && memberListEntity.data.data.size() > 0) {
                    FaceGetCustmerEntity.MemberBean bean = memberListEntity.data.data.get(0);
                    if (bean != null && !TextUtils.isEmpty(bean.imgurl)) {
                        // Strips backslashes and quotes the same way as the alert image.
                        String imgurl = bean.imgurl.replaceAll("\\\\","").replaceAll("\"","");//转义符
                        ImageLoaderUtils.getUniversalImageloader(context).displayImage(imgurl, img_detail_normal, options);
                    } else {
                        ImageLoaderUtils.getUniversalImageloader(context).displayImage("drawable://" + AppMgrUtils.getInstance().getCachePicture(), img_detail_normal, options);//设置默认图片
                    }
                }
            }
            // Failures are ignored, so the placeholder stays.
            @Override
            public void onFailed(VolleyEntity volleyEntity) {
            }
        });
    }
}
