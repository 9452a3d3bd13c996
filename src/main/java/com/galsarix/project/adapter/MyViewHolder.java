/*
 * Holds the views of one project row, looked up once from the inflated item layout so that
 * HeaderFoolerAdapter's bind can fill them without searching again.
 */
package com.galsarix.project.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galsarix.project.view.RoundImageView;
import com.valrito.u.student.R;

public class MyViewHolder extends RecyclerView.ViewHolder {

    public LinearLayout layout;
    public RoundImageView img;
    /**
     * Public so that HeaderFoolerAdapter sets them directly; createtime also carries the people
     * icon, and the text of delete depends on ownership.
     */
    public TextView name, createtime, progress,score,from_me,delete;

    public MyViewHolder(View view) {
        super(view);


        layout= ((LinearLayout) view.findViewById(R.id.item_layout));
        img = ((RoundImageView) view.findViewById(R.id.project_img));
        from_me= ((TextView) view.findViewById(R.id.create_from_me));
        name = ((TextView) view.findViewById(R.id.project_name));
        createtime = ((TextView) view.findViewById(R.id.project_createtime));
        progress = ((TextView) view.findViewById(R.id.project_progress));
        score= ((TextView) view.findViewById(R.id.project_score));
        delete=((TextView)view.findViewById(R.id.item_delete));

    }
}
