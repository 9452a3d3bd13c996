/*
 * Lists the posts of one discussion topic, each row showing the message, author, time, reply count
 * and like count; rows appear only when the adapter was built with isVisibility true. Tapping the
 * reply count opens CommentActivity with the topic title, the post and its child posts. Tapping
 * the like icon runs praise, which sends a GET with the post id and the user's token. When the
 * response status is true, the post's vote log is set, upPraise raises the shown and stored count
 * by one, and the icon switches to the liked drawable; otherwise a toast is shown.
 */
package com.valrito.u.student.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.valrito.common.Model.UserModel;
import com.valrito.u.student.R;
import com.valrito.u.student.Util.MconfigUtils;
import com.valrito.u.student.Util.MdateUtils;
import com.valrito.u.student.Util.MjsonUtils;
import com.valrito.u.student.Util.MlogUtils;
import com.valrito.u.student.activity.CommentActivity;
import com.valrito.u.student.bean.MsgObject;
import com.valrito.u.student.bean.TopicModel;
import com.valrito.u.student.bean.dataList;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.ArrayList;
import java.util.HashMap;

public class DiscussionListAdapter extends BaseAdapter {

    private ArrayList<dataList> list;
    private ArrayList<Integer> nextList;
    private Context context;
    /**
     * When false, getCount reports 0 and no rows are shown.
     */
    private boolean isVisibility = false;
    private HashMap<Integer, Integer> childMap = new HashMap<Integer, Integer>();
    private HashMap<Integer, LinearLayout> childLinMap = new HashMap<Integer, LinearLayout>();
    private TopicModel topic;

    public DiscussionListAdapter(Context context, ArrayList<dataList> dataList, boolean isVisibility, TopicModel topic) {
        list = dataList;
        this.context = context;
        this.isVisibility = isVisibility;
        this.topic = topic;
    }

    @Override
    public int getCount() {
        Integer counts = 0;
        if (isVisibility) {
            if (list != null) {
                counts = list.size();
            }
        }
        return counts;

    }

    @Override
    public long getItemId(int i) {

        return i;

    }

    @Override
    public Object getItem(int i) {

        // Returns the boxed position, not the post.
        return i;

    }

    /**
     * Swaps the list reference without notifying, so callers must call notifyDataSetChanged for
     * the rows to change.
     */
    public void setData(ArrayList<dataList> date) {
        list = date;
    }

    public void setNextList(ArrayList<Integer> nextList) {
        this.nextList = nextList;
    }

