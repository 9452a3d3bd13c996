/*
 * Shows the current tenant's courses as a paged pull-to-refresh list backed by a Realm cache, and
 * uploads locally stored playback logs each time the screen starts. initData builds the page URL,
 * shows any cached ClassesInfo stored under that URL as its primary key, and asks CourseModel to
 * fetch the page. The model's callback only ends the refresh spinner. The rows themselves come
 * from courseObserver, which re-reads the Realm record for the current requestUrl and either
 * replaces or extends the list. currentPage, requestUrl and refreshType are shared between the
 * refresh listeners, the load callback and the observer, so they must be set before each fetch.
 */
package com.valrito.u.student.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.valrito.common.BaseClass.BaseFragmentActivity;
import com.valrito.common.HttpCallBack.LoadCallBack;
import com.valrito.common.entity.Logs;
import com.valrito.common.entity.student.ClassEntity;
import com.valrito.common.entity.student.ClassesInfo;
import com.valrito.common.realmImp.RealmObserver;
import com.valrito.common.realmImp.RealmService;
import com.valrito.common.realmImp.RealmUtil;
import com.valrito.common.util.LogUtil;
import com.valrito.common.util.MconfigUtils;
import com.valrito.common.util.SharedPreferenceUtils;
import com.valrito.u.student.R;
import com.valrito.u.student.Util.MdbUtils;
import com.valrito.u.student.Util.MlogUtils;
import com.valrito.u.student.adapter.CourseAdapter;
import com.valrito.u.student.model.CourseModel;
import com.valrito.u.student.view.CoursePopView;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.DbException;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import io.realm.Realm;
import io.realm.RealmList;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.entity.StringEntity;

public class CourseActivity extends BaseFragmentActivity implements View.OnClickListener {
    private ImageView search_bar;
    private ImageView viewing_history;
    private ImageView category;
    private ImageView select_category;
    private TextView tv_category_name;
    private TextView tv_tenant_name;
    private PullToRefreshListView refreshListView;
    private CourseAdapter courseAdapter;
    private CoursePopView coursePopView;
    /**
     * Time of the last back press in milliseconds; starting at 0 means the first press always
     * shows the exit hint.
     */
    private long exitTime = 0;
    private CourseModel model;
    /**
     * Also the Realm primary key of the page, so the observer reads whichever page was requested
     * last.
     */
    private String requestUrl;
    /**
     * @brief 当前分页第一页
     */
    private int currentPage = 1;
    /**
     * Accumulates the entities of every loaded page during pull-ups and is emptied again on a
     * pull-down.
     */
    private RealmList<ClassEntity> classEntities = new RealmList<>();
    private Realm realm;
    /**
     * Either "PULL_DOWN_TYPE" or "PULL_UP_TYPE"; it starts as pull-down so the first data change
     * replaces the list rather than appending to it.
     */
    private String refreshType = "PULL_DOWN_TYPE";
    private ClassesInfo classesInfo;

