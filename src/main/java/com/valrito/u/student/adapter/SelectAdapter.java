/*
 * Fills an exam's question-number cells from a list of Recode entries, styled by mode. Explain
 * mode shows each entry's own index and marks it right or wrong. Test mode numbers cells from 1
 * and marks those with at least one answer. Any other mode leaves the layout's default text.
 */
package com.valrito.u.student.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.valrito.u.student.R;
import com.valrito.u.student.Util.MconfigUtils;
import com.valrito.u.student.bean.Recode;

import java.util.ArrayList;

/**
 * desc:  选题内容适配器
 **/

public class SelectAdapter extends BaseAdapter {
    LayoutInflater inflater;
    ArrayList<Recode> recodes;
    String mode;

    public SelectAdapter(LayoutInflater inflater, ArrayList<Recode> recodes, String mode) {
        this.inflater = inflater;
        this.recodes = recodes;
        this.mode = mode;
    }

    @Override
    public int getCount() {
        return recodes.size();
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new view is inflated on every call and convertView is ignored, so a background only
        // has to be set in the cases that change it.
        View view = inflater.inflate(R.layout.item_select, null);
        TextView selectTv = (TextView) view.findViewById(R.id.selectItemTv);
        if (MconfigUtils.EXAM_EXPLAIN_MODE.equals(mode)) {//解析
            selectTv.setText(recodes.get(position).getIndex() + "");
            if (MconfigUtils.EXAM_RIGHT.equals(recodes.get(position).getStatus())) {//正确
                selectTv.setBackgroundResource(R.drawable.exam_layer_right);
            } else if (MconfigUtils.EXAM_WRONG.equals(recodes.get(position).getStatus())) {//错误
                selectTv.setBackgroundResource(R.drawable.exam_layer_wrong);
            }
        } else if (MconfigUtils.EXAM_TEST_MODE.equals(mode)) { //考试模式
            // Numbered by position plus one, so the first cell reads 1.
            selectTv.setText((position + 1) + "");
            // An entry counts as answered only when its answer list is non-null and non-empty.
            if (recodes.get(position).getAnswers() != null && recodes.get(position).getAnswers().size() != 0) {
                selectTv.setBackgroundResource(R.drawable.exam_layer_sel);
            }

        }


        return view;

    }
}
