/*
 * Shows a student's classes as cards, each with a cover image, the class name, a status badge and
 * a credits label. setData copies the given RealmList into the adapter's own list and notifies the
 * view. getView reads each ClassEntity through getItem and binds it to a recycled card held in a
 * ViewHolder. The badge comes from DateUtils.getClassIsComming applied to the class start and end
 * times, and the label comes from the is_credits flag.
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
import com.valrito.common.util.DecimalUtil;
import com.valrito.u.student.R;

import io.realm.RealmList;

public class CourseAdapter extends BaseAdapter {
	private LayoutInflater inflate;
	private RealmList<ClassEntity> list = new RealmList<ClassEntity>();
	private Context context;
	public CourseAdapter(Context context) {
		inflate = LayoutInflater.from(context);
		this.context = context;
	}
	/**
	 * Clears and refills the adapter's own list rather than keeping the caller's, so later changes
	 * to the passed list reach the cards only through another setData call.
	 */
	public void setData(RealmList<ClassEntity> list) {
		this.list.clear();
		this.list.addAll(list);
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return list == null ? 0 : list.size();
	}

	@Override
	public Object getItem(int i) {
		// Returns null for an empty list; otherwise i must be within range.
		return list == null ? null : list.size() == 0 ? null : list.get(i);
	}


	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			// Inflating with the parent and false gives the card the parent's layout params
			// without attaching it, since the list attaches the view itself.
			convertView = inflate.inflate(R.layout.course_card_item, parent,
					false);
			viewHolder.courseCardImg = (ImageView) convertView
					.findViewById(R.id.iv_courseBg);
			viewHolder.courseName = (TextView) convertView
					.findViewById(R.id.tv_course_name);
			viewHolder.courseType = (TextView) convertView
					.findViewById(R.id.tv_num_learn);
			viewHolder.courseScore = (TextView) convertView
					.findViewById(R.id.course_card_item_price);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		ClassEntity classEntity = (ClassEntity) getItem(position);
		// Every branch sets an image, so a recycled card never keeps the previous class's cover; a
		// null course or a null cover URL shows the default drawable.
		if (classEntity.getCourse()!=null) {
			if (classEntity.getCourse().getCover_image()!=null) {
				ContextUtil.imageLoader.displayImage(
						classEntity.getCourse().getCover_image(), viewHolder.courseCardImg,
						ContextUtil.getDisplayImageOptions(R.drawable.default_200_125_xh));
			} else {
				viewHolder.courseCardImg.setImageResource(R.drawable.default_200_125_xh);
			}
		} else {
			viewHolder.courseCardImg.setImageResource(R.drawable.default_200_125_xh);
		}
		viewHolder.courseName.setText(classEntity.getName());
		// start_at and conclude_at must be numeric strings or Long.parseLong throws. IS_COMING
		// shows 进行中 (in progress) on default_blue, IS_DONE shows 已结束 (ended), and any other status
		// shows 还有N天 (N days left), with N from DateUtils.getDays of the start time. Colours are
		// set in every branch so recycled cards don't keep old ones.
		String status = DateUtils.getClassIsComming(Long.parseLong(classEntity.getStart_at()), Long.parseLong(classEntity.getConclude_at()));
			if (status.equals("IS_COMING")) {
				viewHolder.courseType.setText("进行中");
				viewHolder.courseType.setBackgroundColor(context.getResources().getColor(R.color.default_blue));
				viewHolder.courseType.setTextColor(context.getResources().getColor(R.color.white));
			} else if (status.equals("IS_DONE")){
				viewHolder.courseType.setText("已结束");
				viewHolder.courseType.setBackgroundColor(context.getResources().getColor(R.color.course_status_bg));
				viewHolder.courseType.setTextColor(context.getResources().getColor(R.color.course_status));

			} else {
				viewHolder.courseType.setText("还有"+DateUtils.getDays(Long.parseLong(classEntity.getStart_at()))+"天");
				viewHolder.courseType
					.setBackgroundColor(context.getResources().getColor(R.color.course_status_bg));
				viewHolder.courseType
					.setTextColor(context.getResources().getColor(R.color.course_status));
			}

		// Credit classes show the formatted credits followed by 学分 in course_score; other classes
		// show 辅修 in course_minor.
		if (classEntity.is_credits()) {
			viewHolder.courseScore.setText(DecimalUtil.format(classEntity.getCredits()) + "学分");
			viewHolder.courseScore.setTextColor(context.getResources().getColor(R.color.course_score));
		}else {
			viewHolder.courseScore.setText("辅修");
			viewHolder.courseScore.setTextColor(context.getResources().getColor(R.color.course_minor));
		}
		return convertView;
	}

	static class ViewHolder {
		ImageView courseCardImg;
		TextView courseName;
		TextView courseType;
		TextView courseScore;
	}
}
