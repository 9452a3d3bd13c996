/*
 * Wraps a caller-supplied content view in a PopupWindow shown at the bottom of an anchor view, and
 * reports each dismissal through an optional listener. Construct it with a context and the content
 * view, optionally register a listener, then call initPopup. dismissPopupWindow does nothing until
 * initPopup has run.
 */
package com.valrito.common.util;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;

import com.valrito.common.R;

public class PopupWindowUtil {
    private Context mContext;
    
    /**
     * Null until initPopup runs; each call replaces it, so dismissPopupWindow only closes the
     * latest window.
     */
    private PopupWindow mPopupWindow;
    
    /**
     * Read at dismiss time, so it may be set before or after initPopup.
     */
    private PopWindowScrollListener listener;
    
    private View view;
    
    public PopupWindowUtil(Context context,View view) {
        mContext = context;
        this.view = view;
    }
    
    public void dismissPopupWindow() {
        if (mPopupWindow != null) {
            mPopupWindow.dismiss();
        }
    }
    
    @SuppressWarnings("deprecation")
    public void initPopup(int w, int h, View downview) {

        Log.d("jack", "width:" + w + " h :" + h);
        // 创建弹出窗口
        
        mPopupWindow = new PopupWindow(view,w,h);
        

        // 设置背景透明
        ColorDrawable cd = new ColorDrawable(Color.TRANSPARENT);
        // 设置弹出窗口的背景
        mPopupWindow.setBackgroundDrawable(cd);
        // Focus and outside-touch let taps outside the popup arrive as ACTION_OUTSIDE events for
        // the interceptor below.
        mPopupWindow.setFocusable(true);
        mPopupWindow.setOutsideTouchable(true);
        // Passes w, the popup's own width, as the x offset and 0 as the y offset.
        mPopupWindow.showAtLocation(downview, Gravity.BOTTOM, w, 0);
        
        // Set after showing, so update() is needed to apply it to the window already on screen.
        mPopupWindow.setAnimationStyle(R.style.PopupAnimation);
        mPopupWindow.update();
        //点击外部popueWindow消失 
        mPopupWindow.setTouchInterceptor(new View.OnTouchListener() {
         public boolean onTouch(View v, MotionEvent event) {
          // Consumes the outside touch once the popup is dismissed; every other touch returns
          // false and reaches the content view.
          if(event.getAction() == MotionEvent.ACTION_OUTSIDE) {
              mPopupWindow.dismiss();
              return true;
          }
          return false;
         }
        });
        
        mPopupWindow.setOnDismissListener(new OnDismissListener() {
            
            @Override
            public void onDismiss() {
                // With no listener registered, dismissal reports nothing.
                if (listener!=null) {
                    listener.endDismiss();
                }
            }
        });
        
    }
    
    public void setPopWindowScrollListener(PopWindowScrollListener listener){
        this.listener = listener;
    }
    
    public static interface PopWindowScrollListener{
        public void endDismiss();
    }
    
}
