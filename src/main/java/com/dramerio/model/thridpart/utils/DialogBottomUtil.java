/*
 * Builds a full-width bottom sheet of stacked buttons and reports which button was tapped. The
 * static method creates and shows an AlertDialog, anchors its window to the screen bottom with a
 * slide style, and then adds one Button per label into the layout's LinearLayout. A "取消" button is
 * always appended last. Each button carries its position as a string tag, which the click handler
 * reads back into the callback before it dismisses the dialog.
 */
package com.dramerio.model.thridpart.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;

import com.frame.lib.utils.DensityUtil;
import com.frame.lib.utils.SystemUtil;
import com.dramerio.library.model.thridpart.R;

import java.util.ArrayList;
import java.util.List;

public class DialogBottomUtil {
    /**
     * @param context
     * @param contentList  如果少于一条，就加一条为“确认”
     * @param isCancelable
     * @param onDialogClick
     */
    public static void bottomConfirDialog(Context context, List<String> contentList, boolean isCancelable, final OnDialogClick onDialogClick) {
        // The dialog is shown before its content and window are configured.
        final AlertDialog ad=new AlertDialog.Builder(context).create();
        ad.show();
        ad.setContentView(LayoutInflater.from(context).inflate(R.layout.confir_dialog,null));
        ad.setCancelable(isCancelable);
        //设置点击周围取消dialog
        ad.setCanceledOnTouchOutside(isCancelable);
        final Window window = ad.getWindow();
        //设置弹出框的宽度
        WindowManager.LayoutParams params = window.getAttributes();
        // SystemUtil.SCREEN_WIDTH is used as the width, so the sheet spans the screen
        // horizontally.
        params.width = SystemUtil.SCREEN_WIDTH;
        window.setAttributes(params);
        //设定显示的View在底部
        window.setGravity(Gravity.BOTTOM);
        //添加动画
        window.setWindowAnimations(R.style.bottomDialogStyle);
        //设置加载的view
        window.setContentView(R.layout.confir_dialog);
        // A null or empty list gets a single "确认" entry. A "取消" entry is then always appended, to
        // a copy, so the list the caller passes in stays as it was.
        contentList = contentList == null ? new ArrayList<String>() : new ArrayList<>(contentList);
        if(contentList.size() == 0) {
            contentList.add("确认");
        }
        contentList.add("取消");
        LinearLayout confDialoglinLay = (LinearLayout) window.findViewById(R.id.confDialoglinLay);
        // Each button's tag is its index as text, for example "2". The click handler parses it
        // back with Integer.parseInt.
        for (int i = 0; i < contentList.size(); i++) {
            Button button = new Button(context);
            button.setTextColor(context.getResources().getColor(R.color.black));
            button.setTextSize(DensityUtil.px2sp(context, 30.0F));
            button.setGravity(Gravity.CENTER);
            button.setText(contentList.get(i));
            button.setTag("" + i);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Button btn = (Button) v;
                    if (onDialogClick != null) {
                        // isConfirm is false only when the button text equals "取消". For ["A","B"],
                        // the buttons are A(0), B(1) and 取消(2), and tapping the last reports
                        // (false, 2, "取消"). A caller-supplied "取消" label also reports false.
                        onDialogClick.onClickCallback(!"取消".equals(btn.getText().toString()), Integer.parseInt(btn.getTag().toString()), btn.getText().toString());
                    }
                    // The dialog closes on every tap, even when no listener was given.
                    ad.dismiss();
                }
            });
            // -1 and -2 are MATCH_PARENT width and WRAP_CONTENT height.
            confDialoglinLay.addView(button, -1, -2);
        }
    }

    public interface OnDialogClick {
        public void onClickCallback(boolean isConfirm, int index, String text);
    }
}
