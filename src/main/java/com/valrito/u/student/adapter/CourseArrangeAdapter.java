/*
 * Feeds an XDListView an expandable outline in which each CourseOutLineEntity is a group titled by
 * getTitle and its chapters are the children. Each chapter is drawn with an icon for its content
 * type and a learning-status mark. The adapter also drives the list's pinned header:
 * getXDHeaderState gives the header state for a position, configureXDHeader fills in the group
 * title and arrow, and a map keeps a click status per group. Call setXDListView before the list
 * asks about the header, because both header methods query exList for expansion.
 */
package com.valrito.u.student.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.valrito.common.entity.student.CourseOutLineEntity;
import com.valrito.common.entity.student.OutLineChapterEntity;
import com.valrito.common.widget.XDListView;
import com.valrito.u.student.R;
import com.valrito.u.student.Util.MlogUtils;
import com.valrito.u.student.bean.Course;

import io.realm.RealmList;

import java.util.ArrayList;
import java.util.HashMap;

public class CourseArrangeAdapter extends BaseExpandableListAdapter implements
        XDListView.XDHeaderAdapter {
    private RealmList<CourseOutLineEntity> mGroupArray = new RealmList<CourseOutLineEntity>();
    private Context context;
    @SuppressLint("UseSparseArrays")
    private HashMap<Integer, Integer> groupStatusMap = new HashMap<Integer, Integer>();
    private LayoutInflater inflate;
    private XDListView exList;
    /**
     * Key of the highlighted child, compared with groupPosition + "_" + childPosition; "2_3" marks
     * the fourth chapter of the third group, and the empty default matches no child.
     */
    private String selectItem = "";
    /**
     * Chapter ids listed here are drawn as done whatever their learn schedule says.
     */
    private ArrayList<Integer> tempList = new ArrayList<Integer>();
    private ArrayList<Course> al=new ArrayList<Course>();
    public CourseArrangeAdapter(Context context) {
        this.context = context;
        inflate = LayoutInflater.from(context);
    }

    /**
     * Returns the adapter's own list, so changes made through it alter what the adapter shows.
     */
    public RealmList<CourseOutLineEntity> getDate() {
        return mGroupArray;
    }

    public ArrayList<Integer> getTempList() {
        return tempList;
    }

    /**
     * Replaces the list reference without notifying; the marks change only when the rows are bound
     * again.
     */
    public void setTempList(ArrayList<Integer> tempList) {
        this.tempList = tempList;
    }

    public void setXDListView(XDListView exList) {
        this.exList = exList;
    }

    /**
     * Copies the groups into the adapter's own list and notifies the view; the caller's list
     * object is not kept.
     */
    public void setData(RealmList<CourseOutLineEntity> groupArray) {
        mGroupArray.clear();
        mGroupArray.addAll(groupArray);
        notifyDataSetChanged();
    }


    @Override
    public int getGroupCount() {
        // Logs the group count through MlogUtils on each call.
        if (mGroupArray.isEmpty()) {
            MlogUtils.e("getGroupCount:" + "0");
            return 0;
        } else {
            MlogUtils.e("getGroupCount:" + mGroupArray.size());
            return mGroupArray.size();
        }
    }

    @Override
    public CourseOutLineEntity getGroup(int groupPosition) {
        // Position -1 and an empty list both return null; any other position must be in range.
        if (mGroupArray.isEmpty() || mGroupArray.size() == 0
                || groupPosition == -1) {
            return null;
        } else {
            return mGroupArray.get(groupPosition);
        }

    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Returns 0 rather than failing for an empty list, a position past the end, a null group,
        // or null or empty chapters; with 3 groups, position 5 gives 0.
        if (mGroupArray.isEmpty()) {
            return 0;
        } else if (groupPosition >= mGroupArray.size()) {
            return 0;
        } else if (mGroupArray.size() == 0
                || mGroupArray.get(groupPosition) == null
                || mGroupArray.get(groupPosition).getChapters() == null
                || mGroupArray.get(groupPosition).getChapters().size() == 0) {
            return 0;
        } else {
            return mGroupArray.get(groupPosition).getChapters().size();
        }

    }

    @Override
    public OutLineChapterEntity getChild(int groupPosition, int childPosition) {
        if (mGroupArray.isEmpty()) {
            return null;
        } else if (mGroupArray.get(groupPosition).getChapters().isEmpty()) {
            return null;
        } else {
            return mGroupArray.get(groupPosition).getChapters()
                    .get(childPosition);
        }
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Child ids are group plus child position, so (1, 2) and (2, 1) both give 3; hasStableIds
        // returns false.
        return groupPosition + childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded,
                             View convertView, ViewGroup parent) {
        CourseArrangeGroupViewHolder groupViewHolder;
        if (convertView == null) {
            convertView = inflate.inflate(R.layout.course_group, null);
            groupViewHolder = new CourseArrangeGroupViewHolder(convertView);
            convertView.setTag(groupViewHolder);
        } else {
            groupViewHolder = (CourseArrangeGroupViewHolder) convertView
                    .getTag();
        }
        // The title is set only for positions inside the list; the arrow is set in both states so
        // a recycled group view never shows the wrong direction.
        if (groupPosition < mGroupArray.size()) {
            groupViewHolder.module_name.setText(mGroupArray.get(groupPosition)
                    .getTitle());
        }
        if (isExpanded) {
            groupViewHolder.module_img
                    .setImageResource(R.drawable.drop_menu_up);
        } else {
            groupViewHolder.module_img
                    .setImageResource(R.drawable.drop_menu_down);
        }
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition,
                             boolean isLastChild, View convertView, ViewGroup parent) {
        // Reads the chapter before inflating, so both the group and the child position must exist
        // in the list.
        OutLineChapterEntity item = mGroupArray.get(groupPosition).getChapters().get(childPosition);
        CourseArrangeChildViewHolder childHolder;
        if (convertView == null) {
            convertView = inflate.inflate(R.layout.course_child, null);
            childHolder = new CourseArrangeChildViewHolder(convertView);
            convertView.setTag(childHolder);
        } else {
            childHolder = (CourseArrangeChildViewHolder) convertView.getTag();
        }
        childHolder.course_name.setText(item.getTitle());
        String type = item.getContent_type();
        // Quiz, Topic, Assignment and Video have their own icons, while pages, files, external
        // URLs, attachments and unknown types share the guide icon. Each quiz bound here is also
        // logged and added to al.
        if ("WikiPage".equals(type) || "Page".equals(type)) {
            childHolder.course_ImView.setImageResource(R.drawable.icon_guide_xh);
        } else if ("Quiz".equals(type)) {
            childHolder.course_ImView.setImageResource(R.drawable.icon_text_xh);
            MlogUtils.e(item.getTitle()+".."+item.getChapter_id());
            al.add(new Course(item.getTitle(), item.getChapter_id()));
        } else if ("Topic".equals(type)) {
            childHolder.course_ImView
                    .setImageResource(R.drawable.icon_discussion_xh);
        } else if ("Assignment".equals(type)) {
            childHolder.course_ImView
                    .setImageResource(R.drawable.icon_homework_xh);
        } else if ("File".equals(type)) {
            childHolder.course_ImView
                    .setImageResource(R.drawable.icon_guide_xh);
        } else if ("ExternalUrl".equals(type)) {
            childHolder.course_ImView
                    .setImageResource(R.drawable.icon_guide_xh);
        } else if ("Video".equals(type)) {
            childHolder.course_ImView
                    .setImageResource(R.drawable.icon_video_xh);
        } else if ("Attachment".equals(type)) {
            childHolder.course_ImView
                    .setImageResource(R.drawable.icon_guide_xh);
        } else {
            childHolder.course_ImView
                    .setImageResource(R.drawable.icon_guide_xh);
        }

        // Highlights the child whose "group_child" key equals selectItem and resets other rows to
        // white, because recycled views carry over their previous colour.
        if ((groupPosition + "_" + childPosition).equals(selectItem)) {
            convertView.setBackgroundColor(context.getResources().getColor(
                    R.color.course_bg_color));
        } else {
            convertView.setBackgroundColor(context.getResources().getColor(
                    R.color.white));
        }
        if ((groupPosition + "_" + childPosition).equals(selectItem)) {
            convertView.setBackgroundColor(context.getResources().getColor(
                    R.color.course_bg_color));
        } else {
            convertView.setBackgroundColor(context.getResources().getColor(
                    R.color.white));
        }


        // A chapter in tempList is done; otherwise no learn schedule means to do, learn status 1
        // means in progress and learn status 2 means done.
        if (tempList.contains(item.getChapter_id())) {
            childHolder.view_status.setImageResource(R.drawable.done_xh);
        } else {
            if (item.getLearn_schedule() == null) {
                childHolder.view_status.setImageResource(R.drawable.todo_xh);
            } else {
                if (item.getLearn_schedule().getLearn_status()==1) {
                    childHolder.view_status.setImageResource(R.drawable.doing_xh);
                } else if (item.getLearn_schedule().getLearn_status()==2) {
                    childHolder.view_status.setImageResource(R.drawable.done_xh);
                }
            }
        }

        return convertView;
    }


    public String getSelectItem() {
        return selectItem;
    }

    public void setSelectItem(String selectItem) {
        this.selectItem = selectItem;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    @Override
    public int getXDHeaderState(int groupPosition, int childPosition) {

        // childCount is looked up only when groupPosition > 0 and stays 0 otherwise; 2 is returned
        // when childPosition equals childCount - 1. Example: group 3 with 5 chapters gives 2 for
        // child 4, gives 0 for child -1 while collapsed, and gives 1 for child 1.
        int childCount = 0;
        if (groupPosition > 0) {
            childCount = getChildrenCount(groupPosition);
        }
        // header states: 2 pushed up, 0 gone, 1 visible
        if (childPosition == childCount - 1) {
            return 2;
        } else if (childPosition == -1
                && !exList.isGroupExpanded(groupPosition)) {
            return 0;
        } else {
            return 1;
        }
    }

    @Override
    public void configureXDHeader(View header, int groupPosition,
                                  int childPosition, int alpha) {
        String groupData = null;
        CourseOutLineEntity group = null;
        // The header title is filled only when a group exists at the position; the arrow is always
        // set from exList, so setXDListView must have been called.
        if (groupPosition != -1) {
            group = getGroup(groupPosition);
        }
        if (group != null) {
            groupData = group.getTitle();
            ((TextView) header.findViewById(R.id.course_module))
                    .setText(groupData);
        }
        if (exList.isGroupExpanded(groupPosition)) {
            ((ImageView) header.findViewById(R.id.course_module_img))
                    .setImageResource(R.drawable.drop_menu_up);
        } else {
            ((ImageView) header.findViewById(R.id.course_module_img))
                    .setImageResource(R.drawable.drop_menu_down);
        }
    }

    @Override
    public void setGroupClickStatus(int groupPosition, int status) {
        // Overwrites any earlier status for the same group.
        groupStatusMap.put(groupPosition, status);

    }

    @Override
    public int getGroupClickStatus(int groupPosition) {
        if (groupStatusMap.containsKey(groupPosition)) {
            return groupStatusMap.get(groupPosition);
        } else {
            return 0;
        }
    }
}
