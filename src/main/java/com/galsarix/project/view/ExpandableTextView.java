/*
 * Shows HTML content in an HtmlTextView clipped to a configurable number of lines, with a toggle
 * label that animates the container's height between the clipped and full text, and a left label
 * that passes its clicks to a listener. init reads the styled attributes and fills in bundled
 * fallbacks, and onFinishInflate inflates the child layout and styles the children. setText sets
 * mRelayout so that the next onMeasure measures the full text, records its height and decides
 * whether the toggle is needed. A toggle click flips mCollapsed, stores it per list position and
 * animates the layout height. Touch handling keeps the parent from stealing scroll gestures and
 * blocks child touches while an animation runs.
 */
package com.galsarix.project.view;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.util.AttributeSet;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galsarix.project.Utils.UIUtil;
import com.galsarix.project.view.htmlview.HtmlTextView;
import com.valrito.u.student.R;

public class ExpandableTextView extends RelativeLayout implements View.OnClickListener, View.OnTouchListener {

    /**
     * Defaults used when the animDuration and maxCollapsedLines attributes are absent.
     */
    private static final int DEFAULT_ANIM_DURATION = 200;
    private static final int MAX_COLLAPSED_LINES = 5;

    protected TextView mTvExpandCollapse;
    protected HtmlTextView mTvContent;

    private Drawable mExpandDrawable;
    private Drawable mCollapseDrawable;

    private Drawable left_drawable;
    private String left_text;
    private int left_visibility;
    private int left_textColor;
    private float left_textSize;


    private float contentTextSize;
    private int contentTextColor;
    private float collapseExpandTextSize;
    private int collapseExpandTextColor;
    private int left_grarity;
    private int right_grarity;

    private String textExpand;
    private String textCollapse;
    protected TextView tvLeftText;
    private boolean mRelayout;
    private boolean mCollapsed = true;
    /**
     * Measured height of the whole view in the collapsed state, captured in onMeasure; it is the
     * end value of the collapse animation.
     */
    private int mCollapsedHeight;
    /**
     * Height of the content with every line shown, plus its compound padding, as computed by
     * getRealTextViewHeight.
     */
    private int mTextHeightWithMaxLines;
    private int mMaxCollapsedLines;
    /**
     * Gap between this view's bottom and the content's bottom, read after layout; the animation
     * subtracts it to get the content's max height.
     */
    private int mMarginBetweenTxtAndBottom;

    /**
     * Position of the row this view is bound to, used as the key into mCollapsedStatus so reused
     * rows restore their own state.
     */
    private int mPosition;
    private SparseBooleanArray mCollapsedStatus;
    /**
     * True from the start of a toggle animation until it ends; onInterceptTouchEvent returns it.
     */
    private boolean mAnimating;
    private int mAnimationDuration;

    private OnExpandStateChangeListener mListener;
    private OnLeftClickListener mLeftListener;


    public ExpandableTextView(final Context context) {
        this(context, null);
    }

    public ExpandableTextView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    @TargetApi(11) public ExpandableTextView(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
        init(attrs);
    }

    private void init( final AttributeSet attrs) {
        mCollapsedStatus = new SparseBooleanArray();
        final TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.ExpandableTextView);
        mMaxCollapsedLines = typedArray.getInt(R.styleable.ExpandableTextView_maxCollapsedLines, MAX_COLLAPSED_LINES);
        mAnimationDuration = typedArray.getInt(R.styleable.ExpandableTextView_animDuration, DEFAULT_ANIM_DURATION);
        mExpandDrawable = typedArray.getDrawable(R.styleable.ExpandableTextView_expandDrawable);
        mCollapseDrawable = typedArray.getDrawable(R.styleable.ExpandableTextView_collapseDrawable);
        textCollapse = typedArray.getString(R.styleable.ExpandableTextView_textCollapse);
        textExpand = typedArray.getString(R.styleable.ExpandableTextView_textExpand);
        // Each visual attribute falls back to a bundled resource when missing, and
        // TextUtils.isEmpty treats an empty string the same as an absent one.
        if (mExpandDrawable == null) {
            mExpandDrawable = ContextCompat.getDrawable(getContext(), R.drawable.ask_unfold_icon);
        }

        if (mCollapseDrawable == null) {
            mCollapseDrawable = ContextCompat.getDrawable(getContext(), R.drawable.ask_retract_icon);
        }

        if (TextUtils.isEmpty(textCollapse)) {
            textCollapse = getContext().getString(R.string.collapse);
        }

        if (TextUtils.isEmpty(textExpand)) {
            textExpand = getContext().getString(R.string.expand);
        }

