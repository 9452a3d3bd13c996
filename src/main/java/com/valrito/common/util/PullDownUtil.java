/*
 * Adds pull-to-refresh to a ScrollView that wraps a vertical LinearLayout. A header is inserted at
 * the top and a footer is appended at the end, and each is hidden by negative padding equal to its
 * measured height. A touch listener on the ScrollView detects when the content is scrolled to the
 * top or bottom edge. Further drag distance there becomes padding that reveals the header or
 * footer, and the state constants drive the arrow animations and labels. A release past the
 * threshold enters an updating state, calls the OnUpdatingListener and ignores drags until
 * setHeaderUpdatingComplete or setFooterUpdatingComplete hides the view and resets the state.
 */
package com.valrito.common.util;

import android.content.Context;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import com.valrito.common.R;

import java.util.Calendar;

public class PullDownUtil {
	
	private static final String TAG = "PullDownUtil";
	
	/**
	 * These values are compared against mode: the touch handler allows header pulls when mode >= 0
	 * and footer pulls when mode <= 0, so 0 enables both.
	 */
	public static int PULL_UP = 1;
	public static int PULL_UP_DOWN = 0;
	public static int PULL_DOWN = -1;
	
	private int mode = 0;//默认头部下拉与底部上拉都启用
	
	private ScrollView scrollAll;//父级ScrollView
	private LinearLayout linearLayout;//内部的LinearLayout
	private LayoutInflater inflater;
	
	/**
	 * Each flag is set once a drag reaches that scroll limit and is cleared on ACTION_UP; drag
	 * distance is only acted on while one of them is set.
	 */
	boolean isUpEdge = false;//是否向上滑到了尽头
	boolean isDownEdge = false;//是否向下滑到了尽头
	
	boolean isFooterViewEnable = true;//底部刷新VIEW是否可用
	
	/**
	 * Raw screen Y that drag distance is measured from; it is set on ACTION_DOWN and reset when an
	 * edge is first reached, so the pull starts from zero at the edge.
	 */
	int lastY = 0;
	
	private View viewHeader = null;
	private View viewFooter = null;
	private int heightHeaderView;
	private int heightFooterView;
	int heightInner = 0;//内层LinearLayout的高度
	/**
	 * heightScroll is read once on the first move, but heightInner is read on every move because
	 * the content can grow; their difference is the largest scrollY and marks the bottom edge.
	 */
	int heightScroll = 0;//父级ScrollView的高度
	
	OnUpdatingListener listener = null;
	
	private ImageView imgHeaderArrow;
	private ImageView imgFooterArrow;
	private ProgressBar progressBarHeader;
	private ProgressBar progressBarFooter;
	private TextView txtUpdatingHeader;
	private TextView txtUpdatingFooter;
	private TextView txtTimeHeader;
	private TextView txtTimeFooter;
	
	private RotateAnimation animationRotate0To180;
	private RotateAnimation animationRotate180To0;
	
	
	/**
	 * NULL_STATE is idle, the PULL_UPDATE states are revealed but below the threshold, the
	 * RELEASE_UPDATE states are past it, and the UPDATING states wait for the listener's work to
	 * finish.
	 */
	final int NULL_STATE = 0;
	final int HEADER_UPDATING = 1;
	final int FOOTER_UPDATING = 2;
	final int HEADER_PULL_UPDATE = 3;//拉头部，准备更新
	final int FOOTER_PULL_UPDATE = 4;//拉底部，准备更新
	final int HEADER_RELEASE_UPDATE = 5;//放手更新
	final int FOOTER_RELEASE_UPDATE = 6;//放手更新
	int currentState = NULL_STATE;//当前图标状态
	
