/*
 * Loads one image handed over by intent, either a gallery content URI or a camera file path, and
 * shows it so the user can confirm or crop it. onCreate finds the views, then cropBitmap decodes
 * the image through createBitmap, then the commit listener is registered. The decoded image in
 * mBitmap and the optional mCropImage are the state those steps share. Images larger than 320 on
 * both sides go to a crop view, and smaller ones are shown as they are. On commit the result is
 * saved as a JPEG, and its path is returned with RESULT_OK.
 */
package com.dramerio.model.membermanage.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.BitmapFactory;
import android.graphics.BitmapFactory.Options;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.frame.lib.log.F;
import com.frame.lib.utils.BUtils;
import com.dramerio.model.membermanage.R;
import com.dramerio.model.membermanage.util.IntentAction;
import com.dramerio.model.thridpart.activity.BaseTitleBarActivity;
import com.dramerio.model.thridpart.view.cropper.CropImage;
import com.dramerio.model.thridpart.view.cropper.CropImageView;

import java.io.File;
import java.io.InputStream;

public class MemeberCropActivity extends BaseTitleBarActivity implements View.OnClickListener{

	private ImageView mIvImage;
	private Button	  mBtnCommit;
	private CropImageView mCropImageView;
	private CropImage mCropImage;
	private Bitmap mBitmap;
	private InputStream mInputStream;
	/**
	 * EXIF rotation in degrees (0, 90, 180 or 270), read only for camera images, so gallery images
	 * are never rotated.
	 */
	private int mDegree = 0;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_member_cropper);
		// Views must be looked up before cropBitmap uses them, and cropBitmap may already call
		// finish, though the listener is still registered afterwards.
		initViews();
		cropBitmap();
		registListener();
	}
	
	@Override
	protected void onChangedTitleBarStyle(TextView tvTitle, TextView tvLeft, TextView tvRight) {
		super.onChangedTitleBarStyle(tvTitle, tvLeft, tvRight);
		tvTitle.setText(R.string.info_module_name_membermanage45);
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean isParent = true;
        // Back returns result 0, which is RESULT_CANCELED, and the event is consumed because
        // isParent stays true.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
        	setResult(0);
        	finish();
        } else {
        	isParent = super.onKeyDown(keyCode, event);
        }
		return isParent;
	}
	
	private void initViews(){
		mBtnCommit = (Button)findViewById(R.id.btn_crop_commit);
		mIvImage = (ImageView)findViewById(R.id.iv_crop_imageview);
		mCropImageView = (CropImageView)findViewById(R.id.civ_crop_cropimageview);
	}
	
	private void registListener(){
		mBtnCommit.setOnClickListener(this);
	}
	
	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
		}
	};
	
	private void cropBitmap(){
		boolean isCropImage = createBitmap();
		// A null bitmap means the decode failed, so the activity closes. Otherwise isCropImage
		// picks between the crop view with a 320 crop width and the plain ImageView.
		if(mBitmap == null){
			finish();
		}else if(isCropImage){
			mIvImage.setVisibility(View.GONE);
			mCropImageView.setVisibility(View.VISIBLE);
			mCropImageView.clear();
			mCropImageView.setImageBitmap(mBitmap);
			mCropImageView.setImageBitmapResetBase(mBitmap, true);
			mCropImage = new CropImage(this, mCropImageView, mHandler);
			mCropImage.setCropWidth(320);
			mCropImage.crop(mBitmap);
		}else{
			mIvImage.setVisibility(View.VISIBLE);
			mCropImageView.setVisibility(View.GONE);
			mIvImage.setImageBitmap(mBitmap);
		}
	}
	
	/**
	 * Decodes in two passes, first bounds only to choose a sample size, then the pixels. It
	 * returns true only when both sides exceed 320.
	 */
	private boolean createBitmap(){
		boolean isCropImage = false;
		try {

			String path=null;
			Options opts = new Options();
			opts.inJustDecodeBounds = true;
			opts.inPreferredConfig = Config.ARGB_8888;
			Bundle bundle = getIntent().getExtras();
			int type = bundle.getInt("crop_type");
			
			switch(type){
			case IntentAction.CODE.USER_PHOTO:
				Uri uri = bundle.getParcelable("crop_uri");
				path = getRealFilePath(this, uri);
				// This stream is used only to read the bounds; the final decode reads the file
				// path, so a content URI must resolve to a real path through getRealFilePath.
				mInputStream = getContentResolver().openInputStream(uri);
				BitmapFactory.decodeStream(mInputStream, null, opts);
				break;
			case IntentAction.CODE.USER_CAMERA:
				path = bundle.getString("crop_path");
				BitmapFactory.decodeFile(path, opts);
				mDegree = readPictureDegree(path);
				break;
			}
			
			int w = opts.outWidth;  
	        int h = opts.outHeight;  
	        
	        // Example: 3000x4000 on a 1080x1920 screen exceeds it in both dimensions, so inSample
	        // is max(3000/1080, 4000/1920), which is max(2, 2), giving 2 by integer division. An
	        // image of 1000x600 gets 1.
	        if(w > 320 && h > 320){
	        	isCropImage = true;
	        	int inSample = 1;
	        	// downsample only when the image exceeds the screen in both dimensions
	        	boolean bSize = !(w > mScreenWidth && h > mScreenHeight);
	        	if(!bSize){
	        		inSample = Math.max(w/mScreenWidth,h/mScreenHeight);
	        	}
	        	opts.inSampleSize = inSample;
	        }else{
	        	opts.inSampleSize = 1;
	        }
	         
	        opts.inJustDecodeBounds = false;  
			
			mBitmap = BitmapFactory.decodeFile(path,opts);
			// If decodeFile returns null, getWidth in rotateHeaderImage throws, and the catch
			// below turns that into a null mBitmap.
			mBitmap = rotateHeaderImage(mDegree,mBitmap);
		} catch (Exception e) {
			e.printStackTrace();
			mBitmap = null;
			isCropImage = false;
		} finally{
	        try {
				if(mInputStream != null){
					mInputStream.close();
				}
			} catch (Exception e) {
			}
		}
		return isCropImage;
	}
	
	/**
	 * 根据URI地址得到文件路径
	 * */
	public static String getRealFilePath( final Context context, final Uri uri ) {
	    if ( null == uri )
	        return null;
	    // A null or file scheme yields the URI path. A content scheme queries the media DATA
	    // column. Any other scheme returns null.
	    final String scheme = uri.getScheme();
	    String data = null;
	    if ( scheme == null )
	        data = uri.getPath();
	    else if ( ContentResolver.SCHEME_FILE.equals( scheme ) )
	        data = uri.getPath();
	    else if ( ContentResolver.SCHEME_CONTENT.equals( scheme ) ) {
	        Cursor cursor = context.getContentResolver().query( uri, new String[] { MediaStore.Images.ImageColumns.DATA }, null, null, null );
	        // A null cursor, an empty result or a missing column all leave data null.
	        if ( null != cursor ) {
	            if ( cursor.moveToFirst() ) {
	                int index = cursor.getColumnIndex( MediaStore.Images.ImageColumns.DATA );
	                if ( index > -1 ) {
	                    data = cursor.getString( index );
	                }
	            }
	            cursor.close();
	        }
	    }
	    Log.i("cropper", "filepath:"+data);
	    return data;
	}
	
	/**
	 * 旋转图片
	 */
	private Bitmap rotateHeaderImage(int angle,Bitmap bitmap) {
		 //旋转图片 动作  
        Matrix matrix = new Matrix();  
        // A 90 or 270 degree rotation swaps width and height in the new bitmap.
        matrix.postRotate(angle);  
        // 创建新图片  
        Bitmap resizedBitmap = Bitmap.createBitmap(bitmap, 0, 0,  
        		bitmap.getWidth(), bitmap.getHeight(), matrix, true);  
		return resizedBitmap;
	}
	 
	 /**
     * 读取图片属性：旋转的角度
     * @param path 图片绝对路径
     * @return degree旋转的角度
     */
    private int readPictureDegree (String path) throws Exception{
        // Returns 0 for an empty path or any orientation other than 90, 180 or 270. An
        // ExifInterface failure propagates to createBitmap's catch.
        int degree  = 0;
        if(!TextUtils.isEmpty(path)){
        		   ExifInterface exifInterface;
				exifInterface = new ExifInterface(path);
				int orientation = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
	            switch (orientation) {
	                case ExifInterface.ORIENTATION_ROTATE_90:
	                    degree = 90;
	                    break;
	                case ExifInterface.ORIENTATION_ROTATE_180:
	                    degree = 180;
	                    break;
	                case ExifInterface.ORIENTATION_ROTATE_270:
	                    degree = 270;
	                    break;
	            }
        }
        return degree;
    }
	
    private void saveCropAndFinish(Bitmap baseBitmap) {
		
		// The same file name is used on every commit.
		File headerFile = F.createNewFile(F.getScreenShotFile(),"member_mamage_crop_photo.jpg");
		BUtils.storePic(baseBitmap, headerFile.getAbsolutePath(), false);
		
		// The result holds an absolute path string under "crop_uri", while the incoming extra of
		// that name held a Uri.
		setResult(Activity.RESULT_OK, new Intent().putExtra("crop_uri",headerFile.getAbsolutePath()));
		finish();  
	}
	
	@Override
	public void onClick(View v) {
		if(v.getId() == R.id.btn_crop_commit){
			mDegree = 0;
			// mCropImage exists only when the image was large enough to crop; otherwise the whole
			// decoded bitmap is saved.
			if(mCropImage != null){
				saveCropAndFinish(mCropImage.cropAndSave(320, 320));
			}else{
				saveCropAndFinish(mBitmap);
			}
		}
	}
}
