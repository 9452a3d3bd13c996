/*
 * Shows a full-screen popup that lists a course outline as an expandable list, lets the user pick
 * videos, and queues the picked ones with the shared download manager. Each outline entry is a
 * group, and its chapters whose content type is "Video" become the group's children. The caller
 * runs buildView first, then setDownLoadData, then showDownLoadView. Both showDownLoadView and
 * onResume clear the selection and re-read each video's download record. Selection lives on the
 * VideoItems flags, on each entry's Realm-backed group flag and in the running selected_num count.
 * Download progress reaches a row through a weak reference in the callback's user tag and redraws
 * the list.
 */
package com.valrito.u.student.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valrito.ContextUtil;
import com.valrito.common.Model.UserModel;
import com.valrito.common.download.DownloadInfo;
import com.valrito.common.download.DownloadManager;
import com.valrito.common.entity.student.CourseOutLineEntity;
import com.valrito.common.entity.student.OutLineChapterEntity;
import com.valrito.common.entity.student.VideoItems;
import com.valrito.common.realmImp.RealmService;
import com.valrito.common.storage.LocalStorage;
import com.valrito.common.util.Constants;
import com.valrito.common.util.FileUtils;
import com.valrito.common.util.KKDialog;
import com.valrito.common.util.NetUtil;
import com.valrito.common.widget.MyToast;
import com.valrito.u.student.R;
import com.valrito.u.student.activity.DownLoadMangerActivity;
import com.lidroid.xutils.exception.DbException;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.util.LogUtils;

import io.realm.RealmList;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;

/**
 * Handles clicks for four views, all registered in buildView: the outside area, the link to the
 * manager screen, the select-all toggle and the download button.
 */
public class DownLoadPopView implements View.OnClickListener {
    private ExpandableListView load_expandableCourseInfo;
    private DownLoadAdapter load_adapter;
    private PopupWindow mDownloadPopupWindow;
    private TextView open_all_select;
    private TextView open_down_load;
    private TextView download_video_total_num;

    private View download_pop;
    private View download_outside_view;
    /**
     * Tracks the select-all label. It is true while the button shows the cancel text. onClick and
     * setAllSelectState flip it, and initSelectedAll and downloadSelected reset it to false.
     */
    private boolean allSelected;

    /**
     * Running count of videos that are selected and not yet downloading. The click handlers change
     * it by one or by a group's worth instead of recounting. setAlreadyNum shows it on the
     * download button.
     */
    private int selected_num;

    /**
     * Groups shown in the list. itemsForDownload holds one child list per entry at the same index,
     * so group x here always pairs with itemsForDownload.get(x).
     */
    private RealmList<CourseOutLineEntity> mGroupArray = new RealmList<>();
    private ArrayList<ArrayList<VideoItems>> itemsForDownload = new ArrayList<>();


    /**
     * Joins user id, course id, class id and chapter id into the key passed to addNewDownload in
     * download().
     */
    private String splitStr = "_";
    private boolean is_all_loading = false;
    /**
     * While true, getChildView clears the selected and downloading flags of every child that has
     * no download record. Any selection or download sets it to false, and onResume sets it back to
     * true.
     */
    private boolean from_download_manage = true;
    private int classId;
    private int courseId;
    private String className;
    private String classCoverImage;

    private Context mContext;
    private RelativeLayout rel_go_download_manage;

    LayoutInflater inflater;
    private DownloadManager downloadManager;

    /**
     * The download manager comes from a static on ContextUtil. The context must be an Activity,
     * because showDownLoadView and download() cast it to one.
     */
    public DownLoadPopView(Context context) {
        this.mContext = context;
        inflater = LayoutInflater.from(context);
        downloadManager = ContextUtil.downloadManager;
    }

