/*
 * Displays three selectable text options for a video player, labelled either as display modes or
 * as playback speeds depending on modeType. The option passed to the constructor is highlighted in
 * color_1fb4ff and the others are painted color_ffffff. A tap re-highlights the tapped option and
 * reports its view id to the listener method that matches modeType. Only the three-argument
 * constructor inflates the options; the XML constructor produces an empty layout.
 */
package com.galsarix.play.view;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valrito.u.student.R;

public class VideoModeView extends LinearLayout implements View.OnClickListener {
    private Context context;
    private TextView tv_mode3;
    private TextView tv_mode2;
    private TextView tv_mode1;
    /**
     * Expected to be 1, 2 or 3, selecting mode1, mode2 or mode3 as the initial highlight. Any
     * other value keeps the layout's colours.
     */
    private int option;
    // 1: display mode, 2: playback speed
    private int modeType;
    public interface OnItemSelectListener {
        void onItemDisplaySelect(int viewId);
        void onItemSpeedSelect(int viewId);
    }
    private OnItemSelectListener mListener;

    /**
     * Does not call init or set context, so a view built from XML has no option children and its
     * context field stays null.
     */
    public VideoModeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VideoModeView(Context context,int option,int type) {
        super(context);
        this.context = context;
        this.option=option;
        this.modeType=type;
        // Must run after option and modeType are assigned, because init reads both to choose
        // labels and highlight.
        init(context);
    }

    private void init(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.video_mode_layout, null);
        tv_mode3=(TextView)view.findViewById(R.id.mode3);
        tv_mode2=(TextView)view.findViewById(R.id.mode2);
        tv_mode1=(TextView)view.findViewById(R.id.mode1);
        // With modeType 2, mode3, mode2 and mode1 get the play_speed_2_0f, play_speed_1_5f and
        // play_speed_1_0f strings. With a type other than 1 or 2, the layout's own texts remain.
        if(modeType==1){
            tv_mode3.setText(getResources().getString(R.string.play_display_pressed));
            tv_mode2.setText(getResources().getString(R.string.play_display_normal));
            tv_mode1.setText(getResources().getString(R.string.play_display_smooth));
        }else if(modeType==2){
            tv_mode3.setText(getResources().getString(R.string.play_speed_2_0f));
            tv_mode2.setText(getResources().getString(R.string.play_speed_1_5f));
            tv_mode1.setText(getResources().getString(R.string.play_speed_1_0f));
        }
        if(option==3){
            tv_mode3.setTextColor(getResources().getColor(R.color.color_1fb4ff));
            tv_mode2.setTextColor(getResources().getColor(R.color.color_ffffff));
            tv_mode1.setTextColor(getResources().getColor(R.color.color_ffffff));
        }else if(option==2){
            tv_mode3.setTextColor(getResources().getColor(R.color.color_ffffff));
            tv_mode2.setTextColor(getResources().getColor(R.color.color_1fb4ff));
            tv_mode1.setTextColor(getResources().getColor(R.color.color_ffffff));
        }else if(option==1){

            tv_mode3.setTextColor(getResources().getColor(R.color.color_ffffff));
            tv_mode2.setTextColor(getResources().getColor(R.color.color_ffffff));
            tv_mode1.setTextColor(getResources().getColor(R.color.color_1fb4ff));
        }


        // All three options share this view's onClick, which tells them apart by view id.
        tv_mode3.setOnClickListener(this);
        tv_mode2.setOnClickListener(this);
        tv_mode1.setOnClickListener(this);
        addView(view);
    }

    @Override
    public void onClick(View v) {
        // Without a listener, a tap changes nothing, not even the highlight. Example: with a
        // listener set and modeType 2, tapping mode2 turns mode2 blue and the other two white,
        // then calls onItemSpeedSelect(R.id.mode2).
        switch (v.getId()){
            case R.id.mode3:
                if(mListener!=null) {
                    // Uses the context field, which only the three-argument constructor assigns.
                    Resources resources = context.getResources();
                    tv_mode3.setTextColor(resources.getColor(R.color.color_1fb4ff));
                    tv_mode2.setTextColor(resources.getColor(R.color.color_ffffff));
                    tv_mode1.setTextColor(resources.getColor(R.color.color_ffffff));
                    // With a modeType other than 1 or 2, the colours still change but no callback
                    // is made.
                    if(modeType==1) {
                        mListener.onItemDisplaySelect(R.id.mode3);
                    }else if(modeType==2){
                        mListener.onItemSpeedSelect(R.id.mode3);
                    }
                }
                break;
            case R.id.mode2:
                if(mListener!=null){
                    Resources resources = context.getResources();
                    tv_mode3.setTextColor(resources.getColor(R.color.color_ffffff));
                    tv_mode2.setTextColor(resources.getColor(R.color.color_1fb4ff));
                    tv_mode1.setTextColor(resources.getColor(R.color.color_ffffff));
                    if(modeType==1) {
                        mListener.onItemDisplaySelect(R.id.mode2);
                    }else if(modeType==2){
                        mListener.onItemSpeedSelect(R.id.mode2);
                    }
                }
                break;
            case R.id.mode1:

                if(mListener!=null) {
                    Resources resources = context.getResources();
                    tv_mode3.setTextColor(resources.getColor(R.color.color_ffffff));
                    tv_mode2.setTextColor(resources.getColor(R.color.color_ffffff));
                    tv_mode1.setTextColor(resources.getColor(R.color.color_1fb4ff));
                    if(modeType==1) {
                        mListener.onItemDisplaySelect(R.id.mode1);
                    }else if(modeType==2){
                        mListener.onItemSpeedSelect(R.id.mode1);
                    }
                }
                break;
        }
    }

    /**
     * Can be set at any time. The null check in onClick reads the current value on each tap.
     */
    public void setOnItemSelectListener(OnItemSelectListener listener) {
        this.mListener = listener;
    }
}
