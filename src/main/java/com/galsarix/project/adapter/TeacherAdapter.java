/*
 * Lists teacher names in single-text rows built from the same item layout that TagAdapter uses.
 * The click listener is passed into each holder when the holder is created, and a tap reports the
 * row position through onItemClick.
 */
package com.galsarix.project.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galsarix.project.model.TeacherModel;
import com.valrito.u.student.R;

import java.util.List;

public class TeacherAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context mContext;
    private LayoutInflater mLayoutInflater;
    private TeacherItemClickListener teacherItemClickListener;

    private List<TeacherModel> listData;
    private String queryStr;

    public TeacherAdapter(Context mContext, List<TeacherModel> listData) {

        this.mContext = mContext;
        mLayoutInflater = LayoutInflater.from(mContext);
        this.listData = listData;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Every holder is a TeacherHolder and takes the listener current at this moment, so
        // setOnItemClickListener must be called before the first layout.
        return new TeacherHolder(mLayoutInflater.inflate(R.layout.teacher_item_layout, parent, false), teacherItemClickListener);
    }

    /**
     * The cast to TeacherHolder always holds, because onCreateViewHolder creates no other holder
     * type.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {

    ((TeacherHolder) holder).item.setText(listData.get(position).getName());

    }

    @Override
    public int getItemCount() {

        return listData.size();
    }

    public  static class TeacherHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private TextView item;
        private TeacherItemClickListener mListener;

        public TeacherHolder(View itemView,TeacherItemClickListener teacherItemClickListener) {
            super(itemView);

            item = ((TextView) itemView.findViewById(R.id.tv_item));

            mListener=teacherItemClickListener;

            // The whole row is the click target.
            itemView.setOnClickListener(this);

        }

        @Override
        public void onClick(View v) {

            if (mListener != null) {

                // Passes the holder's position at click time, which the listener can use to index
                // the teacher list.
                mListener.onItemClick(v, getPosition());
            }
        }
    }


    //    点击Item的接口
    public interface TeacherItemClickListener {
        void onItemClick(View itemView, int position);
    }

    //    接口点击
    public void setOnItemClickListener(TeacherItemClickListener teacherItemClickListener) {
        this.teacherItemClickListener = teacherItemClickListener;
    }


}
