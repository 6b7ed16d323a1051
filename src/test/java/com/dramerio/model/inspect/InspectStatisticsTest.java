package com.dramerio.model.inspect;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.dramerio.AppHost;
import com.dramerio.model.inspect.activity.InspectMainActivity;
import com.dramerio.model.inspect.fragment.news.DjtjFirstFragment;
import com.dramerio.model.inspect.fragment.news.DjtjSecendFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import com.dramerio.AppTestRunner;

import java.util.List;

import static org.junit.Assert.assertTrue;

/**
 * The statistics count the judged unqualified pictures of the chosen dates and stores; the
 * inspectors' ranking counts their judged pictures.
 */
@RunWith(AppTestRunner.class)
public class InspectStatisticsTest {

    static InspectMainActivity open(AppHost host) throws Exception {
        return SecondSet.open(host, SecondSet.INSPECT, InspectMainActivity.class);
    }

    static boolean shows(View v, String text) {
        List<String> t = AppHost.texts(v);
        return t.contains(text);
    }

    /** The first fragment of the type among the fragments and their children. */
    public static <T extends Fragment> T fragment(FragmentManager fm, Class<T> cls) {
        for (Fragment f : fm.getFragments()) {
            if (cls.isInstance(f)) return cls.cast(f);
            T child = fragment(f.getChildFragmentManager(), cls);
            if (child != null) return child;
        }
        return null;
    }

    static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    /** Whether the summary shows this total and this store and item (null: any) as the most unqualified. */
    static boolean summary(View v, String total, String store, String item) {
        return total.equals(text(v, R.id.illegal_total)) && store.equals(text(v, R.id.most_illegal_shop_name))
                && (item == null || item.equals(text(v, R.id.most_illegal_item_name)));
    }

    @Test
    public void statisticsFollowTheChosenDatesAndStores() throws Exception {
        InspectMainActivity main = open(new AppHost());
        View stats = fragment(main.getSupportFragmentManager(), DjtjFirstFragment.class).getView();
        // as it opens: the last seven days
        assertTrue(AppHost.until(() -> summary(stats, "4", "徐汇一店", "收银台整洁"), 10000));
        AppHost.print(main);

        // two stores: 徐汇二店 has two unqualified pictures, 西湖店 none judged
        stats.findViewById(R.id.lay_selectstore).performClick();
        SecondSet.answer(main, "CommChooseStoreActivity", new Intent().putExtra("choose_store_id", "1002,1003"));
        assertTrue(AppHost.until(() -> summary(stats, "2", "徐汇二店", null), 10000));

        // a month with nothing judged counts nothing
        stats.findViewById(R.id.lay_selectdate).performClick();
        SecondSet.answer(main, "ChooseDateActivity", SecondSet.dates("2024-07-01", "2024-07-31"));
        assertTrue(AppHost.until(() -> summary(stats, "0", "", ""), 10000));

        // second sub-tab: the inspectors by judged pictures of the week
        ((ViewPager) main.findViewById(R.id.viewpager).findViewById(R.id.childviewpager)).setCurrentItem(1);
        AppHost.idle(300);
        View ranking = fragment(main.getSupportFragmentManager(), DjtjSecendFragment.class).getView();
        ranking.findViewById(R.id.lay_selectdate).performClick();
        SecondSet.answer(main, "ChooseDateActivity", SecondSet.week());
        assertTrue(AppHost.until(() -> shows(ranking, "演示账号(管理员)") && shows(ranking, "张三(店长)") && shows(ranking, "李四(店长)")
                && text(ranking, R.id.handled_screenshot_num).contains("5"), 10000));
        AppHost.print(main);
    }
}
