package com.valrito.u.student.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.valrito.common.util.PinyinSort.SortModel;
import com.valrito.u.student.R;

import java.util.List;

/**
 * Schools sorted by pinyin; the first school of each letter shows that letter above it, so the
 * side bar can jump to a letter's section.
 */
public class ChooseSchoolAdapter extends BaseAdapter {
    private final Context context;
    private List<SortModel> list;

    public ChooseSchoolAdapter(Context context, List<SortModel> list) {
        this.context = context;
        this.list = list;
    }

    /** Shows a new list, e.g. when the school list has been fetched or filtered. */
    public void updateListView(List<SortModel> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /** Whether a position starts a letter section (not for plain search results). */
    protected boolean showsSection(int position) {
        // A row shows its letter only if it is the first row with that letter. With letters A, A,
        // B, rows 0 and 2 show one and row 1 does not.
        return position == getPositionForSection(list.get(position).getSortLetters().charAt(0));
    }

    /** The first position whose letter is section, or -1. */
    public int getPositionForSection(char section) {
        // This scans from the top on every call, so the cost grows with the list length.
        for (int i = 0; i < getCount(); i++) {
            String letters = list.get(i).getSortLetters();
            // Schools with null letters are skipped. Letters are compared upper-cased, so "a"
            // matches section 'A'.
            if (letters != null && letters.toUpperCase().charAt(0) == section) {
                return i;
            }
        }
        // Callers must check for -1 before scrolling to the result.
        return -1;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_choose_school, parent, false);
        }
        SortModel model = list.get(position);
        TextView catalog = (TextView) convertView.findViewById(R.id.catalog);
        // Visibility is set on every call so a recycled row does not keep another row's letter
        // header.
        catalog.setVisibility(showsSection(position) ? View.VISIBLE : View.GONE);
        catalog.setText(model.getSortLetters());
        ((TextView) convertView.findViewById(R.id.title)).setText(model.getName());
        return convertView;
    }
}
