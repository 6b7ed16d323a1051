/*
 * Shows a swipeable full-screen preview of shot pictures passed in the intent, with store/device
 * name and time for the page in view. The list and pos are shared by every action. onPageSelected
 * updates pos, and each button works on list.get(pos). Buttons start live or playback video for
 * the picture's channel, create an event, save the image to the download folder, or open a popup
 * to switch intelligent detection. The popup's choice is sent back to the server, and the activity
 * itself receives the result as the IStoreDefaultCallback<Void>.
 */
package com.dramerio.view.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.frame.lib.log.F;
import com.frame.lib.log.L;
import com.frame.lib.utils.BUtils;
import com.dramerio.library.view.R;
import com.dramerio.model.permission.model.CPermissionManager;
import com.dramerio.model.permission.model.interf.IUserFunctionCallback;
import com.dramerio.model.store.db.bean.IStoreCameraState;
import com.dramerio.model.store.http.bean.IntelligentStatusEntity;
import com.dramerio.model.store.model.CStoreManager;
import com.dramerio.model.store.model.interf.IStoreChannelCallback;
import com.dramerio.model.store.model.interf.IStoreDefaultCallback;
import com.dramerio.model.thridpart.activity.BaseActivity;
import com.dramerio.model.thridpart.module.bean.IShotPicture;
import com.dramerio.model.thridpart.module.bean.IStoreChannel;
import com.dramerio.model.thridpart.utils.DateUtils;
import com.dramerio.model.thridpart.utils.OtherConfigUtils;
import com.dramerio.model.thridpart.view.doubledateselector.Utils.TextUtil;
import com.dramerio.model.thridpart.volley.VolleyEntity;
import com.dramerio.model.util.SortLetterUtils;
import com.dramerio.model.util.player.StorePlayerBuilder;
import com.dramerio.view.adapter.PicturePreviewAdapter;
import com.dramerio.view.utils.ModuleMgrUtils;
import com.dramerio.view.view.popup.IntelligentPopupWindow;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class PicturePreviewActivity extends BaseActivity implements ViewPager.OnPageChangeListener, View.OnClickListener, IntelligentPopupWindow.IntelligentCallback, IStoreDefaultCallback<Void> {

    private ViewPager viewPager;
    private TextView pic_name, pic_time;
    private ImageView iv_back;
    private Button btn_back, btn_live, btn_intell;
    private TextView btn_create;
    private TextView pic_download;
    private PicturePreviewAdapter mAdapter;
    private IntelligentPopupWindow mPopupWindow;

    private ArrayList<IShotPicture> list;
    /**
     * Index of the page in view. Set from the intent, then updated by onPageSelected.
     */
    private int pos;
    /**
     * Picture category from the intent, defaulting to 5. Value 2 shows the intelligent button, and
     * value 7 switches the time line to start/end duration text.
     */
    private int pic_type;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_picturepreview);
        // initDatas must run first because initViews reads pic_type and fillAdapter/updateTitle
        // read list and pos.
        initDatas();
        initViews();
        fillAdapter();
        updateTitle();
        registListener();
    }

    private void initDatas() {
        pos = getIntent().getIntExtra("ishot_pic_position", 0);
        pic_type = getIntent().getIntExtra("ishot_pic_type", 5);
        L.i("hb-2", "创建事件  pic_type=" + pic_type);
        list = getIntent().getParcelableArrayListExtra("ishot_pic_arraylist");
        // The caller must supply a non-null list with pos inside its bounds, since list.get(pos)
        // here would otherwise throw.
        L.i("previewlog", pos + "," + list.get(pos).getUrl());
    }

    private void initViews() {
        viewPager = (ViewPager) findViewById(R.id.pic_vp);
        pic_name = (TextView) findViewById(R.id.tv_store_name);
        pic_time = (TextView) findViewById(R.id.tv_store_time);
        iv_back = (ImageView) findViewById(R.id.iv_viewstub_titlebar_left);
        btn_back = (Button) findViewById(R.id.pic_rec);
        btn_live = (Button) findViewById(R.id.pic_real);
        btn_intell = (Button) findViewById(R.id.pic_intelligent);
        btn_create = (TextView) findViewById(R.id.pic_create);
        pic_download = (TextView) findViewById(R.id.pic_download);
        btn_intell.setVisibility(pic_type == 2 ? View.VISIBLE : View.GONE);

        if (OtherConfigUtils.getInstance().isAnyan(this)) {//定制版去掉创建事件按钮
            btn_create.setVisibility(View.GONE);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false means the activity does not consume touch events that reach it. Swiping
        // is handled by the ViewPager.
        return false;
    }

    private void fillAdapter() {
        mAdapter = new PicturePreviewAdapter(this);
        viewPager.setAdapter(mAdapter);
        // The data is loaded before setCurrentItem so the requested page exists. Passing false
        // jumps there without a scroll animation.
        mAdapter.updateAdapter(list);
        viewPager.setCurrentItem(pos, false);
        // Keeps up to three pages on each side of the current one alive instead of recreating
        // them.
        viewPager.setOffscreenPageLimit(3);
    }

    private void registListener() {
        viewPager.addOnPageChangeListener(this);
        iv_back.setOnClickListener(this);
        btn_back.setOnClickListener(this);
        btn_live.setOnClickListener(this);
        btn_intell.setOnClickListener(this);
        btn_create.setOnClickListener(this);
        pic_download.setOnClickListener(this);
    }

    private void updateTitle() {
        // The name is cleared first so the previous page's name never shows while a lookup runs.
        // An empty name also makes startPlayer and event creation refuse to act.
        pic_name.setText("");
        final IShotPicture iShotPicture = list.get(pos);
        String storeName = iShotPicture.getStoreName();
        final String deviceName = iShotPicture.getChannelName();
        if (7 == pic_type) {
            final String startTime = iShotPicture.getStartTime();
            final String endTime = iShotPicture.getEndTime();
            // Both times must be non-empty and not the literal text "null". The difference is
            // divided by 60 000 to give minutes. For example, a difference of 5 400 000 gives 90
            // and uses the less-than-999 text with "90". A difference of 60 000 000 gives 1000, so
            // 999 is shown with the more-than-999 text.
            if (!TextUtil.isEmpty(startTime) && !TextUtil.isEmpty(endTime) && !"null".equals(startTime) && !"null".equals(endTime)) {
                long time = (DateUtils.getInstance().convertoDate(startTime, endTime)) / (1000L * 60);
                if (time > 999) {
                    pic_time.setText(getString(R.string.leavepost_more_999, startTime, endTime, String.valueOf(999)));
                } else {
                    pic_time.setText(getString(R.string.leavepost_less_999, startTime, endTime, String.valueOf(time)));
                }
            } else if (!TextUtil.isEmpty(startTime) && !"null".equals(startTime) && (TextUtil.isEmpty(endTime) || "null".equals(endTime))) {
                pic_time.setText(getString(R.string.leavepost_not_end, startTime));
            } else {
                pic_time.setText(iShotPicture.getCreateTime());
            }
        } else {
            pic_time.setText(iShotPicture.getCreateTime());
        }
        if (!TextUtils.isEmpty(storeName) && !TextUtils.isEmpty(deviceName)) {
            pic_name.setText(storeName + "/" + deviceName);
        } else {
            // When either name is missing, the store and channel are looked up by store id, device
            // auto id and channel number.
            CStoreManager.getInstance().queryStoreChannel(iShotPicture.getStoreID(), iShotPicture.getDeviceAutoID(), iShotPicture.getChannel() + "", new IStoreChannelCallback<Map<String, String>>() {


                @Override
                public void onStoreChannelSuccess(Map<String, String> map) {
                    String storeName = map.get("store_name");
                    String deviceName = map.get("alias");
                    // Names are written back onto the picture object, so returning to this page
                    // later skips the lookup.
                    iShotPicture.setStoreName(storeName);
                    iShotPicture.setChannelName(deviceName);
                    // If the user has swiped to another page before the reply arrives, this
                    // picture is no longer current. Its name must not overwrite the new page's
                    // title.
                    if (iShotPicture != list.get(pos)) {
                        return;
                    }
                    if (null != deviceName && deviceName.length() > 0) {
                        pic_name.setText(storeName + "/" + deviceName);
                    } else {
                        // With no alias, only the store name is shown.
                        pic_name.setText(storeName);
                    }
                }

                // On failure the name stays empty, which blocks playback and event creation for
                // this page.
                @Override
                public void onStoreChannelFailed(VolleyEntity volleyEntity) {
                }
            });
        }


    }

    /**
     * Playback needs a resolved name, permission for the function code, and a matching channel in
     * the store's channel list. Any failed step after the permission check shows
     * permission_not_open. A failed permission request shows nothing.
     */
    private void startPlayer(final IShotPicture iShotPicture, final boolean isRealPlay) {
        if (pic_name.getText().toString().equals(""))
            Toast.makeText(this, getString(R.string.picture_noname), Toast.LENGTH_SHORT).show();
        else {
            CPermissionManager.getInstance().queryUserFunction("100010041000", new IUserFunctionCallback<Boolean>() {

                @Override
                public void onUserFunctionHTTPSuccess(Boolean isShowDetail) {
                    if (isShowDetail) {
                        CStoreManager.getInstance().requestStoreChannel(iShotPicture.getStoreID(), new IStoreChannelCallback<List<IStoreChannel>>() {
                            @Override
                            public void onStoreChannelSuccess(List<IStoreChannel> list) {
                                L.i("aaa", "请求设备列表---------PicturePreviewActivity------ ");
                                long backTime = 0;
                                try {
                                    // The picture's creation time is the moment to play from. If
                                    // parsing fails it stays 0.
                                    backTime = DateUtils.getInstance().convertoDate(iShotPicture.getCreateTime());
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                L.i("devlog", "防盗图片时间：" + backTime + ", " + com.dramerio.play.support.DateUtils.UTC2TimeString(backTime));
                                boolean isHasDevice = false;
                                IStoreChannel iStoreChannel = null;
                                for (IStoreChannel storeChannel : list) {
                                    // A channel matches when its device auto id equals the
                                    // picture's and its channel id equals the picture's channel
                                    // number as a string.
                                    if (storeChannel.getDeviceAutoId().equals(iShotPicture.getDeviceAutoID()) && storeChannel.getChannelID().equals(String.valueOf(iShotPicture.getChannel()))) {
                                        iStoreChannel = storeChannel;
                                        isHasDevice = true;
                                        break;
                                    }
                                }
                                if (isHasDevice || null != iStoreChannel) {
                                    if (isRealPlay) {
                                        // Anonymous classes can only capture final variables, so
                                        // the match and the time are copied into final locals.
                                        final IStoreChannel finalIStoreChannel = iStoreChannel;
                                        final long finalBackTime = backTime;
                                        CStoreManager.getInstance().requestStoreCameraStatus(iStoreChannel.getDeviceAutoId(), new IStoreDefaultCallback<IStoreCameraState>() {
                                            @Override
                                            public void onStoreDefaultSuccess(IStoreCameraState iStoreCameraState) {
                                                L.i("devlog", "设备在线情况：" + iStoreCameraState.getStatus());
                                                // Status 1 marks the channel online. Any other value
                                                // marks it offline.
                                                if (iStoreCameraState.getStatus() == 1) {
                                                    finalIStoreChannel.setOnLine(true);
                                                } else {
                                                    finalIStoreChannel.setOnLine(false);
                                                }
                                                finalIStoreChannel.setStoreName(iShotPicture.getStoreName());
                                                new StorePlayerBuilder(PicturePreviewActivity.this).putPlayType(StorePlayerBuilder.PlayType.Live).putPlaybackTime(finalBackTime).putPlayKey(finalIStoreChannel).builder();
                                            }

                                            @Override
                                            public void onStoreDefaultFailed(VolleyEntity volleyEntity) {
                                                // If the status request fails, the live player still
                                                // opens, without the online flag being set here.
                                                finalIStoreChannel.setStoreName(iShotPicture.getStoreName());
                                                new StorePlayerBuilder(PicturePreviewActivity.this).putPlayType(StorePlayerBuilder.PlayType.Live).putPlaybackTime(finalBackTime).putPlayKey(finalIStoreChannel).builder();
                                            }
                                        });
                                    } else {
                                        iStoreChannel.setStoreName(iShotPicture.getStoreName());
                                        // Playback starts at the picture's creation time, so the
                                        // video shows the moment the shot was taken.
                                        new StorePlayerBuilder(PicturePreviewActivity.this).putPlayType(StorePlayerBuilder.PlayType.Back).putPlaybackTime(backTime).putPlayKey(iStoreChannel).builder();
                                    }
                                } else {
                                    Toast.makeText(PicturePreviewActivity.this, R.string.permission_not_open, Toast.LENGTH_SHORT).show();
                                }
                            }

                            @Override
                            public void onStoreChannelFailed(VolleyEntity volleyEntity) {
                                Toast.makeText(PicturePreviewActivity.this, R.string.permission_not_open, Toast.LENGTH_SHORT).show();
                            }
                        });
                    } else {
                        Toast.makeText(PicturePreviewActivity.this, R.string.permission_not_open, Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onUserFunctionHTTPFailed(VolleyEntity volleyEntity) {

                }
            });
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Keeps pos in step with the pager so every button acts on the page in view, then
        // refreshes the title for it.
        pos = position;
        updateTitle();
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onClick(View v) {
        final int vid = v.getId();
        if (vid == R.id.pic_create) {
            if (pic_name.getText().toString().equals(""))
                Toast.makeText(this, getString(R.string.picture_noname), Toast.LENGTH_SHORT).show();
            else {
                IShotPicture iShotPicture = list.get(pos);
                // The preview's category is stored on the picture as text before it is passed to
                // event creation.
                iShotPicture.setPicType(pic_type + "");
                ModuleMgrUtils.getInstance().onJumpActivityToEventCreate(iShotPicture);
            }
        } else if (vid == R.id.pic_download) {
            // Only the current page's bitmap is saved. If the adapter has none, the click does
            // nothing.
            Bitmap b = mAdapter.getCurBitmap(pos);
            if (b != null) {
                SortLetterUtils utils = SortLetterUtils.getInstance();
                // The file name is built from the displayed name. Non-word characters become
                // underscores first, so "Store A/Cam 1" becomes "Store_A_Cam_1". It is then passed
                // through the pinyin converter with "default" as its second argument, and a time
                // string and ".jpg" are appended.
                String fileName = utils.parserWordsToPinyin(pic_name.getText().toString().replaceAll("\\W", "_"), "default") + "_" + DateUtils.getInstance().createTimeStr() + ".jpg";
                File file = F.createNewFile(F.getDownloadFile(), fileName);
                BUtils.storePic(b, file.getAbsolutePath(), false);
                if (file != null) {
                    // Tells the media scanner about the new file so it appears in the gallery.
                    sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE).setData(Uri.fromFile(file)));
                    Toast.makeText(this, R.string.picture_preview_savetoalbum, Toast.LENGTH_SHORT).show();
                }
            }
        } else if (vid == R.id.pic_real) {
            startPlayer(list.get(pos), true);
        } else if (vid == R.id.pic_rec) {
            startPlayer(list.get(pos), false);
        } else if (vid == R.id.pic_intelligent) {
            disPopupWindow();
        } else if (vid == R.id.iv_viewstub_titlebar_left) {
            finish();
        }
    }

    /**
     * Shows a loading view, fetches the current picture's detection status, then hides the loading
     * view on either reply. On success it opens the popup; on failure it shows a toast.
     */
    public void disPopupWindow() {
        showViewStubLoading();
        CStoreManager.getInstance().requestIntelligentStatus(list.get(pos), new IStoreDefaultCallback<IntelligentStatusEntity>() {
            @Override
            public void onStoreDefaultSuccess(IntelligentStatusEntity t) {
                hideViewStubLoading();
                // Any exception from building the popup, such as from unexpected status data, is
                // caught and printed instead of ending the activity.
                try {
                    showPopupWindow(t);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onStoreDefaultFailed(VolleyEntity volleyEntity) {
                Toast.makeText(PicturePreviewActivity.this, R.string.picturePre_noIntelligent, Toast.LENGTH_SHORT).show();
                hideViewStubLoading();
            }
        });
    }

    /**
     * One popup is created lazily and reused.
     */
    private void showPopupWindow(IntelligentStatusEntity t) throws Exception {
        if (mPopupWindow == null) {
            mPopupWindow = new IntelligentPopupWindow(this);
        }
        List<IntelligentStatusEntity.IntelligentStatus> list = t.getData();
        boolean human = false;
        boolean vehicel = false;
        // Type 1 sets the human switch and type 2 the vehicle switch, each on only when its status
        // is 1. A later entry of the same type overrides an earlier one. An empty list leaves both
        // switches off.
        for (IntelligentStatusEntity.IntelligentStatus intelligentStatus : list) {
            if (intelligentStatus.getType() == 1) {
                if (intelligentStatus.getStatus() == 1) {
                    human = true;
                } else {
                    human = false;
                }
            } else if (intelligentStatus.getType() == 2) {
                if (intelligentStatus.getStatus() == 1) {
                    vehicel = true;
                } else {
                    vehicel = false;
                }
            }
        }
        mPopupWindow.init(human, vehicel);
        mPopupWindow.addCallback(this);
        mPopupWindow.showPopupWindow();
    }

    @Override
    public void onIntelligentSelect(int type, boolean isOpen) {
        showViewStubLoading();
        // The new state is sent as 1 for on and 0 for off, for the current page's picture.
        CStoreManager.getInstance().requestIntelligentSettings(list.get(pos), type, isOpen ? 1 : 0, this);
    }

    @Override
    public void onStoreDefaultSuccess(Void aVoid) {
        hideViewStubLoading();
        Toast.makeText(this, R.string.picture_preview_intelligent_success, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onStoreDefaultFailed(VolleyEntity volleyEntity) {
        hideViewStubLoading();
        Toast.makeText(this, R.string.picture_preview_intelligent_failed, Toast.LENGTH_SHORT).show();
    }
}
