/*
 * Shows the summary screen for one class, identified by the classId extra in the launching intent.
 * onCreate reads that id, registers Realm observers, binds the views, then loads the cached
 * ClassEntity and CollectEntity to fill the title, study button and favorite icon. Four tab
 * fragments share the same extras bundle, and courseSummaryDisplayModel swaps which one is shown.
 * The observers re-run the study-button and favorite logic when network data lands in Realm.
 * Tapping the study area asks the model to enroll and opens the learning activity on a success
 * code.
 */
package com.valrito.u.student.activity;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.valrito.common.BaseClass.BaseFragmentActivity;
import com.valrito.common.HttpCallBack.LoadCallBack;
import com.valrito.common.Model.UserModel;
import com.valrito.common.entity.student.ClassEntity;
import com.valrito.common.entity.student.CollectEntity;
import com.valrito.common.realmImp.RealmObserver;
import com.valrito.common.realmImp.RealmService;
import com.valrito.common.realmImp.RealmUtil;
import com.valrito.common.util.DateUtils;
import com.valrito.common.util.LogUtil;
import com.valrito.common.widget.MyToast;
import com.valrito.u.student.R;
import com.valrito.u.student.fragments.BaseCouseFragment;
import com.valrito.u.student.fragments.LookRemarkFragment;
import com.valrito.u.student.fragments.OutLineCourseFragment;
import com.valrito.u.student.fragments.TeachArrangementFragment;
import com.valrito.u.student.model.CollectModel;
import com.valrito.u.student.model.CourseSummaryDisplayModel;

