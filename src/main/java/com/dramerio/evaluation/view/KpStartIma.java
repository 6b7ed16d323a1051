/*
 * Three-slot image picker row: each slot is a container holding an image and a delete icon, and
 * slots open left to right as images are filled in. setImg1 to setImg3 load an image from a web
 * address or a local path, show its delete icon and reveal the next container. All taps go through
 * one onClick. A delete icon removes that image and shifts later images one slot left. A container
 * tap goes to the add listener when the slot is empty, or to the edit listener when it holds an
 * image. The url fields remember what each slot shows so deletions can move images.
 */
package com.dramerio.evaluation.view;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.dramerio.library.model.evaluation.R;
import com.dramerio.model.thridpart.activity.BaseActivity;
import com.dramerio.model.thridpart.view.CacheImageView;

public class KpStartIma extends LinearLayout implements View.OnClickListener {

    private CacheImageView img1, img2, img3;
    private ImageView img1Del, img2Del, img3Del;
    /**
     * Last address given to each slot; deletion copies these forward to shift images, and they
     * keep their value when a slot empties.
     */
    private String url1, url2, url3;
    private RelativeLayout view_kpstart_ima1_rl, view_kpstart_ima2_rl,
            view_kpstart_ima3_rl;
    private KpStartImaAddLis lis;
    private KpStartImaDelLis delLis;
    private KpStartImaEditLis editLis;
    private Context mContext;
    private BaseActivity activity;

    public KpStartIma(Context context) {
        super(context);
        this.mContext = context;
        initView();
        initLis();
    }

    public KpStartIma(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        initView();
        initLis();
    }

    public void setActivtiy(BaseActivity activity) {
        this.activity = activity;
    }

    /**
     * Inflates the layout into this view and looks up the nine child views; initLis depends on
     * these lookups, which both constructors keep by calling this first.
     */
    public void initView() {
        LayoutInflater.from(mContext).inflate(R.layout.view_kpstartitem_img,
                this);

        img1 = (CacheImageView) findViewById(R.id.view_kpstart_ima1);
        img2 = (CacheImageView) findViewById(R.id.view_kpstart_ima2);
        img3 = (CacheImageView) findViewById(R.id.view_kpstart_ima3);

        img1Del = (ImageView) findViewById(R.id.view_kpstart_ima1_del);
        img2Del = (ImageView) findViewById(R.id.view_kpstart_ima2_del);
        img3Del = (ImageView) findViewById(R.id.view_kpstart_ima3_del);

        view_kpstart_ima1_rl = (RelativeLayout) findViewById(R.id.view_kpstart_ima1_rl);
        view_kpstart_ima2_rl = (RelativeLayout) findViewById(R.id.view_kpstart_ima2_rl);
        view_kpstart_ima3_rl = (RelativeLayout) findViewById(R.id.view_kpstart_ima3_rl);
    }

    public void initLis() {
        img1.setOnClickListener(this);
        img2.setOnClickListener(this);
        img3.setOnClickListener(this);

        img1Del.setOnClickListener(this);
        img2Del.setOnClickListener(this);
        img3Del.setOnClickListener(this);

        view_kpstart_ima1_rl.setOnClickListener(this);
        view_kpstart_ima2_rl.setOnClickListener(this);
        view_kpstart_ima3_rl.setOnClickListener(this);
    }

    /**
     * Resets to the empty state: no images or delete icons, and only the first container showing,
     * so a tap on it can add the first image.
     */
    public void initVis() {
        img1.setVisibility(View.INVISIBLE);
        img2.setVisibility(View.INVISIBLE);
        img3.setVisibility(View.INVISIBLE);

        img1Del.setVisibility(View.INVISIBLE);
        img2Del.setVisibility(View.INVISIBLE);
        img3Del.setVisibility(View.INVISIBLE);

        view_kpstart_ima1_rl.setVisibility(View.VISIBLE);
        view_kpstart_ima2_rl.setVisibility(View.INVISIBLE);
        view_kpstart_ima3_rl.setVisibility(View.INVISIBLE);
    }

    public void setImg1(String url) {
        // Null values and strings of length 0 or 1 are ignored, leaving the slot as it was.
        if (null != url && url.length() > 1) {
            url1 = url;
            img1.setVisibility(View.VISIBLE);
            // Addresses starting with http are loaded as URLs; anything else goes to setFilePath
            // as a local file path.
            if (url.startsWith("http")) {
                img1.setImageUrl(url);
            } else {
                img1.setFilePath(url, false);
            }
            // Once loaded, the image stops taking clicks itself, so taps in the slot reach its
            // container and onClick takes the edit path.
            img1.setClickable(false);
            img1Del.setVisibility(View.VISIBLE);
            // Reveals the second container so the next image can be added.
            view_kpstart_ima2_rl.setVisibility(View.VISIBLE);

            // Posts a message so the revealed container is invalidated on a later pass of the
            // handler's thread rather than inside this call.
            Message message = new Message();
            message.what = 1;
            myHandler.sendMessage(message);
        }
    }

    public void setImg2(String url) {
        if (null != url && url.length() > 1) {
            url2 = url;
            img2.setVisibility(View.VISIBLE);
            if (url.startsWith("http")) {
                img2.setImageUrl(url);
            } else {
                img2.setFilePath(url, false);
            }
            img2.setClickable(false);
            img2Del.setVisibility(View.VISIBLE);
            view_kpstart_ima3_rl.setVisibility(View.VISIBLE);

            Message message = new Message();
            message.what = 2;
            myHandler.sendMessage(message);
        }
    }

