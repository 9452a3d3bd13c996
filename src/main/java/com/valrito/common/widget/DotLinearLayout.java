/*
 * Lays out a row of dot images spread across the screen width and turns a touch x position into
 * the index of the nearest dot, which it reports through OnSetCurrentImgListener. init reads the
 * widths of the two dot drawables and sets PADDING to half the width of the notdone drawable.
 * setDotCount must be called before addDots, which computes MARGIN and adds one ImageView per dot,
 * tagging each with PADDING + (MARGIN + dotWidth) * i. onTouchEvent reverses that formula with the
 * same PADDING, MARGIN and dotWidth.
 */
package com.valrito.common.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.valrito.common.R;
import com.valrito.common.util.CommonUtils;

import java.util.ArrayList;

public class DotLinearLayout extends LinearLayout {

	private Context context;
	private int PADDING = 0;        //最左侧灰色点距离左边界的距离
	private int MARGIN = 0;    //两个灰色点之间的距离
	private Bitmap dotBitmap;
	private int dotWidth;
	private Bitmap currentBitmap;
	private int currentWidth;
	private int dotCount = 0;
	private ArrayList<ImageView> imageViews = new ArrayList<ImageView>();

	public DotLinearLayout(Context context) {
		super(context);
		this.context = context;
		init();
	}

	public DotLinearLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		init();
	}

	public DotLinearLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		init();
	}
	private void init() {
		//小圆点
		dotBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.dot_notdone);
		dotWidth = dotBitmap.getWidth();
		//选中时的圆点
		currentBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.notdone);
		currentWidth = currentBitmap.getWidth();
		//最左侧灰色点距离左边界的距离（是选中圆点宽度的一半）
		PADDING = currentWidth / 2;
	}

	public void setDotCount(int dotCount) {
		this.dotCount = dotCount;
	}

	public int getPADDING() {
		return PADDING;
	}

	public int getMARGIN() {
		return MARGIN;
	}
	public int getDotWidth() {
		return dotWidth;
	}
	public ArrayList<ImageView> getImageViews() {
		return imageViews;
	}

	/**
	 * 添加dot
	 */
	public void addDots(){
		imageViews.clear();
		//除去两侧留白后的可用宽度
		int totalSpace = CommonUtils.getScreenWidth(context) - PADDING * 2;
		//算出margin
		if((dotCount - 1) == 0) {
			MARGIN = totalSpace/2;
		}else{
			MARGIN = (totalSpace - dotWidth * (dotCount - 1)) / (dotCount - 1);

		}

		//添加圆点
		for (int i = 0; i < dotCount; i++) {
			ImageView imageView = new ImageView(context);
			imageView.setImageResource(R.drawable.dot_notdone);
			imageView.setPadding(0, 10, 0, 10);
			LinearLayout.LayoutParams params =new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			// The first dot's left margin of PADDING - dotWidth/2 centres it at PADDING. Each
			// later dot starts MARGIN after the one before, so centres are MARGIN + dotWidth
			// apart, as in the tag; with the numbers above, dot 2 is at 20 + 260 * 2 = 540.
			if (i == 0) {
				imageView.setTag(PADDING);
				params.setMargins(PADDING - dotWidth/2,0,0,0);
			}else{
				imageView.setTag(PADDING + (MARGIN + dotWidth) * i);
				params.setMargins(MARGIN,0,0,0);
			}
			Log.d("jack","margin " + MARGIN);
			imageViews.add(imageView);
			addView(imageView,params);
		}
	}


	public void changeDotBg(int position,int resId){
		// position is a child index of this layout, not an index into imageViews. The padding is
		// set again to match the padding addDots gives each dot.
		ImageView childAt = (ImageView) getChildAt(position);
		childAt.setImageResource(resId);
		childAt.setPadding(0, 10, 0, 10);
	}
	/**
	 * 计算手指移动到哪个圆点所在区域，调用回调设置当前第几页
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {

		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				float x = event.getX();
				// The tag formula is reversed and rounded to the nearest dot. With the numbers
				// above, x = 540 gives (540 - 20) / 260 = 2, and x = 400 gives 1.46, which rounds
				// to 1.
				Long tempX = Math.round((x - PADDING) * 1.0 / (MARGIN + dotWidth));
				Log.d("jack", "" + tempX);
				// An index at or past dotCount reports nothing, and any touch at or left of the
				// first dot reports 0.
				if (tempX > 0 && tempX < dotCount) {
					listener.setCurrentImg(tempX.intValue());
				}else if(tempX <= 0){
					listener.setCurrentImg(0);
				}
				break;
		}
		// Returning true for every event keeps the whole gesture with this layout.
		return true;
	}

	/**
	 * The listener must be set before the first down event, because onTouchEvent calls it without
	 * checking.
	 */
	private OnSetCurrentImgListener listener;

	public interface OnSetCurrentImgListener{
		public void setCurrentImg(int i);
	}

	public void setOnSetCurrentImgListener(OnSetCurrentImgListener listener){
		this.listener = listener;
	}
}
