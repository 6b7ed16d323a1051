/*
 * Full-screen popup that shows one inspection picture with its capture time, alias/store name,
 * model name and title. setPageData fills the labels and shows the image in img_details, then
 * loads the same URL a second time as a Bitmap only to learn its pixel size. With that size it
 * resizes framelayout to lay_center's width at the image's aspect ratio and gives view_zone the
 * image size and any smart_score data. Tapping the backdrop or the close icon dismisses the popup.
 * initView and registListener read mViewContent, so they depend on initPop having inflated it
 * first.
 */
package com.dramerio.model.inspect.pop;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.annotation.NonNull;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.dramerio.model.inspect.R;
import com.dramerio.model.inspect.utils.InspectComm;
import com.dramerio.model.inspect.view.InspectZoneView;
import com.dramerio.model.thridpart.http.manager.inspect.entity.InspectPictureEntity;
import com.dramerio.model.thridpart.http.manager.inspect.entity.InspectZndjPicListEntity;
import com.dramerio.model.thridpart.utils.AppMgrUtils;
import com.dramerio.model.util.ImageLoaderUtils;
import com.dramerio.model.view.pop.BaseAllScreenPopwindow;

public class PicDetailZndjPopwindow extends BaseAllScreenPopwindow implements View.OnClickListener {

    InspectZoneView view_zone;
    RelativeLayout lay_pop;
    RelativeLayout lay_center;
    ImageView img_close;
    ImageView img_details;
    TextView tv_time;
    TextView tv_storedevice;
    TextView tv_muxing;
    TextView tv_renwu;
    FrameLayout framelayout;

    private CallBackListener mCallback;

    /**
     * Holds the pending size-measuring load so the next setPageData can cancel it; otherwise a
     * slow earlier load could resize the frame with the previous picture's dimensions.
     */
    private SimpleTarget<Bitmap> mSizeTarget;

    public PicDetailZndjPopwindow(@NonNull Context mContext) {
        super(mContext);
    }

    @Override
    protected void initPop() {
        mViewContent = LayoutInflater.from(mContext).inflate(R.layout.pop_pic_detail_zndj, null);
        setMyContentView(mViewContent);
    }

    @Override
    protected void initView() {
        view_zone = mViewContent.findViewById(R.id.view_zone);
        lay_pop = mViewContent.findViewById(R.id.lay_pop);
        lay_center = mViewContent.findViewById(R.id.lay_center);
        img_close = mViewContent.findViewById(R.id.img_close);
        img_details = mViewContent.findViewById(R.id.img_details);
        tv_time = mViewContent.findViewById(R.id.tv_time);
        tv_storedevice = mViewContent.findViewById(R.id.tv_storedevice);
        tv_muxing = mViewContent.findViewById(R.id.tv_muxing);
        tv_renwu = mViewContent.findViewById(R.id.tv_renwu);
        framelayout = mViewContent.findViewById(R.id.framelayout);
    }

    @Override
    protected void registListener() {
        // lay_center gets a listener too, which makes it clickable, so taps inside the content are
        // consumed there and do not fall through to lay_pop's dismiss.
        lay_pop.setOnClickListener(this);
        lay_center.setOnClickListener(this);
        img_close.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.lay_pop) {
            dismiss();
        } else if (id == R.id.lay_center) {
            // clicks on the content area keep the popup open
        } else if (id == R.id.img_close) {
            dismiss();
        }
    }

    public void setmCallback(CallBackListener mCallback) {
        this.mCallback = mCallback;
    }

    /**
     * A null picData leaves the popup unchanged. Otherwise picData.obj must be an
     * InspectZndjPicListEntity.ItemsBean, or the cast below throws ClassCastException.
     */
    public void setPageData(InspectPictureEntity.PictureData picData){
        if (picData != null){
            final InspectZndjPicListEntity.ItemsBean item = (InspectZndjPicListEntity.ItemsBean) picData.obj;
            tv_time.setText(InspectComm.getTextStr(item.screenshot_time));
            tv_storedevice.setText(InspectComm.getTextStr(item.alias)+ "/"+ InspectComm.getTextStr(item.store_name));
            tv_muxing.setText(InspectComm.getTextStr(item.model_name));
            tv_renwu.setText(InspectComm.getTextStr(item.title));
            ImageLoaderUtils.loadImageViewLoading(mContext, item.pic_url, img_details, AppMgrUtils.getInstance().getCachePicture(), AppMgrUtils.getInstance().getCachePicture());

            // Cancels the previous measuring request before a new one starts, so only the latest
            // picture's callback can run.
            if (mSizeTarget != null) {
                Glide.clear(mSizeTarget);
            }
            mSizeTarget = Glide.with(mContext).load(item.pic_url).asBitmap().into(new SimpleTarget<Bitmap>() {
                @Override
                public void onResourceReady(Bitmap bitmap, GlideAnimation<? super Bitmap> glideAnimation) {

                    int bgwidth = bitmap.getWidth();
                    int bgheight = bitmap.getHeight();

                    // Guards the division below against a zero width and skips both zone setup and
                    // resizing for an empty bitmap.
                    if (bgwidth > 0 && bgheight > 0){
                        //----首先设置 比例
                        view_zone.setDatas(null, bgheight, bgwidth, false);

                        Log.i("libin55", "bgwidth: "+ bgwidth);
                        Log.i("libin55", "bgheight: "+ bgheight);
                        // The measured width stays 0 until lay_center has been through a layout
                        // pass; in that case the frame keeps its current size and scores are not
                        // applied.
                        int setWidth = lay_center.getMeasuredWidth();
                        if (setWidth > 0){
                            // The 1.0f forces float division; with plain ints 1080 / 1920 would
                            // give 0. Example: a 1920x1080 bitmap in a 1000 px wide lay_center
                            // gives 1080 / 1920 * 1000 = 562.5, truncated to 562.
                            int setHeight =(int) (bgheight * 1.0f / bgwidth * setWidth);
                            //----再设置 实际宽高的问题
                            Log.i("libin55", "setWidth:"+ setWidth);
                            Log.i("libin55", "setHeight:"+ setHeight);
                            // The LayoutParams type has to match framelayout's parent layout,
                            // which here is a LinearLayout.
                            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(setWidth, setHeight);
                            framelayout.setLayoutParams(params);

                            // The overlay data goes in only when the item has scores. Otherwise
                            // view_zone keeps the empty setup from the first setDatas call.
                            if (item != null && item.smart_score != null && item.smart_score.size() > 0){
                                view_zone.setDatas(item.smart_score, bgheight, bgwidth, item.isHege());

                            }

                        }

                    }

                }
            });

        }

    }

    public interface CallBackListener {
        void callBack();
    }
}
