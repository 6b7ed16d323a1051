/*
 * Shows a picture loaded from a path or URL in a GraffitiView so the user can draw circles,
 * rectangles or freehand lines on it, undo or redo, and then save and upload the result. The
 * launch parameters arrive in the intent and are put back into the saved state. Once the image
 * loader returns a bitmap, handleBitMap builds the view and wires the buttons and touch handling.
 * A touch filter chooses whether each event goes to the pan and zoom gesture detector or to the
 * view's own drawing. Saving writes a JPEG, uploads it with UPYunUtils, and returns the file path
 * and URL to the caller on success.
 */
package cn.hzw.graffiti;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Environment;
import android.os.PersistableBundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Toast;

import cn.forward.androids.utils.ImageUtils;
import cn.hzw.graffiti.R;
import cn.forward.androids.utils.LogUtil;
import cn.forward.androids.utils.StatusBarUtil;
import cn.forward.androids.utils.ThreadUtil;

import com.frame.lib.log.F;
import com.frame.lib.utils.BUtils;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.dramerio.model.thridpart.activity.BaseTitleBarActivity;
import com.dramerio.model.thridpart.utils.AppMgrUtils;
import com.dramerio.model.thridpart.utils.DateUtils;
import com.dramerio.model.thridpart.utils.OtherConfigUtils;
import com.dramerio.model.thridpart.utils.ypyun.UPYunUtils;
import com.dramerio.model.util.ImageLoaderUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class GraffitiActivity extends BaseTitleBarActivity implements GraffitiView.ModifyListener {
    public static final String TAG = "Graffiti";

    /**
     * 传递给此页面的参数
     */
    public static final String KEY_PARAMS = "key_graffiti_params";
    /**
     * 涂鸦之后保存的图片路径
     */
    public static final String KEY_IMAGE_PATH = "key_image_path";
    /**
     * 结果错误码
     */
    public static final int RESULT_ERROR = -111;


    private GraffitiView mGraffitiView;
    private Bitmap mBitmap;

    private String mImagePath;

    private View btnSure;
    private GraffitiParams mGraffitiParams;
    private View.OnClickListener mOnClickListener;

    /**
     * Extras of the intent built here are the only source of parameters on a fresh start, because
     * onCreate reads KEY_PARAMS from them.
     */
    public static void startActivityForResult(Activity activity, GraffitiParams params, int requestCode) {
        Intent intent = new Intent(activity, GraffitiActivity.class);
        intent.putExtra(KEY_PARAMS, params);
        activity.startActivityForResult(intent, requestCode);
    }

    @Deprecated
    public static void startActivityForResult(Activity activity, String imagePath, String savePath, boolean savePathIsDir, int requestCode) {
        GraffitiParams params = new GraffitiParams();
        params.mImagePath = imagePath;
        params.mSavePath = savePath;
        params.mSavePathIsDir = savePathIsDir;
        startActivityForResult(activity, params, requestCode);
    }

    @Deprecated
    public static void startActivityForResult(Activity activity, String imagePath, int requestCode) {
        GraffitiParams params = new GraffitiParams();
        params.mImagePath = imagePath;
        startActivityForResult(activity, params, requestCode);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Stores the parameters so that onCreate, which only reads the intent while
        // mGraffitiParams is null, can find them again after the activity is recreated.
        outState.putParcelable(KEY_PARAMS, mGraffitiParams);
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState, PersistableBundle persistentState) {
        super.onRestoreInstanceState(savedInstanceState, persistentState);
        mGraffitiParams = savedInstanceState.getParcelable(KEY_PARAMS);
    }


    private void getBitmap(String url) {
        // The loading overlay stays up until a loader callback hides it, which covers the whole
        // time the bitmap is fetched.
        showViewStubLoading();
        ImageLoaderUtils.getUniversalImageloader(getApplicationContext()).loadImage(url, new ImageLoadingListener() {
            @Override
            public void onLoadingStarted(String s, View view) {

            }

            @Override
            public void onLoadingFailed(String s, View view, FailReason failReason) {
                // On failure the page shows a message and closes without setting a result, so the
                // caller receives the default result.
                Toast.makeText(GraffitiActivity.this, "图片加载失败，请稍后重试", Toast.LENGTH_SHORT).show();
                finish();
                hideViewStubLoading();
            }

            @Override
            public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                // Builds the drawing view and wires the controls; nothing that touches
                // mGraffitiView may run before this point.
                handleBitMap(bitmap);
                hideViewStubLoading();
            }

            @Override
            public void onLoadingCancelled(String s, View view) {
                hideViewStubLoading();
            }
        });
    }

    private void handleBitMap(Bitmap bitmap) {
        mBitmap = bitmap;
        // A null bitmap closes the page at once, so no view or listener is created.
        if (mBitmap == null) {
            finish();
            return;
        }

        // 初始化
        mGraffitiView = new GraffitiView(GraffitiActivity.this, mBitmap, mGraffitiParams.mEraserPath, mGraffitiParams.mEraserImageIsResizeable, new GraffitiListener() {
            @Override
            public void onReady() {
                // Applies the starting stroke width of 7 once the view reports that it is ready.
                mGraffitiView.setPaintSize(7f);
            }

            @Override
            public void onSaved(Bitmap bitmap, Bitmap bitmapEraser) {
                // The eraser bitmap is not used here, so it is recycled straight away.
                if (bitmapEraser != null) {
                    bitmapEraser.recycle();
                }
                String savePath = mGraffitiParams.mSavePath;
                boolean savePathIsDir = mGraffitiParams.mSavePathIsDir;
                File file, dirFile;
                // The target is chosen in one of three ways. An empty save path gives
                // DCIM/Graffiti/<millis>.jpg on external storage. A directory path gives
                // <savePath>/<millis>.jpg. Any other path is used as the file name exactly as
                // given.
                if (TextUtils.isEmpty(savePath)) {
                    dirFile = new File(Environment.getExternalStorageDirectory(), "DCIM");
                    dirFile = new File(dirFile, "Graffiti");
                    file = new File(dirFile, System.currentTimeMillis() + ".jpg");
                } else {
                    if (savePathIsDir) {//如果是文件夹
                        dirFile = new File(savePath);
                        file = new File(dirFile, System.currentTimeMillis() + ".jpg");
                    } else {//如果是文件
                        file = new File(savePath);
                        dirFile = file.getParentFile();
                    }
                }
                // Creates any missing parent folders before the stream is opened; the return value
                // is not checked.
                dirFile.mkdirs();

                FileOutputStream fos = null;
                try {
                    fos = new FileOutputStream(file);
                    // Quality 95 keeps the JPEG close to the edited bitmap. The result is set only
                    // later, by the upload callback.
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 95, fos);
                    ImageUtils.addImage(GraffitiActivity.this.getContentResolver(), file.getAbsolutePath());
                    upload(file.getAbsoluteFile(), file.getName());
                } catch (Exception e) {
                    e.printStackTrace();
                    // This call goes to the listener's own onError, which sets RESULT_ERROR and
                    // closes the page.
                    onError(-2, e.getMessage());
                } finally {
                    if (fos != null) {
                        try {
                            fos.close();
                        } catch (IOException e) {
                        }
                    }
                }
            }

            @Override
            public void onError(int i, String msg) {
                setResult(RESULT_ERROR);
                finish();
            }

            @Override
            public void onSelectedItem(GraffitiSelectableItem selectableItem, boolean selected) {

            }

            @Override
            public void onCreateSelectableItem(GraffitiView.Pen pen, float x, float y) {

            }
        });
        // Copied from the launch parameters; it controls whether strokes may go past the image
        // bounds.
        mGraffitiView.setIsDrawableOutside(mGraffitiParams.mIsDrawableOutside);
        // Lets the view report modified, undo and redo state back to this activity, which then
        // toggles the finish, undo and redo buttons.
        mGraffitiView.setModifyListener(GraffitiActivity.this);
        // 添加到布局中
        ((FrameLayout) findViewById(R.id.graffiti_container)).addView(mGraffitiView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // Both the click listener and the gesture detector have to exist before initView, because
        // initView attaches the first one and the touch filter forwards events to the second.
        mOnClickListener = new GraffitiOnClickListener();
        mTouchGestureDetector = new TouchGestureDetector(GraffitiActivity.this, new GraffitiGestureListener());
        initView();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The window feature has to be requested before super.onCreate and setContentView, because
        // the window refuses feature requests once content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        StatusBarUtil.setStatusBarTranslucent(this, true, false);

        // A value already restored from saved state takes priority over the intent extras.
        if (mGraffitiParams == null)
            mGraffitiParams = getIntent().getExtras().getParcelable(KEY_PARAMS);
        if (mGraffitiParams == null) {
            LogUtil.e("TAG", "mGraffitiParams is null!");
            finish();
            return;
        }

        mImagePath = mGraffitiParams.mImagePath;

        // 全屏
        if (mGraffitiParams.mIsFullScreen) {
            // The fullscreen flag is set before the layout is inflated.
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        setContentView(R.layout.layout_graffiti);
        setTitleBarViewGone();
        // The rest of the setup runs in the loader callback, so the controls stay unwired until
        // the bitmap arrives.
        getBitmap(mImagePath);

    }

    private TouchGestureDetector mTouchGestureDetector;
    /**
     * Set by the first move of a gesture. From then on, extra fingers that touch down are no
     * longer counted.
     */
    private boolean isMove;
    @SuppressLint("ClickableViewAccessibility")
    private void initView() {
        findViewById(R.id.ll_circle).setOnClickListener(mOnClickListener);
        findViewById(R.id.ll_zfx).setOnClickListener(mOnClickListener);
        findViewById(R.id.ll_line).setOnClickListener(mOnClickListener);
        findViewById(R.id.ll_undo).setOnClickListener(mOnClickListener);
        findViewById(R.id.ll_redo).setOnClickListener(mOnClickListener);
        cbCircle = (CheckBox) findViewById(R.id.cb_circle);
        cbCircle.setOnClickListener(mOnClickListener);
        cbZFX = (CheckBox) findViewById(R.id.cb_zfx);
        cbZFX.setOnClickListener(mOnClickListener);
        cbLine = (CheckBox) findViewById(R.id.cb_line);
        cbLine.setOnClickListener(mOnClickListener);
        imgUndo = (ImageView) findViewById(R.id.img_undo);
        imgUndo.setOnClickListener(mOnClickListener);
        imgRedo = (ImageView) findViewById(R.id.img_redo);
        imgRedo.setOnClickListener(mOnClickListener);
        btnSure = findViewById(R.id.graffiti_btn_finish);
        btnSure.setOnClickListener(mOnClickListener);
        // Stays hidden until onModify reports an edit, so an unchanged picture cannot be saved.
        btnSure.setVisibility(View.GONE);
        findViewById(R.id.graffiti_btn_back).setOnClickListener(mOnClickListener);

        // Both start disabled; canUndo and canRedo enable them once the view has history.
        imgUndo.setEnabled(false);
        imgRedo.setEnabled(false);
        mGraffitiView.setOnTouchListener(new View.OnTouchListener() {

            //声明一个int类型的成员变量 fingers ,作用是计算手指的数量
            private int fingers = 0;
            //声明一个boolean类型的成员变量isMultipleFinger
            private boolean isMultipleFinger = false;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Counts fingers only up to the first move. For example, if two fingers go down
                // before any move, fingers is 2, the next move sets isMultipleFinger, and the
                // gesture is used to pan and zoom. If one finger moves first, a second finger
                // leaves the count at 1, so drawing goes on.
                switch (event.getAction() & MotionEvent.ACTION_MASK) {
                    //按下时,手指数量为一 fingers=1,因为可能出现多点触碰问题,此时把isMultipleFinger这个成员变量设置为false ,同时重置手指数量为1
                    case MotionEvent.ACTION_DOWN:
                        fingers = 1;
                        isMultipleFinger = false;
                        isMove = false;

                        break;
                    case MotionEvent.ACTION_POINTER_DOWN:
                            //多指按下.手指数量相应增加
                        if(!isMove) {
                            fingers++;
                        }
                        break;
                    // ACTION_UP falls through to ACTION_CANCEL, so both record whether the gesture
                    // was multi-finger and then reset the count.
                    case MotionEvent.ACTION_UP:
                        //ACTION_UP单点抬起,说明已无手指触控,所以直接把手指数量置为0
                    case MotionEvent.ACTION_CANCEL:
                        //抬起时,如果手指多于一个,就把isMultipleFinger 成员变量置为true
                        isMultipleFinger = fingers > 1;
                        fingers = 0;
                        break;
                    case MotionEvent.ACTION_MOVE:
                            //ACTION_MOVE多指触控,如果手指多于一个,就把isMultipleFinger 成员变量置为true
                        isMove = true;
                        if (fingers > 1) {
                            isMultipleFinger = true;
                        }
                        break;
                }
               // When returning true, the event is consumed so the view does not draw. When
               // returning false, the view's own touch handling draws the stroke. Pan and zoom
               // always win while no shape checkbox is checked.
               if(mCanMovingPic || isMultipleFinger) {
                   mTouchGestureDetector.onTouchEvent(event);
                   return true;
               }
                return false;
            }
        });
    }

    private float spacing(MotionEvent event) {
        float x = event.getX(0) - event.getX(1);
        float y = event.getY(0) - event.getY(1);
        return (float) Math.sqrt(x * x + y * y);
    }

    @Override
    public void onModify(boolean modified) {
        // Shows the finish button only while the view reports unsaved changes.
        btnSure.setVisibility(modified ? View.VISIBLE : View.GONE);
    }

    @Override
    public void canUndo(boolean canUndo) {
        imgUndo.setEnabled(canUndo);
    }

    @Override
    public void canRedo(boolean canRedo) {
        imgRedo.setEnabled(canRedo);
    }

    private class GraffitiOnClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            // Each tool can be picked from its row layout or from its inner control, so both ids
            // go to the same action.
            if (v.getId() == R.id.ll_redo || v.getId() == R.id.img_redo) {
                mGraffitiView.redo();
            } else if (v.getId() == R.id.ll_undo || v.getId() == R.id.img_undo) {
                mGraffitiView.undo();
            } else if (v.getId() == R.id.graffiti_btn_finish) {
                mGraffitiView.save();
            } else if (v.getId() == R.id.graffiti_btn_back) {
                finish();
            } else if (v.getId() == R.id.ll_circle || v.getId() == R.id.cb_circle) {
                // Picks the shape and clears the other two boxes, so at most one checkbox stays
                // checked. Single-finger drawing is allowed only while one of them is checked,
                // otherwise touches pan the picture.
                mGraffitiView.setShape(GraffitiView.Shape.HOLLOW_CIRCLE);
                cbZFX.setChecked(false);
                cbLine.setChecked(false);
                mCanMovingPic = !(cbCircle.isChecked() || cbZFX.isChecked() || cbLine.isChecked());
            } else if (v.getId() == R.id.ll_zfx || v.getId() == R.id.cb_zfx) {
                mGraffitiView.setShape(GraffitiView.Shape.HOLLOW_RECT);
                cbCircle.setChecked(false);
                cbLine.setChecked(false);
                mCanMovingPic = !(cbCircle.isChecked() || cbZFX.isChecked() || cbLine.isChecked());
            } else if (v.getId() == R.id.ll_line || v.getId() == R.id.cb_line) {
                mGraffitiView.setShape(GraffitiView.Shape.HAND_WRITE);
                cbCircle.setChecked(false);
                cbZFX.setChecked(false);
                mCanMovingPic = !(cbCircle.isChecked() || cbZFX.isChecked() || cbLine.isChecked());
            }
        }
    }

    /**
     * Milliseconds between the steps of the animated zoom in scalePic.
     */
    private final int TIME_SPAN = 40;
    /**
     * The vertical translation recorded after the last scroll; onScroll compares it with the
     * current value to spot the swipe-down-to-close gesture.
     */
    private float transY = 0;
    /**
     * True at start, so until a tool is chosen all touches go to the gesture detector.
     */
    private boolean mCanMovingPic = true;

    /**
     * @param scaleStep 每次缩放的步长
     * @param x         触屏点的x
     * @param y         触屏点y
     */
    private void scalePic(final float scaleStep, final float x, final float y) {
        // Adds scaleStep on every tick, TIME_SPAN apart, until a bound is passed. The first tick
        // runs at once. For example, a step of 0.5 from scale 1 gives 1.5, 2.0, 2.5, 3.0, 3.5 and
        // 4.0; the next tick gives 4.5, which is clamped to 4, and mIsScaling becomes false. While
        // mIsScaling is true, further calls are ignored.
        if (!mIsScaling) {
            mIsScaling = true;
            Runnable task = new Runnable() {
                @Override
                public void run() {
                    if (mIsScaling) {
                        float scale = mGraffitiView.getScale();
                        scale += scaleStep;
                        if (scale > mMaxScale) {
                            scale = mMaxScale;
                            mIsScaling = false;
                        } else if (scale < mMinScale) {
                            scale = mMinScale;
                            mIsScaling = false;
                        }
                        mGraffitiView.setScale(scale, x, y);
                        if (mIsScaling) {
                            // Posts the same runnable again, so the animation keeps running on the
                            // main thread without blocking it.
                            ThreadUtil.getInstance().runOnMainThread(this, TIME_SPAN);
                        }
                    }
                }
            };
            task.run();
        }
    }

    /**
     * Bounds shared by the pinch zoom and the animated zoom.
     */
    private final float mMaxScale = 4;
    private final float mMinScale = 0.25F;
    private boolean mIsScaling;

    private class GraffitiGestureListener extends TouchGestureDetector.OnTouchGestureListener {
        private Float mLastFocusX;
        private Float mLastFocusY;
        private float mTouchCentreX;
        private float mTouchCentreY;
        private float mToucheCentreXOnGraffiti;
        private float mToucheCentreYOnGraffiti;

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            // distanceY is the previous position minus the current one, so a value below -100
            // means the finger moved down more than 100 px in one event. If that happens with
            // under 20 px of sideways movement, and the vertical translation is unchanged since
            // the last scroll, the page closes instead of panning.
            if (mGraffitiView.getTransY() == transY && Math.abs(distanceX) < 20 && distanceY < -100) {
                finish();
            } else {
                mGraffitiView.setTrans(mGraffitiView.getTransX() - distanceX, mGraffitiView.getTransY() - distanceY);
                transY = mGraffitiView.getTransY();
            }
            return true;
        }

        @Override
        public boolean onScaleBegin(ScaleGestureDetector detector) {
            // Clearing the last focus means the first onScale of each pinch does not apply a shift
            // taken from an earlier gesture.
            mLastFocusX = null;
            mLastFocusY = null;
            return true;
        }


        @Override
        public boolean onScale(ScaleGestureDetector detector) {
            mTouchCentreX = detector.getFocusX();
            mTouchCentreY = detector.getFocusY();

            // The focus is turned into image coordinates before any translation, so zooming stays
            // anchored on the same point of the picture.
            mToucheCentreXOnGraffiti = mGraffitiView.toX(mTouchCentreX);
            mToucheCentreYOnGraffiti = mGraffitiView.toY(mTouchCentreY);
            // Moving the pinch centre pans the picture by the same amount, so pan and zoom work
            // together in one gesture.
            if (mLastFocusX != null && mLastFocusY != null) {
                final float focusShiftX = mTouchCentreX - mLastFocusX;
                final float focusShiftY = mTouchCentreY - mLastFocusY;
                mGraffitiView.setTrans(mGraffitiView.getTransX() + focusShiftX, mGraffitiView.getTransY() + focusShiftY);
            }

            float scale = mGraffitiView.getScale();
            // The factor is applied to the current scale, then clamped. For example, 2 × 1.5 gives
            // 3, but 2 × 3 gives 6, which is clamped to 4.
            scale *= detector.getScaleFactor();
            if (scale > mMaxScale) {
                scale = mMaxScale;
            } else if (scale < mMinScale) {
                scale = mMinScale;
            }
            mGraffitiView.setScale(scale, mToucheCentreXOnGraffiti, mToucheCentreYOnGraffiti);

            mLastFocusX = mTouchCentreX;
            mLastFocusY = mTouchCentreY;
            return true;
        }

        @Override
        public boolean onDoubleTap(MotionEvent e) {
            // A double tap above scale 1 recentres the picture. At 1 or below it starts the
            // animated zoom in 0.5 steps at the tapped point.
            if (mGraffitiView.getScale() > 1) {
                mGraffitiView.centrePic();
            } else {
                scalePic(0.5f, e.getX(), e.getY());
            }
            return true;
        }
    }

    private void uploadPicToUPYun(Bitmap page) {
        showViewStubLoading();

        String fileName = DateUtils.getInstance().createTimeStrFileName() + ".jpg";
        File file = F.createNewFile(F.getScreenShotFile(), fileName);
        BUtils.storePic(page, file.getAbsolutePath(), false);

        upload(file, fileName);
    }

    private void upload(File file, String fileName) {
        // The upload reports back only through these callbacks; the loading overlay started
        // earlier stays up until one of them handles it.
        UPYunUtils.getInstance(AppMgrUtils.getInstance().getUPYun()).uploadPic(file.getAbsolutePath(), fileName, new UPYunUtils.UploadPicCB() {
            @Override
            public void onSuccess() {
                // The launching intent is reused as the result data, and the
                // caller reads KEY_IMAGE_PATH and "url".
                Intent data = getIntent();
                String url;
                // A private cloud gets the bare base URL. Otherwise the file name is appended, for
                // example UPYunUtils.URL + "/" + "<millis>.jpg".
                if (OtherConfigUtils.getInstance().isPrivateCloud(GraffitiActivity.this)) {
                    url = UPYunUtils.URL;
                } else {
                    url = UPYunUtils.URL + "/" + fileName;
                }
                data.putExtra(KEY_IMAGE_PATH, file.getAbsolutePath());
                data.putExtra("url", url);
                // The result is returned as RESULT_OK only here, after both the local write and
                // the upload have succeeded.
                setResult(RESULT_OK, data);
                finish();
                Toast.makeText(GraffitiActivity.this, R.string.scanoverlay_kp_cropper_success, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onFail() {
                // On failure the page stays open, so the user can press finish again and retry the
                // save and upload.
                hideViewStubLoading();
                Toast.makeText(GraffitiActivity.this, R.string.scanoverlay_kp_cropper_failed, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Bound in initView. The click listener reads their checked state to decide mCanMovingPic.
     */
    private CheckBox cbLine;
    private CheckBox cbZFX;
    private CheckBox cbCircle;
    private ImageView imgUndo, imgRedo;

}
