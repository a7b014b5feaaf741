/*
 * Loads one native ad through the NativeAd SDK and, once its data is held, pins an image view and
 * a separate tips container onto an activity's decor view at one of several preset positions. load
 * makes the SDK request inside a TaskManager worker and stores the result in shared fields. showAd
 * needs both the NativeAd and its data from a successful load, and does nothing otherwise. Binding
 * lays out the main view, then the tips view, then registers both views with the SDK so clicks and
 * exposures reach the show listener and the event reporter. destroy releases the ad and detaches
 * both views, so a new load is needed before showing again.
 */
package com.telsara.boot.ad.adapter.icon;

import android.app.Activity;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.event.report.AdEventReportUtils;
import com.telsara.boot.R;
import com.telsara.boot.ad.utils.CommUtils;
import com.telsara.boot.ad.utils.DensityTool;
import com.telsara.boot.ad.utils.LogUtils;
import com.miui.zeus.mimo.sdk.NativeAd;
import com.miui.zeus.mimo.sdk.NativeAdData;
import com.xyz.network.task.TaskManager;
import com.xyz.network.task.Worker;

import java.util.List;

import org.trade.saturn.stark.nativead.api.NVNativeImageView;

/**
 * @Description: mimo
 */
public class NativeIconAdapter {

    private final static String TAG = "NativeIconAdapter";

    /**
     * Replaced on each load after the previous instance is destroyed; null before the first load
     * and after destroy.
     */
    private NativeAd mNativeAd;
    /**
     * Set only by a non-null load success. A later failed load leaves the earlier data here, and
     * only destroy clears it.
     */
    private NativeAdData mNativeAdData;

    /**
     * Found inside mAdContentView by initView and kept across binds while that content view is
     * reused.
     */
    private NVNativeImageView imPhoto;
    private ImageView imClose;

    /**
     * Children of moreContainer, looked up again on each initTipsView call; every handled location
     * hides the text and shows iv_speed.
     */
    private TextView tv_more_welfare;
    private ImageView iv_speed;

    /**
     * Inflated once and reused across binds; both views are detached from any old parent before
     * each re-add.
     */
    private View mAdContentView;
    private View moreContainer;


    public void load(String adId, String adFrom, NativeIconLoadListener loadListener) {
        // An empty or null id fails at once on the calling thread, without starting a worker or
        // reporting a request start.
        if (TextUtils.isEmpty(adId)) {
            if (loadListener != null)
                loadListener.onAdFailed();
            return;
        }
        // The SDK request is made inside the worker, so onAdReady or onAdFailed may arrive after
        // load has returned; only the empty-id case calls back before returning.
        TaskManager.getInstance().run(new Worker() {
            @Override
            public void work() {
                // A load before destroy replaces the ad, so the previous one is released first.
                if (mNativeAd != null)
                    mNativeAd.destroy();
                mNativeAd = new NativeAd();
                mNativeAd.load(adId, new NativeAd.NativeAdLoadListener() {
                    @Override
                    public void onAdLoadSuccess(NativeAdData ad) {
                        LogUtils.e(TAG, "onAdLoadSuccess");
                        // Data is stored with or without a listener, so showAd works after a
                        // successful load either way.
                        if (ad != null) {
                            mNativeAdData = ad;
                            // A null ad still reports a request success below but calls neither
                            // onAdReady nor onAdFailed, so a caller waiting for one of them gets
                            // neither.
                            if (loadListener != null)
                                loadListener.onAdReady();
                        }
                        AdEventReportUtils.requestSuccessNativeAd(adId,adFrom);
                    }

                    @Override
                    public void onAdLoadFailed(int code, String msg) {
                        LogUtils.e(TAG, "onAdLoadFailed====" + code + msg);
                        if (loadListener != null)
                            loadListener.onAdFailed();
                        AdEventReportUtils.requestFailNativeAd(adId,adFrom,msg);
                    }
                });
                // The start event is reported after the SDK load call has been issued, not before
                // it.
                AdEventReportUtils.requestStartNativeAd(adId,adFrom);

            }
        });
    }

    public void showAd(Activity activity, final String adId, final String adFrom, int location, float alpha
            , final NativeIconShowListener showListener) {
        // Returns silently without calling showListener, so the caller gets no signal for this
        // case. After destroy both the ad and its data are null, so nothing shows until another
        // load succeeds.
        if (activity == null || mNativeAd == null || mNativeAdData == null) {
            return;
        }
        bindView(activity, adId, adFrom, location, alpha, showListener);

    }


