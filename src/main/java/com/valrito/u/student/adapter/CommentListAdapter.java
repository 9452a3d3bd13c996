/*
 * Fills a list with one row per element of a children array, showing each entry's message
 * converted from HTML to text, its username, and its creation time formatted by MdateUtils and cut
 * to 16 characters. getView inflates the row layout only for a new view and keeps the three
 * TextViews in a ViewHolder stored as the view's tag, so a recycled row only has its text reset.
 */
package com.valrito.u.student.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.valrito.u.student.R;
import com.valrito.u.student.Util.Html2Text;
import com.valrito.u.student.Util.MdateUtils;
import com.valrito.u.student.bean.children;

public class CommentListAdapter extends BaseAdapter {

    private children[] list;
    private Context context;

    public CommentListAdapter(Context context, children[] childList) {
        list = childList;
        this.context = context;
    }

    @Override
    public int getCount() {
            // The row count is the array length, so the array passed to the constructor must not
            // be null.
            return list.length;
    }

    @Override
    public long getItemId(int i) {

        return i;

    }

    @Override
    public Object getItem(int i) {

        // Returns the boxed position, not the array element.
        return i;

    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holde = null;

        if (convertView == null) {

            holde = new ViewHolder();

            convertView = LayoutInflater.from(context).inflate(
                    R.layout.comment_child_item, null);
            holde.parentCont=(TextView)convertView
                    .findViewById(R.id.parent_cont);
            holde.username=(TextView)convertView
                    .findViewById(R.id.user_name);
            holde.add_time=(TextView)convertView
                    .findViewById(R.id.add_time);


            convertView.setTag(holde);

        } else {

            holde = (ViewHolder) convertView.getTag();

        }
        holde.parentCont.setText(Html2Text.Html2Text(list[position].getMessage()));
        holde.username.setText(list[position].getUsername());
        // getCreatedAt must hold a numeric string or Long.valueOf throws NumberFormatException,
        // and the formatted time must have at least 16 characters for substring to succeed.
        holde.add_time.setText(MdateUtils.getTime(Long.valueOf(list[position].getCreatedAt())).substring(0, 16));


        return convertView;

    }

    public class ViewHolder {

        TextView parentCont = null;
        TextView username= null;
        TextView add_time = null;

    }
}