	public PullDownUtil(ScrollView scrollAll, LinearLayout linearLayout, Context context){
		this.scrollAll = scrollAll;
		this.linearLayout = linearLayout;
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		
		// mode still holds its initial 0 while the constructor runs, so the default branch creates
		// both header and footer; setPullModle can only be called afterwards.
		switch (mode) {
		case -1:
			initAnimation();
			initFooterView();
			break;
		case 1:
			initAnimation();
			initHeaderView();
			break;
		default:
			initAnimation();
			initHeaderView();
			initFooterView();
			break;
		}
		// The touch listener is installed last because its handlers use the header and footer
		// views created above.
		setPullDownUpForUpdate();
	}
	
	private void setPullDownUpForUpdate(){
		
		scrollAll.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					lastY = (int)event.getRawY();
					break;
				case MotionEvent.ACTION_MOVE:
					
					// While an update runs, drags are ignored so the header or footer stays fixed
					// at padding 0.
					if(currentState == HEADER_UPDATING || currentState == FOOTER_UPDATING)//当前处于更新反馈图标阶段
						break;
					
					if(heightScroll == 0){
						heightScroll = scrollAll.getHeight();
						Log.i(TAG, "第一次获取高度：heightScroll=" + heightScroll);
						heightInner = linearLayout.getHeight();
						Log.i(TAG, "第一次获取高度：heightInner=" + heightInner);
					} else {
						heightInner = linearLayout.getHeight();
						Log.i(TAG, "第N次获取高度：heightInner=" + heightInner);
					}
					
					int downPosition = scrollAll.getScrollY();
					
					int tempY = (int)event.getRawY();
					
					// The bottom edge is checked first: a scrollY at or beyond heightInner -
					// heightScroll means the end of the content is in view. Reaching an edge
					// resets lastY so only movement past the edge counts; with neither edge
					// reached, the event is left to normal scrolling.
					if(!isDownEdge && downPosition >= (heightInner-heightScroll)){
						isDownEdge = true;
						lastY = tempY;
					} else if(!isUpEdge && downPosition <= 0){
						isUpEdge = true;
						lastY = tempY;
					} else if(!isUpEdge && !isDownEdge){
						break;
					}
					
					int moveY = tempY - lastY;
					
					// Movement within 6 px of lastY either way is ignored; for example, a 4 px
					// jitter does nothing.
					if(moveY <= 6 && moveY >= -6)//移动距离太小则不响应触摸动作
						break;
					
					//手指move向下（→↓）
					if(moveY > 0 && isUpEdge && mode >= 0 && 
							(currentState == NULL_STATE || 
							 currentState == HEADER_PULL_UPDATE ||
							 currentState == HEADER_RELEASE_UPDATE)){
						headerPrepareToUpdating(moveY);
						// Returning true consumes the move, so the ScrollView does not scroll
						// while the header is being pulled.
						return true;
					}
					
					//手指move向上（→↑）
					if(moveY < 0 && isDownEdge && mode <= 0 && 
							(currentState == NULL_STATE || 
							 currentState == FOOTER_PULL_UPDATE ||
							 currentState == FOOTER_RELEASE_UPDATE)){
						footerPrepareToUpdating(-moveY);
						return true;
					}
					
					break;
				case MotionEvent.ACTION_UP:
					
					// The edge flags reset on every release, so the next gesture must reach an
					// edge again; the false returned at the end lets the ScrollView still handle
					// ACTION_UP.
					isDownEdge = false;
					isUpEdge = false;
					
					if(currentState == HEADER_PULL_UPDATE || currentState == HEADER_RELEASE_UPDATE){//执行刷新请求阶段(与0比较)
						
						int paddintTop = getHeaderPaddingTop();
						
						// Padding of 0 or more means the header was fully shown at release, which
						// starts the update; otherwise it snaps back out of view.
						if(paddintTop >= 0){
							headerUpdating(false);
						} else {
							Log.d(TAG, "four "+(heightHeaderView*-1));
							setHeaderPaddingTop(-heightHeaderView);
							currentState = NULL_STATE;
						}
						
					} else if(currentState == FOOTER_PULL_UPDATE || currentState == FOOTER_RELEASE_UPDATE){//执行刷新请求阶段(与0比较)
						
						int paddintBottom = getFooterPaddingBottom();
						
						if(paddintBottom >= 0){
							footerUpdating();
						} else {
							setFooterPaddingBottom(-heightFooterView);
							currentState = NULL_STATE;
						}
					} 
					break;

				default:
					break;
				}
				
