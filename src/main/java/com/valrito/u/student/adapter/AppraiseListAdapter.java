/*
 * Fills one appraise_item row per Appraisement from a RealmList that setData swaps in. It reuses
 * recycled rows and looks each view up by id on every bind.
 */
package com.valrito.u.student.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RatingBar;
import android.widget.TextView;

import com.valrito.common.entity.student.Appraisement;
import com.valrito.u.student.R;

import io.realm.RealmList;

/**
 * The ratings of a course: who wrote it, the stars, the text and the date.
 */
public class AppraiseListAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    /**
     * Starts as an empty list, so the adapter reports zero rows before setData. Data passed later
     * must not be null, since getCount reads its size.
     */
    private RealmList<Appraisement> list = new RealmList<>();

    public AppraiseListAdapter(Context context) {
        inflater = LayoutInflater.from(context);
    }

    public void setData(RealmList<Appraisement> data) {
        list = data;
        // Refreshes the list view at once, so callers need no separate notify call.
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return list.size();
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
            convertView = inflater.inflate(R.layout.appraise_item, parent, false);
        }
        // A rating without a user shows a blank name instead of failing on the missing user.
        Appraisement a = list.get(position);
        ((TextView) convertView.findViewById(R.id.appraise_user)).setText(a.getUser() == null ? "" : a.getUser().getUsername());
        ((RatingBar) convertView.findViewById(R.id.appraise_rating)).setRating(a.getRating());
        ((TextView) convertView.findViewById(R.id.appraise_content)).setText(a.getContent());
        ((TextView) convertView.findViewById(R.id.appraise_time)).setText(a.getCreated_at());
        return convertView;
    }
}
