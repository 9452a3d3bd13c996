/*
 * Shows images loaded from URLs in a pager that can be swiped endlessly, with an optional row of
 * position dots and timed auto-advance. setData builds one view per URL into a list shared with
 * the inner PageAdapter. The adapter reports Integer.MAX_VALUE pages and maps each page index onto
 * that list by remainder, so the pager starts at a large index and can move either way. The
 * four-argument setData starts a background thread that sleeps and then posts messages to a
 * Handler, which calls rightScroll only while isScroll is true; touch handling clears isScroll
 * while a finger is down. PageChangeListener keeps curPosition and the dot images in step with the
 * selected page, and clearMemory stops the thread and nulls the view's references.
 */
package com.valrito.common.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.valrito.ContextUtil;
import com.valrito.common.R;
import com.valrito.common.listeners.CycleViewPagerClickListener;
import com.valrito.common.util.CommonUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 支持无限循环播放
 *
 */
public class CycleViewPager extends FrameLayout implements Runnable {

    /** logcat 调试标签 */
    private static final String tag = "CycleViewPager";
    /** 处理点击事件 */
    private CycleViewPagerClickListener clickListener = null;
    /** 上下文 */
    private Context context;
    /** 用于处理图片左右移动 */
    private ViewPager viewPage = null;
    /** viewpage使用adapter */
    private PageAdapter adapter = null;
    /** viewpage使用view */
    private List<View> views = null;
    /** 进度点图片集 */
    private List<ImageView> imgs = null;
    /** viewpage 切换监听处理 */
    private PageChangeListener listener = null;
    /** 显示当前页位置布局 */
    private LinearLayout layoutShowPoint = null;
    /** 图片url集合 */
    private ArrayList<String> urls = null;
    /** 是否输出位置标识图片 */
    private boolean isPointOut = true;
    /** 是否自动滚动切换 */
    private volatile boolean isScroll = true;
    /** 自动切换滚动时间间隔 */
    private int sleepTime = 1;
    /** 当前页卡位置 */
    private int curPosition = 0;
    /** 最大页 */
    private int maxPage = 0;
    /** 自动切换线程 */
    private volatile Thread thread = null;
    /** 线程运行标识 */
    private volatile boolean isRun = true;

    /**
     * @param context
     */
    public CycleViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        //载入布局文件
        LayoutInflater inflater = LayoutInflater.from(context);
        // Inflating with attachToRoot true puts the layout inside this FrameLayout, which is why
        // the findViewById calls below can find showPage and showPointLayout only after this line.
        inflater.inflate(R.layout.cycle_view_pager, this, true);
        listener = new PageChangeListener();
        viewPage = (ViewPager) findViewById(R.id.showPage);
        views = new ArrayList<View>();

