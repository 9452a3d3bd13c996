/*
 * Keeps one chapter row's two image views and its name text, found once in the inflated row so the
 * row can be refilled without another lookup.
 */
package com.valrito.u.student.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.valrito.u.student.R;

/** A chapter row of the course outline (layout course_child). */
public class CourseArrangeChildViewHolder {
    ImageView course_ImView;
    TextView course_name;
    ImageView view_status;

    /**
     * Each field is null if v has no view with that id.
     */
    public CourseArrangeChildViewHolder(View v) {
        course_ImView = (ImageView) v.findViewById(R.id.course_ImView);
        course_name = (TextView) v.findViewById(R.id.course_name);
        view_status = (ImageView) v.findViewById(R.id.view_status);
    }
}