    public void setImg3(String url) {
        if (null != url && url.length() > 1) {
            url3 = url;
            img3.setVisibility(View.VISIBLE);
            if (url.startsWith("http")) {
                img3.setImageUrl(url);
            } else {
                img3.setFilePath(url, false);
            }
            img3.setClickable(false);
            img3Del.setVisibility(View.VISIBLE);

            Message message = new Message();
            message.what = 3;
            myHandler.sendMessage(message);
        }
    }

    /**
     * Handler bound to the thread that builds the view; messages 1 and 2 redraw the container the
     * slot just opened, while 3 redraws the third container again because there is none after it.
     */
    Handler myHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    view_kpstart_ima2_rl.invalidate();
                    break;
                case 2:
                    view_kpstart_ima3_rl.invalidate();
                    break;
                case 3:
                    view_kpstart_ima3_rl.invalidate();
                    break;
            }
            super.handleMessage(msg);

        }
    };

    @Override
    public void onClick(View v) {
        // Deleting the third image only hides it; its container stays visible so a new image can
        // be added there.
        if (v.getId() == R.id.view_kpstart_ima3_del) {
            img3.setVisibility(View.INVISIBLE);
            img3Del.setVisibility(View.INVISIBLE);
            if (null != delLis) {
                delLis.onImg3DelClick();
            }
        } else if (v.getId() == R.id.view_kpstart_ima2_del) {
            // With three images, slot two takes the third image and slot three becomes empty but
            // stays visible. With two, slot two is cleared and the third container hidden.
            if (img3.getVisibility() == View.VISIBLE) {
                setImg2(url3);
                img3.setVisibility(View.INVISIBLE);
                img3Del.setVisibility(View.INVISIBLE);
            } else {
                img2.setVisibility(View.INVISIBLE);
                img2Del.setVisibility(View.INVISIBLE);
                view_kpstart_ima3_rl.setVisibility(View.INVISIBLE);
            }
            if (null != delLis) {
                delLis.onImg2DelClick();
            }
        } else if (v.getId() == R.id.view_kpstart_ima1_del) {
            // Shifts images left: A, B, C becomes B, C with slot three empty; A, B becomes B with
            // slot two empty; A alone is hidden and only the first container remains.
            if (img3.getVisibility() == View.VISIBLE) {
                setImg1(url2);
                setImg2(url3);
                img3.setVisibility(View.INVISIBLE);
                img3Del.setVisibility(View.INVISIBLE);
            } else {
                view_kpstart_ima3_rl.setVisibility(View.INVISIBLE);
                if (img2.getVisibility() == View.VISIBLE) {
                    setImg1(url2);
                    img2.setVisibility(View.INVISIBLE);
                    img2Del.setVisibility(View.INVISIBLE);
                } else {
                    img1.setVisibility(View.INVISIBLE);
                    img1Del.setVisibility(View.INVISIBLE);
                    view_kpstart_ima2_rl.setVisibility(View.INVISIBLE);
                }
            }
            if (null != delLis) {
                delLis.onImg1DelClick();
            }
        } else if (v.getId() == R.id.view_kpstart_ima1_rl) {
            // The delete icon's visibility marks whether the slot holds an image. Hidden means
            // empty, so the add listener is asked for one; shown means the existing image is
            // edited.
            if (img1Del.getVisibility() == View.INVISIBLE) {
                if (null != lis) {
                    lis.onImg1Click();
                }
            } else {
                if (null != editLis) {
                    editLis.onImg1EditClick();
                }
            }
        } else if (v.getId() == R.id.view_kpstart_ima2_rl) {
            if (img2Del.getVisibility() == View.INVISIBLE) {
                if (null != lis) {
                    lis.onImg2Click();
                }
            } else {
                if (null != editLis) {
                    editLis.onImg2EditClick();
                }
            }
        } else if (v.getId() == R.id.view_kpstart_ima3_rl) {
            if (img3Del.getVisibility() == View.INVISIBLE) {
                if (null != lis) {
                    lis.onImg3Click();
                }
            } else {
                if (null != editLis) {
                    editLis.onImg3EditClick();
                }
            }
        }
    }

    public void setLis(KpStartImaAddLis lis) {
        this.lis = lis;
    }

    public void setDelLis(KpStartImaDelLis lis) {
        this.delLis = lis;
    }

    public void setEditLis(KpStartImaEditLis lis) {
        this.editLis = lis;
    }

    /**
     * Fired for taps on empty slots, one method per slot.
     */
    public interface KpStartImaAddLis {
        void onImg1Click();

        void onImg2Click();

        void onImg3Click();
    }

    /**
     * Fired after the view has already rearranged its images, so the slot number is the one tapped
     * before the shift.
     */
    public interface KpStartImaDelLis {
        void onImg1DelClick();

        void onImg2DelClick();

        void onImg3DelClick();
    }

    /**
     * Fired for taps on slots that already show an image.
     */
    public interface KpStartImaEditLis {
        void onImg1EditClick();

        void onImg2EditClick();

        void onImg3EditClick();
    }
}
