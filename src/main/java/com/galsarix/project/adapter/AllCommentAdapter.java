/*
 * Renders comment rows, each with a sender, an optional reply target, a body and a time.
 * onBindViewHolder picks a layout from the sender's and the target's jury and advisor flags. For
 * flagged rows it builds a SpannableString in which an image span covers each "[juryicon]"
 * placeholder and a color span covers each name. Unflagged rows use escaped HTML with colored
 * names instead. CommentHolder forwards taps on its reply view to a listener captured when the
 * holder is created.
 */
package com.galsarix.project.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galsarix.project.Utils.TimeUtils;
import com.galsarix.project.model.CommentModel;
import com.galsarix.project.view.VerticalImageSpan;
import com.valrito.u.student.R;

import java.util.List;

public class AllCommentAdapter extends RecyclerView.Adapter<AllCommentAdapter.CommentHolder> {
    private Context mContext;
    private LayoutInflater mLayoutInflater;
    /**
     * Kept by reference and may be null; getItemCount treats null as an empty list.
     */
    private List<CommentModel> listData;

    /**
     * Copied into each CommentHolder at creation, so setOnItemClickListener must run before
     * holders are made if they are to receive it.
     */
    private CommentItemClickListener commentItemClickListener;
    public AllCommentAdapter(Context context, List<CommentModel> listData) {
        this.mContext=context;
        this.mLayoutInflater = LayoutInflater.from(context);
        this.listData=listData;
    }

