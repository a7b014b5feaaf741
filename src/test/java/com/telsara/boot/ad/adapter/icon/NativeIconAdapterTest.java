/*
 * Checks the icon adapter under Robolectric on a 360×640 dp screen at xxhdpi (density 3, so
 * 1080×1920 px) against the ad inventory NativeAd reads from the test class path. Every listener
 * callback appends a word to calls, so each test compares the whole order of events, and reports
 * gathers the AdEventReport log lines for the same purpose. The load helper waits for a new
 * callback and show idles the main looper so posted show callbacks run. JUnit builds a fresh
 * instance per test, so each test gets its own Activity, adapter and calls list.
 */
package com.telsara.boot.ad.adapter.icon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.telsara.boot.R;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowSystemClock;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class NativeIconAdapterTest {

    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private final ViewGroup decorView = (ViewGroup) activity.getWindow().getDecorView();
    private final NativeIconAdapter adapter = new NativeIconAdapter();
    private final List<String> calls = new ArrayList<>();

    private final NativeIconLoadListener loadListener = new NativeIconLoadListener() {
        @Override
        public void onAdReady() {
            calls.add("ready");
        }

        @Override
        public void onAdFailed() {
            calls.add("failed");
        }
    };

    private final NativeIconShowListener showListener = new NativeIconShowListener() {
        @Override
        public void onAdShow() {
            calls.add("show");
        }

        @Override
        public void onAdClick() {
            calls.add("click");
        }

        @Override
        public void onAdClose() {
            calls.add("close");
        }
    };

    /**
     * Returns once calls grows past its size before the call, or after about five seconds (500 ×
     * 10 ms); sleeping lets other threads finish and idle runs what they posted to the main
     * looper.
     */
    private void load(String adId) throws InterruptedException {
        int before = calls.size();
        adapter.load(adId, "test", loadListener);
        for (int i = 0; i < 500 && calls.size() == before; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /**
     * Idling after showAd runs work posted to the main looper, such as the onAdShow that
     * NativeAd.registerAdView posts, so show entries are in calls when a test checks.
     */
    private void show(int location) {
        adapter.showAd(activity, "icon_home", "test", location, 0.8f, showListener);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Joins every AdEventReport log message logged so far in the current test, one per line in
     * order, or returns an empty string when none was logged.
     */
    private String reports() {
        StringBuilder lines = new StringBuilder();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("AdEventReport")) {
            lines.append(item.msg).append('\n');
        }
        return lines.toString();
    }

    @Test
    public void loadKeepsTheAdOfAListedIdAndFailsAnUnlistedOne() throws InterruptedException {
        load("icon_home");
        assertEquals(Arrays.asList("ready"), calls);
        // The kept ad data's first image url must match the inventory entry for icon_home.
        assertEquals("https://ads.example/icon_home_1.png", adapter.getmNativeAdData().getImageList().get(0));

        // The unlisted id must add failed and a request_fail report whose msg is the text NativeAd
        // gives for an id it lacks, after the earlier icon_home lines.
        load("no_such_ad");
        assertEquals(Arrays.asList("ready", "failed"), calls);
        assertEquals("request_start adId=icon_home from=test\nrequest_success adId=icon_home from=test\n"
                + "request_start adId=no_such_ad from=test\n"
                + "request_fail adId=no_such_ad from=test msg=no ad for id no_such_ad\n", reports());
    }

    @Test
    public void showPlacesTheIconAndTheTipsOnTheWindow() throws InterruptedException {
        load("icon_home");
        show(1);

        ImageView photo = decorView.findViewById(R.id.im_ad_des_photo);
        FrameLayout.LayoutParams icon = (FrameLayout.LayoutParams) ((View) photo.getParent()).getLayoutParams();
        assertEquals(248, icon.width);
        assertEquals(248, icon.height);
        assertEquals(Gravity.LEFT | Gravity.TOP, icon.gravity);
        // At density 3, the 96 px top margin is 32 dp.
        assertEquals(96, icon.topMargin);
        // The tag holds the url because NVNativeImageView here keeps it instead of loading it;
        // alpha is the 0.8 that show passes.
        assertEquals("https://ads.example/icon_home_1.png", photo.getTag());
        assertEquals(0.8f, photo.getAlpha(), 0f);

        View speed = decorView.findViewById(R.id.iv_speed);
        FrameLayout.LayoutParams tips = (FrameLayout.LayoutParams) ((View) speed.getParent()).getLayoutParams();
        assertEquals(210, tips.width);
        assertEquals(Gravity.RIGHT | Gravity.TOP, tips.gravity);
        assertTrue(reports().endsWith("exposure adId=icon_home from=test\n"));
    }

    @Test
    public void tapsOnIconAndTipsAreClicksAndCloseClosesIt() throws InterruptedException {
        // The repeated-tap guard must not hold back the close listener because of an earlier show.
        ShadowSystemClock.advanceBy(Duration.ofMinutes(1));
        load("icon_home");
        show(1);

        ((View) decorView.findViewById(R.id.im_ad_des_photo).getParent()).performClick();
        ((View) decorView.findViewById(R.id.iv_speed).getParent()).performClick();
        decorView.findViewById(R.id.im_native_close).performClick();
        // The expected order has two show entries, run by the idle in show, before the two taps
        // count as clicks and the close tap as close.
        assertEquals(Arrays.asList("ready", "show", "show", "click", "click", "close"), calls);
    }

    @Test
    public void destroyTakesTheViewsOffAndStopsLaterShows() throws InterruptedException {
        load("icon_home");
        show(1);

        adapter.destroy();
        assertNull(decorView.findViewById(R.id.im_ad_des_photo));
        assertNull(decorView.findViewById(R.id.iv_speed));
        // A show after destroy must leave no ad view on the window.
        show(1);
        assertNull(decorView.findViewById(R.id.im_ad_des_photo));
        assertNull(decorView.findViewById(R.id.iv_speed));
    }

    @Test
    public void emptyIdFailsAtOnceAndShowBeforeLoadDoesNothing() {
        // No wait: the empty id must fail during load itself, before any request report is
        // written.
        adapter.load("", "test", loadListener);
        assertEquals(Arrays.asList("failed"), calls);
        assertEquals("", reports());

        // With no loaded ad, show must not place even the tips view.
        show(1);
        assertNull(decorView.findViewById(R.id.iv_speed));
    }

    @Test
    public void locationThreePlacesOnlyTheTips() throws InterruptedException {
        load("icon_home");
        // Location 3 must place only the tips, centred at the bottom, with no icon layout.
        show(3);

        assertNull(decorView.findViewById(R.id.im_ad_des_photo));
        View speed = decorView.findViewById(R.id.iv_speed);
        FrameLayout.LayoutParams tips = (FrameLayout.LayoutParams) ((View) speed.getParent()).getLayoutParams();
        assertEquals(Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM, tips.gravity);
    }

    @Test
    public void anAdWithNoImagesShowsTheDefaultDrawable() throws InterruptedException {
        load("icon_plain");
        show(1);

        ImageView photo = decorView.findViewById(R.id.im_ad_des_photo);
        // getCreatedFromResId names the resource behind the drawable; NVNativeImageView here sets
        // that default on every setImage call, keeping the url only as its tag.
        assertEquals(R.drawable.aap_ad_default, shadowOf(photo.getDrawable()).getCreatedFromResId());
    }
}
