/*
 * Turns an arrow ImageView and slides a dropdown list panel over part of the screen.
 * openCategoryPopList and closeCategoryList set is_opened, then turn the arrow to -180 degrees or
 * back over 100 ms. When each turn ends, translateYPoppyView moves the panel and reads is_opened
 * to pick the target. On the first opening setPoppyViewOnView splices the panel into the view
 * tree, and is_creatPop then switches later moves from instant jumps to animated slides.
 * openCategoryPopList must run before any close, because it supplies the arrow view that both
 * animations use.
 */
package com.valrito.u.student.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.valrito.u.student.R;
import com.valrito.u.student.adapter.CoursePopAdapter;
import com.nineoldandroids.view.ViewPropertyAnimator;

import java.util.ArrayList;

public class CoursePopView extends RelativeLayout implements View.OnClickListener {
    private Context mContext;
    /**
     * Read by translateYPoppyView when its posted task runs, so the value at that moment, not when
     * the animation began, decides the panel's target.
     */
    public boolean is_opened = false;
    private View category_pop_empty;
    private LinearLayout category_pop_content;
    private ImageView selectView;
    private ListView category_list;
    private CoursePopAdapter categoryListAdapter;
    private View category_pop;
    private ArrayList<String> namelist;
    Animation mRotateAnimation, mResetRotateAnimation;
    final int FLIP_ANIMATION_DURATION = 100;
    final Interpolator ANIMATION_INTERPOLATOR = new LinearInterpolator();
    final int rotateAngle = -180;
    private int position;
    /**
     * Stays false until the first posted translation has run. It decides both whether the panel is
     * inserted into the layout and whether a move is instant or animated.
     */
    private boolean is_creatPop;

    public CoursePopView(Context context) {
        this(context, null);

    }

