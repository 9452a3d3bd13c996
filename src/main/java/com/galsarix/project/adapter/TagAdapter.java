/*
 * Lists tag names in single-text rows. Each holder receives the click listener that is current
 * when the holder is created. A tap on a row reports its position through onTagItemClick.
 */
package com.galsarix.project.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galsarix.project.model.TagModel;
import com.valrito.u.student.R;

import java.util.List;

public class TagAdapter extends RecyclerView.Adapter<TagAdapter.TagHolder> {

    private Context mContext;
    private LayoutInflater mLayoutInflater;
    private TagItemClickListener tagItemClickListener;

    private List<TagModel> listData;

    public TagAdapter(Context mContext, List<TagModel> listData) {

        this.mContext = mContext;
        mLayoutInflater = LayoutInflater.from(mContext);
        this.listData = listData;
    }

    @Override
    public TagHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Shares teacher_item_layout and its tv_item view with TeacherAdapter; the listener is
        // captured here, so it must be set before holders are created.
        return new TagHolder(mLayoutInflater.inflate(R.layout.teacher_item_layout, parent, false), tagItemClickListener);
    }

    @Override
    public void onBindViewHolder(final TagHolder holder, final int position) {

        // Shows only the tag name.
        holder.item.setText(listData.get(position).getTagName());
    }

    @Override
    public int getItemCount() {

        return listData.size();
    }

    public static class TagHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private TextView item;
        private TagItemClickListener mListener;

        public TagHolder(View itemView, TagItemClickListener tagItemClickListener) {
            super(itemView);

            item = ((TextView) itemView.findViewById(R.id.tv_item));

            mListener = tagItemClickListener;

            // The whole row is the click target, not just the text.
            itemView.setOnClickListener(this);

        }

        @Override
        public void onClick(View v) {

            if (mListener != null) {

                // Passes the holder's position at click time, which the listener can use to index
                // the tag list.
                mListener.onTagItemClick(v, getPosition());
            }
        }
    }

        //    点击Item的接口
        public interface TagItemClickListener {
            void onTagItemClick(View itemView, int position);
        }

        //    接口点击
        public void setOnItemClickListener(TagItemClickListener tagItemClickListener) {
            this.tagItemClickListener = tagItemClickListener;
        }
    }