        contentTextColor = typedArray.getColor(R.styleable.ExpandableTextView_contentTextColor, ContextCompat.getColor(getContext(),R.color.color_2A2F33));
        contentTextSize= typedArray.getDimension(R.styleable.ExpandableTextView_contentTextSize, UIUtil.sp2px(getContext(), 14));


        collapseExpandTextColor= typedArray.getColor(R.styleable.ExpandableTextView_collapseExpandTextColor, ContextCompat.getColor(getContext(),R.color.color_FFFFFF));
        collapseExpandTextSize= typedArray.getDimension(R.styleable.ExpandableTextView_collapseExpandTextSize, UIUtil.sp2px(getContext(), 14));

        right_grarity=typedArray.getInt(R.styleable.ExpandableTextView_collapseExpandGrarity,5);

        left_drawable = typedArray.getDrawable(R.styleable.ExpandableTextView_leftImage);
        left_text=typedArray.getString(R.styleable.ExpandableTextView_leftText);
        if (left_drawable == null) {
            left_drawable = ContextCompat.getDrawable(getContext(), R.drawable.comment_icon);
        }
        if (TextUtils.isEmpty(left_text)) {
            left_text = getContext().getString(R.string.project_comment_lable);
        }

        left_textColor= typedArray.getColor(R.styleable.ExpandableTextView_leftTextColor, ContextCompat.getColor(getContext(),R.color.color_2A2F33));
        left_textSize= typedArray.getDimension(R.styleable.ExpandableTextView_leftTextSize, UIUtil.sp2px(getContext(), 14));

        left_grarity=typedArray.getInt(R.styleable.ExpandableTextView_leftGrarity,3);



