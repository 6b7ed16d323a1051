/*
 * Decodes image files off the calling thread through a TaskManager and sets the resulting Bitmap
 * on an ImageView. The two-argument loadImage first checks a path-keyed cache of soft references;
 * the three-argument form always decodes again. Both forms record the latest path requested for
 * each view, so a decode that finishes after the view was given another path does not overwrite
 * it.
 */
package com.dramerio.model.thridpart.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.widget.ImageView;

import com.frame.lib.task.ITask;
import com.frame.lib.task.MSG;
import com.frame.lib.task.TaskManager;

import java.lang.ref.SoftReference;
import java.util.HashMap;
import java.util.Map;
import java.util.WeakHashMap;

public class LurcImageUtils {

    private TaskManager mTaskManager = new TaskManager();
    /**
     * Soft references let the system reclaim cached bitmaps under memory pressure; a cleared entry
     * simply causes a fresh decode.
     */
    private Map<String,SoftReference<Bitmap>> mMap = new HashMap<>();
    /**
     * Latest path requested for each view; only that path's result is shown.
     */
    private Map<ImageView,String> mRequests = new WeakHashMap<>();

    private static LurcImageUtils instance;
    private LurcImageUtils(){}
    public static LurcImageUtils getInstance(){
        if (instance == null){
            instance = new LurcImageUtils();
        }
        return instance;
    }

    private interface ILoadCallback{
        void onLoadImage(Bitmap bitmap);
    }

    private class LoadImageTask extends ITask<Bitmap> implements ITask.ITaskCallBack<Bitmap>{
        private String mPath;
        private ILoadCallback mCallback;
        /**
         * Every task is created with id 0.
         */
        public LoadImageTask(int taskId,String path,ILoadCallback callback) {
            super(taskId);
            setCb(this);
            mPath = path;
            mCallback = callback;
        }

        @Override
        public MSG<Bitmap> doTask() {
            // decodeFile yields null for a missing or undecodable file, and that null reaches the
            // callback.
            msg.setObj(BitmapFactory.decodeFile(mPath));
            return msg;
        }

        @Override
        public void success(MSG<Bitmap> msg) {
            if (mCallback!=null){
                mCallback.onLoadImage(msg.getObj());
            }
        }
    }

    public void loadImage(ImageView imageView,String path){
        // Recorded before any branch, so even an empty path cancels the display of an earlier
        // pending decode for this view.
        mRequests.put(imageView, path);
        if (TextUtils.isEmpty(path)){
            imageView.setImageBitmap(null);
        } else {
            SoftReference<Bitmap> softReference = mMap.get(path);
            if (softReference!=null&&softReference.get()!=null){
                imageView.setImageBitmap(softReference.get());
            } else {
                mTaskManager.addTask(new LoadImageTask(0, path, new ILoadCallback() {
                    @Override
                    public void onLoadImage(Bitmap bitmap) {
                        // A failed decode caches a soft reference to null; get() then returns
                        // null, so the next request for that path decodes again.
                        mMap.put(path,new SoftReference<>(bitmap));
                        // Compares against the current request for this view; if the view was
                        // rebound from "a.jpg" to "b.jpg", a late result for "a.jpg" is cached but
                        // not shown.
                        if (path.equals(mRequests.get(imageView))) {
                            imageView.setImageBitmap(bitmap);
                        }
                    }
                }));
            }
        }
    }

    public void loadImage(ImageView imageView,String path,boolean iscache){
        mRequests.put(imageView, path);
        if (TextUtils.isEmpty(path)){
            imageView.setImageBitmap(null);
        } else {
            // This path never reads or writes mMap, so every call decodes the file again.
            mTaskManager.addTask(new LoadImageTask(0, path, new ILoadCallback() {
                @Override
                public void onLoadImage(Bitmap bitmap) {
                    if (path.equals(mRequests.get(imageView))) {
                        imageView.setImageBitmap(bitmap);
                    }
                }
            }));
        }
    }

}
