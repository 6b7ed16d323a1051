// Stand-in for the Graffiti doodle library (cn.hzw.graffiti), which no registry serves: what the
// doodle view reports to its screen.
package cn.hzw.graffiti;

import android.graphics.Bitmap;

public interface GraffitiListener {
    /** 图片画好，可以涂鸦 */
    void onReady();

    /** save() 的结果：涂鸦后的图（与橡皮擦底图，可为空） */
    void onSaved(Bitmap bitmap, Bitmap bitmapEraser);

    void onError(int i, String msg);

    void onSelectedItem(GraffitiSelectableItem selectableItem, boolean selected);

    void onCreateSelectableItem(GraffitiView.Pen pen, float x, float y);
}
