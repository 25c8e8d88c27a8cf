/*
 * Shows a list of image URLs as pages in a ViewPager on a secondary display and turns the pages on
 * a timer. onCreate builds the adapter, reads the interval in seconds from preferences and starts
 * a Timer task. Each interval that task sends message 11 to a main-looper Handler, which advances
 * the page. update() compares a new list on the calling thread, then swaps the list and rebuilds
 * the adapter on the main thread. setInterval() posts message 22 two seconds later, which restarts
 * the loop task with the new interval.
 */
package com.ke51.pos.module.hardware.vice.display;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.ke51.pos.AppUtil;
import com.ke51.pos.R;
import com.ke51.pos.utils.SpUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * viewpager 展示
 */
public class ViewPagerDisPlay extends BasePresentation {

    /**
     * Timer threads never touch views; they only send what-codes (11, 22) to this main-looper
     * handler.
     */
    private Handler mHandler;
    /**
     * Same list object passed to the constructor; update() clears and refills it in place, so the
     * caller's list changes too.
     */
    private List<String> mUrlList;
    private PPTAdapter mAdapter;
    /**
     * Keyed by URL, so repeated URLs in the list share one cached ImageView.
     */
    private Map<String, ImageView> mMapView = new HashMap<>();  //access to UI thread only
    private LayoutInflater inflater;
    ViewPager vgPPT;
    private int mIndexCur;
    /**
     * Seconds between page turns; multiplied by 1000 to get the Timer delay and period.
     */
    private int mInterval;
    /**
     * One timer thread runs both the loop task and the interval-change task.
     */
    private Timer mTimer;
    private TimerTask mTaskLoop;
    private TimerTask mTaskSetInterval;

    public ViewPagerDisPlay(Context context, Display display, List<String> urlList) {
        super(context, display);
        mUrlList = urlList;
        inflater = LayoutInflater.from(context);
        mHandler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                try {
                    // 11: 翻到下一页; 22: 按新的间隔重新开始轮播
                    if (isShowing())
                        if (msg.what == 11) {
                            // Worked trace with 3 URLs: successive ticks set 1, 2, 3, 4, then the
                            // index resets to 0.
                            if (mIndexCur > mUrlList.size())
                                mIndexCur = 0;
                            else
                                mIndexCur++;
                            vgPPT.setCurrentItem(mIndexCur);
                        } else if (msg.what == 22) {
                            // Rebuilds the loop task so the value saved by setInterval takes
                            // effect.
                            repeat();
                        }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        };
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.vice_ppt_layout);
        vgPPT = findViewById(R.id.vg_ppt);
        if (AppUtil.isD2Device() || AppUtil.isD1SDevice()) {
            scale(600, 1024, findViewById(R.id.ll_container));
        }
        initPPT();

        // Defaults to 10 seconds when the preference is missing.
        mInterval = SpUtil.INSTANCE.getInt("SP_BANNER_INTERVAL", 10);
        mTimer = new Timer();
        // The first page turn comes one full interval after creation, not right away.
        repeat();
    }

    /**
     * Each call installs a new adapter and adds another page-change listener to the same
     * ViewPager.
     */
    private void initPPT() {
        mAdapter = new PPTAdapter();
        vgPPT.setAdapter(mAdapter);
        vgPPT.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrollStateChanged(int arg0) {
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageSelected(int arg0) {
            }
        });
    }

    private void repeat() {
        // Cancelling the old task keeps only one loop task active on the shared Timer.
        if (mTaskLoop != null)
            mTaskLoop.cancel();
        mTaskLoop = new TimerTask() {
            @Override
            public void run() {
                if (isShowing())
                    mHandler.sendEmptyMessage(11);
            }
        };
        // With an interval of 10, the first run is at 10000 ms and then it repeats every 10000 ms.
        mTimer.schedule(mTaskLoop, mInterval * 1000, mInterval * 1000);
    }

    /**
     * A null or empty list is ignored, so the current slides stay.
     */
    public void update(final List<String> pathList) {
        if (pathList == null || pathList.size() == 0) {
            return;
        }
        // The lists count as equal only if they have the same size and equal elements in the same
        // order.
        boolean equal = pathList.size() == mUrlList.size();
        if (equal) {
            int min = Math.min(pathList.size(), mUrlList.size());
            for (int i = 0; i < min; i++) {
                if (!pathList.get(i).equals(mUrlList.get(i))) {
                    equal = false;
                    break;
                }
            }
        }

        final boolean finalEqual = equal;
            // List and cache changes are posted to the main thread because mMapView and the pager
            // are UI-only.
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    try {
                        if (!finalEqual) {
                            mUrlList.clear();
                            mUrlList.addAll(pathList);
                            mMapView.clear();
                            initPPT();
                        }
                        // Runs even when the lists are equal, so the adapter is refreshed either
                        // way.
                        mAdapter.notifyDataSetChanged();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

    }

    public void gone() {
        mAdapter.notifyDataSetChanged();
        dismiss();
    }

    /**
     * Non-positive values are ignored; when the screen is not showing, the value is stored but no
     * restart is scheduled.
     */
    public void setInterval(int interval) {
        if (interval <= 0)
            return;
        mInterval = interval;
        if (isShowing()) {
            if (mTaskSetInterval != null)
                mTaskSetInterval.cancel();
            mTaskSetInterval = new TimerTask() {
                @Override
                public void run() {
                    if (isShowing())
                        mHandler.sendEmptyMessage(22);
                }
            };
            // The restart waits 2000 ms, and a newer call cancels any pending one, so several
            // quick calls lead to one restart.
            mTimer.schedule(mTaskSetInterval, 2000);
        }
    }


    public class PPTAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return mUrlList == null ? 0 : mUrlList.size();
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            return arg0 == arg1;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            String url = mUrlList.get(position);
            // A cached view is reused and only newly inflated views are added to the container,
            // but the image is reloaded either way.
            ImageView view = mMapView.get(url);
            if (view == null) {
                view = (ImageView) inflater.inflate(R.layout.item_vice_ppt, null);
                mMapView.put(url, view);
                container.addView(view);
            }

            RequestOptions options = new RequestOptions()
                    .centerCrop()
                    .error(R.mipmap.img_no_goods)
                    .placeholder(R.mipmap.img_no_goods);
            Glide.with(getContext()).asBitmap()
                    .load(url).apply(options).into(view);
            view.setScaleType(ImageView.ScaleType.FIT_XY);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Skips positions past the end of a list that has since shrunk.
            if (position >= mUrlList.size())
                return;
            View view = mMapView.get(mUrlList.get(position));

            if (object instanceof View) {
                container.removeView((View) object);
                // Dropping the cache entry makes the next instantiateItem for that URL inflate a
                // new view.
                mMapView.remove(mUrlList.get(position));
            }
        }


        @Override
        public int getItemPosition(Object object) {
            // With one URL, POSITION_NONE makes ViewPager recreate the page on every
            // notifyDataSetChanged; otherwise the default keeps existing pages.
            if (mUrlList != null && mUrlList.size() == 1) {
                return POSITION_NONE;
            }
            return super.getItemPosition(object);
        }

    }

}
