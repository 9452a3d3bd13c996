package com.valrito.u.student.adapter;

import android.content.Context;

import com.valrito.common.util.PinyinSort.SortModel;

import java.util.List;

/** The schools that match a search, as ChooseSchoolAdapter shows them but without letter sections. */
public class SearchSchoolAdapter extends ChooseSchoolAdapter {

    public SearchSchoolAdapter(Context context, List<SortModel> list) {
        super(context, list);
    }

    /**
     * Every row hides its letter header, whatever its position.
     */
    @Override
    protected boolean showsSection(int position) {
        return false;
    }
}
