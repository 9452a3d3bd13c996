/*
 * Keeps one unit row's image and name views, found once in the inflated row so they can be
 * refilled without another lookup.
 */
package com.valrito.u.student.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.valrito.u.student.R;

/** A unit row of the course outline (layout course_group). */
public class CourseArrangeGroupViewHolder {
    ImageView module_img;
    TextView module_name;

    public CourseArrangeGroupViewHolder(View v) {
        module_img = (ImageView) v.findViewById(R.id.module_img);
        module_name = (TextView) v.findViewById(R.id.module_name);
    }
}
