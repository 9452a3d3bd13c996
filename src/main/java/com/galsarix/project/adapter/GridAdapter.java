/*
 * Shows a numbered list of LatticeModel entries, each with a title, a description and one of two
 * visual states chosen by isLocking(). onCreateViewHolder gives each new GridHolder the click
 * listener held at that moment. The holder reports taps anywhere on its row along with its current
 * position.
 */
package com.galsarix.project.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.galsarix.project.model.LatticeModel;
import com.valrito.u.student.R;

import java.util.List;

public class GridAdapter extends RecyclerView.Adapter<GridAdapter.GridHolder> {
    private Context mContext;
    private LayoutInflater mLayoutInflater;
    private List<LatticeModel> listData;

    /**
     * Copied into holders when they are created, so it must be set before the list first lays out
     * rows.
     */
    private GridItemClickListener gridItemClickListener;

    public GridAdapter(Context context, List<LatticeModel> listData) {
        this.mContext = context;
        this.mLayoutInflater = LayoutInflater.from(context);
        this.listData = listData;
    }


    @Override
    public GridHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View root = mLayoutInflater.inflate(R.layout.grid_item_layout, parent, false);
        return new GridHolder(root, gridItemClickListener);
    }

    @Override
    public void onBindViewHolder(GridHolder holder, int position) {
        // Numbering starts at 1, so position 0 shows "1". Appending "" makes the value text,
        // because setText with an int would be read as a string resource id.
        holder.grid_number.setText(position + 1 + "");
        // When isLocking() is true the row gets the deblocking background, color_F5A623 text, the
        // go icon and no block icon; otherwise it gets the opposite set. Both branches set all
        // four properties, so a recycled holder keeps nothing from its previous row.
        if (listData.get(position).isLocking()) {
            holder.grid_number.setBackgroundResource(R.drawable.deblocking_number_bg);
            holder.grid_number.setTextColor(mContext.getResources().getColor(R.color.color_F5A623));
            holder.block.setVisibility(View.GONE);
            holder.go.setVisibility(View.VISIBLE);

        } else {
            holder.grid_number.setBackgroundResource(R.drawable.undeblocking_number_bg);
            holder.grid_number.setTextColor(mContext.getResources().getColor(R.color.color_9DA9B3));
            holder.block.setVisibility(View.VISIBLE);
            holder.go.setVisibility(View.GONE);
        }

        holder.grid_name.setText(listData.get(position).getTitle());
        holder.grid_des.setText(listData.get(position).getDescription());

    }

    @Override
    public int getItemCount() {
        return listData.size();
    }

    public static class GridHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView grid_number, grid_name, grid_des;
        private ImageView block, go;
        private GridItemClickListener mListener;

        public GridHolder(View itemView, GridItemClickListener mListener) {
            super(itemView);
            grid_number = (TextView) itemView.findViewById(R.id.tv_grid_number);
            grid_name = (TextView) itemView.findViewById(R.id.tv_grid_name);
            grid_des = (TextView) itemView.findViewById(R.id.tv_grid_des);
            block = (ImageView) itemView.findViewById(R.id.iv_grid_block);
            go = (ImageView) itemView.findViewById(R.id.iv_grid_go);

            this.mListener = mListener;
            // The whole row is clickable, unlike the ask and comment holders, which listen on one
            // inner view.
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            if (mListener != null) {
                // The position is read at tap time, so it matches the row currently bound.
                mListener.onItemClick(view, getPosition());
            }
        }


    }

    public interface GridItemClickListener {
        public void onItemClick(View view, int posotion);
    }

    /**
     * Only holders created after this call receive the listener.
     */
    public void setOnItemClickListener(GridItemClickListener listener) {
        this.gridItemClickListener = listener;
    }
}
