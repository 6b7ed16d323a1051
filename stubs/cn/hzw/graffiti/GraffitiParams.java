// Stand-in for the Graffiti doodle library (cn.hzw.graffiti), which no registry serves: the
// parameters GraffitiActivity is started with.
package cn.hzw.graffiti;

import android.os.Parcel;
import android.os.Parcelable;

public class GraffitiParams implements Parcelable {
    /** 要涂鸦的图片 */
    public String mImagePath;
    /** 保存路径：为空时存到 DCIM/Graffiti */
    public String mSavePath;
    public boolean mSavePathIsDir;
    /** 橡皮擦底图，为空时用原图 */
    public String mEraserPath;
    public boolean mEraserImageIsResizeable = true;
    public boolean mIsDrawableOutside;
    public boolean mIsFullScreen;

    public GraffitiParams() {
    }

    protected GraffitiParams(Parcel in) {
        mImagePath = in.readString();
        mSavePath = in.readString();
        mSavePathIsDir = in.readInt() == 1;
        mEraserPath = in.readString();
        mEraserImageIsResizeable = in.readInt() == 1;
        mIsDrawableOutside = in.readInt() == 1;
        mIsFullScreen = in.readInt() == 1;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mImagePath);
        dest.writeString(mSavePath);
        dest.writeInt(mSavePathIsDir ? 1 : 0);
        dest.writeString(mEraserPath);
        dest.writeInt(mEraserImageIsResizeable ? 1 : 0);
        dest.writeInt(mIsDrawableOutside ? 1 : 0);
        dest.writeInt(mIsFullScreen ? 1 : 0);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<GraffitiParams> CREATOR = new Creator<GraffitiParams>() {
        @Override
        public GraffitiParams createFromParcel(Parcel in) {
            return new GraffitiParams(in);
        }

        @Override
        public GraffitiParams[] newArray(int size) {
            return new GraffitiParams[size];
        }
    };
}