    @Override
    public CommentHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View root = mLayoutInflater.inflate(R.layout.project_comment_item_layout, parent, false);
        return new CommentHolder(root,commentItemClickListener);
    }

    @Override
    public void onBindViewHolder(CommentHolder holder, int position) {
        // Jury-tag icon. A resource drawable starts with empty bounds, so 80x34 is set before the
        // drawable is wrapped in a span.
        Drawable drawable = mContext.getResources().getDrawable(R.drawable.judry_tag_icon);
        drawable.setBounds(0, 0, 80, 34);
        VerticalImageSpan imageSpan = new VerticalImageSpan(drawable);
        // Two separate color spans exist because setting the same span object a second time on a
        // Spannable moves it rather than adding a copy. One colors the sender and the other colors
        // the reply target.
        ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(mContext.getResources().getColor(R.color.color_1FB6FF));
        ForegroundColorSpan foregroundColorSpan1 = new ForegroundColorSpan(mContext.getResources().getColor(R.color.color_1FB6FF));

        // Advisor-tag icon, sized like the jury icon. The same "[juryicon]" placeholder text is
        // reused, so only the span chosen decides which icon appears.
        Drawable drawable2 = mContext.getResources().getDrawable(R.drawable.advisor_tag_icon);
        drawable2.setBounds(0, 0, 80, 34);
        VerticalImageSpan imageSpan2 = new VerticalImageSpan(drawable2);

        // Fallback text for a row without a reply target: htmlEncode makes any markup in the names
        // and body show literally, and String.valueOf turns a null into the text "null".
        String chatContent = "<font color='#1FB6FF'>" + TextUtils.htmlEncode(String.valueOf(listData.get(position).getUserName()))+"</font>:" + " " + TextUtils.htmlEncode(String.valueOf(listData.get(position).getBody()));
        // Reply variant of the fallback: sender, " 回复 ", target, then body. It is used only when
        // no flag branch below matches.
        String  chatContentReply="<font color='#1FB6FF'>" + TextUtils.htmlEncode(String.valueOf(listData.get(position).getUserName()))+"</font>"+" 回复 " + "<font color='#1FB6FF'>" + TextUtils.htmlEncode(String.valueOf(listData.get(position).getToUserName()))+"</font>:" + " " + TextUtils.htmlEncode(String.valueOf(listData.get(position).getBody()));

        // A reply target counts only when it is non-empty and not the literal string "null";
        // otherwise the row is shown as a plain comment.
        if(!TextUtils.isEmpty(listData.get(position).getToUserName())&&!listData.get(position).getToUserName().equals("null")){
            // Offsets assume "[juryicon]" is 10 characters and " 回复 " is 4 (space, two characters,
            // space). Example with sender "Amy" and target "Bo": the text "[juryicon]Amy 回复
            // [juryicon]Bo: ..." puts the icons at 0-10 and 17-27, the sender color at 10-13 and
            // the target color at 27-29. These match the code's 10+3+4=17 and 3+10+4+10=27.
            if(listData.get(position).isJudge()&&listData.get(position).isToUserJudge()&&!listData.get(position).isAdvisor()&&!listData.get(position).isToUserAdvisor()) {
                // Plain text here: unlike the HTML path, names and body are not escaped, because
                // SpannableString does not parse markup.
                String  judge_chatContent="[juryicon]" + listData.get(position).getUserName()+" 回复 "+ "[juryicon]" + listData.get(position).getToUserName()+":" + " " + listData.get(position).getBody();
                SpannableString spannableString = new SpannableString(judge_chatContent);
                spannableString.setSpan(imageSpan, 0, "[juryicon]".length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                // A new span wraps the same drawable because imageSpan is already set at 0, and
                // reusing that object would move it here.
                spannableString.setSpan(new VerticalImageSpan(drawable), "[juryicon]".length()+listData.get(position).getUserName().length()+4,listData.get(position).getUserName().length()+"[juryicon]".length()+4+"[juryicon]".length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                spannableString.setSpan(foregroundColorSpan, "[juryicon]".length(),listData.get(position).getUserName().length()+"[juryicon]".length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                // Ends at sender length + 10 + 4 + target length + 10, so it covers only the
                // target name after the second placeholder.
                spannableString.setSpan(foregroundColorSpan1, listData.get(position).getUserName().length()+"[juryicon]".length()+4+"[juryicon]".length(), listData.get(position).getUserName().length()+"[juryicon]".length()+4+listData.get(position).getToUserName().length()+"[juryicon]".length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                holder.content.setText(spannableString);
            }else  if(listData.get(position).isJudge()&&!listData.get(position).isToUserJudge()&&!listData.get(position).isAdvisor()&&!listData.get(position).isToUserAdvisor()){
                String  judge_chatContent="[juryicon]" + listData.get(position).getUserName()+" 回复 "+ listData.get(position).getToUserName()+":" + " " + listData.get(position).getBody();
                SpannableString spannableString = new SpannableString(judge_chatContent);
                // The span flags make no visible difference: SpannableString text cannot change,
                // so how spans grow on insertion never comes into play.
                spannableString.setSpan(imageSpan, 0, "[juryicon]".length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                spannableString.setSpan(foregroundColorSpan, "[juryicon]".length(),"[juryicon]".length()+listData.get(position).getUserName().length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                spannableString.setSpan(foregroundColorSpan1, "[juryicon]".length()+listData.get(position).getUserName().length()+4,"[juryicon]".length()+listData.get(position).getUserName().length()+4+listData.get(position).getToUserName().length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                holder.content.setText(spannableString);
            }else  if(!listData.get(position).isJudge()&&listData.get(position).isToUserJudge()&&!listData.get(position).isAdvisor()&&!listData.get(position).isToUserAdvisor()){
                String  judge_chatContent = listData.get(position).getUserName()+" 回复 "+ "[juryicon]" + listData.get(position).getToUserName()+":" + " " + listData.get(position).getBody();
                SpannableString spannableString = new SpannableString(judge_chatContent);
                spannableString.setSpan(imageSpan, listData.get(position).getUserName().length()+4, listData.get(position).getUserName().length()+4+"[juryicon]".length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                // The sender color starts at 0 because no placeholder comes before it.
                spannableString.setSpan(foregroundColorSpan, 0,listData.get(position).getUserName().length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                spannableString.setSpan(foregroundColorSpan1, listData.get(position).getUserName().length()+4+"[juryicon]".length(),listData.get(position).getUserName().length()+4+"[juryicon]".length()+listData.get(position).getToUserName().length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                holder.content.setText(spannableString);
            }else  if(listData.get(position).isAdvisor()&&listData.get(position).isToUserAdvisor()&&!listData.get(position).isJudge()&&!listData.get(position).isToUserJudge()) {
                String  judge_chatContent="[juryicon]" + listData.get(position).getUserName()+" 回复 "+ "[juryicon]" + listData.get(position).getToUserName()+":" + " " + listData.get(position).getBody();
                SpannableString spannableString = new SpannableString(judge_chatContent);
                spannableString.setSpan(imageSpan2, 0, "[juryicon]".length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                spannableString.setSpan(new VerticalImageSpan(drawable2), "[juryicon]".length()+listData.get(position).getUserName().length()+4,listData.get(position).getUserName().length()+"[juryicon]".length()+4+"[juryicon]".length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                spannableString.setSpan(foregroundColorSpan, "[juryicon]".length(),listData.get(position).getUserName().length()+"[juryicon]".length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                spannableString.setSpan(foregroundColorSpan1, listData.get(position).getUserName().length()+"[juryicon]".length()+4+"[juryicon]".length(), listData.get(position).getUserName().length()+"[juryicon]".length()+4+listData.get(position).getToUserName().length()+"[juryicon]".length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                holder.content.setText(spannableString);
            }else  if(listData.get(position).isAdvisor()&&!listData.get(position).isToUserAdvisor()&&!listData.get(position).isJudge()&&!listData.get(position).isToUserJudge()){
                String  judge_chatContent="[juryicon]" + listData.get(position).getUserName()+" 回复 "+ listData.get(position).getToUserName()+":" + " " + listData.get(position).getBody();
                SpannableString spannableString = new SpannableString(judge_chatContent);
                spannableString.setSpan(imageSpan2, 0, "[juryicon]".length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                spannableString.setSpan(foregroundColorSpan, "[juryicon]".length(),"[juryicon]".length()+listData.get(position).getUserName().length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                spannableString.setSpan(foregroundColorSpan1, "[juryicon]".length()+listData.get(position).getUserName().length()+4,"[juryicon]".length()+listData.get(position).getUserName().length()+4+listData.get(position).getToUserName().length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                holder.content.setText(spannableString);
            }else  if(!listData.get(position).isAdvisor()&&listData.get(position).isToUserAdvisor()&&!listData.get(position).isJudge()&&!listData.get(position).isToUserJudge()){
                String  judge_chatContent = listData.get(position).getUserName()+" 回复 "+ "[juryicon]" + listData.get(position).getToUserName()+":" + " " + listData.get(position).getBody();
                SpannableString spannableString = new SpannableString(judge_chatContent);
                spannableString.setSpan(imageSpan2, listData.get(position).getUserName().length()+4, listData.get(position).getUserName().length()+4+"[juryicon]".length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                spannableString.setSpan(foregroundColorSpan, 0,listData.get(position).getUserName().length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                spannableString.setSpan(foregroundColorSpan1, listData.get(position).getUserName().length()+4+"[juryicon]".length(),listData.get(position).getUserName().length()+4+"[juryicon]".length()+listData.get(position).getToUserName().length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                holder.content.setText(spannableString);
            }else if(listData.get(position).isAdvisor()&&listData.get(position).isToUserJudge()){
                String  Advisor_Judge_chatContent="[juryicon]" + listData.get(position).getUserName()+" 回复 "+ "[juryicon]" + listData.get(position).getToUserName()+":" + " " + listData.get(position).getBody();
                SpannableString spannableString = new SpannableString(Advisor_Judge_chatContent);
                spannableString.setSpan(imageSpan2, 0, "[juryicon]".length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                // Two different span objects are used here, so imageSpan2 and imageSpan can each
                // be set once without a fresh copy.
                spannableString.setSpan(imageSpan, "[juryicon]".length()+listData.get(position).getUserName().length()+4,listData.get(position).getUserName().length()+"[juryicon]".length()+4+"[juryicon]".length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                spannableString.setSpan(foregroundColorSpan, "[juryicon]".length(),listData.get(position).getUserName().length()+"[juryicon]".length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                spannableString.setSpan(foregroundColorSpan1, listData.get(position).getUserName().length()+"[juryicon]".length()+4+"[juryicon]".length(), listData.get(position).getUserName().length()+"[juryicon]".length()+4+listData.get(position).getToUserName().length()+"[juryicon]".length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                holder.content.setText(spannableString);
            }else if(listData.get(position).isJudge()&&listData.get(position).isToUserAdvisor()){
                String  judge_Advisor_chatContent="[juryicon]" + listData.get(position).getUserName()+" 回复 "+ "[juryicon]" + listData.get(position).getToUserName()+":" + " " + listData.get(position).getBody();
                SpannableString spannableString = new SpannableString(judge_Advisor_chatContent);
                spannableString.setSpan(imageSpan, 0, "[juryicon]".length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                spannableString.setSpan(imageSpan2, "[juryicon]".length()+listData.get(position).getUserName().length()+4,listData.get(position).getUserName().length()+"[juryicon]".length()+4+"[juryicon]".length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                spannableString.setSpan(foregroundColorSpan, "[juryicon]".length(),listData.get(position).getUserName().length()+"[juryicon]".length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                spannableString.setSpan(foregroundColorSpan1, listData.get(position).getUserName().length()+"[juryicon]".length()+4+"[juryicon]".length(), listData.get(position).getUserName().length()+"[juryicon]".length()+4+listData.get(position).getToUserName().length()+"[juryicon]".length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                holder.content.setText(spannableString);
            }else{
                holder.content.setText(Html.fromHtml(chatContentReply));
            }
        }else{
              // Without a reply target the jury flag is checked before the advisor flag, so a
              // sender who has both shows the jury icon.
              if(listData.get(position).isJudge()){
                // Example: sender "Amy" gives "[juryicon]Amy: ...", with the icon at 0-10 and the
                // name color at 10-13.
                String jury_chatContent = "[juryicon]" + listData.get(position).getUserName()+":" + " " + listData.get(position).getBody();
                SpannableString spannableString = new SpannableString(jury_chatContent);
                spannableString.setSpan(imageSpan, 0, "[juryicon]".length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                spannableString.setSpan(foregroundColorSpan, "[juryicon]".length(),"[juryicon]".length()+listData.get(position).getUserName().length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                holder.content.setText(spannableString);
            }else if(listData.get(position).isAdvisor()){
                  String  advisor_chatContent = "[juryicon]" + listData.get(position).getUserName()+":" + " " + listData.get(position).getBody();
                  SpannableString spannableString = new SpannableString(advisor_chatContent);
                  spannableString.setSpan(imageSpan2, 0, "[juryicon]".length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                  spannableString.setSpan(foregroundColorSpan, "[juryicon]".length(),"[juryicon]".length()+listData.get(position).getUserName().length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                  holder.content.setText(spannableString);
              }else{
                  // Unflagged sender without a target: HTML text with the escaped name in #1FB6FF.
                  holder.content.setText(Html.fromHtml(chatContent));
            }

        }



        // Set on every bind whatever branch ran above; createdAt is read as epoch milliseconds.
        holder.time.setText(TimeUtils.timeToYearMouthDayHourMinute(listData.get(position).getCreatedAt()));
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty instead of failing.
        if(listData != null){
            return listData.size();
        }
        return 0;
    }

    /**
     * Looks up the content, time and reply views once, and sends taps on the reply view to the
     * listener captured at creation.
     */
    public static class CommentHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private TextView time, reply;
        private TextView content;
        private CommentItemClickListener mListener;
        public CommentHolder(View itemView,CommentItemClickListener mListener) {
            super(itemView);
            content = (TextView) itemView.findViewById(R.id.tv_comment_content);
            time = (TextView) itemView.findViewById(R.id.tv_comment_time);
            reply = (TextView) itemView.findViewById(R.id.tv_comment_reply);
            this.mListener = mListener;
            // Only the reply view is clickable; taps on the rest of the row are not reported.
            reply.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            if (mListener != null) {
                // The position is read at tap time, so it refers to the row currently bound.
                mListener.onItemClick(view, getPosition());
            }
        }
    }

    public interface CommentItemClickListener {
        public void onItemClick(View view , int position);
    }

    /**
     * Affects only holders created after this call.
     */
    public void setOnItemClickListener(CommentItemClickListener listener) {
        this.commentItemClickListener = listener;
    }
}
