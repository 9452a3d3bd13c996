/*
 * Builds one centred TextView row per province inside a vertical LinearLayout. Each row's click
 * marks that row by colour and then reports its ProvinceModel. Rows keep the default text colour
 * until setSelected is called.
 */
package com.galsarix.project.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.galsarix.project.model.ProvinceModel;

import java.util.List;

/**
 * A scrolling list of provinces; a tapped row becomes the selected one and is reported to the
 * OnSelectListener.
 */
public class ProvinceScrollView extends ScrollView {

    /**
     * Called with the whole ProvinceModel of the tapped row, not only its name.
     */
    public interface onSelectListener {
        void onSelect(ProvinceModel name);
    }

    private final LinearLayout rows;
    /**
     * Kept so the click handlers read from the list passed in the last setData.
     */
    private List<ProvinceModel> data;
    private onSelectListener listener;

    public ProvinceScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        rows = new LinearLayout(context);
        rows.setOrientation(LinearLayout.VERTICAL);
        addView(rows);
    }

    public void setData(List<ProvinceModel> provinces) {
        data = provinces;
        // Lets a second setData replace the rows. Any previous selection colour goes with them.
        rows.removeAllViews();
        for (int i = 0; i < provinces.size(); i++) {
            // A final copy of i that the anonymous click listener can capture.
            final int index = i;
            TextView row = new TextView(getContext());
            row.setText(provinces.get(i).getName());
            row.setGravity(Gravity.CENTER);
            // Padding is in pixels, so rows look smaller on denser screens.
            row.setPadding(0, 16, 0, 16);
            row.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The colour changes before the listener runs, so the listener sees the row
                    // already marked.
                    setSelected(index);
                    if (listener != null) listener.onSelect(data.get(index));
                }
            });
            rows.addView(row);
        }
    }

    /** Marks the row at index as selected, without telling the listener. */
    public void setSelected(int index) {
        // Every row is repainted. An index outside the rows, such as -1, leaves all of them grey
        // and clears the selection.
        for (int i = 0; i < rows.getChildCount(); i++) {
            ((TextView) rows.getChildAt(i)).setTextColor(i == index ? Color.parseColor("#1FB6FF") : Color.parseColor("#777E85"));
        }
    }

    public void setOnSelectListener(onSelectListener selectListener) {
        listener = selectListener;
    }
}