    public ArrayList<Integer> getNextList() {
        return nextList;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holde = null;

        if (convertView == null) {

            holde = new ViewHolder();

            convertView = LayoutInflater.from(context).inflate(
                    R.layout.discussion_parent_item, null);
            holde.parentCont = (TextView) convertView
                    .findViewById(R.id.parent_cont);
            holde.username = (TextView) convertView
                    .findViewById(R.id.user_name);
            holde.add_time = (TextView) convertView
                    .findViewById(R.id.add_time);
            holde.like_count = (TextView) convertView
                    .findViewById(R.id.like_count);
            holde.Praise_button = (ImageView) convertView.findViewById(R.id.Praise_button);
            holde.more_count = (TextView) convertView
                    .findViewById(R.id.more_count);

            convertView.setTag(holde);

        } else {

            holde = (ViewHolder) convertView.getTag();

        }
        holde.more_count.setVisibility(View.VISIBLE);
        holde.more_count.setText(list.get(position).getPostsCount());
        // The listener captures the final position, so it opens the post bound to this row at bind
        // time; a new listener replaces it each time a recycled view is bound.
        holde.more_count.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // context is the application's, so the comments open in a new task
                Intent intent = new Intent(context, CommentActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("topicTitle", topic.getTitle());
                intent.putExtra("postObject", list.get(position));
                intent.putExtra("childList", list.get(position).getChildren());
                context.startActivity(intent);
            }
        });
        MlogUtils.e(childMap.containsKey(position) + "");

        holde.parentCont.setText(list.get(position).getMessage());
        holde.username.setText(list.get(position).getUsername());
        // getCreatedAt must be a numeric string for Long.valueOf, and the formatted time must have
        // at least 16 characters, of which only the first 16 are shown.
        holde.add_time.setText(MdateUtils.getTime(Long.valueOf(list.get(position).getCreatedAt())).substring(0, 16));
        // Concatenating a null count with "" yields "null", so a post with no count shows 0 and
        // the plain icon; any other value, such as "5", is shown as is with the liked icon.
        if ((list.get(position).getVoteUpCount() + "").equals("null")) {
            holde.like_count.setText("0");
            holde.Praise_button.setImageResource(R.drawable.good);
        } else {
            holde.like_count.setText(list.get(position).getVoteUpCount() + "");
            holde.Praise_button.setImageResource(R.drawable.good2);
        }
        // Final copies let the click listener and the later HTTP callback update this row's count
        // and icon.
        final TextView temp_like_count = holde.like_count;
        final ImageView praise_img = holde.Praise_button;
        holde.Praise_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                praise(list.get(position).getPostId(), position, temp_like_count, praise_img);
            }
        });
        return convertView;
    }

    public void praise(String postId, final int position, final TextView temp_like_count, final ImageView prise_button) {
        // Builds the GET URL from the configured host and path, with postId and the current user's
        // access token as query parameters.
        String praise_url = MconfigUtils.HTTP_HOST + MconfigUtils.PRAISE_GET_URL + "?postId=" + postId + "&access_token=" + UserModel.getUserModel().getUserToken();
        // the access token is left out of the log
        MlogUtils.e("----------" + MconfigUtils.HTTP_HOST + MconfigUtils.PRAISE_GET_URL + "?postId=" + postId);
        HttpUtils http = new HttpUtils();
        // A zero cache expiry keeps xUtils from answering a repeated GET to the same URL from its
        // cache.
        http.configCurrentHttpCacheExpiry(0L);
        http.send(HttpRequest.HttpMethod.GET,
                praise_url,
                null, new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        // The response body is parsed into a MsgObject, whose status selects the
                        // success path or a toast of the server's message.
                        MsgObject mobj = MjsonUtils.parseObject(responseInfo.result, MsgObject.class);
                        MlogUtils.e("----------" + responseInfo.result.toString());
                        if (mobj.getStatus()) {
                            // setVoteLog and upPraise write into the post, so a later bind of this
                            // row shows the new count and the liked icon.
                            list.get(position).setVoteLog("jdoe");
                            upPraise(temp_like_count, position);
                            Toast.makeText(context, "点赞成功!", Toast.LENGTH_SHORT).show();
                            prise_button.setImageResource(R.drawable.good2);
                        } else {
                            Toast.makeText(context, mobj.getMessage(), Toast.LENGTH_SHORT).show();
                        }

                    }

                    @Override
                    public void onFailure(HttpException exception, String msg) {
                        Toast.makeText(context, "网络异常，稍后再试!", Toast.LENGTH_SHORT).show();
                    }
                });
    }

    public void upPraise(TextView count, int position) {
        // Reads the displayed count, so the TextView must hold an integer; "4" becomes 5, which is
        // stored on the post as "5" and shown as "5". The post's stored count is not consulted.
        int temp = Integer.parseInt(count.getText().toString());
        temp++;
        int t = Integer.valueOf(count.getText().toString());
        list.get(position).setVoteUpCount((t + 1) + "");
        count.setText(temp + "");
    }


    public class ViewHolder {

        TextView parentCont = null;
        TextView username = null;
        ImageView Praise_button = null;
        TextView add_time = null;
        TextView like_count = null;
        TextView more_count = null;
        ImageView voteLog =null;
    }
}
