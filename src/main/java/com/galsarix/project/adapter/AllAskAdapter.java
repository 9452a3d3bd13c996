/*
 * Binds a list of AskModel entries into RecyclerView rows showing an avatar, a name with an
 * optional creator badge, an HTML body, a comment count and a timestamp. onCreateViewHolder
 * inflates a row and gives the new AskHolder the click listener held at that moment. The holder
 * forwards taps on the row's inner layout with its position, and onBindViewHolder fills the views
 * from the list entry at that position.
 */
package com.galsarix.project.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galsarix.project.Utils.TimeUtils;
import com.galsarix.project.Utils.UIUtil;
import com.galsarix.project.model.AskModel;
import com.galsarix.project.view.RoundImageView;
import com.galsarix.project.view.htmlview.HtmlTextView;
import com.valrito.u.student.R;
import com.squareup.picasso.Picasso;

import io.vov.vitamio.utils.Log;

import java.util.List;

public class AllAskAdapter extends RecyclerView.Adapter<AllAskAdapter.AskHolder> {
    private Context mContext;
    private LayoutInflater mLayoutInflater;
    /**
     * Held by reference, not copied, so the caller's list is what every bind and count reads.
     */
    private List<AskModel> listData;

    /**
     * Copied into each holder when it is created, so it must be set before the RecyclerView
     * creates holders; holders made earlier keep whatever listener they were given.
     */
    private AskItemClickListener askItemClickListener;

    public AllAskAdapter(Context context, List<AskModel> listData){
        this.mContext=context;
        this.mLayoutInflater = LayoutInflater.from(context);
        this.listData=listData;
    }

    @Override
    public AskHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View root = mLayoutInflater.inflate(R.layout.ask_item_layout, parent, false);
        return new AskHolder(root,askItemClickListener);
    }

    @Override
    public void onBindViewHolder(AskHolder holder, int position) {
        // TextUtils.isEmpty covers both null and empty, and either one shows the default image
        // directly. Otherwise Picasso loads the URL and keeps the default as a placeholder until
        // the image arrives.
        if(TextUtils.isEmpty(listData.get(position).getAvatarUrl())){
            holder.headimg.setImageResource(R.drawable.head_default_img);
        }else {
            Picasso.with(mContext).load(listData.get(position).getAvatarUrl()).placeholder(R.drawable.head_default_img).into(holder.headimg);

        }
        holder.name.setText(listData.get(position).getUserName());
        // A recycled holder may still show a creator icon, so it is cleared for a
        // non-creator row.
        if (listData.get(position).isCreator()) {
            Drawable drawable= mContext.getResources().getDrawable(R.drawable.create_icon);
            // Explicit 40x40 bounds are required because setCompoundDrawables uses the drawable's
            // own bounds, which start empty for a resource drawable.
            drawable.setBounds(0, 0, 40, 40);
            holder.name.setCompoundDrawablePadding(10);
            holder.name.setCompoundDrawables(null,null,drawable,null);
        } else {
            holder.name.setCompoundDrawables(null,null,null,null);
        }
        Log.e("AllAskAdapter", "ask_item_context:" + listData.get(position).getBody());
        // The body is treated as HTML: UIUtil.replaceHtmlTag rewrites it first, then Html.fromHtml
        // turns it into styled text.
        holder.content.setText(Html.fromHtml(UIUtil.replaceHtmlTag(listData.get(position).getBody())));
        holder.commentNum.setText(listData.get(position).getCommentNum() + "人评论");
        // createdAt is read as epoch milliseconds and shown as yyyy-MM-dd HH:mm in the device time
        // zone.
        holder.time.setText(TimeUtils.timeToYearMouthDayHourMinute(listData.get(position).getCreatedAt()));
    }

    @Override
    public int getItemCount() {
        return listData.size();
    }

    /**
     * Looks up its views once at creation and forwards taps to the listener it was handed.
     */
    public static class AskHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private TextView name,commentNum,time;
        private RoundImageView headimg;
        private HtmlTextView content;
        private View ask_item_layout;
        private AskItemClickListener mListener;

        public AskHolder(View itemView,AskItemClickListener mListener) {
            super(itemView);
            this.ask_item_layout= itemView.findViewById(R.id.ask_item_layout);
            name=(TextView)itemView.findViewById(R.id.tv_ask_name);
            headimg=(RoundImageView) itemView.findViewById(R.id.iv_ask_headimg);
            content=(HtmlTextView)itemView.findViewById(R.id.tv_ask_content);
            commentNum=(TextView)itemView.findViewById(R.id.tv_comment_num);
            time=(TextView)itemView.findViewById(R.id.tv_ask_time);
            this.mListener = mListener;
            // Only the inner view with id ask_item_layout is made clickable, not the whole
            // itemView.
            ask_item_layout.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            if (mListener != null) {
                // The position is read at tap time, so it matches the row this holder is currently
                // bound to.
                mListener.onItemClick(view, getPosition());
            }
        }
    }

    public interface AskItemClickListener {
        public void onItemClick(View view , int postion);
    }

    /**
     * Reaches only holders created after this call, because onCreateViewHolder copies the field
     * into each new AskHolder.
     */
    public void setOnItemClickListener(AskItemClickListener listener) {
        this.askItemClickListener = listener;
    }
}
