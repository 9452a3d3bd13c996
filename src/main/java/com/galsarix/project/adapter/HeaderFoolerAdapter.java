/*
 * Shows the user's projects in a RecyclerView as content rows followed by one footer row; header
 * support works through a header count that is zero here. Adapter positions map to list indexes by
 * subtracting the header count. getItemViewType picks the layout that onCreateViewHolder inflates
 * and onBindViewHolder fills. Content rows show name, logo, member count, progress and score. The
 * footer offers add and create buttons that start activities for a result from the hosting
 * ProjectActivity, and removeItem shrinks the list and rebinds every row.
 */
package com.galsarix.project.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galsarix.project.AddProjectActivity;
import com.galsarix.project.CreateProjectOneActivity;
import com.galsarix.project.ProjectActivity;
import com.galsarix.project.model.ProjectModel;
import com.valrito.u.student.R;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class HeaderFoolerAdapter extends RecyclerView.Adapter {

    private Context mContext;
    private LayoutInflater mLayoutInflater;
    /**
     * Only the reference is stored, so removeItem changes the caller's list, and the caller's own
     * changes show here after a notify call.
     */
    private ArrayList<ProjectModel> mList;
    //头部View个数
    private int mHeaderCount = 0;
    //底部View个数
    private int mFoolerCount = 1;

    //内容项
    public static final int ITEM_TYPE_CONTENT = 1;
    //头部类型
    public static final int ITEM_TYPE_HEADER = 0;
    //底部类型
    public static final int ITEM_TYPE_FOOLER = 2;

    public HeaderFoolerAdapter(Context context, ArrayList<ProjectModel> mList) {
        mContext = context;
        mLayoutInflater = LayoutInflater.from(context);
        this.mList=mList;
    }


    /**
     * Content positions run from mHeaderCount to mHeaderCount + this - 1; with no headers and 3
     * projects that is positions 0 to 2.
     */
    public int getContentItemCount() {
        return mList.size();
    }

    public boolean isHeaderView(int position) {
        return mHeaderCount != 0 && position < mHeaderCount;
    }

    /**
     * True for every position past the content block, which with one footer is only the last
     * position: 3 projects puts the footer at position 3.
     */
    public boolean isFoolerView(int position) {
        return mFoolerCount !=0 && position >= mHeaderCount + getContentItemCount();
    }

    //根据布局类型返回结果
    @Override
    public int getItemViewType(int position) {
        // Same tests as isHeaderView and isFoolerView: with zero headers and 3 projects, positions
        // 0 to 2 give CONTENT, and position 3 gives FOOLER because 3 >= 0 + 3.
        int contentCount = getContentItemCount();
        //判断是否位头部view
        if (mHeaderCount != 0 && position < mHeaderCount) {
            return ITEM_TYPE_HEADER;
        } else if (mFoolerCount!= 0 && position >= (mHeaderCount + contentCount)) {
            return ITEM_TYPE_FOOLER;
        } else {
            return ITEM_TYPE_CONTENT;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        if (viewType == ITEM_TYPE_HEADER) {
            return new HeaderViewHolder(mLayoutInflater.inflate(R.layout.recyclerview_header_layout, parent, false));
        } else if (viewType == ITEM_TYPE_CONTENT) {
            return new MyViewHolder(mLayoutInflater.inflate(R.layout.recyclerview_item_layout, parent, false));
        }else if (viewType==ITEM_TYPE_FOOLER){
            return new FoolerviewHolder(mLayoutInflater.inflate(R.layout.recyclerview_fooler_layout,parent,false));
        }
        // Reached only for a view type other than the three constants, and getItemViewType never
        // returns one.
        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {

        // Header rows have nothing to bind; their layout is used as inflated.
        if (holder instanceof HeaderViewHolder) {

        } else if (holder instanceof MyViewHolder) {

            // The icon is loaded and sized again on every bind, so each recycled row gets it
            // whatever it showed before.
            Drawable jianDrawable = mContext.getResources().getDrawable(R.drawable.people_num_icon);
            // 这一步必须要做,否则不会显示.
            jianDrawable.setBounds(0, 0, 34, 32);
            ((MyViewHolder) holder).createtime.setCompoundDrawablePadding(10);
            ((MyViewHolder) holder).createtime.setCompoundDrawables(jianDrawable, null, null, null);

            ((MyViewHolder) holder).name.setText( mList.get(position-mHeaderCount).getProjectName());

            // Every content lookup uses position - mHeaderCount as the list index, which equals
            // the adapter position while there are no headers.
            String url=mList.get(position-mHeaderCount).getLogo();

            // An empty logo string skips Picasso and sets the default image at once; otherwise the
            // default stands in as the placeholder until the download finishes.
            if(!url.equals("")){
                Picasso.with(mContext).load(url).placeholder(R.drawable.project_default_img).into(((MyViewHolder) holder).img);
            }else {
                ((MyViewHolder) holder).img.setImageResource(R.drawable.project_default_img);
            }

            // Both branches set the visibility, so a recycled row never keeps the owner badge of
            // the project it showed before.
            if(mList.get(position-mHeaderCount).getIsOwner()){
                ((MyViewHolder) holder).from_me.setVisibility(View.VISIBLE);
            }else {
                ((MyViewHolder) holder).from_me.setVisibility(View.GONE);
            }

            int num =mList.get(position-mHeaderCount).getJoinNum ();
            // Combined into one line; for example, 3 members gives "3人 . " followed by the
            // creation text and "创建".
            String createTime=mList.get(position-mHeaderCount).getCreateDays();
            ((MyViewHolder) holder).createtime.setText(num+"人"+" . "+createTime+"创建");

//            项目进度
            int schedule=mList.get(position-mHeaderCount).getSchedule ();
            int is_completed=mList.get(position-mHeaderCount).getIsCreateBp ();
            String score=mList.get(position-mHeaderCount).getScore ();

            // Progress falls into three bands: schedule 0 or below is not started, 1 to 9 names
            // the grid unlocked so far (schedule 4 shows 解锁至宫格4), and above 9 is a finished
            // canvas; only the last band can show a real score.
            if(schedule<=0){
                ((MyViewHolder) holder).progress.setText("尚未开始");
                ((MyViewHolder) holder).score.setText("--");
                ((MyViewHolder) holder).score.setTextColor(mContext.getResources().getColor(R.color.color_777E85));
            }else if(9>=schedule&&schedule>0){
                ((MyViewHolder) holder).progress.setText("解锁至宫格"+schedule);
                ((MyViewHolder) holder).score.setText("--");
                ((MyViewHolder) holder).score.setTextColor(mContext.getResources().getColor(R.color.color_777E85));
            }else {
                ((MyViewHolder) holder).progress.setText("画布已完成");
                // In a finished canvas, a nonzero BP flag shows the score in blue, and the literal
                // text "null" counts as no score, which shows BP generated and awaiting a score; a
                // zero flag falls back to "--" in grey.
                if(is_completed!=0){
                    if(!TextUtils.isEmpty(score)&&!score.equals("null")){
                        ((MyViewHolder) holder).score.setText(score+"分");
                    }else {
                        ((MyViewHolder) holder).score.setText("已生成BP，待评分");
                    }
                    ((MyViewHolder) holder).score.setTextColor(mContext.getResources().getColor(R.color.color_1FB6FF));
                }else {
                    ((MyViewHolder) holder).score.setText("--");
                    ((MyViewHolder) holder).score.setTextColor(mContext.getResources().getColor(R.color.color_777E85));
                }
            }


            // Owners get 解散 (dissolve) on the delete button and other members get 退出 (leave).
            if(mList.get(position-mHeaderCount).getIsOwner()){
                ((MyViewHolder) holder).delete.setText("解散");
            }else {
                ((MyViewHolder) holder).delete.setText("退出");
            }

        } else if(holder instanceof FoolerviewHolder){

            // The empty-state layout inside the footer shows only when there are no projects.
            if(mList.size()<=0){
                ((FoolerviewHolder) holder).no_project.setVisibility(View.VISIBLE);
            }else {
                ((FoolerviewHolder) holder).no_project.setVisibility(View.GONE);
            }

            //            当项目的数量不够5个时候，默认显示Fooler的布局

            if (mList.size() >= 5) {
                // The hidden footer still counts in getItemCount and only disappears from view: 5
                // projects hide it, and 4 show it.
                holder.itemView.setVisibility(View.GONE);

            }else{
                holder.itemView.setVisibility(View.VISIBLE);
            }

            ((FoolerviewHolder)holder).add_project.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Both buttons cast mContext to ProjectActivity, so this adapter must be built
                    // with that activity as its context; the result goes back to it with request
                    // code 1.
                    android.content.Intent myIntent=new android.content.Intent(mContext, AddProjectActivity.class);
                    ((ProjectActivity)mContext).startActivityForResult(myIntent,1);
                }
            });

            ((FoolerviewHolder)holder).create_project.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Uses the same request code 1 as the add button, so the request code alone
                    // does not tell the two results apart.
                    android.content.Intent myIntent=new android.content.Intent(mContext, CreateProjectOneActivity.class);
                    ((ProjectActivity)mContext).startActivityForResult(myIntent,1);
                }
            });

        }
    }

    /**
     * Always one more than headers plus projects because of the footer; 0 projects still gives 1
     * row, which shows the empty state.
     */
    @Override
    public int getItemCount() {

        //数量是Header+内容项个数+Fooler

        return mHeaderCount + getContentItemCount() + mFoolerCount;
    }

    /**
     * Header holder with no views of its own, since header rows bind nothing.
     */
    public static class HeaderViewHolder extends RecyclerView.ViewHolder {

        public HeaderViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Its three views are looked up once here and reused on every bind of the footer.
     */
    public static class FoolerviewHolder extends RecyclerView.ViewHolder{
        TextView add_project;
        TextView create_project;
        LinearLayout no_project;

        public FoolerviewHolder(View itemView) {
            super(itemView);
            add_project= ((TextView) itemView.findViewById(R.id.project_add));
            create_project= ((TextView) itemView.findViewById(R.id.project_create));
            no_project= ((LinearLayout) itemView.findViewById(R.id.project_no_layout));

        }
    }

    /**
     * Takes an adapter position, not a list index. notifyDataSetChanged rebinds every row, which
     * also re-checks the footer: going from 5 projects to 4 shows it again.
     */
    public void removeItem(int position) {

        mList.remove(position-mHeaderCount);
        notifyDataSetChanged();
    }


}
