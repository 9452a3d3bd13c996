/*
 * Binds a list of ClassEntity items to reused rows. setData refills the adapter's own RealmList
 * and triggers a redraw. getView fills each row with a cover image, the class name and a time
 * line. Rows are recycled through a ViewHolder kept as the view's tag, so each bind must rewrite
 * every view. The time line comes from DateUtils and is replaced by a concluded label when
 * DateUtils reports the class as done.
 */
package com.valrito.u.student.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.valrito.ContextUtil;
import com.valrito.common.entity.student.ClassEntity;
import com.valrito.common.util.DateUtils;
import com.valrito.u.student.R;

import io.realm.RealmList;

/**
 * desc: 课程详情里面的课件列表适配器
 **/

public class DynamicLmsListAdapter extends BaseAdapter {
    /**
     * Starts empty and is never reassigned, so getCount returns 0 and getItem returns null until
     * setData is called.
     */
    private RealmList<ClassEntity> list = new RealmList<>();
    private LayoutInflater inflater;
    private Context context;
    private String start_at;
    private String end_at;


    public DynamicLmsListAdapter(Context context) {
        this.inflater = LayoutInflater.from(context);
        this.context = context;
    }

    /**
     * Clears and refills the existing list instead of holding the caller's list, then
     * notifyDataSetChanged makes the view call getCount and getView again.
     */
    public void setData(RealmList<ClassEntity> classs) {
        list.clear();
        list.addAll(classs);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int i) {
        return list == null || list.size() == 0 ? null : list.get(i);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        ClassEntity classEntity = (ClassEntity) getItem(position);
        if (convertView == null) {
            viewHolder = new ViewHolder();
            // Inflated without a parent, and findViewById runs only here; the found views are
            // cached in the holder that is set as the tag.
            convertView = inflater.inflate(R.layout.dynamic_lms_card_item, null);
            viewHolder.courseBg = (ImageView) convertView.findViewById(R.id.iv_courseBg);
            viewHolder.courseName = (TextView) convertView.findViewById(R.id.tv_course_name);
            viewHolder.tv_course_lms_info = (TextView) convertView.findViewById(R.id.tv_course_lms_info);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // The cover image, name and info text are reset for a recycled row. If the times are missing,
        // the info text is cleared.
        if (classEntity != null) {
            // The default drawable is set in the else branch so that a recycled row never keeps
            // the previous entry's cover when this course or its cover URL is null.
            if (classEntity.getCourse() != null && classEntity.getCourse().getCover_image() != null) {
                ContextUtil.imageLoader.displayImage(classEntity.getCourse().getCover_image(), viewHolder.courseBg);
            } else {
                viewHolder.courseBg.setImageResource(R.drawable.default_200_125_xh);
            }
            viewHolder.courseName.setText(classEntity.getName());

            // Start and conclude times are parsed as numbers. A value of 0 means "not set", and
            // then the time line is cleared. A value that is not numeric throws here.
            if (Long.parseLong(classEntity.getStart_at()) != 0 && Long.parseLong(classEntity.getConclude_at()) != 0) {
                viewHolder.tv_course_lms_info.setText(DateUtils.getClassTime(classEntity.getStart_at(), classEntity.getConclude_at()));
                // When DateUtils reports the class as done for the parsed start and conclude
                // values, the formatted range just set is replaced with the concluded label;
                // otherwise the range stays.
                if (DateUtils.getClassIsComming(Long.parseLong(classEntity.getStart_at()), Long.parseLong(classEntity.getConclude_at())).equals("IS_DONE")) {
                    viewHolder.tv_course_lms_info.setText("已结课");
                }
            } else {
                viewHolder.tv_course_lms_info.setText("");
            }

        }
        return convertView;
    }


    static class ViewHolder {
        ImageView courseBg;
        TextView courseName;
        TextView tv_course_lms_info;

    }
}