    private void bindView(Activity activity, final String adId, final String adFrom, final int location, float alpha, final NativeIconShowListener showListener) {

        // The main view is added to the decor view before the tips container, so where they
        // overlap the tips container draws on top, as a FrameLayout draws later children above
        // earlier ones.
        setMainView(activity, location);
        setTipsView(activity, location);

        if (imPhoto != null) {

            // Only the first image URL is used. A null list, an empty list or an empty first URL
            // all pass the same fixed string instead of a URL, with the same default drawable as
            // the URL branch.
            List<String> ads = mNativeAdData.getImageList();
            if (ads != null && !ads.isEmpty()) {
                String url = ads.get(0);
                if (TextUtils.isEmpty(url)) {
                    imPhoto.setImage("sssss", R.drawable.aap_ad_default);
                } else {
                    imPhoto.setImage(url, R.drawable.aap_ad_default);
                }
            } else {
                imPhoto.setImage("sssss", R.drawable.aap_ad_default);
            }
            // Alpha is applied to the image only, not to the close button or the tips container.
            imPhoto.setAlpha(alpha);
        }

        if (imClose != null) {
            // The close listener is attached only when CommUtils.isClickValid() returns true, so a
            // bind that follows the last one too soon sets no close handler.
            if (CommUtils.isClickValid()) {
                // The listener only forwards onAdClose; it does not detach or release anything, so
                // the caller still has to call destroy.
                imClose.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        LogUtils.e(TAG, "adClose：关闭广告");
                        if (showListener != null)
                            showListener.onAdClose();
                    }
                });
            }
        }
        if (mNativeAd != null) {
            // The tips container and the ad content view get identical callbacks, so a click or
            // exposure on either reaches the same listener and reports the same events for this
            // adId and adFrom.
            mNativeAd.registerAdView(moreContainer, new NativeAd.NativeAdInteractionListener() {
                @Override
                public void onAdClick() {
                    LogUtils.e(TAG, "onAdClick");
                    if (showListener != null)
                        showListener.onAdClick();
                    AdEventReportUtils.adClickNativeAd(adId, adFrom);

                }

                @Override
                public void onAdShow() {
                    LogUtils.e(TAG, "onAdShow");
                    if (showListener != null)
                        showListener.onAdShow();
                    AdEventReportUtils.adExposedNativeAd(adId, adFrom);
                }
            });

            mNativeAd.registerAdView(mAdContentView, new NativeAd.NativeAdInteractionListener() {
                @Override
                public void onAdClick() {
                    LogUtils.e(TAG, "onAdClick");
                    if (showListener != null)
                        showListener.onAdClick();
                    AdEventReportUtils.adClickNativeAd(adId, adFrom);
                }

                @Override
                public void onAdShow() {
                    LogUtils.e(TAG, "onAdShow");
                    if (showListener != null)
                        showListener.onAdShow();
                    AdEventReportUtils.adExposedNativeAd(adId, adFrom);
                }
            });
        }

        // The exposure is reported by the onAdShow callbacks above, once the SDK sees the ad shown.

    }


    private void initTipsView(Activity activity) {
        // The container is inflated only when missing, with no parent, so its layout params come
        // from setTipsView. Its children are looked up on every call, which refills those fields
        // even when the container itself survived.
        if (moreContainer == null) {
            moreContainer = LayoutInflater.from(activity).inflate(R.layout.aap_native_tv_tips, null);
        }
        tv_more_welfare = moreContainer.findViewById(R.id.tv_more_welfare);
        iv_speed = moreContainer.findViewById(R.id.iv_speed);
    }

    private void initView(Activity activity) {
        // Always inflates a fresh layout. setMainView calls this only when mAdContentView is null,
        // so after destroy has nulled it the next bind builds a new view and a new close button.
        mAdContentView = View.inflate(activity, R.layout.aap_native_icon_layout, null);
        imPhoto = mAdContentView.findViewById(R.id.im_ad_des_photo);
        imClose = mAdContentView.findViewById(R.id.im_native_close);

    }


    // Sizes are fractions of the screen so the icon scales with resolution
    private void setMainView(Activity activity, int location) {

        // The cast expects the window's decor view to be a FrameLayout and throws
        // ClassCastException otherwise.
        FrameLayout decorView = (FrameLayout) activity.getWindow().getDecorView();

        int height = DensityTool.getScresHeight(activity);
        int width = DensityTool.getScressWidth(activity);
        if (mAdContentView == null)
            initView(activity);
        // Detaching first lets the same view move to a new location on each bind; addView throws
        // IllegalStateException for a view that still has a parent.
        ViewGroup viewGroup = (ViewGroup) mAdContentView.getParent();
        if (viewGroup != null)
            viewGroup.removeView(mAdContentView);
        // Locations 1, 2, 4, 5, 6 and 7 are placed here. For 3 and any other value the view stays
        // detached, although setTipsView still places the tips container for 3.
        switch (location) {
            case 1:
            {
                // Square icon sized from the width. On a 1080 x 2340 screen size_iv is (int)(1080
                // * 0.23) = 248 px, and the top margin is (int)(2340 * 0.05) = 117 px.
                int size_iv = (int) (width * 0.23f);
                FrameLayout.LayoutParams flp = new FrameLayout.LayoutParams(size_iv, size_iv);
                flp.gravity = Gravity.LEFT | Gravity.TOP;
                flp.setMargins(0, (int) (height * 0.05f), 0, 0);
                decorView.addView(mAdContentView, flp);
            }
            break;
            case 2: {
                // Width and height come from different axes: 1080 x 2340 gives (int)356.4 = 356 by
                // (int)421.2 = 421 px.
                FrameLayout.LayoutParams flp = new FrameLayout.LayoutParams((int) (width * 0.33f),
                        (int) (height * 0.18f));
                flp.gravity = Gravity.CENTER_HORIZONTAL | Gravity.TOP;
                flp.setMargins(0, 0, 0, 0);
                decorView.addView(mAdContentView, flp);
            }
            break;
            case 4:
            {
                FrameLayout.LayoutParams flp = new FrameLayout.LayoutParams((int) (width * 0.30f),
                        (int) (height * 0.2f));
                flp.gravity = Gravity.RIGHT | Gravity.TOP;
                flp.setMargins(0, 0, 0, 0);
                decorView.addView(mAdContentView, flp);
            }
            break;

            case 6:
            {
                FrameLayout.LayoutParams flp = new FrameLayout.LayoutParams((int) (width * 0.20f),
                        (int) (height * 0.2f));
                flp.gravity = Gravity.RIGHT | Gravity.TOP;
                flp.setMargins(0, 0, 0, 0);
                decorView.addView(mAdContentView, flp);
            }
            break;
            case 5: {

                FrameLayout.LayoutParams flp = new FrameLayout.LayoutParams((int) (width * 0.2f), (int) (height * 0.2f));
                flp.gravity = Gravity.CENTER_HORIZONTAL | Gravity.TOP;
                // With centre gravity, FrameLayout subtracts the right margin from the centred
                // position, so on a 1080 px width the view sits 108 px left of centre. The top
                // margin on a 2340 px height is (int)46.8 = 46 px.
                flp.setMargins(0, (int) (height * 0.02f), (int) (width * 0.1f), 0);
                decorView.addView(mAdContentView, flp);

            }
            break;
            case 7: {
                FrameLayout.LayoutParams flp = new FrameLayout.LayoutParams((int) (width * 0.3f), (int) (height * 0.2f));
                flp.gravity = Gravity.CENTER_HORIZONTAL | Gravity.TOP;
                flp.setMargins(0, (int) (height * 0.15f), 0, 0);
                decorView.addView(mAdContentView, flp);
            }
            break;
            // Unhandled values add nothing, so after the removal above mAdContentView is left
            // without a parent.
            default:
                break;
        }

    }


    private void setTipsView(Activity activity, int location) {
        FrameLayout decorView = (FrameLayout) activity.getWindow().getDecorView();

        // Removal comes before the null checks, so a container that has a parent is always
        // detached, even when its child fields then force a re-lookup.
        if (moreContainer != null && moreContainer.getParent() != null) {
            ((ViewGroup) moreContainer.getParent()).removeView(moreContainer);
        }
        if (moreContainer == null || tv_more_welfare == null || iv_speed == null)
            initTipsView(activity);
        // Second check after initTipsView: if the layout lacks either child id, no tips view is
        // added and the location switch is skipped.
        if (moreContainer == null || tv_more_welfare == null || iv_speed == null)
            return;
        // Each case hides the text, sets iv_speed's drawable and sizes the container in dp
        // converted by DensityTool; only locations 1 to 7 add it to the decor view.
        switch (location) {
            case 1: {
                tv_more_welfare.setVisibility(View.GONE);
                iv_speed.setBackgroundResource(R.drawable.aap_ad_details_icon);
                iv_speed.setVisibility(View.VISIBLE);
                FrameLayout.LayoutParams flp = new FrameLayout.LayoutParams(DensityTool.dp2px(activity, 70), DensityTool.dp2px(activity, 26));
                flp.gravity = Gravity.RIGHT | Gravity.TOP;
                flp.setMargins(0, DensityTool.dp2px(activity, 130), DensityTool.dp2px(activity, 0), 0);
                decorView.addView(moreContainer, flp);
            }
            break;
            case 3: {
                tv_more_welfare.setVisibility(View.GONE);
                iv_speed.setBackgroundResource(R.drawable.aap_ad_details_icon);
                iv_speed.setVisibility(View.VISIBLE);
                FrameLayout.LayoutParams flp = new FrameLayout.LayoutParams(DensityTool.dp2px(activity, 66), DensityTool.dp2px(activity, 26));
                flp.gravity = Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;
                flp.setMargins(0, 0, DensityTool.dp2px(activity, 40), DensityTool.dp2px(activity, 80));
                decorView.addView(moreContainer, flp);

            }
            break;
            case 4: {
                tv_more_welfare.setVisibility(View.GONE);
                iv_speed.setBackgroundResource(R.drawable.aap_ad_details_icon);
                iv_speed.setVisibility(View.VISIBLE);
                FrameLayout.LayoutParams flp = new FrameLayout.LayoutParams(DensityTool.dp2px(activity, 60), DensityTool.dp2px(activity, 26));
                flp.gravity = Gravity.BOTTOM | Gravity.RIGHT;
                flp.setMargins(0, 0, 0, DensityTool.dp2px(activity, 110));
                decorView.addView(moreContainer, flp);
            }
            break;

            case 2: {
                tv_more_welfare.setVisibility(View.GONE);
                // Location 2 uses a different drawable and a 30 dp height; location 7 below uses
                // yet another drawable at a square 44 dp.
                iv_speed.setBackgroundResource(R.drawable.icon_think);
                iv_speed.setVisibility(View.VISIBLE);
                FrameLayout.LayoutParams flp = new FrameLayout.LayoutParams(DensityTool.dp2px(activity, 70), DensityTool.dp2px(activity, 30));
                flp.gravity = Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;
                flp.setMargins(0, 0, DensityTool.dp2px(activity, 0), DensityTool.dp2px(activity, 120));
                decorView.addView(moreContainer, flp);
            }
            break;
            case 5: {
                tv_more_welfare.setVisibility(View.GONE);
                iv_speed.setBackgroundResource(R.drawable.aap_ad_details_icon);
                iv_speed.setVisibility(View.VISIBLE);
                FrameLayout.LayoutParams flp = new FrameLayout.LayoutParams(DensityTool.dp2px(activity, 60), DensityTool.dp2px(activity, 26));
                flp.gravity = Gravity.BOTTOM | Gravity.RIGHT;
                flp.setMargins(0, 0, DensityTool.dp2px(activity, 20), DensityTool.dp2px(activity, 40));
                decorView.addView(moreContainer, flp);
            }
            break;
            case 6: {
                tv_more_welfare.setVisibility(View.GONE);
                iv_speed.setBackgroundResource(R.drawable.aap_ad_details_icon);
                iv_speed.setVisibility(View.VISIBLE);
                FrameLayout.LayoutParams flp = new FrameLayout.LayoutParams(DensityTool.dp2px(activity, 60), DensityTool.dp2px(activity, 26));
                flp.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
                flp.setMargins(DensityTool.dp2px(activity, 40), 0, 0, DensityTool.dp2px(activity, 80));
                decorView.addView(moreContainer, flp);
            }
            break;
            case 7: {
                tv_more_welfare.setVisibility(View.GONE);
                iv_speed.setBackgroundResource(R.drawable.aap_car_dq);
                iv_speed.setVisibility(View.VISIBLE);
                FrameLayout.LayoutParams flp = new FrameLayout.LayoutParams(DensityTool.dp2px(activity, 44), DensityTool.dp2px(activity, 44));
                flp.gravity = Gravity.BOTTOM | Gravity.RIGHT;
                flp.setMargins(0, 0, DensityTool.dp2px(activity, 20), DensityTool.dp2px(activity, 100));
                decorView.addView(moreContainer, flp);
            }
            break;
            // Other values leave the container detached after the removal at the top.
            default:
                break;

        }

    }


    public void destroy() {
        // Any exception during release is caught and printed, so destroy never throws, but the
        // steps after the throwing one are skipped.
        try {
            if (mNativeAd != null) {
                mNativeAd.destroy();
                mNativeAd = null;
            }
            if (mNativeAdData != null) {
                mNativeAdData = null;
            }
            // Views are nulled only when they were attached; a detached view is kept and reused by
            // the next bind. imPhoto, imClose and the tips children are not cleared here.
            if (mAdContentView != null && mAdContentView.getParent() != null) {
                ((ViewGroup) mAdContentView.getParent()).removeView(mAdContentView);
                mAdContentView = null;
            }
            if (moreContainer != null && moreContainer.getParent() != null) {
                ((ViewGroup) moreContainer.getParent()).removeView(moreContainer);
                moreContainer = null;

            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Null before a successful load, after destroy, or when the SDK reported success with null
     * data.
     */
    public NativeAdData getmNativeAdData() {
        return mNativeAdData;
    }


}
