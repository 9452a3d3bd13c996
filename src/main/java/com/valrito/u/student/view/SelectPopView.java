/*
 * Shows a full-screen popup with a grid of question numbers below the Activity's top bar, and
 * turns taps in it into onSelectLinster callbacks. The constructor inflates the layout into a
 * focusable PopupWindow and wires the listeners; showPopWindow fills the grid with a list and
 * opens the popup, and dismissPopWindow closes it. In explain mode a checkbox row lets the user
 * switch the grid between the full list and the wrong-question list given to setDate. The current
 * choice is kept in looking and passed along with the callbacks.
 */
package com.valrito.u.student.view;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.valrito.u.student.R;
import com.valrito.u.student.Util.MconfigUtils;
import com.valrito.u.student.adapter.SelectAdapter;
import com.valrito.u.student.bean.Recode;

import java.util.ArrayList;

/**
 * 类描述：自定义popview 选择题目部分
 */

public class SelectPopView {
    public Context context; //上下文
    private PopupWindow mSelectPopView;         //popview 部分

    private View selectPopView;
    private GridView selectGv; //界面上面的题目部分
    private LinearLayout shadeView;  //阴影部分
    private CheckBox showCb;   //显示 已答未答部分
    private TextView showTv;
    private LinearLayout showLin;  //关于显示答案 布局

    private ArrayList<Recode> recodes;
    private ArrayList<Recode> errRecodes;

    /**
     * True while the wrong-question list is shown; it goes out with the callbacks so the receiver
     * knows which list a grid position refers to.
     */
    private Boolean looking = false;

    private onSelectLinster linster;
    private final LayoutInflater inflater;//布局填充

    private String mode;

    public SelectPopView(Context context, String mode) {
        this.context = context;
        this.mode = mode;
        inflater = LayoutInflater.from(context);
        initContextView();
        linster();
        logicProcess();
    }

    /**
     * 方法描述：初始化接口
     *
     * @param linster onSelectLinster 类
     */
    public void setOnSelectLinster(onSelectLinster linster) {
        this.linster = linster;
    }

    /**
     * 方法描述：初始化view
     *
     */
    public void initContextView() {
        selectPopView = inflater.inflate(R.layout.view_select, null);

        // MATCH_PARENT on both sides plus focusable true makes the popup fill the space below its
        // anchor and take key and touch focus while it is open.
        mSelectPopView = new PopupWindow(selectPopView, LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT, true);

    }

    /**
     * 方法描述：view的监听设置
     *
     */
    public void linster() {
        selectGv = (GridView) selectPopView.findViewById(R.id.selectGv);
        shadeView = (LinearLayout) selectPopView.findViewById(R.id.shadowlin);
        showCb = (CheckBox) selectPopView.findViewById(R.id.showCb);
        showTv = (TextView) selectPopView.findViewById(R.id.showTv);
        showLin = (LinearLayout) selectPopView.findViewById(R.id.showLin);

        shadeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap on the shaded area is reported only in test mode; in any other mode it
                // does nothing here.
                if (MconfigUtils.EXAM_TEST_MODE.equals(mode)) {
                    linster.onSelect(looking);
                }
            }
        });
        selectGv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes whichever list the grid currently holds, so it must be read
                // together with looking.
                linster.onSelectItem(position, looking);
            }
        });
        showCb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The listener is told before looking changes and before the grid is refilled.
                linster.onCheck(isChecked);
                looking = isChecked;

                // Both branches build the adapter in explain mode whatever the popup's own mode
                // is; setDate must have run first so that both lists are in place.
                if (isChecked) {
                    SelectAdapter adapter = new SelectAdapter(inflater, errRecodes, MconfigUtils.EXAM_EXPLAIN_MODE);
                    selectGv.setAdapter(adapter);
                } else {
                    SelectAdapter adapter = new SelectAdapter(inflater, recodes, MconfigUtils.EXAM_EXPLAIN_MODE);
                    selectGv.setAdapter(adapter);
                }
            }
        });

    }

    /**
     * 方法描述：逻辑处理
     *
     */
    public void logicProcess() {

    }

    /**
     * 方法描述：OpenPopView
     *
     * @param list ArrayList 集合
     * @param mode String 模式，回顾模式下显示已答未答切换部分
     */
    public void showPopWindow(ArrayList<Recode> list, String mode) {


        // Only explain mode reveals the row that switches between all and wrong questions.
        if (MconfigUtils.EXAM_EXPLAIN_MODE.equals(mode)) {     //展开状态
            showLin.setVisibility(View.VISIBLE);
        }
        SelectAdapter adapter = new SelectAdapter(inflater, list, mode);
        selectGv.setAdapter(adapter);
        // The context must be an Activity containing the deatilTopbar view, because the popup is
        // anchored directly below that view.
        mSelectPopView.showAsDropDown(((Activity) context).findViewById(R.id.deatilTopbar));
    }

    /**
     * 方法描述：CheckBox的显示与隐藏
     *
     * @param msg, looking String 值 ，Boolean 值
     */
    public void setBody(String msg, Boolean looking) {
        // Setting the checkbox fires its change listener whenever the state actually changes,
        // which then calls onCheck and swaps the list shown in the grid.
        this.looking = looking;
        showCb.setChecked(looking);
        showTv.setText(msg);
    }

    /**
     * 方法描述：关闭PopWin
     *
     */
    public void dismissPopWindow() {
        mSelectPopView.dismiss();
    }

    /**
     * 方法描述：设置全部题目与错题数据
     *
     * @param all,wrong ArrayList 集合
     */
    public void setDate(ArrayList<Recode> all, ArrayList<Recode> wrong) {
        // Both lists are kept as given; they back the grid whenever the checkbox toggle is
        // switched.
        this.recodes = all;
        this.errRecodes = wrong;
    }


    /**
     * 接口声明
     */
    public interface onSelectLinster {
        void onCheck(boolean checked);    //选中监听

        void onSelect(boolean isLooking);    //popview消失监听

        void onSelectItem(int position, boolean looking);    //点击选中题号监听

    }
}