        // Recycled only after every attribute has been read, because the TypedArray must not be
        // used after this call.
        typedArray.recycle();
        // The view starts hidden and becomes visible only once setText receives non-empty text.
        setVisibility(GONE);
    }

    @Override
    @SuppressLint("MissingSuperCall") protected void onFinishInflate() {
        // findViews sets mTvContent, mTvExpandCollapse and tvLeftText, which setText, onClick and
        // the touch code dereference.
        findViews();
    }

    private void findViews() {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflating with this as the root attaches the layout's children directly to this
        // RelativeLayout.
        inflater.inflate(R.layout.item_expand_collapse, this);
        mTvContent = (HtmlTextView) findViewById(R.id.expandable_text);
        mTvContent.setOnClickListener(this);
        // Makes the content scrollable inside its max height; canVerticalScroll and onTouch depend
        // on this scrolling.
        mTvContent.setMovementMethod(ScrollingMovementMethod.getInstance());// 滚动TextView
        mTvContent.setOnTouchListener(this);

        mTvExpandCollapse = (TextView) findViewById(R.id.expand_collapse);
        tvLeftText = (TextView) findViewById(R.id.expand_left);

        // setCompoundDrawables draws with each drawable's own bounds, so the bounds must be set
        // before the drawables are attached.
        mExpandDrawable.setBounds(0, 0, 28, 16);
        mCollapseDrawable.setBounds(0, 0, 28, 16);
        mTvExpandCollapse.setCompoundDrawablePadding(10);
        mTvExpandCollapse.setCompoundDrawables(null, null, mCollapsed ? mExpandDrawable : mCollapseDrawable, null);
        mTvExpandCollapse.setText(mCollapsed ? getResources().getString(R.string.expand) : getResources().getString(R.string.collapse));
        mTvExpandCollapse.setOnClickListener(this);

        mTvContent.setTextColor(contentTextColor);
        // The size is set on the paint in pixels, as returned by getDimension.
        mTvContent.getPaint().setTextSize(contentTextSize);

        mTvExpandCollapse.setTextColor(collapseExpandTextColor);
        mTvExpandCollapse.getPaint().setTextSize(collapseExpandTextSize);




        left_drawable.setBounds(0, 0, 36, 32);
        tvLeftText.setCompoundDrawablePadding(10);
        tvLeftText.setCompoundDrawables(left_drawable, null, null, null);
        tvLeftText.setText(getResources().getString(R.string.project_comment_lable));
        tvLeftText.setOnClickListener(this);

        tvLeftText.setTextColor(left_textColor);
        tvLeftText.getPaint().setTextSize(left_textSize);
    }

    @Override
    public void onClick(final View v) {
        switch (v.getId()) {
            case R.id.expand_collapse:
                // The toggle is hidden when the text fits within mMaxCollapsedLines, so clicks are
                // ignored then.
                if (mTvExpandCollapse.getVisibility() != View.VISIBLE) {
                    return;
                }
                // The state flips before the animation starts, so the label already shows the
                // target state and onAnimationEnd reports !mCollapsed as expanded.
                mCollapsed = !mCollapsed;
                mExpandDrawable.setBounds(0, 0, 28, 16);
                mCollapseDrawable.setBounds(0, 0, 28, 16);
                mTvExpandCollapse.setCompoundDrawablePadding(10);
                mTvExpandCollapse.setCompoundDrawables(null, null, mCollapsed ? mExpandDrawable : mCollapseDrawable, null);
                mTvExpandCollapse.setText(mCollapsed ? getResources().getString(R.string.expand) : getResources().getString(R.string.collapse));

                if (mCollapsedStatus != null) {
                    mCollapsedStatus.put(mPosition, mCollapsed);
                }

                mAnimating = true;
                ValueAnimator valueAnimator;
                // Collapsing animates to the recorded collapsed height. Expanding adds the hidden
                // part of the text: with a view of 300, content of 200 and full text of 500, the
                // target is 300 + 500 - 200 = 600.
                if (mCollapsed) {
                    valueAnimator = new ValueAnimator();
                    valueAnimator = ValueAnimator.ofInt(getHeight(), mCollapsedHeight);
                } else {
                    valueAnimator = new ValueAnimator();
                    valueAnimator = ValueAnimator.ofInt(getHeight(), getHeight() + mTextHeightWithMaxLines - mTvContent.getHeight());
                }
                valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        // Each frame sets the content's max height to the container height minus
                        // the bottom margin; for example, a value of 400 with a margin of 60 lets
                        // the content grow to 340.
                        final int value = Integer.parseInt(animation.getAnimatedValue().toString());
                        mTvContent.setMaxHeight(value - mMarginBetweenTxtAndBottom);
                        getLayoutParams().height = value;
                        requestLayout();
                    }
                });
                valueAnimator.addListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(final Animator animation) {
                    }

                    @Override
                    public void onAnimationEnd(final Animator animation) {
                        // Clears the touch block and tells the listener the final state; expanded
                        // is the opposite of mCollapsed.
                        mAnimating = false;
                        if (null != mListener) {
                            mListener.onExpandStateChanged(mTvContent, !mCollapsed);
                        }
                    }

                    @Override
                    public void onAnimationCancel(final Animator animation) {
                    }

                    @Override
                    public void onAnimationRepeat(final Animator animation) {
                    }
                });
                valueAnimator.setDuration(mAnimationDuration);
                valueAnimator.start();
                break;
            case R.id.expand_left:
                if (tvLeftText.getVisibility() != View.VISIBLE) {
                    return;
                }
                // With no listener set, a click on the left label does nothing.
                if(null!=mLeftListener){
                    mLeftListener.onLeftClick(tvLeftText);
                }

                break;
        }

    }

    @Override
    public boolean onInterceptTouchEvent(final MotionEvent ev) {
        // While this returns true, touches go to this view instead of its children, so the toggle
        // cannot be clicked again mid-animation.
        return mAnimating;
    }

    @Override
    protected void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
        // Normal measuring unless setText has asked for a relayout; a GONE view skips the extra
        // work.
        if (!mRelayout || getVisibility() == View.GONE) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }
        // Clearing the flag limits the full measurement to once per setText call.
        mRelayout = false;

        // The toggle is hidden and the line limit removed so that the first pass measures the true
        // line count.
        mTvExpandCollapse.setVisibility(View.GONE);
        mTvContent.setMaxLines(Integer.MAX_VALUE);

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // Short text keeps the toggle hidden and all lines shown; for example, 3 lines with a
        // limit of 5 returns after one pass.
        if (mTvContent.getLineCount() <= mMaxCollapsedLines) {
            return;
        }

        // The full height must be read here, before the line limit clips the layout.
        mTextHeightWithMaxLines = getRealTextViewHeight(mTvContent);

        if (mCollapsed) {
            mTvContent.setMaxLines(mMaxCollapsedLines);
        }
        mTvExpandCollapse.setVisibility(View.VISIBLE);

        // The second pass measures with the current state's line limit and the toggle visible, so
        // the measured height matches that state.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // The collapsed height is recorded only when collapsed. The margin needs real laid-out
        // sizes, so it is posted to run after layout.
        if (mCollapsed) {
            mTvContent.post(new Runnable() {
                @Override
                public void run() {
                    mMarginBetweenTxtAndBottom = getHeight() - mTvContent.getHeight();
                }
            });
            mCollapsedHeight = getMeasuredHeight();
        }
    }

    /**
     * getLineTop(lineCount) is the bottom of the last line, so this gives the full text height. It
     * requires a non-null layout, which exists once the view has been measured.
     */
    private static int getRealTextViewHeight(TextView textView) {
        int textHeight = textView.getLayout().getLineTop(textView.getLineCount());
        int padding = textView.getCompoundPaddingTop() + textView.getCompoundPaddingBottom();
        return textHeight + padding;
    }

    /**
     * Set a callback to invoke when the expand state of this view changed. Note that
     * this does not reflect animating in-progress state.
     *
     * @param listener a callback to invoke
     */
    public void setOnExpandStateChangeListener(final OnExpandStateChangeListener listener) {
        mListener = listener;
    }

    public void setOnLeftClickListener(final OnLeftClickListener leftListener) {
        mLeftListener = leftListener;
    }

    /**
     * Null or empty text hides the whole view. Other text is shown and triggers the full
     * measurement in onMeasure.
     */
    public void setText(final String text) {
        mRelayout = true;
        mTvContent.setHtmlFromString(text,false);
        setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
    }

    /**
     * For list rows: restores the state saved for this position, defaulting to collapsed. It
     * resets the height to WRAP_CONTENT because the animation leaves a fixed height in the layout
     * params.
     */
    public void setText(final String text, final int position) {
        mPosition = position;
        mCollapsed = mCollapsedStatus.get(position, true);
        clearAnimation();
        mExpandDrawable.setBounds(0, 0, 28, 16);
        mCollapseDrawable.setBounds(0, 0, 28, 16);
        mTvExpandCollapse.setCompoundDrawablePadding(10);
        mTvExpandCollapse.setCompoundDrawables(null, null, mCollapsed ? mExpandDrawable : mCollapseDrawable, null);
        mTvExpandCollapse.setText(mCollapsed ? getResources().getString(R.string.expand) : getResources().getString(R.string.collapse));
        setText(text);
        getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
        requestLayout();
    }

    /**
     * Returns an empty string before inflation, when the content view does not exist yet.
     */
    public CharSequence getText() {
        if (mTvContent == null) {
            return "";
        }
        return mTvContent.getText();
    }



    /**
     * Ignored before inflation, when the left label is still null.
     */
    public void setLeftTextVisibility(int visibility ){
        if(null!=tvLeftText){
            tvLeftText.setVisibility(visibility);
        }
    }


    /**
     * Only while the content can scroll does it stop the parent from intercepting, between down
     * and up. It returns false so the movement method and the click listener still receive the
     * event.
     */
    @Override public boolean onTouch(View v, MotionEvent event) {
        if(canVerticalScroll(mTvContent)){
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                v.getParent().requestDisallowInterceptTouchEvent(true);
            }
            if (event.getAction() == MotionEvent.ACTION_MOVE) {
                v.getParent().requestDisallowInterceptTouchEvent(true);
            }
            if (event.getAction() == MotionEvent.ACTION_UP) {
                v.getParent().requestDisallowInterceptTouchEvent(false);
            }
        }
        return false;
    }

    protected boolean canVerticalScroll(TextView view) {
        //滚动的距离
        int scrollY = view.getScrollY();
        //控件内容的总高度
        int scrollRange = view.getLayout().getHeight();
        //控件实际显示的高度
        int scrollExtent = view.getHeight()
                - view.getCompoundPaddingTop() - view.getCompoundPaddingBottom();
        //控件内容总高度与实际显示高度的差值
        int scrollDifference = scrollRange - scrollExtent;
        //当差值是0时，说明内容没有高度和控件显示高度一样
        if(scrollDifference==0)return false;
        // For example, with a content height of 500 and a visible height of 300 the difference is
        // 200, so scrollY 0 gives true (0 < 199). Content shorter than the view, with a difference
        // of -100, gives false at scrollY 0.
        return (scrollY > 0) || (scrollY < scrollDifference - 1);
    }





    /**
     * Fires once at the end of each toggle animation, not while it is running.
     */
    public interface OnExpandStateChangeListener {

        /**
         * Called when the expand/collapse animation has been finished
         *
         * @param textView   - TextView being expanded/collapsed
         * @param isExpanded - true if the TextView has been expanded
         */
        void onExpandStateChanged(final TextView textView, final boolean isExpanded);
    }

    /**
     * Receives clicks on the left label, but only while that label is visible.
     */
    public interface OnLeftClickListener {

        /**
         * Called when the left label has been clicked
         *
         * @param textView   - the left label
         */
        void onLeftClick(final TextView textView);
    }
}
