/*
 * Lists weekly reports with the body text, the author name and a formatted report date, and adds
 * an icon after the name for reports written by the creator. The listener set through
 * setOnItemClickListener is handed to each WeeklyHolder when the holder is created. A tap on a row
 * reports its position back through that listener.
 */
package com.galsarix.project.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galsarix.project.Utils.TimeUtils;
import com.galsarix.project.model.WeeklyModel;
import com.valrito.u.student.R;

import java.util.List;

public class WeeklyAdapter extends RecyclerView.Adapter<WeeklyAdapter.WeeklyHolder> {

    private Context mContext;
    private LayoutInflater mLayoutInflater;
    private WeeklyItemClickListener weeklyItemClickListener;
    private List<WeeklyModel> listData;

    public WeeklyAdapter(Context mContext, List<WeeklyModel> listData) {

        this.mContext = mContext;
        mLayoutInflater = LayoutInflater.from(mContext);
        this.listData = listData;
    }

    @Override
    public WeeklyHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // The listener is captured here, so it must be set before holders are created.
        return new WeeklyHolder(mLayoutInflater.inflate(R.layout.weekly_item_layout, parent, false), weeklyItemClickListener);
    }

    @Override
    public void onBindViewHolder(WeeklyHolder holder, final int position) {

       holder.content.setText(listData.get(position).getBody ());

        if (listData.get(position).isCreator ()){
            // The icon sits right of the name at 40 by 40; setCompoundDrawables draws with the
            // drawable's own bounds, so they are set before it is attached.
            Drawable drawable=mContext.getResources().getDrawable(R.drawable.create_icon);
            drawable.setBounds(0, 0, 40, 40);
            holder.name. setCompoundDrawablePadding(10);
            holder. name.setCompoundDrawables(null, null, drawable, null);
        } else {
            // 复用的item需清除创建者图标
            holder.name.setCompoundDrawables(null, null, null, null);
        }
        holder.name .setText(listData.get(position).getUserName ());

        // The raw report date is formatted by TimeUtils.timeToYearMouthDay1, which defines the
        // input it accepts.
        holder.time .setText(TimeUtils.timeToYearMouthDay1(listData.get(position).getReportDate ()));
    }

    @Override
    public int getItemCount() {

        return listData.size();
    }



    public interface WeeklyItemClickListener {
        void onItemClick(View itemView, int position);
    }


    //    接口点击
    public void setOnItemClickListener(WeeklyItemClickListener weeklyItemClickListener) {
        this.weeklyItemClickListener = weeklyItemClickListener;
    }

/**
 * Looks up its three text views once and makes the whole row clickable.
 */
public static class WeeklyHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

    private TextView content,name,time;
    private WeeklyItemClickListener mListener;

    public WeeklyHolder(View itemView, WeeklyItemClickListener weeklyItemClickListener) {
        super(itemView);

        content = ((TextView) itemView.findViewById(R.id.weekly_content));
        name= ((TextView) itemView.findViewById(R.id.weekly_name));
        time=((TextView) itemView.findViewById(R.id.weekly_time));

        mListener = weeklyItemClickListener  ;

        itemView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {

        if (mListener != null) {

            // Passes the holder's position at click time, which the listener can use to index the
            // report list.
            mListener.onItemClick(v, getPosition());
        }
    }
}
    }