        layoutShowPoint = (LinearLayout) findViewById(R.id.showPointLayout);
        LinearLayout.MarginLayoutParams layoutParams = (LinearLayout.MarginLayoutParams) layoutShowPoint.getLayoutParams();
        // The bottom margin of the dot row scales with screen height at 12 px per 1080 px, so a
        // 1920 px screen gives 1920 * 12 / 1080 = 21 after integer division.
        layoutParams.setMargins(0, 0, 0, CommonUtils.getScreenHeight(context) * 12 / 1080);
        //初始化对象
        adapter = new PageAdapter(views);
        // The adapter holds the same list object that setData fills, so later clear and add calls
        // on views change what the pager shows.
        viewPage.setAdapter(adapter);
        viewPage.setOnPageChangeListener(listener);
        // The request passes up from the pager's parent to its ancestors, so they do not take the
        // pager's gesture from it.
        viewPage.getParent().requestDisallowInterceptTouchEvent(true);
        viewPage.setOnTouchListener(new OnTouchListener() {

            @Override
            public boolean onTouch(View view, MotionEvent event) {
                // This listener only toggles isScroll: auto-advance pauses on down and move, and
                // resumes on up, cancel or any other action. Returning false below leaves the
                // event to the ViewPager's own handling.
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        //触摸时停止自动播放
                        isScroll = false;
                        break;
                    case MotionEvent.ACTION_UP:
                        isScroll = true;
                        break;
                    case MotionEvent.ACTION_MOVE:
                        isScroll = false;
                        ((ViewGroup) view).requestDisallowInterceptTouchEvent(true);
                        break;
                    case MotionEvent.ACTION_CANCEL:
                        isScroll = true;
                        ((ViewGroup) view).requestDisallowInterceptTouchEvent(false);
                        break;
                    default:
                        isScroll = true;
                        break;
                }
                return false;
            }
        });
    }

    /**
     * This runs for each touch reaching this layout before any child sees it, so auto-advance also
     * pauses for touches outside the pager. The event is always passed on through super.
     */
    public boolean dispatchTouchEvent(MotionEvent ev) {
        //按下或移动时暂停自动切换并清除待处理的切换消息
        final int action = ev.getAction();
        if (action == MotionEvent.ACTION_DOWN) {
            isScroll = false;
            // Drops any queued auto-advance message so the page does not jump while a finger is
            // down. After clearMemory there is no handler.
            if (handler != null) handler.removeCallbacksAndMessages(null);
            Log.e(tag, "InfiniteLoopViewPager  dispatchTouchEvent =====>>> ACTION_DOWN");
        } else if (action == MotionEvent.ACTION_UP) {
            isScroll = true;
            Log.e(tag, "InfiniteLoopViewPager  dispatchTouchEvent =====>>> ACTION_UP");
        } else if (action == MotionEvent.ACTION_MOVE) {
            isScroll = false;
            Log.e(tag, "InfiniteLoopViewPager  dispatchTouchEvent =====>>> ACTION_MOVE");
            if (handler != null) handler.removeCallbacksAndMessages(null);
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * 初始化
     *
     * @param url  图片url
     * @param page 当前页
     */
    private View creatView(String url, final int page) {
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.cycle_view_pager_item, null);
        ImageView big_photo = (ImageView) view.findViewById(R.id.big_photo);
        ContextUtil.imageLoader.displayImage(url, big_photo);
        final int position = page;
        // A click handler is attached only if clickListener is already set when the view is built,
        // so the listener must be given before setData. It reports the index in the URL list, so a
        // copied view for two images reports 0 or 1 like its original.
        if (clickListener != null) {
            view.setOnClickListener(new OnClickListener() {


                @Override
                public void onClick(View v) {
                    clickListener.onClick(position);
                }
            });
        }
        return view;
    }

    /**
     * 设置数据
     *
     * @param urls
     */
    public void setData(ArrayList<String> urls) {
        // A null list is ignored, and the current pages and dots stay as they are.
        if (urls != null) {
            this.urls = urls;
            // A new list replaces the pages and dots of an earlier one; setting the adapter again
            // drops the pages the pager still holds.
            views.clear();
            layoutShowPoint.removeAllViews();
            viewPage.setAdapter(adapter);
            //输出位置标识
            if (isPointOut) {
                // imgs is rebuilt only when dots are shown. With isPointOut false, any earlier
                // list is kept, and onPageSelected does not use it.
                imgs = new ArrayList<ImageView>();
            }

            LinearLayout.LayoutParams layoutParamsUI = new LinearLayout.LayoutParams(
                    LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            // Each dot gets 12 px of margin on both sides, so neighbouring dots are 24 px apart.
            layoutParamsUI.setMargins(12, 0, 12, 0);

            for (int i = 0; i < urls.size(); i++) {
                ImageView img = null;
                if (isPointOut) {
                    img = new ImageView(this.context);
                    img.setBackgroundResource(i == 0 ? R.drawable.pagelabel_unfocus_xh : R.drawable.pagelabel_focus_xh);
                    //添加控件,并初始化显示效果
                    img.setLayoutParams(layoutParamsUI);
                    imgs.add(img);
                    layoutShowPoint.addView(img);
                }

                String url = null;
                if (!urls.isEmpty()) {
                    url = urls.get(i);
                }
                View view = creatView(url, i);
                views.add(view);
            }
            // The dots still match the four views. For example, page 203 uses view 203 % 4 = 3, a
            // copy of image 1, and marks dot 203 % 2 = 1.
            if (urls.size() == 2) {
                // Two images get a second view each, so neighbouring pages never share one view.
                views.add(creatView(urls.get(0), 0));
                views.add(creatView(urls.get(1), 1));
            }

            // Any start page that is a multiple of the view count shows the first image. For
            // example, 3 URLs start at page 300, and 300 % 3 = 0.
            if (urls.size() == 1) {
                viewPage.setCurrentItem(0);
            } else {
                //从靠中间的位置开始，以便向两侧循环滑动
                viewPage.setCurrentItem(urls.size() * 100);
            }

        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // With a single image, the touch is intercepted here, so the pager cannot be swiped.
        if (urls == null || urls.size() != 1) {
            return super.onInterceptTouchEvent(ev);
        } else {
            return true;
        }
    }


    /**
     * 设置数据 并输出页卡位置图
     *
     * @param _bitmaplists
     */
    public void setData(ArrayList<String> _bitmaplists, boolean isPointOut) {
        // isPointOut must be set before setData runs, because that call decides whether dot images
        // are built. The dot row is hidden only afterwards.
        this.isPointOut = isPointOut;
        setData(_bitmaplists);
        if (!isPointOut && layoutShowPoint != null) {
            layoutShowPoint.setVisibility(View.GONE);
        }
    }

    /**
     * 设置数据 并输出页卡位置图
     *
     * @param urls
     */
    public void setData(ArrayList<String> urls, CycleViewPagerClickListener _Listener, boolean isPointOut) {
        // The listener is set first so that creatView attaches click handlers to the pages that
        // setData builds.
        setMyOnClickListener(_Listener);
        this.isPointOut = isPointOut;
        setData(urls);
        if (!isPointOut && layoutShowPoint != null) {
            layoutShowPoint.setVisibility(View.GONE);

        }
    }

    public void setData(ArrayList<String> urls, CycleViewPagerClickListener _Listener, boolean isPointOut, int time) {
        setData(urls, _Listener, isPointOut);
        // time is the auto-advance step in units of two seconds: run sleeps time * 2000 ms, so 3
        // gives 6000 ms.
        this.sleepTime = time;
        //开启自动切换线程
        if (urls.size() != 1) {
            // Each call starts a new thread. Storing it in thread makes any earlier thread see
            // thisThread != thread on its next pass and leave its loop.
            thread = new Thread(this);
            thread.start();
        }
    }

    /**
     * 添加事件,主要处理图片点击事件
     *
     * @param _Listener
     */
    public void setMyOnClickListener(CycleViewPagerClickListener _Listener) {
        this.clickListener = _Listener;
    }

    /**
     * 自切换到左页
     */
    public void leftScroll() {
        // curPosition follows the selected page through onPageSelected. At or below 0, the pager
        // jumps to maxPage, which getCount sets to Integer.MAX_VALUE.
        if (viewPage != null) {
            --curPosition;
            viewPage.setCurrentItem(curPosition <= 0 ? maxPage : curPosition);
        }
    }

    /**
     * 自动切换到右页
     */
    public void rightScroll() {
        // The handler calls this on each auto-advance tick. It moves one page right and goes back
        // to 0 only when maxPage is reached.
        if (viewPage != null) {
            ++curPosition;
            viewPage.setCurrentItem(curPosition >= maxPage ? 0 : curPosition);
        }
    }

    /**
     * 指定当前页面
     *
     * @param position
     */
    public void setCurrentPage(int position) {
        if (urls != null) {
            // The offset is added to the same base, size * 100, that setData starts at. For
            // example, position 2 with 3 URLs selects page 302, which shows image 2.
            viewPage.setCurrentItem(urls.size() * 100 + position);
        }
    }


    /** 处理自动切换消息 */
    private volatile Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // The Handler was created with the Looper of the thread that built this view, so
            // rightScroll runs there and not on the auto-advance thread. A tick that arrives while
            // isScroll is false is dropped.
            if (isScroll) {
                rightScroll();
            }
        }
    };

    @Override
    public void run() {
        // The thread compares itself with the thread field on each pass, so a newer setData call,
        // or clearMemory nulling the field, ends this loop.
        Thread thisThread = Thread.currentThread();
        while (isRun) {
            if (Thread.interrupted() || thisThread != thread) {
                break;
            }

            if (isScroll) {
                try {
                    Thread.sleep(sleepTime * 2000);
                } catch (InterruptedException e) {
                    // Thread.sleep clears the interrupt flag when it throws. Interrupting thread
                    // again, when it is still this thread, sets the flag so that
                    // Thread.interrupted() at the top of the loop breaks out.
                    if (thread != null) {
                        thread.interrupt();
                    }
                }

                // handler is set to null by clearMemory, so the check stops messages once the
                // view has been torn down; it is read once, as clearMemory runs on another thread.
                Handler current = handler;
                if (current != null) {
                    current.sendMessage(Message.obtain(current));
                }
            }
        }
    }

    /**
     * 清理内存
     */
    public void clearMemory() {
        if (thread != null) {
            // isRun is cleared as well as interrupting, so the loop also ends if the thread is
            // awake and never checks the flag.
            isRun = false;
            thread.interrupt();
            thread = null;
        }
        // After this, leftScroll and rightScroll do nothing because viewPage is null, and
        // dispatchTouchEvent and run skip the null handler.
        clickListener = null;
        context = null;
        viewPage = null;
        adapter = null;
        if (views != null) {
            views.clear();
            views = null;
        }
        if (imgs != null) {
            imgs.clear();
            imgs = null;
        }
        listener = null;
        layoutShowPoint = null;
        urls = null;
        handler = null;
    }


    /**
     * viewpage 适配器
     *
     */
    class PageAdapter extends PagerAdapter {

        /**
         * This is the same list object as the outer views field, so the clear and add calls in
         * setData change what the adapter serves.
         */
        List<View> views = null;

        public PageAdapter(List<View> views) {
            this.views = views;
        }

        @Override
        public int getCount() {
            // The count is Integer.MAX_VALUE whenever views exists, even when it is empty. The
            // value is copied into maxPage so that leftScroll and rightScroll know the last index.
            int nCount = null == views ? 0 : Integer.MAX_VALUE;
            maxPage = nCount;
            return nCount;
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            // Identity comparison works because instantiateItem returns the page view itself as
            // the key.
            return arg0 == arg1;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return null;
        }

        @Override
        public void destroyItem(ViewGroup container, int position,
                                Object object) {
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // destroyItem leaves views in the container, so a later addView of an already attached
            // view throws IllegalStateException. That exception is caught here, and the view is
            // still returned below.
            try {
                ((ViewPager)container).addView(views.get(position%views.size()), 0);
            } catch (Exception e) {

            }

            // The large page index is mapped to a real view by remainder: for example, page 301
            // with 3 views gives index 1. With an empty list, null is returned.
            return views.size() > 0 ? views.get(position%views.size()): null;
        }
    }

    /**
     * viewpage 页面切换处理事件
     *
     */
    class PageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrollStateChanged(int state) {
        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {
        }

        @Override
        public void onPageSelected(int position) {
            //当前页,记录当前页位置,方便左右移动
            curPosition = position;

            if (isPointOut) {
                if (imgs != null) {
                    //更新位置标识
                    for (int i = 0; i < imgs.size(); i++) {
                        // The dot whose index equals position % imgs.size() gets
                        // pagelabel_focus_xh and the others get pagelabel_unfocus_xh; for example,
                        // page 302 with 3 dots selects dot 2.
                        imgs.get(i).setBackgroundResource((position%imgs.size()) != i?R.drawable.pagelabel_unfocus_xh:R.drawable.pagelabel_focus_xh);
                    }
                }
            }
        }
    }


}