public class CourseSummaryDisplayActivity extends BaseFragmentActivity implements
		View.OnClickListener {

	private ImageView btnBackNormal, btn_share_normal, btn_favor;
	private LinearLayout ll_course_guide_info;

	private BaseCouseFragment baseCouseFragment;
	private OutLineCourseFragment outLineCourseFragment;
	private LookRemarkFragment lookRemarkFragment;
	private TeachArrangementFragment teachArrangementFragment;
	private TextView tvCourseTopName, tvCourseInfo, tvCourseOutline,
			tvLookRemark, tvCourseRecommend,goStudy,record;
	private LinearLayout study_layout;

	private View line_course_info, line_course_outline, line_look_remark,
			line_course_recommend;
	/**
	 * Extras of the launching intent, kept so the same bundle can be handed to every tab fragment
	 * as arguments; each fragment therefore sees the same classId.
	 */
	private Bundle b;
	/**
	 * Set to the current instance in onCreate, giving other code a static handle on this screen.
	 */
	public static CourseSummaryDisplayActivity courseSummaryDisplayActivity = null;
	private CourseSummaryDisplayModel courseSummaryDisplayModel;

    /**
     * Cached class row for classId; null until Realm holds it, and refreshed by courseObserver.
     */
    private ClassEntity classEntity;
	private int classId;
	private CollectModel collectModel;
	/**
	 * This user's favorite row for classId, or null; clickFavorBtn creates one when it is still
	 * null.
	 */
	private CollectEntity collectEntity;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.guide_course_info);
		// Order matters: handleBundle sets classId used by everything after it, and initView must
		// bind the views before initData writes into them.
		courseSummaryDisplayActivity = this;
		handleBundle();
		addObserver();
		initView();
		initData();
	}

	/**
	 * Guard for the study button: 0 lets a tap send an enroll request, and any other value ignores
	 * taps until a callback resets it.
	 */
	int studylayoutClick = 0;

	private void handleBundle() {
		// The launching intent must carry extras, since b is dereferenced directly.
		b = this.getIntent().getExtras();
		// A missing classId falls back to 0.
		classId = b.getInt("classId", 0);

	}

	private void initData() {

        // Reads the cached class by id; the name is set only when it is cached, and setGoStudy
        // does nothing when it is null.
        classEntity = RealmService.configRealm().where(ClassEntity.class)
                .equalTo("id", classId).findFirst();
		if (classEntity != null) {
			tvCourseTopName.setText(classEntity.getName());
		}
		setGoStudy();

		baseCouseFragment = new BaseCouseFragment();
		baseCouseFragment.setArguments(b);
		outLineCourseFragment = new OutLineCourseFragment();
		outLineCourseFragment.setArguments(b);
		lookRemarkFragment = new LookRemarkFragment();
		lookRemarkFragment.setArguments(b);
		teachArrangementFragment = new TeachArrangementFragment();
		teachArrangementFragment.setArguments(b);
		courseSummaryDisplayModel = new CourseSummaryDisplayModel(this);
		// The info fragment is shown first, before any tab is clicked.
		courseSummaryDisplayModel.switchContent(baseCouseFragment);
		collectModel = new CollectModel();
		// The model's observer is registered before the collected-state query, and
		// operatCollection then paints the icon from whatever state is known now.
		collectModel.addObserver();
		collectModel.isClassCollected(classId);
		operatCollection();
	}

	private void initView() {

		line_course_info = findViewById(R.id.line_course_info);
		line_course_outline = findViewById(R.id.line_course_outline);
		line_look_remark = findViewById(R.id.line_look_remark);
		line_course_recommend = findViewById(R.id.line_course_recommend);

		btnBackNormal = (ImageView) findViewById(R.id.iv_back);
		btn_share_normal = (ImageView) findViewById(R.id.btn_share_normal);
		btn_share_normal.setVisibility(View.GONE);
		btn_favor = (ImageView) findViewById(R.id.favor);
		btn_favor.setVisibility(View.VISIBLE);
		tvCourseTopName = (TextView) findViewById(R.id.tv_text);
		tvCourseInfo = (TextView) findViewById(R.id.tv_course_info);
		tvCourseOutline = (TextView) findViewById(R.id.tv_course_outline);
		tvLookRemark = (TextView) findViewById(R.id.tv_look_remark);
		tvCourseRecommend = (TextView) findViewById(R.id.tv_course_recommend);
		ll_course_guide_info = (LinearLayout) findViewById(R.id.ll_course_guide_info);
		goStudy=(TextView) findViewById(R.id.go_study);
		record=(TextView)findViewById(R.id.record);
		study_layout=(LinearLayout) findViewById(R.id.study_layout);
		btn_favor.setOnClickListener(this);
		btnBackNormal.setOnClickListener(this);
		btn_share_normal.setOnClickListener(this);
		tvCourseInfo.setOnClickListener(this);
		tvCourseOutline.setOnClickListener(this);
		tvLookRemark.setOnClickListener(this);
		tvCourseRecommend.setOnClickListener(this);
		study_layout.setOnClickListener(this);
	}

	private void addObserver() {
		// Observers are keyed by entity class name, action and source: courseObserver fires when a
		// ClassEntity is created from the network, collectObserver when a CollectEntity is updated
		// from it.
		RealmUtil.addObserverHashMap(ClassEntity.class.getName(),
				"ACT_CREATE", "SOURCE_NET",
				courseObserver);
		RealmUtil.addObserverHashMap(CollectEntity.class.getName(),
				"ACT_UPDATE", "SOURCE_NET",
				collectObserver);
	}

	private void operatCollection() {
		// Filters on both class and current user id, so a favorite saved by another user on the
		// same device is not picked up.
		collectEntity = RealmService.configRealm()
				.where(CollectEntity.class).equalTo("classId", classId)
				.equalTo("userId", UserModel.getUserModel().getUserId())
				.findFirst();
		// The shown state comes from collectModel.isCollected, not from whether collectEntity was
		// found; icon and info fragment are set together so they agree.
		if (collectModel.isCollected(classId)) {
			btn_favor.setImageResource(R.drawable.nav_collection_sel_xh);
			baseCouseFragment.setCollectState(true);
		} else {
			btn_favor.setImageResource(R.drawable.nav_collection_nor_xh);
			baseCouseFragment.setCollectState(false);
		}
	}

    private RealmObserver collectObserver = new RealmObserver() {

		@Override
		public void onChange() {
			operatCollection();
		}
	};

    private RealmObserver courseObserver = new RealmObserver() {

        @Override
        public void onChange() {
            // Re-queries because the observer fires after a new row is written, and the earlier
            // lookup may have returned null.
            classEntity = RealmService.configRealm().where(ClassEntity.class)
                    .equalTo("id", classId).findFirst();
            setGoStudy();
        }
    };

	@Override
	protected void onDestroy() {
		super.onDestroy();
        // Both observers and the model's observer are removed so later Realm changes no longer
        // call into this finished activity.
        RealmUtil.removeObserver(courseObserver);
		RealmUtil.removeObserver(collectObserver);
		collectModel.removeCollectObserver();
	}

	private void setGoStudy() {
		if (classEntity != null) {
			// Start and end times are stored as strings of long values; Long.parseLong throws
			// NumberFormatException if either is not numeric.
			final String status = DateUtils.getClassIsComming(
					Long.parseLong(classEntity.getStart_at()),
					Long.parseLong(classEntity.getConclude_at()));
			// An ongoing class enables the study area; with saved progress the label is
			// right-aligned and the last course name is shown in parentheses beside it, otherwise
			// the label is centered and the record text hidden.
			if (status.equals("IS_COMING")) {
                study_layout.setEnabled(true);

				if (classEntity.getProgress() != null) {
					goStudy.setText("继续学习");
                    goStudy.setGravity(Gravity.RIGHT);

					record.setText("("
							+ classEntity.getProgress().getCourse_name() + ")");
					record.setVisibility(View.VISIBLE);
				} else {
					goStudy.setText("开始学习");
					record.setVisibility(View.GONE);
                    goStudy.setGravity(Gravity.CENTER);
				}

			} else if (status.equals("IS_DONE")) {
                study_layout.setEnabled(false);
				goStudy.setText("已结课");
                goStudy.setTextColor(getResources().getColor(R.color.course_status));
				record.setVisibility(View.GONE);
                goStudy.setGravity(Gravity.CENTER);
			} else {
                study_layout.setEnabled(false);
                goStudy.setText("未开课");
                goStudy.setTextColor(getResources().getColor(R.color.course_status));
                record.setVisibility(View.VISIBLE);
                goStudy.setGravity(Gravity.RIGHT);
                record.setText("（距开课还有"+ DateUtils.getDays(Long.parseLong(classEntity.getStart_at()))+"天）");
                record.setTextColor(getResources().getColor(R.color.course_status));
			}
		}
	}

	/**
	 * The icon is switched before the model call, so the UI changes at once. An existing
	 * collectEntity is reused when re-favoriting; only when none exists is a new one built with
	 * STATUS_POSTING for this class and user.
	 */
	public void clickFavorBtn() {
		if (collectModel.isCollected(classId)) {
			btn_favor.setImageResource(R.drawable.nav_collection_nor_xh);
			collectModel.deleteRealm(collectEntity);
			MyToast.getInstance().okToast("已取消收藏");
		} else {
			btn_favor.setImageResource(R.drawable.nav_collection_sel_xh);
			if (collectEntity == null) {
				collectEntity = new CollectEntity();
				collectEntity.setClassId(classId);
				collectEntity.setUserId(UserModel.getUserModel().getUserId());
				collectEntity.setStatus("STATUS_POSTING");
			}
			collectModel.createRealm(collectEntity);
			MyToast.getInstance().okToast("已收藏");
		}
	}

	@Override
	public void onClick(View v) {
		// Views are matched by identity against the fields bound in initView.
		if (v.equals(btn_favor)) {
			clickFavorBtn();

		} else if (v.equals(btnBackNormal)) {
			finish();
		} else if (v.equals(btn_share_normal)) {
			// sharing is disabled; the button is hidden
		} else if (v.equals(tvCourseInfo)) {
			// Each tab first restyles the tab row, then asks the model to show the matching
			// fragment.
			setGuideLearnTabSelection(tvCourseInfo, line_course_info);
			courseSummaryDisplayModel.switchContent(baseCouseFragment);
		} else if (v.equals(tvCourseOutline)) {
			setGuideLearnTabSelection(tvCourseOutline, line_course_outline);
			courseSummaryDisplayModel.switchContent(outLineCourseFragment);
		} else if (v.equals(tvLookRemark)) {
			setGuideLearnTabSelection(tvLookRemark, line_look_remark);
			courseSummaryDisplayModel.switchContent(lookRemarkFragment);
		} else if (v.equals(tvCourseRecommend)) {
			setGuideLearnTabSelection(tvCourseRecommend, line_course_recommend);
			courseSummaryDisplayModel.switchContent(teachArrangementFragment);
		} else if (v.equals(study_layout)) {
			// Sends at most one enroll request at a time; see studylayoutClick.
			if (studylayoutClick == 0) {
				courseSummaryDisplayModel.enrollClass(classId,
						new LoadCallBack() {

							@Override
							public void loadFinished(final Object data) {
								LogUtil.e("data=" + (int) data);
								// Codes 0 and 6 both open CourseSummaryLearnActivity with classId
								// in a fresh bundle; 1 and 2 each show their own long toast; any
								// other value shows the server-error toast with the code appended,
								// so 5 gives a message ending in " 5".
								if ((int) data == 0) {
									Intent it = new Intent();
									it.setClass(CourseSummaryDisplayActivity.this,
											CourseSummaryLearnActivity.class);
									Bundle b = new Bundle();
									b.putInt("classId", classId);
									it.putExtras(b);
									startActivity(it);
								} else if ((int) data == 1) {
									Toast.makeText(
											CourseSummaryDisplayActivity.this,
											"该课程仅对本校用户开放，若想继续学习请联系校方",
											Toast.LENGTH_LONG).show();
								} else if ((int) data == 2) {
									Toast.makeText(
											CourseSummaryDisplayActivity.this,
											"该课程仅对授权用户开放，若想继续学习请联系校方",
											Toast.LENGTH_LONG).show();
								} else if ((int) data == 6) {
                                    Intent it = new Intent();
                                    it.setClass(CourseSummaryDisplayActivity.this,
                                            CourseSummaryLearnActivity.class);
                                    Bundle b = new Bundle();
                                    b.putInt("classId", classId);
                                    it.putExtras(b);
                                    startActivity(it);
                                } else {
									Toast.makeText(
											CourseSummaryDisplayActivity.this,
											"服务器错误 " + data, Toast.LENGTH_LONG)
											.show();
								}
								// Reset after every result so the study area accepts taps again.
								studylayoutClick = 0;
							}

							@Override
							public void loadFailed() {
								Toast.makeText(
										CourseSummaryDisplayActivity.this,
										"服务器错误", Toast.LENGTH_LONG).show();
								// A failed load also resets the guard, otherwise the study area
								// would stay unresponsive.
								studylayoutClick = 0;
							}
						});
				// Incremented right after the request is sent, so taps made while it is pending
				// are ignored.
				studylayoutClick++;
			}
		}
	}

	/**
	 * Puts all four tabs back to enabled, normal color and hidden underline before one is marked
	 * as selected.
	 */
	private void cleanSelectColor() {
		tvCourseInfo.setEnabled(true);
		tvCourseOutline.setEnabled(true);
		tvLookRemark.setEnabled(true);
		tvCourseRecommend.setEnabled(true);
		line_course_outline.setVisibility(View.GONE);
		line_course_info.setVisibility(View.GONE);
		line_look_remark.setVisibility(View.GONE);
		line_course_recommend.setVisibility(View.GONE);
		tvCourseInfo.setTextColor(getResources().getColor(
				R.color.guide_tab_nor_color));
		tvCourseOutline.setTextColor(getResources().getColor(
				R.color.guide_tab_nor_color));
		tvLookRemark.setTextColor(getResources().getColor(
				R.color.guide_tab_nor_color));
		tvCourseRecommend.setTextColor(getResources().getColor(
				R.color.guide_tab_nor_color));
	}

	/**
	 * view is cast to TextView, so callers must pass one of the tab labels. Disabling the selected
	 * tab stops it from delivering clicks, so tapping the current tab again does nothing.
	 */
	private void setGuideLearnTabSelection(View view, View line) {

		cleanSelectColor();
		view.setEnabled(false);
		((TextView) view).setTextColor(getResources().getColor(
				R.color.tab_sel_color));
		line.setVisibility(View.VISIBLE);

	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	@Override
	public void onBackPressed() {
		baseCouseFragment.onBackPressed();
	}
}