    public CoursePopView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Every constructor ends here. The list content is three fixed strings, set before initPopView
     * builds the adapter.
     */
    public CoursePopView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
        namelist = new ArrayList<String>();
        namelist.add("jack");
        namelist.add("gesang");
        namelist.add("ddddd");
        this.initPopView();
    }


    public void initPopView() {
        category_pop = LayoutInflater.from(mContext).inflate(R.layout.category_list_pop, null);
        category_list = (ListView) category_pop.findViewById(R.id.category_list);
        categoryListAdapter = new CoursePopAdapter(mContext,position);
        categoryListAdapter.setData(namelist);
        category_list.setAdapter(categoryListAdapter);
        category_pop_content = (LinearLayout) category_pop.findViewById(R.id.category_pop_content);
        // The content area gets the same listener, but onClick acts only on the empty area, so
        // taps on the content never close the panel.
        category_pop_content.setOnClickListener(this);
        category_pop_empty = category_pop.findViewById(R.id.category_pop_empty);
        category_pop_empty.setOnClickListener(this);

        category_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

            }
        });

    }

    @Override
    public void onClick(View view) {
        // A tap on the empty area closes the panel by the same path as closeCategoryList.
        if (category_pop_empty.equals(view)) {
            closeCategoryList();
        }
    }


    public void openCategoryPopList(ImageView select_category) {
        selectView = select_category;
        is_opened = true;
        startRotateAnimation();
    }

    public void closeCategoryList() {
        is_opened = false;
        stopRotateAnimation();
    }

    public void startRotateAnimation() {
        // Clears any current animation so the new rotation replaces it; fillAfter keeps the arrow
        // at -180 after the rotation ends.
        selectView.clearAnimation();
        mResetRotateAnimation = new RotateAnimation(0.0f, rotateAngle,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
                0.5f);
        mResetRotateAnimation.setInterpolator(ANIMATION_INTERPOLATOR);
        mResetRotateAnimation.setDuration(FLIP_ANIMATION_DURATION);
        mResetRotateAnimation.setFillAfter(true);
        mResetRotateAnimation.setAnimationListener(new Animation.AnimationListener() {

            public void onAnimationStart(Animation animation) {
            }

            public void onAnimationEnd(Animation animation) {
                // The panel moves only after the arrow finishes turning, so opening takes the 100
                // ms rotation before the slide begins.
                showPoppyView();
            }

            public void onAnimationRepeat(Animation animation) {

            }

        });
        selectView.startAnimation(mResetRotateAnimation);

    }

    public void stopRotateAnimation() {
        selectView.clearAnimation();
        mRotateAnimation = new RotateAnimation(rotateAngle, 0f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
                0.5f);
        mRotateAnimation.setInterpolator(ANIMATION_INTERPOLATOR);
        mRotateAnimation.setDuration(FLIP_ANIMATION_DURATION);
        mRotateAnimation.setFillAfter(true);
        mRotateAnimation.setAnimationListener(new Animation.AnimationListener() {

            public void onAnimationStart(Animation animation) {
            }

            public void onAnimationEnd(Animation animation) {
                // Closing likewise moves the panel only after the arrow has turned back.
                dismissPoppyView();
            }

            public void onAnimationRepeat(Animation animation) {

            }

        });
        selectView.startAnimation(mRotateAnimation);

    }


    /**
     * 添加筛选控件
     */
    public void showPoppyView() {

        // The panel is inserted only on the first opening; after that only its translation
        // changes.
        if (!is_creatPop) {
            setPoppyViewOnView();
        }
        translateYPoppyView();
    }


    public void dismissPoppyView() {
        translateYPoppyView();

    }

    private void setPoppyViewOnView() {

        // Assumes a fixed tree: three levels up is a ViewGroup whose child at index 1 is the
        // content the panel overlays. A shallower tree or a missing child throws
        // NullPointerException.
        ViewGroup parent = (ViewGroup) CoursePopView.this
                .getParent().getParent().getParent();
        View view = parent.getChildAt(1);
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        ViewGroup group = parent;
        int index = group.indexOfChild(view);
        // The target view is replaced by a FrameLayout at the same index with the same
        // LayoutParams, so the surrounding layout is unchanged; the original view is then re-added
        // inside it.
        FrameLayout newContainer = new FrameLayout(mContext);
        group.removeView(view);
        group.addView(newContainer, index, lp);

        newContainer.addView(view);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.TOP;

        // Added after the content, the panel draws above it, pinned to the top at its own content
        // height.
        newContainer.addView(category_pop, layoutParams);
        category_pop.setTranslationY(category_pop.getHeight());
        group.invalidate();
        category_pop.setVisibility(View.VISIBLE);


    }


    /**
     * -1 marks the height as not yet measured. Any non-positive value is re-read on the next move,
     * and the first positive height is kept.
     */
    private int mPoppyViewHeight = -1;

    private void translateYPoppyView() {
        if (is_creatPop) {

            // Once created, the panel is made visible before every move, including a close, so it
            // stays visible while it slides.
            category_pop.setVisibility(View.VISIBLE);
        }
        // Posting defers the work, so getHeight is read after the newly added panel has had a
        // chance to be laid out.
        category_pop.post(new Runnable() {

            @Override
            public void run() {
                final int translationY;
                if (mPoppyViewHeight <= 0) {
                    mPoppyViewHeight = category_pop.getHeight();
                }
                // A closed panel is shifted up by its whole height; for example, a 300 px panel
                // goes to translationY -300. An open panel goes to 0, its laid-out place.
                if (!is_opened) {
                    translationY = -mPoppyViewHeight;
                    Log.e("translationY:", "收起" + translationY);
                } else {
                    translationY = 0;
                    Log.e("translationY:", "展开" + translationY);
                }
                // The first run jumps with zero duration, so the first opening shows the panel in
                // place without a slide; later runs animate over FLIP_ANIMATION_DURATION.
                if (!is_creatPop) {

                    ViewPropertyAnimator.animate(category_pop).setDuration(0)
                            .translationY(translationY);
                    is_creatPop = true;
                } else {
                    ViewPropertyAnimator.animate(category_pop)
                            .setDuration(FLIP_ANIMATION_DURATION)
                            .translationY(translationY);
                }
            }
        });

    }


}