				return false;
			}
		});
	}
	/**
	 * 执行刷新请求动作
	 */
	public void headerUpdating(boolean isOutComing){
		// Public so callers can show the refreshing header themselves. Passing true skips the
		// callback, while false (the touch path) fires onHeaderUpdating. The state stays
		// HEADER_UPDATING until setHeaderUpdatingComplete runs.
		currentState = HEADER_UPDATING;//设置当前为更新时状态
		Log.d(TAG, "one 0");
		setHeaderPaddingTop(0);//顶部头设置：滚动效果
		imgHeaderArrow.clearAnimation();
		imgHeaderArrow.setImageDrawable(null);
		progressBarHeader.setVisibility(View.VISIBLE);
		txtUpdatingHeader.setText("正在刷新...");
		if(listener != null && !isOutComing){
			listener.onHeaderUpdating(this);
		}
	}
	
	/**
	 * Footer counterpart of headerUpdating that always notifies the listener; padding 0 keeps the
	 * footer fully visible while loading.
	 */
	private void footerUpdating(){
		currentState = FOOTER_UPDATING;//设置当前为更新时状态
		setFooterPaddingBottom(0);//底部设置：滚动效果
		imgFooterArrow.clearAnimation();
		imgFooterArrow.setImageDrawable(null);
		progressBarFooter.setVisibility(View.VISIBLE);
		txtUpdatingFooter.setText("正在载入...");
		if(listener != null){
			listener.onFooterUpdating(this);
		}
	}
	
	private int getHeaderPaddingTop(){
		return viewHeader.getPaddingTop();
	}
	
	private int getFooterPaddingBottom(){
		return viewFooter.getPaddingBottom();
	}
	
	private void headerPrepareToUpdating(int moveY){
		// Only 43% of finger movement reveals the header. With a 60 px header, a 100 px drag gives
		// -60 + 43 = -17 (still pulling), and a 140 px drag gives 0.2, which switches to release;
		// full reveal needs about 2.33 times the header height.
		float paddintTop = -1*heightHeaderView + moveY*0.43f;
		viewHeader.setPadding(0, (int)paddintTop, 0, 0);

		// Animations run only when the state changes, not on every move; entering the pull state
		// from NULL_STATE skips the rotation because the arrow is still unrotated.
		if(paddintTop >= 0 && currentState != HEADER_RELEASE_UPDATE){//paddingTop≥0则符合执行刷新动作的要求
			currentState = HEADER_RELEASE_UPDATE;
			imgHeaderArrow.clearAnimation();
			imgHeaderArrow.startAnimation(animationRotate0To180);
			
			txtUpdatingHeader.setText("松手刷新");
		} else if(paddintTop < 0 && currentState != HEADER_PULL_UPDATE){//不符合执行刷新动作的要求
			
			if(currentState != NULL_STATE){
				imgHeaderArrow.clearAnimation();
				imgHeaderArrow.startAnimation(animationRotate180To0);
			}
			currentState = HEADER_PULL_UPDATE;
			
			txtUpdatingHeader.setText("下拉刷新");
		}
	}
	
	private void footerPrepareToUpdating(int moveY){
		
		// Keeps the bottom in view while the footer grows: with heightInner 1000, heightScroll 800
		// and a 50 px drag, it scrolls to 200 + 21 = 221.
		scrollAll.smoothScrollTo(0, (int)(heightInner - heightScroll + moveY * 0.43f));//自动调整scrollview到达底部的位置
		
		float paddintBottom = -1*heightFooterView + moveY*0.43f;
		setFooterPaddingBottom((int)paddintBottom);

		if(currentState != FOOTER_RELEASE_UPDATE && paddintBottom >= 0){//paddingBottom≥0则符合执行刷新动作的要求
			imgFooterArrow.clearAnimation();
			imgFooterArrow.startAnimation(animationRotate0To180);
			
			txtUpdatingFooter.setText("松手刷新");
			currentState = FOOTER_RELEASE_UPDATE;
		} else if(currentState != FOOTER_PULL_UPDATE && paddintBottom < 0){//不符合执行刷新动作的要求
			
			if(currentState != NULL_STATE){
				imgFooterArrow.clearAnimation();
				imgFooterArrow.startAnimation(animationRotate180To0);
			}
			
			txtUpdatingFooter.setText("上拉获取更多");
			currentState = FOOTER_PULL_UPDATE;
		}
	}
	
	private void initFooterView() {
		// Inflated with no parent, so the view has no layout params yet; measureView supplies them
		// and yields the height used as the hiding offset.
		viewFooter = inflater.inflate(R.layout.pulldown_view_foot, null);
		imgFooterArrow = (ImageView) viewFooter.findViewById(R.id.pulldown_footer_arrow);
		progressBarFooter = (ProgressBar) viewFooter.findViewById(R.id.pulldown_footer_loading);
		txtUpdatingFooter = (TextView) viewFooter.findViewById(R.id.pulldown_footer_text);
		txtTimeFooter = (TextView) viewFooter.findViewById(R.id.pulldown_footer_date);
		measureView(viewFooter);
		heightFooterView = viewFooter.getMeasuredHeight();
		setFooterPaddingBottom(-1 * heightFooterView);
		linearLayout.setGravity(Gravity.CENTER_HORIZONTAL);//对linearlayout内部的单元进行水平居中
		linearLayout.addView(viewFooter);
	}
	
	private void initHeaderView(){
		viewHeader = inflater.inflate(R.layout.pulldown_view_head, null);
		imgHeaderArrow = (ImageView) viewHeader.findViewById(R.id.pulldown_header_arrow);
		progressBarHeader = (ProgressBar) viewHeader.findViewById(R.id.pulldown_header_loading);
		txtUpdatingHeader = (TextView) viewHeader.findViewById(R.id.pulldown_header_text);
		txtTimeHeader = (TextView) viewHeader.findViewById(R.id.pulldown_header_date);
		measureView(viewHeader);
		heightHeaderView = viewHeader.getMeasuredHeight();
		Log.i(TAG, "heightHeaderView=" + heightHeaderView);
		Log.d(TAG, "two "+(heightHeaderView*-1));
		setHeaderPaddingTop(-1 * heightHeaderView);//初始化时头部不可见
		linearLayout.setGravity(Gravity.CENTER_HORIZONTAL);//对linearlayout内部的单元进行水平居中
		// Index 0 places the header above all existing children.
		linearLayout.addView(viewHeader, 0);
	}
	
	/**
	 * 箭头图标动画参数初始化
	 */
	private void initAnimation(){
		// Both rotations pivot on the arrow's centre, last 250 ms and keep their end angle through
		// fillAfter, so the arrow stays flipped between state changes.
		animationRotate0To180 = new RotateAnimation(0, -180, 
									  RotateAnimation.RELATIVE_TO_SELF, 0.5f,
									  RotateAnimation.RELATIVE_TO_SELF, 0.5f );
		animationRotate0To180.setDuration(250);
		animationRotate0To180.setFillAfter(true);
		
		animationRotate180To0 = new RotateAnimation(-180, 0, 
													  RotateAnimation.RELATIVE_TO_SELF, 0.5f,
													  RotateAnimation.RELATIVE_TO_SELF, 0.5f );
		animationRotate180To0.setDuration(250);
		animationRotate180To0.setFillAfter(true);
	}
	
	/**
	 * LinearLayout适用的VIEW测量方法
	 */
	private void measureView(View view){
		ViewGroup.LayoutParams params = view.getLayoutParams();
		if(params == null){
			params = new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
		}
		
		int childWidthSpec = ViewGroup.getChildMeasureSpec(0, 0, params.width);
		int lpHeight = params.height;
		int childHeightSpec;
		// A positive explicit height is measured exactly; otherwise UNSPECIFIED lets the view
		// report its natural content height. The WRAP_CONTENT params set next are the ones the
		// view carries into the LinearLayout.
		if (lpHeight > 0) {
			childHeightSpec = View.MeasureSpec.makeMeasureSpec(lpHeight, View.MeasureSpec.EXACTLY);
		} else {
			childHeightSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
		}
		
		view.setLayoutParams(new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		
		view.measure(childWidthSpec, childHeightSpec);
	}
	
	private void setHeaderPaddingTop(int paddingTop){
		Log.d(TAG, "viewHeader.getPaddingTop() "+viewHeader.getPaddingTop());
		viewHeader.setPadding(0, paddingTop, 0, 0);
	}
	
	private void setFooterPaddingBottom(int paddingBottom){
		viewFooter.setPadding(0, 0, 0, paddingBottom);
	}
	
	/**
	 * This single listener receives both the header and the footer callbacks.
	 */
	public void setOnHeaderUpdatingListener(OnUpdatingListener listener){
		this.listener = listener;
	}
	
	/**
	 * Calendar.HOUR is the 12-hour field (0–11), and the values are not zero padded, so 3:05:09 PM
	 * shows as 3:5:9.
	 */
	private void setCurrentTime(TextView txt){
		txt.setVisibility(View.VISIBLE);
		Calendar calendar = Calendar.getInstance();
		int hour = calendar.get(Calendar.HOUR);
		int minute = calendar.get(Calendar.MINUTE);
		int second = calendar.get(Calendar.SECOND);
		txt.setText("更新于:"+hour+":"+minute+":"+second);
	}
	
	/**
	 * 更新完成后调用。
	 */
	public void setHeaderUpdatingComplete(){
		// Call this when the onHeaderUpdating work ends: until currentState returns to NULL_STATE,
		// the touch handler ignores every drag. It also restores the arrow image that
		// headerUpdating cleared.
		Log.d(TAG, "three "+(heightHeaderView*-1));
		setHeaderPaddingTop(-1 * heightHeaderView);//回去头部的高度，即头部刷新时不可见
		
		progressBarHeader.setVisibility(View.GONE);
		imgHeaderArrow.setImageResource(R.drawable.down_xh);
		imgHeaderArrow.setVisibility(View.VISIBLE);
		setCurrentTime(txtTimeHeader);
		txtUpdatingHeader.setText("下拉刷新");
		
		currentState = NULL_STATE;
	}
	
	/**
	 * Ends FOOTER_UPDATING so drags are handled again, and hides the footer by its measured
	 * height.
	 */
	public void setFooterUpdatingComplete(){
		setFooterPaddingBottom(-1 * heightFooterView);//回去底部的高度，即底部刷新时不可见

		imgFooterArrow.setVisibility(View.VISIBLE);
		imgFooterArrow.setImageResource(R.drawable.down_xh);
		progressBarFooter.setVisibility(View.GONE);
		txtUpdatingFooter.setText("上拉获取更多");
		setCurrentTime(txtTimeFooter);
		
		currentState = NULL_STATE;
	}
	
	/**
	 * Changes only which drag directions the touch handler reacts to; the header and footer
	 * created by the constructor stay in the layout.
	 */
	public void setPullModle(int mode){
		this.mode = mode;
	}
	
	/**
	 * Both callbacks receive this instance so the listener can call the matching complete method
	 * when its work ends.
	 */
	public interface OnUpdatingListener{
		
		public void onHeaderUpdating(PullDownUtil observer);
		public void onFooterUpdating(PullDownUtil observer);
	}
}
