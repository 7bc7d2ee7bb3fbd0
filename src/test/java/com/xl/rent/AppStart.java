/*
 * Runs the app's start path under Robolectric and prints the visible text of each screen to
 * standard output. start resolves the launcher intent and builds it with launch. It then advances
 * two seconds of main-looper time so the welcome screen can start its successor, builds that
 * activity and walks every ViewPager page. find is a depth-first search for the first view of a
 * given type. print walks the shown views, printing non-empty TextView text and WebView URLs, and
 * descends only into the page the pager currently shows.
 */
package com.xl.rent;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/**
 * The start command (README): launches the manifest's launcher activity under Robolectric with the
 * replacement server running (TestRentApp; the app fetches the server's default config), lets it hand over to the main screen and prints what each
 * tab shows. Run with: mvn -B test -Dtest=AppStart -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() throws Exception {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        Activity welcome = launch(launch);
        System.out.println("== " + welcome.getClass().getSimpleName());
        print(welcome.getWindow().getDecorView());
        // These two seconds are looper time, not wall time; if the welcome screen has not started
        // the next activity by then, getNextStartedActivity returns null and launch fails on it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        Activity main = launch(shadowOf(welcome).getNextStartedActivity());
        // The real sleep gives replies on other threads time to arrive; the always-true Wait.until
        // then runs one 50 ms slice of the main looper so those replies are delivered.
        Thread.sleep(1500);
        Wait.until(() -> true);
        ViewPager pager = find(main.getWindow().getDecorView(), ViewPager.class);
        // Each page index is selected in turn and one looper slice is run, so the work posted by
        // the switch runs before printing.
        for (int i = 0; i < pager.getAdapter().getCount(); i++) {
            pager.setCurrentItem(i);
            Wait.until(() -> true);
            System.out.println("== " + main.getClass().getSimpleName() + " tab " + i);
            print(main.getWindow().getDecorView());
        }
    }

    @SuppressWarnings("unchecked")
    public static Activity launch(Intent intent) throws Exception {
        // The class is loaded by the name in the intent's component, so an intent without a
        // component throws here; setup takes the activity through create to resume.
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /**
     * Depth-first in child index order: returns v itself when it matches, otherwise the first
     * match under it, and null when nothing matches.
     */
    public static <T> T find(View v, Class<T> cls) {
        if (cls.isInstance(v)) {
            return cls.cast(v);
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                T t = find(((ViewGroup) v).getChildAt(i), cls);
                if (t != null) {
                    return t;
                }
            }
        }
        return null;
    }

    static void print(View v) {
        // A hidden view is skipped together with all of its descendants.
        if (!v.isShown()) {
            return;
        }
        if (v instanceof ViewPager) {
            ViewPager pager = (ViewPager) v;
            for (int i = 0; i < pager.getChildCount(); i++) {
                View page = pager.getChildAt(i);
                // Only the child whose left edge equals currentItem × width is printed; e.g. with
                // width 1080 and current item 2, only the child at left 2160 is printed.
                if (page.getLeft() == pager.getCurrentItem() * pager.getWidth()) {
                    print(page);
                }
            }
            return;
        }
        if (v instanceof WebView) {
            System.out.println("  [web page] " + ((WebView) v).getUrl());
        }
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            System.out.println("  " + ((TextView) v).getText());
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                print(((ViewGroup) v).getChildAt(i));
            }
        }
    }
}
