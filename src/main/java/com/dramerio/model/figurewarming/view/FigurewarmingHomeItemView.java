/*
 * Home-tab card that summarizes alarms. On request it fires two independent calls through
 * FigureManager, one for a count and one for a one-item list, and each callback fills its own
 * group of views, so they may finish in either order. The count switches between a non-zero and a
 * zero layout. The list entry switches between a filled and an empty layout and fills in the store
 * name, time and picture. A tap on the card opens one of two activities, chosen from configuration
 * and the store total.
 */
package com.dramerio.model.figurewarming.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.dramerio.model.figurewarming.R;
import com.dramerio.model.thridpart.http.base.NameValueUtils;
import com.dramerio.model.thridpart.http.manager.figure.FigureManager;
import com.dramerio.model.thridpart.http.manager.figure.entity.FigureCountEntity;
import com.dramerio.model.thridpart.http.manager.figure.entity.FigureEntity;
import com.dramerio.model.thridpart.http.manager.figure.entity.FigureItemEntity;
import com.dramerio.model.thridpart.module.bean.CModuleOtherConfigs;
import com.dramerio.model.thridpart.module.homeItemView.IHomeTabItemView;
import com.dramerio.model.thridpart.utils.ActivityStackUtils;
import com.dramerio.model.thridpart.utils.AppMgrUtils;
import com.dramerio.model.thridpart.utils.Constant;
import com.dramerio.model.thridpart.utils.OtherConfigUtils;
import com.dramerio.model.thridpart.volley.BaseIF;
import com.dramerio.model.thridpart.volley.VolleyEntity;
import com.dramerio.model.util.ImageLoaderUtils;

public class FigurewarmingHomeItemView extends LinearLayout implements IHomeTabItemView, View.OnClickListener {
    private TextView tv_homefigurewarming_num;
    private TextView tv_homefigurewarming_storename;
    private TextView bottomstorename;
    private Context mContext;
    private ImageView img_homefigurewarming_storepic;
    private ImageView img_homefigurewarming_bottomstorepic;
    private TextView img_homefigurewarming_bottomstoretime;
    private LinearLayout lay_out;
    /**
     * Shared by both store pictures: the same placeholder is used while loading, for an empty URI
     * and on failure. Images are cached in memory and on disk and decoded as RGB_565, which uses
     * two bytes per pixel instead of four.
     */
    private DisplayImageOptions options;
    /**
     * Each pair is toggled as a pair: zanwuneirng/hasneirng by the list result and iszero/nozero
     * by the count result. Every branch makes one visible and hides the other.
     */
    private LinearLayout lay_figurewarming_zanwuneirng;
    private LinearLayout lay_figurewarming_hasneirng;
    private LinearLayout lay_figurewarming_nozero;
    private LinearLayout lay_figurewarming_iszero;

    /**
     * Configs passed to the constructor and returned unchanged by getModuleConfig.
     */
    CModuleOtherConfigs mModuleConfigs;

    public CModuleOtherConfigs getModuleConfig() {
        return this.mModuleConfigs;
    }


    public FigurewarmingHomeItemView(Context context,CModuleOtherConfigs configs) {
        super(context);
        mContext=context;
        mModuleConfigs=configs;
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(AppMgrUtils.getInstance().getCachePictureBig())
                .showImageForEmptyUri(AppMgrUtils.getInstance().getCachePictureBig())
                .showImageOnFail(AppMgrUtils.getInstance().getCachePictureBig())
                .cacheInMemory(true).cacheOnDisk(true)
                .imageScaleType(ImageScaleType.EXACTLY_STRETCHED).considerExifParams(true)
                .bitmapConfig(Bitmap.Config.RGB_565).build();
        // initViews must run before registerListener, which reads lay_out, a field that only
        // initViews assigns; swapping them would throw a NullPointerException.
        initViews();
        registerListener();
    }

    private void initViews() {
        // Inflates with this LinearLayout as root, so the findViewById lookups below search the
        // inflated children.
        LayoutInflater.from(mContext).inflate(R.layout.layout_indexview_home_figurewarming, this);
        lay_out=(LinearLayout)findViewById(R.id.lay_out);
        tv_homefigurewarming_num=(TextView)findViewById(R.id.tv_homefigurewarming_num);
        tv_homefigurewarming_storename=(TextView)findViewById(R.id.tv_homefigurewarming_storename);
        img_homefigurewarming_storepic=(ImageView)findViewById(R.id.img_homefigurewarming_storepic);
        bottomstorename=(TextView)findViewById(R.id.img_homefigurewarming_bottomstorename);
        img_homefigurewarming_bottomstorepic=(ImageView)findViewById(R.id.img_homefigurewarming_bottomstorepic);
        img_homefigurewarming_bottomstoretime=(TextView) findViewById(R.id.img_homefigurewarming_bottomstoretime);
        lay_figurewarming_zanwuneirng=(LinearLayout) findViewById(R.id.lay_figurewarming_zanwuneirng);
        lay_figurewarming_hasneirng=(LinearLayout) findViewById(R.id.lay_figurewarming_hasneirng);
        lay_figurewarming_nozero=(LinearLayout)findViewById(R.id.lay_figurewarming_nozero);
        lay_figurewarming_iszero=(LinearLayout)findViewById(R.id.lay_figurewarming_iszero);
    }

    private void registerListener() {
        lay_out.setOnClickListener(this);
    }

    /**
     * Only a true argument triggers a refresh; with false the card keeps whatever the last
     * responses put on screen.
     */
    public void UpdateHomeTabItemView(boolean bIsNeedRequest) {
        if (bIsNeedRequest) {
            requestHttpData();
        }
    }

