package com.dramerio.model.inspect;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.dramerio.AppHost;
import com.dramerio.model.inspect.activity.InspectMainActivity;
import com.dramerio.model.inspect.activity.InspectPtdjPicDetailActivity;
import com.dramerio.model.inspect.fragment.news.DjsjFragment;
import com.dramerio.model.inspect.fragment.news.DjsjSecendFragment;
import com.dramerio.model.inspect.fragment.news.DjsjZndjPicListFragment;
import com.dramerio.model.inspect.fragment.news.DjtjFirstFragment;
import com.dramerio.model.thridpart.view.ComGridView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import com.dramerio.AppTestRunner;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The unchecked ordinary pictures of the chosen dates and store are judged one by one; they
 * leave the list and the statistics count the unqualified one.
 */
@RunWith(AppTestRunner.class)
public class InspectPictureCheckTest {

    /** Pictures shown in the grids under a view. */
    static int pictures(View v) {
        if (v instanceof ComGridView) {
            return !v.isShown() || ((ComGridView) v).getAdapter() == null ? 0 : ((ComGridView) v).getAdapter().getCount();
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

    /** The date header of the list tab that is shown. */
    static View dateHeader(View list) {
        for (int i = 0; i < ((ViewGroup) list).getChildCount(); i++) {
            if (((ViewGroup) list).getChildAt(i).getVisibility() == View.VISIBLE) return ((ViewGroup) list).getChildAt(i).findViewById(R.id.ll_user_picture_title);
        }
        return null;
    }

    /** Sets the list's filter through the title bar's filter pop-up: the last seven days and the store. */
    static void filter(InspectMainActivity main, String store) {
        main.findViewById(R.id.tv_titlebar_right).performClick();
        PopupWindow pop = shadowOf(AppHost.app()).getLatestPopupWindow();
        View content = pop.getContentView();
        content.findViewById(R.id.lay_selectdate).performClick();
        SecondSet.answer(main, "ChooseDateActivity", SecondSet.week());
        content.findViewById(R.id.lay_selectstore).performClick();
        SecondSet.answer(main, "CommChooseStoreActivity", new Intent().putExtra("choose_store_id", store));
        content.findViewById(R.id.tv_sure).performClick();
    }

    /** Opens the first picture of the list and judges it. */
    static void judge(AppHost host, View list, int button) throws Exception {
        ComGridView grid = firstGrid(list);
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        InspectPtdjPicDetailActivity detail = host.followTo(InspectPtdjPicDetailActivity.class, 3000);
        assertNotNull(detail);
        AppHost.print(detail);
        detail.findViewById(button).performClick();
        assertTrue(AppHost.until(detail::isFinishing, 10000));
    }

    @Test
    public void judgedPicturesLeaveTheListAndCountInTheStatistics() throws Exception {
        AppHost host = new AppHost();
        InspectMainActivity main = InspectStatisticsTest.open(host);
        ((ViewPager) main.findViewById(R.id.viewpager)).setCurrentItem(1);
        DjsjFragment data = InspectStatisticsTest.fragment(main.getSupportFragmentManager(), DjsjFragment.class);
        // the smart pictures' first load shows its date header over them
        View smart = InspectStatisticsTest.fragment(main.getSupportFragmentManager(), DjsjZndjPicListFragment.class).getView();
        assertTrue(AppHost.until(() -> pictures(smart) > 0 && smart.findViewById(R.id.ll_user_picture_title).isShown(), 10000));
        ((ViewPager) data.getView().findViewById(R.id.childviewpager)).setCurrentItem(1);
        AppHost.idle(200);
        View tabs = InspectStatisticsTest.fragment(main.getSupportFragmentManager(), DjsjSecendFragment.class).getView();
        tabs.findViewById(R.id.rel_qbwj).performClick();
        AppHost.idle(300);
        View list = tabs.findViewById(R.id.fragment_djsj_list);

        // a store without pictures first (滨江店), then 徐汇一店 with its two unchecked pictures
        filter(main, "1004");
        AppHost.idle(1000);
        assertTrue(pictures(list) == 0);
        AppHost.idle(1000);
        assertTrue("no date header over no pictures", !dateHeader(list).isShown());
        filter(main, "1001");
        assertTrue(AppHost.until(() -> pictures(list) == 2, 10000));
        assertTrue("the date header over the pictures", AppHost.until(() -> dateHeader(list).isShown(), 3000));

        judge(host, list, R.id.tv_ptdj_buhege);
        assertTrue(AppHost.until(() -> pictures(list) == 1, 10000));
        judge(host, list, R.id.tv_ptdj_hege);
        assertTrue(AppHost.until(() -> pictures(list) == 0, 10000));

        // 徐汇一店's unqualified pictures of the week: the two judged before and the one judged now
        ((ViewPager) main.findViewById(R.id.viewpager)).setCurrentItem(0);
        View stats = InspectStatisticsTest.fragment(main.getSupportFragmentManager(), DjtjFirstFragment.class).getView();
        stats.findViewById(R.id.lay_selectdate).performClick();
        SecondSet.answer(main, "ChooseDateActivity", SecondSet.week());
        stats.findViewById(R.id.lay_selectstore).performClick();
        SecondSet.answer(main, "CommChooseStoreActivity", new Intent().putExtra("choose_store_id", "1001"));
        assertTrue(AppHost.until(() -> InspectStatisticsTest.summary(stats, "3", "徐汇一店", "收银台整洁"), 10000));
    }

    /** Restored after the app was put away, the screen's filter still opens on the data page. */
    @Test
    public void filterOpensOnARestoredScreen() throws Exception {
        SecondSet.load();
        ActivityController<InspectMainActivity> first = Robolectric.buildActivity(InspectMainActivity.class).setup();
        Bundle saved = new Bundle();
        first.saveInstanceState(saved);
        InspectMainActivity main = Robolectric.buildActivity(InspectMainActivity.class).setup(saved).get();
        ((ViewPager) main.findViewById(R.id.viewpager)).setCurrentItem(1);
        main.findViewById(R.id.tv_titlebar_right).performClick();
        PopupWindow pop = shadowOf(AppHost.app()).getLatestPopupWindow();
        assertTrue(pop != null && pop.isShowing());
        // these screens are not the host's, so nothing closes them: the pop-up goes, or the next test's set-up lays it out
        pop.dismiss();
    }
}
