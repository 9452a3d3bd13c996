/*
 * Binds each TeacherEntity of a Realm list to a teacher_item row, with name and title as text and
 * the avatar loaded from its address through the shared image loader. Rows are recycled through
 * convertView.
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
import com.valrito.common.entity.student.TeacherEntity;
import com.valrito.u.student.R;

import io.realm.RealmList;

/**
 * The teachers of a course on its intro tab: avatar, name and title.
 */
public class TeacherAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private RealmList<TeacherEntity> list;

    public TeacherAdapter(Context context, RealmList<TeacherEntity> list) {
        inflater = LayoutInflater.from(context);
        this.list = list;
    }

    @Override
    public int getCount() {
        // A null list gives zero rows, so the list never asks getView for a position and the null
        // list is never read there.
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.teacher_item, parent, false);
        }
        TeacherEntity teacher = list.get(position);
        ((TextView) convertView.findViewById(R.id.teacher_name)).setText(teacher.getName());
        ((TextView) convertView.findViewById(R.id.teacher_title)).setText(teacher.getTitle());
        ImageView avatar = (ImageView) convertView.findViewById(R.id.teacher_avatar);
        // The avatar is set on every bind because a recycled row still holds the previous
        // teacher's image; the options are built around ic_head_default.
        ContextUtil.imageLoader.displayImage(teacher.getAvatar(), avatar, ContextUtil.getDisplayImageOptions(R.drawable.ic_head_default));
        return convertView;
    }
}