    DbUtils db ;
    /**
     * Position in logs of the upload currently in flight.
     */
    private int index = 0;
    private List<Logs> logs;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_course);
        initView();
        initData();
        addListener();
    }

    @Override
    protected void onStart() {
        super.onStart();
        uploadRecode();
    }

    /**
     * Resets index and reloads every Logs row on each start, so logs that failed last time are
     * retried; if the table does not exist nothing is sent.
     */
    private void uploadRecode( ) {
        MlogUtils.e("onStart 上传log");
        db = MdbUtils.getInstance(getApplicationContext());
        index = 0;
        try {
            if (db.tableIsExist(Logs.class)){
                logs = db.findAll(Logs.class);
                agentLogs();
            }
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    // Uploads the stored logs one at a time; each finished request moves on to the next one.
    private void agentLogs(){
        if(index<logs.size()){
            final Logs log = logs.get(index);
            // Each log is sent on its own, as a one-element JSON array.
            ArrayList<Logs> l = new ArrayList<>();
            l.add(log);
            String jsStr = new Gson().toJson(l);
            HttpUtils httpUtil = new HttpUtils();
            RequestParams params = new RequestParams();
            MlogUtils.e(jsStr + MconfigUtils.LOG_URL + log.getChaperId() + "/api");
            try {
                params.setBodyEntity(new StringEntity(jsStr, "utf-8"));
                params.setHeader("Content-Type", "application/json");
                // The target is LOG_URL + chapter id + "/api?access_token=" + token, so each log
                // goes to its own chapter endpoint with its own token.
                httpUtil.send(HttpRequest.HttpMethod.POST, MconfigUtils.LOG_URL + log.getChaperId() + "/api?" +
                        "access_token=" + log.getToken(), params, new RequestCallBack<Object>() {
                    @Override
                    public void onSuccess(ResponseInfo<Object> responseInfo) {
                        LogUtil.e("视屏 log 上传成功!!!");
                        try {
                            // Only logs that uploaded successfully are removed from the database;
                            // the rest stay for the next onStart.
                            db.delete(log);
                            index++;
                            agentLogs();
                        } catch (DbException e) {
                            e.printStackTrace();
                        }

                    }

                    @Override
                    public void onFailure(HttpException e, String s) {
                        LogUtil.e("视屏 log 失败!!!");
                        // A failed upload is skipped rather than retried, so one bad log does not
                        // hold back the ones after it.
                        index++;
                        agentLogs();
                    }
                });
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
    }
    private void addListener() {
        // Registers the observer that receives ClassesInfo changes; it is removed again in
        // onDestroy.
        RealmUtil.addObserverHashMap(ClassesInfo.class.getName(),"ACT_CREATE","SOURCE_NET",courseObserver);
        category.setOnClickListener(this);
        search_bar.setOnClickListener(this);
        viewing_history.setOnClickListener(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        RealmUtil.removeObserver(courseObserver);
    }

    private void initData() {
        realm = RealmService.configRealm();
        // For page 1 this is HTTP_HOST + CLASS_LIST_URL + tenantId + "/info/1", the same string
        // used to look up the cached page below.
        requestUrl = com.valrito.u.student.Util.MconfigUtils.HTTP_HOST + com.valrito.u.student.Util.MconfigUtils.CLASS_LIST_URL + SharedPreferenceUtils.getTenantsId() + "/info/" + currentPage;
        classesInfo = realm.where(ClassesInfo.class).
                equalTo("primaryKey", requestUrl).findFirst();
        courseAdapter = new CourseAdapter(this);
        // Cached rows are shown straight away, before the network result arrives.
        if (classesInfo != null) {
            courseAdapter.setData(classesInfo.getPageList());
        }
        refreshListView.setAdapter(courseAdapter);
        model = new CourseModel(new LoadCallBack() {
            @Override
            public void loadFinished(Object allCourseData) {
                // Only the spinner is stopped here; the loaded data reaches the list through
                // courseObserver.
                refreshListView.onRefreshComplete();
            }

            @Override
            public void loadFailed() {
                // Rolls back the page counter on a failed pull-up, e.g. a failed request for page
                // 3 leaves currentPage at 2, so the next pull-up asks for page 3 again.
                if (refreshType.equals("PULL_UP_TYPE") && currentPage > 1) {
                    currentPage--;
                }
                refreshListView.onRefreshComplete();
            }
        });
        model.getCourseFromNet(requestUrl);
    }

    private void initView() {
        tv_category_name = (TextView) findViewById(R.id.tv_text);
        search_bar = (ImageView) findViewById(R.id.search_bar);
        viewing_history = (ImageView) findViewById(R.id.viewing_history);
        category = (ImageView) findViewById(R.id.category);
        refreshListView = (PullToRefreshListView) findViewById(R.id.course_list);



        // Enables both directions: pulling down reloads the first page and pulling up loads the
        // next one.
        refreshListView.setMode(PullToRefreshBase.Mode.BOTH);
        refreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                refreshType = "PULL_DOWN_TYPE";
                currentPage = 1;
                requestUrl = com.valrito.u.student.Util.MconfigUtils.HTTP_HOST + com.valrito.u.student.Util.MconfigUtils.CLASS_LIST_URL + SharedPreferenceUtils.getTenantsId() + "/info/" + currentPage;
                model.getCourseFromNet(requestUrl);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                refreshType = "PULL_UP_TYPE";
                currentPage++;
                requestUrl = com.valrito.u.student.Util.MconfigUtils.HTTP_HOST + com.valrito.u.student.Util.MconfigUtils.CLASS_LIST_URL + SharedPreferenceUtils.getTenantsId() + "/info/" + currentPage;
                model.getCourseFromNet(requestUrl);
            }
        });

         refreshListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
             @Override
             public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent it = new Intent();
                // position is offset by one for the header row that the pull-to-refresh list
                // places before the items.
                ClassEntity classEntity = (ClassEntity) courseAdapter.getItem(position - 1);
                Bundle b = new Bundle();
                b.putInt("classId", classEntity.getId());
                 model.createCourse(classEntity);
                it.putExtras(b);
                MlogUtils.e("CourseActivity" + " " + classEntity.getCourse().getPromotional_video_url());
                 it.setClass(CourseActivity.this, CourseSummaryDisplayActivity.class);
                 startActivity(it);
             }

        });

        // Looks up the same view id as tv_category_name, so both fields refer to one TextView,
        // which shows the tenant name.
        tv_tenant_name = (TextView) findViewById(R.id.tv_text);
        tv_tenant_name.setText(SharedPreferenceUtils.getTenantName());
    }

    @Override
    protected void onResume() {
        super.onResume();
    }


    @Override
    public void onBackPressed() {
        // Pressing twice within 2000 ms finishes the activity, e.g. presses at 5000 and 6500 exit,
        // while presses at 5000 and 7500 only show the hint again.
        if (System.currentTimeMillis() - exitTime > 2000) {
            Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
            exitTime = System.currentTimeMillis();
        } else {
            finish();
        }
    }

    private void setRefreshLabel() {
        // Requires classesInfo to be non-null. An empty page means there are no more courses, so
        // the footer switches to a total, "共N门课程", where N is the size of classEntities; otherwise
        // it shows the normal load-more labels.
        if (classesInfo.getPageList().size() == 0) {
            refreshListView.setFooterProgressVisiable(false);
            refreshListView.setReleaseLabel("共" + classEntities.size() + "门课程", PullToRefreshBase.Mode.PULL_FROM_END);
            refreshListView.setRefreshingLabel("共" + classEntities.size() + "门课程", PullToRefreshBase.Mode.PULL_FROM_END);
            refreshListView.setPullLabel("共" + classEntities.size() + "门课程", PullToRefreshBase.Mode.PULL_FROM_END);
        } else {
            refreshListView.setFooterProgressVisiable(true);
            refreshListView.setReleaseLabel("松开加载", PullToRefreshBase.Mode.PULL_FROM_END);
            refreshListView.setRefreshingLabel("加载中...", PullToRefreshBase.Mode.PULL_FROM_END);
            refreshListView.setPullLabel("上拉加载更多", PullToRefreshBase.Mode.PULL_FROM_END);
        }
    }

    private RealmObserver courseObserver = new RealmObserver() {
        @Override
        public void onChange() {
            // Re-queries by the current requestUrl, so the observer reads the page that was just
            // requested.
            classesInfo = realm.where(ClassesInfo.class)
                    .equalTo("primaryKey", requestUrl).findFirst();
            // A pull-down replaces the list while a pull-up appends to it, e.g. page 1 with 10
            // courses followed by page 2 with 10 gives 20 rows.
            if (refreshType.equals("PULL_DOWN_TYPE")) {
                classEntities.clear();
            }
            if (classesInfo != null) {
                setRefreshLabel();
                classEntities.addAll(classesInfo.getPageList());
                courseAdapter.setData(classEntities);
            }
        }
    };

    @Override
    public void onClick(View v) {
        if (!v.equals(search_bar) && !v.equals(viewing_history) && !v.equals(category) && v.equals(coursePopView)) {
            if (coursePopView.is_opened) {
                coursePopView.closeCategoryList();
            } else {
                coursePopView.openCategoryPopList(select_category);
            }
        }
    }
}
