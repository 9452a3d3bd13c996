/*
 * Shows a fixed array of quiz submissions numbered from the highest down. Each row gets a counter,
 * the finish text and the score with a 分 suffix, and the divider is hidden on the last row. The
 * array is given once in the constructor and must not be null, because getCount reads its length.
 */
package com.valrito.u.student.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.valrito.u.student.R;
import com.valrito.u.student.bean.QuizSubmissionList;

public class ExamRecordAdapter extends BaseAdapter {
    private QuizSubmissionList[] list;
    private Context context;
    public ExamRecordAdapter( QuizSubmissionList[] list ,Context contexts){
        this.context = contexts;
        this.list =list;
    }
    @Override
    public int getCount() {
        return list.length;
    }

    @Override
    public long getItemId( int i ) {
        return i;
    }

    @Override
    public Object getItem( int i ) {
        // Returns the position itself, not the submission at that position.
        return i;
    }

    @Override
    public View getView( int position, View convertView, ViewGroup parent ) {
        ViewHolder holde;
        if (convertView == null){
            holde = new ViewHolder();
            convertView = LayoutInflater.from(context ).inflate(R.layout.examrecord_item, null);
            holde.finishedAt_data = (TextView) convertView.findViewById(R.id.finishedAt_data);
            holde.finishedAt_time = (TextView) convertView.findViewById(R.id.finishedAt_time);
            holde.number = (TextView) convertView.findViewById(R.id.number);
            holde.line = (ImageView) convertView.findViewById(R.id.line);
            holde.keptScore = (TextView) convertView.findViewById(R.id.keptScore);
        }else {
            holde = (ViewHolder) convertView.getTag();

        }
       // Counts down from the total: with 3 submissions, position 0 shows "3/3" and position 2
       // shows "1/3".
       int number = getCount() - position;
        holde.number.setText(number+"/"+getCount());
        // Visibility is set in both branches because a recycled row may come from the last
        // position with its divider hidden.
        if (position == getCount() -1){
            holde.line.setVisibility(View.GONE);
        } else {
            holde.line.setVisibility(View.VISIBLE);
        }
        holde.finishedAt_data.setText(list[position].getFinishedAt());
        holde.keptScore.setText(list[position].getScore()+"分");
        // Setting the tag on every bind also covers a freshly inflated row, which is how the else
        // branch above later finds its holder.
        convertView.setTag(holde );
        return convertView;
    }

    public class ViewHolder{
        TextView finishedAt_data = null;
        TextView number = null;
        ImageView line = null;
        TextView keptScore = null;
        TextView finishedAt_time = null;
    }

}