    /**
     * Opens FigureWarmingActivity when isAnyan is true or Constant.totalStore is above 1, and
     * FigureDeploymentActivity otherwise. For example, isAnyan false with totalStore 1 opens the
     * deployment screen.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.lay_out) {
            if (OtherConfigUtils.getInstance().isAnyan(mContext)) {
                // FLAG_ACTIVITY_NEW_TASK lets the launch work from a non-Activity context, which
                // mContext may be.
                mContext.startActivity(ActivityStackUtils.setPackageName(new Intent("com.dramerio.model.figurewarming.activity.FigureWarmingActivity"), mContext).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
            } else {
                if (Constant.totalStore > 1) {
                    mContext.startActivity(ActivityStackUtils.setPackageName(new Intent("com.dramerio.model.figurewarming.activity.FigureWarmingActivity"), mContext).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                } else {
                    mContext.startActivity(ActivityStackUtils.setPackageName(new Intent("com.dramerio.model.figurewarming.activity.FigureDeploymentActivity"), mContext).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                }
            }
        }
    }

    /**
     * The raw string is put on the number view in every case. Zero, empty and null all show the
     * zero layout; any other string, such as "3", shows the non-zero layout.
     */
    private void setFigurewarmingNum(String FigurewarmingNum) {
        tv_homefigurewarming_num.setText(FigurewarmingNum);//个数
        if (!TextUtils.isEmpty(FigurewarmingNum)) {
            if ("0".equals(FigurewarmingNum)) {
                lay_figurewarming_nozero.setVisibility(View.GONE);
                lay_figurewarming_iszero.setVisibility(View.VISIBLE);
            } else {
                lay_figurewarming_nozero.setVisibility(View.VISIBLE);
                lay_figurewarming_iszero.setVisibility(View.GONE);
            }
        } else {
            lay_figurewarming_nozero.setVisibility(View.GONE);
            lay_figurewarming_iszero.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The two calls go out back to back without waiting for each other; a failure in one leaves
     * the views driven by the other untouched.
     */
    public void requestHttpData() {
        NameValueUtils utils = new NameValueUtils();
        FigureManager.getInstance().alarm_count(utils, new BaseIF<FigureCountEntity>() {
            @Override
            public void onSuccess(FigureCountEntity countEntity) {
                // A missing body or data block is shown as a zero count, the same as a failed
                // request.
                if (countEntity != null && countEntity.data != null) {
                    setFigurewarmingNum(countEntity.data.alarm_count);
                } else {
                    setFigurewarmingNum("0");
                }
            }

            @Override
            public void onFailed(VolleyEntity volleyEntity) {
                setFigurewarmingNum("0");
            }
        });

        NameValueUtils utilsFigureWarmingList = new NameValueUtils();
        // Page 1 with a page size of 1, so at most one entry comes back, and that entry is the one
        // shown.
        utilsFigureWarmingList.put("page_size",1);
        utilsFigureWarmingList.put("page_num",1);
        FigureManager.getInstance().alarm_list(utilsFigureWarmingList, new BaseIF<FigureEntity>() {
            @Override
            public void onSuccess(FigureEntity figureEntity) {
                // A null response, null data, null list or empty list all fall through to the
                // empty-content layout.
                if (figureEntity != null && figureEntity.data != null&& figureEntity.data.list!=null&&figureEntity.data.list.size()>0) {
                    FigureItemEntity figureItemEntity=figureEntity.data.list.get(0);
                    setPageData(figureItemEntity.store_name, figureItemEntity.alias, figureItemEntity.alarm_time, figureItemEntity.pic);
                    lay_figurewarming_hasneirng.setVisibility(View.VISIBLE);
                    lay_figurewarming_zanwuneirng.setVisibility(View.GONE);
                } else {
                    lay_figurewarming_hasneirng.setVisibility(View.GONE);
                    lay_figurewarming_zanwuneirng.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onFailed(VolleyEntity volleyEntity) {
                lay_figurewarming_hasneirng.setVisibility(View.GONE);
                lay_figurewarming_zanwuneirng.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * Fills both name labels, the time label and both pictures from one list entry. With
     * store_name "A" and alias "B" the top label reads "A - B" and the bottom one "A/B". An alias
     * without a store name is dropped, and both labels show "-".
     */
    private void setPageData(String store_name, String alias, String alarm_time, String pic) {
        String topstorename="";
        String bottomstore="";
        if(!TextUtils.isEmpty(store_name)) {
            topstorename=store_name;
            bottomstore=store_name;
            if(!TextUtils.isEmpty(alias)) {
                topstorename+=" - "+alias;
                bottomstore+="/"+alias;
            }
            tv_homefigurewarming_storename.setText(topstorename);//门店名称
            bottomstorename.setText(bottomstore);//门店名称
        } else {
            tv_homefigurewarming_storename.setText("-");//门店名称
            bottomstorename.setText("-");//门店名称
        }
        // Both branches prepend the string-resource prefix, followed by the time, or by "-" when
        // it is empty or null.
        if(!TextUtils.isEmpty(alarm_time)) {
            img_homefigurewarming_bottomstoretime.setText(mContext.getString(R.string.figurewarming_hometab_tv4)+alarm_time);//最新告警时间
        } else {
            img_homefigurewarming_bottomstoretime.setText(mContext.getString(R.string.figurewarming_hometab_tv4)+"-");//最新告警时间
        }
        // A null pic skips loading, so both image views keep what they showed before. An empty
        // string still goes to the loader, which shows the empty-URI placeholder from options.
        if(pic!=null) {
            ImageLoaderUtils.getUniversalImageloader(mContext).displayImage(pic, img_homefigurewarming_storepic, options);//门店图片
            ImageLoaderUtils.getUniversalImageloader(mContext).displayImage(pic, img_homefigurewarming_bottomstorepic, options);//门店图片
        }
    }
}