    /**
     * Must run before every other method except the constructor, because it creates the popup, the
     * list and the adapter. Each later method works on these objects. The popup fills the screen
     * both ways and takes focus.
     */
    public void buildView(int classId, int courseId, String className, String cover) {
        this.classId = classId;
        this.courseId = courseId;
        this.className = className;
        this.classCoverImage = cover;
        download_pop = LayoutInflater.from(mContext).inflate(R.layout.download_edlist_pop, null);
        open_all_select = (TextView) download_pop.findViewById(R.id.open_all_select);
        open_down_load = (TextView) download_pop.findViewById(R.id.open_down_load);
        rel_go_download_manage = (RelativeLayout) download_pop.findViewById(R.id.rel_go_download_manage);
        download_video_total_num = (TextView) download_pop.findViewById(R.id.download_video_total_num);
        download_outside_view = download_pop.findViewById(R.id.download_outside_view);
        load_expandableCourseInfo = (ExpandableListView) download_pop.findViewById(R.id.load_expandableCourseInfo);

        download_outside_view.setOnClickListener(this);
        rel_go_download_manage.setOnClickListener(this);
        open_all_select.setOnClickListener(this);
        open_down_load.setOnClickListener(this);
        load_adapter = new DownLoadAdapter(mContext);
        load_expandableCourseInfo.setAdapter(load_adapter);
        mDownloadPopupWindow = new PopupWindow(download_pop, FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT, true);
        // Dismissing the popup calls the listener given to setONDismissListener, so that listener
        // has to be set before the popup can close.
        mDownloadPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                onDismissListener.dismiss();
            }
        });
        // Returning true consumes group taps, so a tap never collapses a group. Groups stay as
        // showDownLoadView expanded them, and the tap instead reaches the click listener that
        // getGroupView puts on the row.
        load_expandableCourseInfo.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView expandableListView, View view, int i, long l) {
                return true;
            }
        });
    }

    /**
     * Clears the selection and re-reads download records, so rows changed elsewhere (for example
     * on the manager screen) show their current state. It also turns on clearing of rows that have
     * no record.
     */
    public void onResume() {
        from_download_manage = true;
        initSelectedAll();
        initSelectedState();//下载状态
    }

    /**
     * The adapter copies the entries and rebuilds the per-group video lists from them.
     */
    public void setDownLoadData(RealmList<CourseOutLineEntity> realmData) {
        load_adapter.setData(realmData);
    }

    public void showDownLoadView() {
        // Expands groups by index, from zero up to the list's current row count, before the popup
        // appears.
        int groupCount = load_expandableCourseInfo.getCount();
        for (int i = 0; i < groupCount; i++) {
            load_expandableCourseInfo.expandGroup(i);
        }
        mDownloadPopupWindow.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#00000000")));
        // Anchors the popup at the bottom of the open_course_info view, which must exist in the
        // host Activity's layout.
        mDownloadPopupWindow.showAtLocation((View) ((Activity) mContext).findViewById(R.id.open_course_info), Gravity.BOTTOM, 0, 0);
        // The animation and touch settings are applied after the popup is shown, and update()
        // pushes them to the window that is already showing.
        mDownloadPopupWindow.setAnimationStyle(R.style.app_pop);
        mDownloadPopupWindow.setOutsideTouchable(true);
        mDownloadPopupWindow.setFocusable(true);
        mDownloadPopupWindow.update();
        // The selection is reset on every show, so picks from an earlier showing are dropped while
        // existing downloads stay marked.
        initSelectedAll();
        initSelectedState();//下载状态
    }

    @Override
    public void onClick(View v) {
        // Compared by identity before the switch. The outside view's id matches no case below, so
        // its click only dismisses the popup.
        if (v.equals(download_outside_view)) {
            if (mDownloadPopupWindow.isShowing()) {
                mDownloadPopupWindow.dismiss();
            }
        }

        switch (v.getId()) {
            case R.id.rel_go_download_manage:
                Intent intent = new Intent(mContext, DownLoadMangerActivity.class);
                mContext.startActivity(intent);
                break;
            // selected_all reads the old allSelected value, and only after that is the label
            // flipped. The label changes only while some video is still not downloading. For
            // example, with 3 videos and 1 downloading, getIsNotLoadingNum is 2, so the toggle
            // proceeds.
            case R.id.open_all_select:
                if (!is_all_loading) {//全部下载时，不能进行其他操作
                    load_adapter.selected_all();
                    if (load_adapter.getIsNotLoadingNum() != 0) {//全部下载时，不能进行其他操作
                        if (allSelected) {
                            open_all_select.setText("全选");
                            allSelected = false;
                        } else {
                            open_all_select.setText("取消全选");
                            allSelected = true;
                        }
                    }
                }
                break;
            case R.id.open_down_load:
                // Nothing happens while selected_num is 0. When NetUtil.is3rd reports true, the
                // download goes ahead only if LocalStorage.getIsAllowed3G() is set. The notice
                // about that kind of network shows only while Constants.nowifi_doplay is true, and
                // that flag is cleared here. Other connections download directly.
                if (!is_all_loading) {//全部下载时，不能进行其他操作
                    if (selected_num != 0) {
                        // With no connection nothing is queued.
                        if (NetUtil.getNetType(mContext) == NetUtil.NONE){
                            KKDialog.getInstance().showNoNetToast(mContext);
                        } else {
                            if (NetUtil.is3rd(mContext)) {
                                if (LocalStorage.getIsAllowed3G()) {
                                    if (Constants.nowifi_doplay) {
                                        Constants.nowifi_doplay = false;
                                        MyToast.getInstance().showIsAllowed3GDownLoading();
                                    }
                                    load_adapter.downloadSelected();
                                } else {
                                    MyToast.getInstance().showNotAllowed3GDownLoad();
                                }
                            } else {
                                load_adapter.downloadSelected();
                            }
                        }
                    }
                }
                break;
        }
    }

    /**
     * The listener is typed as AppraisePopView.OnDismissListener and is called from the popup's
     * dismiss callback.
     */
    public void setONDismissListener(AppraisePopView.OnDismissListener onDismissListener) {
        this.onDismissListener = onDismissListener;
    }

    AppraisePopView.OnDismissListener onDismissListener;

    /**
     * 设置底部已选择数目
     */

    public void setAlreadyNum(int selectedNum) {
        // The null check lets this run before buildView has created the button. A nonzero count is
        // put into the label and the "show" color is used. Zero gives the plain label in the
        // "gone" color.
        if (open_down_load != null) {
            if (selectedNum != 0) {
                open_down_load.setText("下载(" + selectedNum + ")");
                open_down_load.setTextColor(mContext.getResources().getColor(R.color.download_bottom_show));
            } else {
                open_down_load.setText("下载");
                open_down_load.setTextColor(mContext.getResources().getColor(R.color.download_bottom_gone));
            }
        }
    }

    /**
     * The label is reset only once the view exists, but the count and the button are reset in
     * every case.
     */
    public void initSelectedAll() {
        if (open_all_select != null) {
            open_all_select.setText("全选");
            allSelected = false;
        }
        selected_num = 0;
        setAlreadyNum(0);
    }

    /**
     * Each video with a download record for this course is marked as downloading and selected.
     * Every other video is cleared. The failure flag is cleared for all videos. When there is no
     * data or no manager, the flags are left alone but the list is still redrawn.
     */
    public void initSelectedState() {
        if (itemsForDownload != null && itemsForDownload.size() > 0 && downloadManager != null) {
            for (int x = 0; x < itemsForDownload.size(); x++) {
                for (int y = 0; y < itemsForDownload.get(x).size(); y++) {
                    DownloadInfo downloadInfo = downloadManager.getDownloadInfoByCourseId(courseId + "", itemsForDownload.get(x).get(y).getId());
                    if (downloadInfo != null) {
                        itemsForDownload.get(x).get(y).setDownLoading(true);
                        itemsForDownload.get(x).get(y).setIschildSelected(true);
                        itemsForDownload.get(x).get(y).setDownLoadFailure(false);
                    } else {
                        itemsForDownload.get(x).get(y).setDownLoading(false);
                        itemsForDownload.get(x).get(y).setIschildSelected(false);
                        itemsForDownload.get(x).get(y).setDownLoadFailure(false);
                    }
                }
            }
        }
        if (load_adapter != null) {
            load_adapter.notifyDataSetChanged();
        }
    }

    /**
     * Unlike initSelectedState, this only marks videos that have a record and leaves the rest
     * unchanged. The download callback's onFailure calls it.
     */
    public void setChildSelectedState() {
        for (int x = 0; x < itemsForDownload.size(); x++) {
            for (int y = 0; y < itemsForDownload.get(x).size(); y++) {
                DownloadInfo downloadInfo = downloadManager.getDownloadInfoByCourseId(courseId + "", itemsForDownload.get(x).get(y).getId());
                if (downloadInfo != null) {
                    itemsForDownload.get(x).get(y).setDownLoading(true);
                    itemsForDownload.get(x).get(y).setIschildSelected(true);
                    itemsForDownload.get(x).get(y).setDownLoadFailure(false);
                }
            }
        }
        load_adapter.notifyDataSetChanged();
    }




    /**
     * Groups come from mGroupArray and children from itemsForDownload, both fields of the
     * enclosing view. This adapter's own is_all_loading hides the outer field of the same name
     * inside its methods.
     */
    public class DownLoadAdapter extends BaseExpandableListAdapter {
        private LayoutInflater inflater;
        /**
         * Set at the start of each getGroupView call and used for the rest of that call.
         */
        private int current_groupPosition = 0;
        /**
         * True when no video is left that could be downloaded. It is recomputed in getChildView
         * and downloadSelected, and while it is true, group and child taps are ignored.
         */
        private boolean is_all_loading = false;

        public DownLoadAdapter(Context context) {
            inflater = LayoutInflater.from(context);
        }

        /**
         * A null list is ignored and the current data is kept. Otherwise the entries are copied
         * into mGroupArray and the child lists are rebuilt before the redraw.
         */
        public void setData(RealmList<CourseOutLineEntity> list) {
            if (list != null) {
                mGroupArray.clear();
                mGroupArray.addAll(list);
                getVideoItems();
                this.notifyDataSetChanged();
            }
        }

        /**
         * Adds one child list per entry, even an empty one, so group and child indexes stay
         * aligned. For example, chapters [Video, Quiz, Video] give a group with two children. When
         * there are no entries, the old child lists are left untouched.
         */
        public void getVideoItems() {
            if (mGroupArray != null && mGroupArray.size() != 0) {
                itemsForDownload.clear();
                for (CourseOutLineEntity arrange : mGroupArray) {
                    ArrayList<VideoItems> videoItemseList = new ArrayList<>();
                    for (OutLineChapterEntity chapter : arrange.getChapters()) {
                        if (chapter != null && chapter.getContent_type() != null && chapter.getContent_type().equals("Video")) {
                            VideoItems videoItems = new VideoItems();
                            videoItems.setId(chapter.getChapter_id());
                            videoItems.setTitle(chapter.getTitle());
                            videoItems.setUrl(chapter.getFile());
                            videoItems.setSrt(chapter.getSrt());

                            videoItemseList.add(videoItems);
                        }
                    }
                    itemsForDownload.add(videoItemseList);
                }
            }
        }

        @Override
        public int getGroupCount() {
            return mGroupArray.isEmpty() ? 0 : mGroupArray.size();
        }

        @Override
        public CourseOutLineEntity getGroup(int groupPosition) {
            return mGroupArray.isEmpty() ? null : mGroupArray.get(groupPosition);
        }

        @Override
        public int getChildrenCount(int groupPosition) {
            // Returns 0 for a group index that has no child list, so the two collections can
            // differ in length without the list reading past the end.
            return itemsForDownload.isEmpty() || itemsForDownload.size() == 0 ? 0 : (groupPosition < itemsForDownload.size() ? (itemsForDownload.get(groupPosition)).size() : 0);
        }

        @Override
        public VideoItems getChild(int groupPosition, int childPosition) {
            return itemsForDownload.isEmpty() ? null : (itemsForDownload.get(groupPosition).get(childPosition));
        }

        @Override
        public long getGroupId(int groupPosition) {
            return groupPosition;
        }

        @Override
        public long getChildId(int groupPosition, int childPosition) {
            return groupPosition + childPosition;
        }

        @Override
        public boolean hasStableIds() {
            return false;
        }

        @Override
        public View getGroupView(final int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
            current_groupPosition = groupPosition;
            final GroupViewHolder groupViewHolder;
            if (convertView == null) {
                //绑定并把holder至于converView中
                convertView = inflater.inflate(R.layout.download_guide_group, null);
                groupViewHolder = new GroupViewHolder(convertView);
                convertView.setTag(groupViewHolder);
            } else {
                groupViewHolder = (GroupViewHolder) convertView.getTag();
            }
            // The divider above a group is hidden only for the first group.
            if (groupPosition == 0) {
                groupViewHolder.top_line.setVisibility(View.GONE);
            } else {
                groupViewHolder.top_line.setVisibility(View.VISIBLE);
            }
            groupViewHolder.load_group_name.setText(mGroupArray.get(current_groupPosition).getTitle());

            //得到选择组内要下载的视频数目
            int group_selected_num = getAlreadySelectNumByGroup(groupPosition);
            //得到组内可以下载的视频总数
            int canLoadNum = getIsNotLoadingNumByGroup(current_groupPosition);

            if (group_selected_num == canLoadNum) {
                setGroupSelectState(mGroupArray.get(current_groupPosition), true);
            } else {
                setGroupSelectState(mGroupArray.get(current_groupPosition), false);
            }

            final GroupViewHolder finalGroupViewHolder = groupViewHolder;
            if (mGroupArray.get(current_groupPosition).isGroupSelected()) {
                groupViewHolder.load_check_group.setImageResource(R.drawable.download_select);
            } else {
                groupViewHolder.load_check_group.setImageResource(R.drawable.download_circle);
            }

            int isNotLoadingNum = getIsNotLoadingNumByGroup(groupPosition);
            // A fully downloaded group gets no click listener; one left on a recycled convertView
            // from another group is cleared.
            if (isNotLoadingNum == 0) {//则这个组的视频全部被下载了
                groupViewHolder.load_check_group.setImageResource(R.drawable.download_selected);
                convertView.setOnClickListener(null);
            } else {
                // Tapping a partly downloadable group toggles all of its downloadable videos,
                // unless the adapter's is_all_loading blocks it.
                convertView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!DownLoadAdapter.this.is_all_loading) {
                            groupVideo_selected(finalGroupViewHolder, mGroupArray.get(groupPosition), groupPosition);
                        }
                    }
                });
            }
            return convertView;
        }

        @Override
        public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
            ChildViewHolder childHolder;
            //如果convertView从来没有绑定过数据就绑定，否则就重用convertView
            DownloadInfo downloadInfo = downloadManager.getDownloadInfoByCourseId(courseId + "", itemsForDownload.get(groupPosition).get(childPosition).getId());
            // The download record is looked up on every bind, before the row view is created or
            // reused.
            if (convertView == null) {
                //绑定并把holder至于converView中
                convertView = inflater.inflate(R.layout.openc_download_child, parent, false);
                childHolder = new ChildViewHolder(convertView);
                convertView.setTag(childHolder);
                // A newly inflated row redraws the whole list through its holder.
                childHolder.refresh();
            } else {
                childHolder = (ChildViewHolder) convertView.getTag();
            }
            childHolder.course_name.setText(itemsForDownload.get(groupPosition).get(childPosition).getTitle());

            // The state icon is hidden by default and shown only when a record exists. SUCCESS
            // shows the done icon, and every other known state shows the in-progress icon.
            childHolder.load_video_state.setVisibility(View.INVISIBLE);
            if (downloadInfo != null) {
                HttpHandler.State state = downloadInfo.getState();
                childHolder.load_video_state.setVisibility(View.VISIBLE);
                switch (state) {
                    case WAITING:
                        childHolder.load_video_state.setImageResource(R.drawable.download_ing);
                        break;
                    case STARTED:
                        childHolder.load_video_state.setImageResource(R.drawable.download_ing);
                        break;
                    case LOADING:
                        childHolder.load_video_state.setImageResource(R.drawable.download_ing);
                        break;
                    case CANCELLED:
                        childHolder.load_video_state.setImageResource(R.drawable.download_ing);
                        break;
                    case SUCCESS:
                        childHolder.load_video_state.setImageResource(R.drawable.download_done);//done
                        break;
                    case FAILURE:
                        childHolder.load_video_state.setImageResource(R.drawable.download_ing);
                        break;
                    default:
                        break;
                }
                // This links a live download to this list. When the manager's callback has no base
                // callback yet, a DownloadRequestCallBack is attached so progress events redraw
                // the list. The holder is stored as a weak user tag so the callback does not keep
                // the row alive.
                HttpHandler<File> handler = downloadInfo.getHandler();
                if (handler != null) {
                    RequestCallBack callBack = handler.getRequestCallBack();
                    if (callBack instanceof DownloadManager.ManagerCallBack) {
                        DownloadManager.ManagerCallBack managerCallBack = (DownloadManager.ManagerCallBack) callBack;
                        if (managerCallBack.getBaseCallBack() == null) {
                            DownloadRequestCallBack requestCallBack = new DownloadRequestCallBack();
                            managerCallBack.setBaseCallBack(requestCallBack);
                        }
                    }
                    callBack.setUserTag(new WeakReference<DownLoadAdapter.ChildViewHolder>(childHolder));
                }
            } else {
                // A video with no record is made selectable again only while from_download_manage
                // is true. After the user has made a selection here, its flags are left as they
                // are.
                if (from_download_manage) {
                    itemsForDownload.get(groupPosition).get(childPosition).setDownLoading(false);
                    itemsForDownload.get(groupPosition).get(childPosition).setIschildSelected(false);
                    childHolder.load_video_state.setVisibility(View.INVISIBLE);
                    childHolder.course_selected.setVisibility(View.VISIBLE);
                }
            }


            // A selected row gets the select icon and the pressed background. The downloading
            // check below then overrides the icon, so a downloading row always shows the
            // downloaded mark.
            if (itemsForDownload.get(groupPosition).get(childPosition).isChildSelected()) {
                childHolder.course_selected.setImageResource(R.drawable.download_select);
                convertView.setBackgroundColor(mContext.getResources().getColor(R.color.item__bg_pressed));
                childHolder.course_name.setTextColor(mContext.getResources().getColor(R.color.text_color_title));
            } else {
                childHolder.course_selected.setImageResource(R.drawable.download_circle);
                convertView.setBackgroundColor(mContext.getResources().getColor(R.color.item__bg_normal));
                childHolder.course_name.setTextColor(mContext.getResources().getColor(R.color.text_color_unselected_item));
            }

            if (itemsForDownload.get(groupPosition).get(childPosition).isDownLoading()) {
                childHolder.course_selected.setImageResource(R.drawable.download_selected);
                convertView.setBackgroundColor(mContext.getResources().getColor(R.color.item__bg_pressed));
                childHolder.course_name.setTextColor(mContext.getResources().getColor(R.color.text_color_title));
            }


            // Only rows that are not downloading toggle on tap. A downloading row gets an empty
            // listener, which replaces any toggle left on a recycled view and absorbs the tap.
            if (!itemsForDownload.get(groupPosition).get(childPosition).isDownLoading()) {

                final ChildViewHolder finChildHolder = childHolder;
                convertView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!DownLoadAdapter.this.is_all_loading) {
                            childVideo_selected(finChildHolder, itemsForDownload.get(groupPosition).get(childPosition));
                        }
                    }
                });
            } else {
                convertView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                });
            }
            // Every child bind recounts all the videos. When none are left to download, select-all
            // is greyed out and the adapter's is_all_loading blocks further taps.
            int isNotLoadingNum = getIsNotLoadingNum();
            if (isNotLoadingNum == 0) {//所有视频都已下载
                open_all_select.setText("全选");
                open_all_select.setTextColor(mContext.getResources().getColor(R.color.download_bottom_gone));
                is_all_loading = true;
            } else {
                open_all_select.setTextColor(mContext.getResources().getColor(R.color.download_bottom_show));
                is_all_loading = false;
            }
            return convertView;
        }

        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition) {
            return true;
        }

        //组的ViewHolder
        public class GroupViewHolder {
            TextView load_group_name;
            ImageView load_check_group;
            View top_line;

            /**
             * Looks up the group row's title, check icon and top divider once, when the row is
             * inflated.
             */
            public GroupViewHolder(View v) {
                load_group_name = (TextView) v.findViewById(R.id.load_group_name);
                load_check_group = (ImageView) v.findViewById(R.id.load_check_group);
                top_line = v.findViewById(R.id.top_line);
            }
        }

        //子的ViewHolder
        public class ChildViewHolder {
            TextView course_name;
            ImageView course_selected;
            ImageView load_video_state;

            public ChildViewHolder(View v) {
                course_name = (TextView) v.findViewById(R.id.course_name);
                course_selected = (ImageView) v.findViewById(R.id.course_selected);
                load_video_state = (ImageView) v.findViewById(R.id.load_video_state);
            }

            /**
             * Redraws the whole list, not just this row. It is reached from newly inflated rows
             * and from download callbacks through the weak user tag.
             */
            public void refresh() {
                DownLoadAdapter.this.notifyDataSetChanged();
            }


        }

        /**
         * Each selected child that is not already downloading goes to download(). Then every
         * selected child is marked as downloading and unselected. Because nothing stays selected,
         * alreadySelectNum below is 0, so select-all is greyed out only when no downloadable video
         * remains. For example, with 5 videos and 2 queued, the counts are 0 versus 3, so it stays
         * active.
         */
        private void downloadSelected() {
            for (ArrayList<VideoItems> group : itemsForDownload) {
                for (VideoItems child : group) {
                    if (child.isChildSelected()) {
                        if (!child.isDownLoading()) {//自选框为选中状态，且视频没有被下载
                            download(child);
                        }
                        child.setDownLoading(true);
                        child.setIschildSelected(false);
                    }
                }
            }

            if (selected_num > 0) {
                MyToast.getInstance().okToast("已加入下载列表");
            }
            // With this false, getChildView keeps the downloading flag even on a video that has no
            // record, such as one that download() skipped because its URL was null.
            from_download_manage = false;
            selected_num = 0;
            open_down_load.setText("下载");
            open_down_load.setTextColor(mContext.getResources().getColor(R.color.download_bottom_gone));
            allSelected = false;

            open_all_select.setText("全选");
            int alreadySelectNum = getAlreadySelectNum();
            int isNotLoadingNum = getIsNotLoadingNum();
            if (alreadySelectNum == isNotLoadingNum) {
                open_all_select.setText("全选");
                open_all_select.setTextColor(mContext.getResources().getColor(R.color.download_bottom_gone));
                is_all_loading = true;
            } else {
                open_all_select.setTextColor(mContext.getResources().getColor(R.color.download_bottom_show));
                is_all_loading = false;
            }
            notifyDataSetChanged();
        }

        /**
         * Videos without a URL are skipped. The key is userId_courseId_classId_chapterId. The file
         * path is FileUtils' video directory plus the title plus ".mp4". A DbException is only
         * logged, and the caller still marks the video as downloading.
         */
        public void download(VideoItems property) {
            if (property.getUrl() != null) {
                Log.e("download_debug", "url:" + property.getUrl());
                try {
                    downloadManager.addNewDownload(UserModel.getUserModel().getUserId() + splitStr + courseId + splitStr + classId + splitStr + property.getId(), className, property.getUrl(), classCoverImage, property.getTitle(), FileUtils.getVideoFilePath(UserModel.getUserModel().getUserId(), courseId + "", classId + "", property.getId() + "") + property.getTitle() + ".mp4", true, false, null, (Activity) mContext);
                } catch (DbException e) {
                    LogUtils.e(e.getMessage(), e);
                }
            }
        }

        /**
         * The direction depends on the group's stored flag. Only children that are not downloading
         * change, and selected_num moves once for each child that actually flips. For example,
         * with 4 videos, 1 downloading and 1 already selected, selecting the group adds 2 to the
         * count.
         */
        private void groupVideo_selected(final GroupViewHolder groupViewHolder, final CourseOutLineEntity mGroup, int groupPositon) {
            if (mGroup.isGroupSelected()) {//选中了，去掉选择
                groupViewHolder.load_check_group.setImageResource(R.drawable.download_circle);
                for (VideoItems itemVideo : itemsForDownload.get(groupPositon)) {
                    if (!itemVideo.isDownLoading()) {
                        if (itemVideo.isChildSelected()) {
                            itemVideo.setIschildSelected(false);
                            selected_num--;
                        }
                    }
                }
                setGroupSelectState(mGroup, false);
                setAlreadyNum(selected_num);
            } else {
                groupViewHolder.load_check_group.setImageResource(R.drawable.download_select);
                for (VideoItems itemVideo : itemsForDownload.get(groupPositon)) {
                    if (!itemVideo.isDownLoading()) {
                        if (!itemVideo.isChildSelected()) {
                            itemVideo.setIschildSelected(true);
                            selected_num++;
                        }
                    }
                }
                setGroupSelectState(mGroup, true);
                setAlreadyNum(selected_num);
            }
            setAllSelectState();
            from_download_manage = false;
            notifyDataSetChanged();
        }

        /**
         * Toggles one video and moves selected_num by one, then refreshes the select-all label and
         * redraws.
         */
        private void childVideo_selected(final ChildViewHolder childViewHolder, final VideoItems property) {
            if (property.isChildSelected()) {//选中了，去掉选择
                childViewHolder.course_selected.setImageResource(R.drawable.download_circle);
                property.setIschildSelected(false);
                selected_num--;
                setAlreadyNum(selected_num);
            } else {
                childViewHolder.course_selected.setImageResource(R.drawable.download_select);
                property.setIschildSelected(true);
                selected_num++;
                setAlreadyNum(selected_num);
            }
            setAllSelectState();
            from_download_manage = false;
            notifyDataSetChanged();
        }

        /**
         * Compares the selected, not-downloading count with the not-downloading count. When they
         * are equal, including 0 == 0 when nothing is left, the label shows the cancel text.
         */
        public void setAllSelectState() {
            int selectNum = getAlreadySelectNum();
            int canLoadNum = getIsNotLoadingNum();
            if (selectNum == canLoadNum) {
                open_all_select.setText("取消全选");
                allSelected = true;
            } else {
                open_all_select.setText("全选");
                allSelected = false;
            }
        }

        //得到组内已选视频
        public int getAlreadySelectNumByGroup(int groupPosition) {
            // Skips downloading videos, because initSelectedState marks those as selected too and
            // they would otherwise inflate the count.
            int groupSelectedNum = 0;
            for (VideoItems itemVideo : itemsForDownload.get(groupPosition)) {
                if (!itemVideo.isDownLoading()) {
                    if (itemVideo.isChildSelected()) {
                        groupSelectedNum++;
                    }
                }
            }
            return groupSelectedNum;
        }

        //得到需要下载视频数（排除正在下载/已经下载）
        public int getIsNotLoadingNumByGroup(int groupPosition) {
            int isNotLoadingNum = 0;
            for (VideoItems itemVideo : itemsForDownload.get(groupPosition)) {
                if (!itemVideo.isDownLoading()) {
                    isNotLoadingNum++;
                }
            }
            return isNotLoadingNum;
        }

        //得到所有已选视频数

        public int getAlreadySelectNum() {
            int alreadySelectNum = 0;
            for (ArrayList<VideoItems> group : itemsForDownload) {
                for (VideoItems itemVideo : group) {
                    if (!itemVideo.isDownLoading()) {
                        if (itemVideo.isChildSelected()) {
                            alreadySelectNum++;
                        }
                    }
                }
            }
            return alreadySelectNum;
        }

        /**
         * Counts every video in every group that is not downloading. With no data, the result is
         * 0.
         */
        public int getIsNotLoadingNum() {
            int isNotLoadingNum = 0;
            for (ArrayList<VideoItems> group : itemsForDownload) {
                for (VideoItems itemVideo : group) {
                    if (!itemVideo.isDownLoading()) {
                        isNotLoadingNum++;
                    }
                }
            }
            return isNotLoadingNum;
        }

        /**
         * Reads allSelected before onClick flips it. Selecting all adds to selected_num only the
         * videos that are not yet selected and not downloading. For example, with 5 downloadable
         * videos and 2 already selected, selected_num goes from 2 to 5. Deselecting sets it
         * straight to 0.
         */
        public void selected_all() {
            from_download_manage = false;
            if (allSelected) {
                selected_num = 0;
            } else {
                for (ArrayList<VideoItems> group : itemsForDownload) {
                    for (VideoItems itemVideo : group) {
                        if (!itemVideo.isChildSelected()) {  //未选中
                            if (!itemVideo.isDownLoading()) {
                                selected_num++;
                            }
                        }
                    }
                }
            }
            // Both branches change only videos that are not downloading, but they set every
            // group's flag, including groups that are fully downloading.
            if (allSelected) {
                for (int x = 0; x < itemsForDownload.size(); x++) {
                    for (int y = 0; y < itemsForDownload.get(x).size(); y++) {
                        if (!itemsForDownload.get(x).get(y).isDownLoading()) {
                            itemsForDownload.get(x).get(y).setIschildSelected(false);
                        }
                    }
                }
                for (CourseOutLineEntity arrange : mGroupArray) {
                    if (arrange.isGroupSelected()) {//选中了，去掉选择
                        setGroupSelectState(arrange, false);
                    }
                }
            } else {//全选
                for (int x = 0; x < itemsForDownload.size(); x++) {
                    for (int y = 0; y < itemsForDownload.get(x).size(); y++) {
                        if (!itemsForDownload.get(x).get(y).isDownLoading()) {
                            itemsForDownload.get(x).get(y).setIschildSelected(true);
                        }
                    }
                }
                for (CourseOutLineEntity Arrange : mGroupArray) {
                    if (!Arrange.isGroupSelected()) {//未选中，设为选中
                        setGroupSelectState(Arrange, true);
                    }
                }
            }

            // Both branches pass the current count, so the button always ends up matching
            // selected_num.
            if (selected_num != 0) {
                setAlreadyNum(selected_num);
            } else {
                setAlreadyNum(0);
            }
            notifyDataSetChanged();
        }
    }

    /**
     * Each call opens and commits its own Realm transaction, so a loop over groups commits once
     * per group. It runs on the calling thread, which here is the UI thread.
     */
    public void setGroupSelectState(CourseOutLineEntity courseOutLineEntity, boolean selected) {
        RealmService.configRealm().beginTransaction();
        courseOutLineEntity.setGroupSelected(selected);
        RealmService.configRealm().commitTransaction();
    }

    /**
     * Attached in getChildView as the base callback of the manager's callback. Each download event
     * redraws the list through the holder that was stored in userTag.
     */
    class DownloadRequestCallBack extends RequestCallBack<File> {
        @Override
        public void onStart() {
            refreshListItem();
        }

        @Override
        public void onLoading(long total, long current, boolean isUploading) {
            refreshListItem();
        }

        @Override
        public void onSuccess(ResponseInfo<File> responseInfo) {
            refreshListItem();
        }

        @Override
        public void onFailure(HttpException error, String msg) {
            // After a failure, videos that still have a record are marked as downloading again
            // before the redraw.
            setChildSelectedState();
            refreshListItem();
        }

        @Override
        public void onCancelled() {
            refreshListItem();
        }

        private void refreshListItem() {
            // Without a user tag there is no row to refresh.
            if (userTag == null) {
                return;
            }
            try {
                // When the referent is not this adapter's holder, the cast after get() throws
                // ClassCastException. The tag is then read as holding a
                // DownLoadMangerActivity.ChildViewHolder instead. A holder that has already been
                // collected is skipped.
                WeakReference<DownLoadAdapter.ChildViewHolder> tag = (WeakReference<DownLoadAdapter.ChildViewHolder>) userTag;
                DownLoadAdapter.ChildViewHolder holder = tag.get();
                if (holder != null) {
                    holder.refresh();
                }
            } catch (ClassCastException ex) {
                WeakReference<DownLoadMangerActivity.ChildViewHolder> tag = (WeakReference<DownLoadMangerActivity.ChildViewHolder>) userTag;
                DownLoadMangerActivity.ChildViewHolder holder = tag.get();
                if (holder != null) {
                    holder.refresh();
                }
            }
        }
    }

}
