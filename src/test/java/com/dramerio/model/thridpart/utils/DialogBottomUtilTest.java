/*
 * Opens bottom dialogs on a date picker activity and reads the button texts of the latest one from
 * its confDialoglinLay container, in child order.
 */
package com.dramerio.model.thridpart.utils;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.Button;

import com.dramerio.AppHost;
import com.dramerio.library.model.thridpart.R;
import com.dramerio.model.thridpart.activity.ChooseDateActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import com.dramerio.AppTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;

/** The bottom dialog shows the caller's entries and one 取消, and leaves the caller's list as it was. */
@RunWith(AppTestRunner.class)
public class DialogBottomUtilTest {

    @Test
    public void eachDialogHasOneCancel() {
        Activity a = new AppHost().start(ChooseDateActivity.class, new Intent());
        List<String> items = new ArrayList<>(Arrays.asList("拍照"));
        DialogBottomUtil.bottomConfirDialog(a, items, true, null);
        // The same list is passed twice. If 取消 were appended to the caller's list, the second
        // dialog would show it twice and the list check below would fail.
        DialogBottomUtil.bottomConfirDialog(a, items, true, null);
        assertEquals("[拍照, 取消]", buttons());
        assertEquals(Arrays.asList("拍照"), items);
        // A list from Arrays.asList cannot grow, so adding to it here would throw. The expected
        // row is its two entries followed by 取消.
        DialogBottomUtil.bottomConfirDialog(a, Arrays.asList("拍照", "相册"), true, null);
        assertEquals("[拍照, 相册, 取消]", buttons());
    }

    private static String buttons() {
        // Each child is cast to Button, so any other view inside the container fails the test.
        ViewGroup lay = (ViewGroup) ShadowDialog.getLatestDialog().getWindow().findViewById(R.id.confDialoglinLay);
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < lay.getChildCount(); i++) {
            texts.add(((Button) lay.getChildAt(i)).getText().toString());
        }
        return texts.toString();
    }
}
