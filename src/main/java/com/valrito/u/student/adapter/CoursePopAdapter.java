/*
 * Lists strings in a drop-down, one category_item row each, and colours the row whose index equals
 * the position given at construction as selected and every other row as normal. setData swaps the
 * whole list and redraws, but the marked index stays fixed for the adapter's life.
 */
package com.valrito.u.student.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.valrito.u.student.R;

import java.util.ArrayList;

/**
 * The category names of the course list's drop-down; the row at the given position is marked as
 * chosen.
 */
public class CoursePopAdapter extends BaseAdapter {
    private Context context;
    /**
     * Index of the highlighted row; a value outside the list marks no row.
     */
    private int position;
    private ArrayList<String> names = new ArrayList<>();

    public CoursePopAdapter(Context context, int position) {
        this.context = context;
        this.position = position;
    }

    public void setData(ArrayList<String> names) {
        this.names = names;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return names.size();
    }

    @Override
    public Object getItem(int i) {
        return names.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.category_item, parent, false);
        }
        TextView name = (TextView) convertView.findViewById(R.id.category_name);
        name.setText(names.get(i));
        // With position 2, row 2 takes tab_sel_color and rows 0, 1 and 3 take guide_tab_nor_color;
        // the colour is set on every bind because a recycled row keeps its old one.
        name.setTextColor(context.getResources().getColor(i == position ? R.color.tab_sel_color : R.color.guide_tab_nor_color));
        return convertView;
    }
}
