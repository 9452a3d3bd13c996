/*
 * Lists questions, each with an icon that shows whether it has been answered and a title that
 * marks required questions in red. A listener set through setOnItemClickListener is handed to each
 * holder when the holder is created. The holder then reports the clicked row's position back
 * through that listener.
 */
package com.galsarix.project.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.galsarix.project.model.QuestionModel;
import com.valrito.u.student.R;

import java.util.List;

public class QuestionAdapter extends RecyclerView.Adapter<QuestionAdapter.QuestionHolder> {

    private Context mContext;
    private LayoutInflater mLayoutInflater;
    private QuestionItemClickListener quesItemClickListener;

    private List<QuestionModel> listData;

    public QuestionAdapter(Context mContext, List<QuestionModel> listData) {

        this.mContext = mContext;
        mLayoutInflater = LayoutInflater.from(mContext);
        this.listData = listData;
    }

    @Override
    public QuestionHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // The listener is captured when the holder is created, so setOnItemClickListener must run
        // before the list first lays out; holders made earlier keep the old or null listener.
        return new QuestionHolder(mLayoutInflater.inflate(R.layout.question_item_layout, parent, false), quesItemClickListener);
    }


    @Override
    public void onBindViewHolder(final QuestionHolder holder, final int position) {

        // Both branches set an image, so a recycled row never keeps the previous question's
        // answered state.
        if(listData.get(position).isAnswer ()){
            holder.ask_icon .setImageResource(R.drawable.ask_icon);
        }else
        {
            holder.ask_icon .setImageResource(R.drawable.unask_icon);
        }

       // Only a required value of exactly 1 gets the marker, and then the title is parsed as HTML
       // together with the red (必答) font tag; other titles are shown as plain text.
       if(listData.get(position).getRequired ()==1){

           holder.question.setText(Html.fromHtml(listData.get(position).getTitle ()+" <font color='#FF6666' size='16'>(必答)</font>"));
       }else
       {
           holder.question.setText(listData.get(position).getTitle ());
       }

    }

    @Override
    public int getItemCount() {

        return listData.size();
    }

    public static class QuestionHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private ImageView ask_icon;
        private TextView question;
        private QuestionItemClickListener mListener;

        public QuestionHolder(View itemView, QuestionItemClickListener quesItemClickListener) {
            super(itemView);

            ask_icon=((ImageView) itemView.findViewById(R.id.iv_ask_icon));
            question = ((TextView) itemView.findViewById(R.id.tv_question));
            ask_icon=((ImageView) itemView.findViewById(R.id.iv_ask_icon));

            mListener = quesItemClickListener;

            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {

            if (mListener != null) {

                // Passes the holder's position at click time, which the listener can use as an
                // index into the list given to the constructor.
                mListener.onItemClick(v, getPosition());
            }
        }
    }

        //    点击Item的接口
        public interface QuestionItemClickListener {
            void onItemClick(View itemView, int position);
        }

        //    接口点击
        public void setOnItemClickListener(QuestionItemClickListener quesItemClickListener) {
            this.quesItemClickListener = quesItemClickListener;
        }


}
