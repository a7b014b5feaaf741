/*
 * Runs the icon adapter end to end on a Robolectric Activity and prints each step instead of
 * asserting, so it works as a walkthrough rather than a check. The load callback starts showAd
 * itself, so the first display follows a successful load, and run polls until a callback has set
 * loadResult. After showing, printAdViews lists the adapter's views on the decor view, the taps
 * fire the ad's click and close handlers, and destroy is followed by a second showAd to print what
 * a later show leaves on the window.
 */
package com.telsara.boot.ad.adapter.icon;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.telsara.boot.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

/**
 * The example: plays an app's Activity that loads an icon ad, shows it, taps it and destroys it.
 * mvn -q test -Dtest=IconAdExample [-DadId=icon_home] [-Dlocation=1]
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class IconAdExample {

    /**
     * setup() creates and resumes the Activity, so its window and decor view exist before any ad
     * view is added.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private final ViewGroup decorView = (ViewGroup) activity.getWindow().getDecorView();
    private final NativeIconAdapter adapter = new NativeIconAdapter();
    private final String adId = System.getProperty("adId", "icon_home");
    /**
     * Both come from system properties, so -DadId and -Dlocation pick another inventory id or
     * placement; a non-numeric location makes Integer.parseInt throw while the test instance is
     * built.
     */
    private final int location = Integer.parseInt(System.getProperty("location", "1"));
    /**
     * Stays null until a load callback runs; the wait loop in run stops on it.
     */
    private String loadResult;

    private final NativeIconShowListener showListener = new NativeIconShowListener() {
        @Override
        public void onAdShow() {
            System.out.println("   callback: onAdShow");
        }

        @Override
        public void onAdClick() {
            System.out.println("   callback: onAdClick");
        }

        @Override
        public void onAdClose() {
            System.out.println("   callback: onAdClose");
        }
    };

    @Test
    public void run() throws InterruptedException {
        // Routes Android log output, such as the event-report lines, to the console so it
        // interleaves with the numbered steps.
        ShadowLog.stream = System.out;
        System.out.println("1. load(\"" + adId + "\", \"example\")");
        adapter.load(adId, "example", new NativeIconLoadListener() {
            @Override
            public void onAdReady() {
                loadResult = "onAdReady";
                System.out.println("   onAdReady");
                // Calling showAd from inside onAdReady makes the first show follow the arrival of
                // the ad data on the main looper.
                adapter.showAd(activity, adId, "example", location, 0.8f, showListener);
            }

            @Override
            public void onAdFailed() {
                loadResult = "onAdFailed";
                System.out.println("   onAdFailed");
            }
        });
        // Waits up to 500 × 10 ms, about five seconds: sleeping leaves time for work on other
        // threads, and idling the main looper runs the callback they posted, which Robolectric
        // would otherwise hold.
        for (int i = 0; i < 500 && loadResult == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // A failure or a timeout ends the example quietly; nothing is asserted, so the test still
        // passes.
        if (!"onAdReady".equals(loadResult)) {
            return;
        }

        System.out.println("2. showAd(location " + location + ", alpha 0.8): views on the decor view");
        View icon = printAdViews();

        System.out.println("3. tap the icon, the tips badge, the close button");
        // The icon layout can be absent, for instance with a placement that shows only the tips,
        // so its taps are skipped then.
        if (icon != null) {
            icon.performClick();
        }
        ((View) decorView.findViewById(R.id.iv_speed).getParent()).performClick();
        if (icon != null) {
            icon.findViewById(R.id.im_native_close).performClick();
        }
        // Runs what the clicks posted to the main looper before destroy is called.
        shadowOf(Looper.getMainLooper()).idle();

        System.out.println("4. destroy()");
        adapter.destroy();
        // Printing after destroy, then after a fresh showAd, shows what destroy took off the
        // window and what a later show adds.
        printAdViews();
        System.out.println("   showAd again");
        adapter.showAd(activity, adId, "example", location, 0.8f, showListener);
        printAdViews();
    }

    /** Prints the adapter's views on the decor view, and returns the icon layout if it is there. */
    private View printAdViews() {
        View icon = null;
        int count = 0;
        // Only direct children of the decor view are checked; a child counts as an ad view when it
        // holds the photo view (icon layout) or iv_speed (tips), and other window content is
        // skipped.
        for (int i = 0; i < decorView.getChildCount(); i++) {
            View child = decorView.getChildAt(i);
            View photo = child.findViewById(R.id.im_ad_des_photo);
            if (photo == null && child.findViewById(R.id.iv_speed) == null) {
                continue;
            }
            count++;
            FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) child.getLayoutParams();
            // Gravity prints in hex: LEFT|TOP is 0x03|0x30 = 0x33, CENTER_HORIZONTAL|BOTTOM is
            // 0x01|0x50 = 0x51; the image url is the tag NVNativeImageView keeps.
            System.out.println("   " + (photo != null ? "aap_native_icon_layout" : "aap_native_tv_tips")
                    + ": " + lp.width + "x" + lp.height + " px, gravity 0x" + Integer.toHexString(lp.gravity)
                    + ", margins " + lp.leftMargin + "," + lp.topMargin + "," + lp.rightMargin + "," + lp.bottomMargin
                    + (photo != null ? ", image url " + photo.getTag() + ", alpha " + photo.getAlpha() : ""));
            // If several children hold a photo view, the last one is returned.
            if (photo != null) {
                icon = child;
            }
        }
        System.out.println("   " + count + " ad view(s) on the window");
        return icon;
    }
}
