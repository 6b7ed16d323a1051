package com.dramerio.model.inspect;

import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import com.dramerio.AppHost;
import com.dramerio.model.inspect.activity.InspectMainActivity;
import com.dramerio.model.inspect.activity.InspectPtdjPicDetailActivity;
import com.dramerio.model.inspect.fragment.news.DjsjFragment;
import com.dramerio.model.inspect.fragment.news.DjsjSecendFragment;
import com.dramerio.model.thridpart.view.ComGridView;

import org.junit.Test;
import org.junit.runner.RunWith;
import com.dramerio.AppTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** I2: an unchecked ordinary-inspection picture is opened and judged unqualified; it moves to the checked list. */
@RunWith(AppTestRunner.class)
public class InspectPictureCheckTest {

    /** Pictures shown in the grids under a view. */
    static int pictures(View v) {
        if (v instanceof ComGridView) {
            return ((ComGridView) v).getAdapter() == null ? 0 : ((ComGridView) v).getAdapter().getCount();
        }
        int n = 0;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                n += pictures(((ViewGroup) v).getChildAt(i));
            }
        }
        return n;
    }

    static ComGridView firstGrid(View v) {
        if (v instanceof ComGridView && v.isShown() && ((ComGridView) v).getCount() > 0) {
            return (ComGridView) v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                ComGridView g = firstGrid(((ViewGroup) v).getChildAt(i));
                if (g != null) return g;
            }
        }
        return null;
    }

    @Test
    public void judgedPictureMovesToCheckedList() throws Exception {
        AppHost host = new AppHost();
        InspectMainActivity main = InspectStatisticsTest.open(host);
        ((ViewPager) main.findViewById(R.id.viewpager)).setCurrentItem(1);
        DjsjFragment data = null;
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof DjsjFragment) data = (DjsjFragment) f;
        }
        assertNotNull(data);
        ((ViewPager) data.getView().findViewById(R.id.childviewpager)).setCurrentItem(1);
        AppHost.idle(200);
        DjsjSecendFragment ordinary = null;
        for (Fragment f : data.getChildFragmentManager().getFragments()) {
            if (f instanceof DjsjSecendFragment) ordinary = (DjsjSecendFragment) f;
        }
        View tabs = ordinary.getView();
        tabs.findViewById(R.id.rel_qbwj).performClick();
        assertTrue(AppHost.until(() -> firstGrid(tabs) != null, 10000));
        int unchecked = pictures(tabs.findViewById(R.id.fragment_djsj_list));

        ComGridView grid = firstGrid(tabs);
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        InspectPtdjPicDetailActivity detail = host.followTo(InspectPtdjPicDetailActivity.class, 3000);
        assertNotNull(detail);
        AppHost.print(detail);
        detail.findViewById(R.id.tv_ptdj_buhege).performClick();
        assertTrue(AppHost.until(detail::isFinishing, 10000));

        // the unchecked list reloads without it; the checked list shows it
        assertTrue(AppHost.until(() -> pictures(tabs.findViewById(R.id.fragment_djsj_list)) == unchecked - 1, 10000));
        tabs.findViewById(R.id.rel_ydj).performClick();
        assertTrue(AppHost.until(() -> firstGrid(tabs) != null
                && AppHost.texts(firstGrid(tabs)).contains("不合格"), 10000));
    }
}
