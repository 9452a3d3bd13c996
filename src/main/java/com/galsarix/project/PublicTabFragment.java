/*
 * Shows the paged list of public projects with a search box, and lets the user apply to join one.
 * The first load and each search edit without emoji request page one in mode 0, and scrolling to
 * the end requests the next page in mode 1. Each reply is parsed from JSON into a ProjectPageModel
 * and passed to the handler, which replaces or appends rows in the projects list that the adapter
 * shares. curPage and requestGen are the shared paging state: a search edit resets curPage to 1
 * and bumps requestGen, so late replies to the old query are ignored. A row's add action opens a
 * reason dialog that posts the join request and, on success, shows an acknowledgement dialog that
 * closes both.
 */
package com.galsarix.project;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.text.Editable;
import android.text.Selection;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.galsarix.project.Utils.Constans;
import com.galsarix.project.Utils.UIUtil;
import com.galsarix.project.adapter.TabProjectAdapter;
import com.galsarix.project.model.ProjectModel;
import com.galsarix.project.model.ProjectPageModel;
import com.galsarix.project.model.SubmitWeeklyModel;
import com.galsarix.project.model.TagModel;
import com.galsarix.project.model.TeacherModel;
import com.galsarix.project.view.AlertDialogBuilder;
import com.galsarix.project.view.SwipeRecyclerView;
import com.galsarix.project.view.footerView.SimpleFooterView;
import com.galsarix.project.xutils.HttpXUtils3Manager;
import com.galsarix.project.xutils.XUtils3Callback;
import com.google.gson.Gson;
import com.valrito.u.student.R;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.xutils.http.RequestParams;

/**
 * Implements the adapter's add-click callback, so each row's join action reaches addProjectOnclick
 * with the row position.
 */
public class PublicTabFragment extends Fragment implements View.OnClickListener, TabProjectAdapter.ProjectAddClickListener {

    private View rootView;
    private SwipeRecyclerView swipe_recycler;
    /**
     * Backing list handed to the adapter; the handler clears and appends to it in place, and the
     * adapter sees the changes after notifyDataSetChanged.
     */
    private List<ProjectModel> projects = new ArrayList<>();
    private TabProjectAdapter adapter;
    /**
     * Next page number to request. Each search edit resets it to 1, and every reply whose status
     * is true advances it by one, so the first load asks for page 1 and the next load-more asks
     * for page 2.
     */
    private int curPage = 1;
    private EditText search;
    private LinearLayout no_project;
    /**
     * URL-encoded search text, kept so that load-more requests repeat the query of the last
     * search.
     */
    private String codeQueryStr = "";
    /**
     * Points at the list created by the latest getPublicProjectListData call.
     */
    private List<ProjectModel> projectModels;
    /**
     * Goes up with every first-page request, so responses from an older query are dropped.
     */
    private int requestGen;
    /**
     * Reused dialogs: submitDialog collects the join reason and knowDialog confirms success.
     */
    AlertDialogBuilder submitDialog, knowDialog;


    public static Fragment newInstance() {
        PublicTabFragment fragment = new PublicTabFragment();
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_tab_layout, container, false);
        search = (EditText) rootView.findViewById(R.id.et_project_search);
        no_project = (LinearLayout) rootView.findViewById(R.id.iv_no_project);

        swipe_recycler = (SwipeRecyclerView) rootView.findViewById(R.id.swipe_recycler);
        search = (EditText) rootView.findViewById(R.id.et_project_search);
        no_project = (LinearLayout) rootView.findViewById(R.id.iv_no_project);
        swipe_recycler.getSwipeRefreshLayout().setColorSchemeColors(getResources().getColor(R.color.color_1FB6FF));
        swipe_recycler.getRecyclerView().setLayoutManager(new LinearLayoutManager(getContext()));

        //下拉刷新是否可用
        swipe_recycler.setRefreshEnable(false);
        //没有更多数据的提示
        swipe_recycler.onNoMore("没有更多了");
        //加载更多View
        swipe_recycler.setFooterView(new SimpleFooterView(getContext()));
        //加载监听
        swipe_recycler.setOnLoadListener(new SwipeRecyclerView.OnLoadListener() {
            @Override
            public void onRefresh() {

            }

            @Override
            public void onLoadMore() {
                Log.e("PublicTab", "getPublicProjectListData()22222");

                // Mode 1 appends. curPage is not reset here, so this fetches the page after the
                // last one received, using the current encoded query.
                getPublicProjectListData(1, codeQueryStr);
            }
        });

        // The adapter gets the same projects instance that the handler edits.
        adapter = new TabProjectAdapter(getContext(), projects, "public");

        swipe_recycler.setAdapter(adapter);
        adapter.setOnAddClickListener(this);

        submitDialog = new AlertDialogBuilder(getContext());
        knowDialog = new AlertDialogBuilder(getContext());
        // Each edit restarts the search from page one.
        search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                curPage = 1;
                // Keeps the cursor at the end of the text after each change.
                Selection.setSelection(search.getText(), search.getText().length());

                try {
                    String searchText = search.getText().toString();

                    // Text containing emoji sends no request and leaves codeQueryStr unchanged;
                    // only the empty view is shown.
                    if (UIUtil.containsEmoji(searchText)) {
                        swipe_recycler.setVisibility(View.GONE);
                        no_project.setVisibility(View.VISIBLE);

                    } else {
                        swipe_recycler.setVisibility(View.VISIBLE);
                        no_project.setVisibility(View.GONE);

                        // Encodes the text for the query string: "a b" becomes "a+b", and
                        // non-ASCII characters become percent-escaped UTF-8 bytes.
                        codeQueryStr = URLEncoder.encode(searchText, "UTF-8");
                        Log.e("PublicTab", "public_project_queryStr:" + codeQueryStr);
                        Log.e("PublicTab", "getPublicProjectListData()11111");

                        // Mode 0 replaces the list and bumps requestGen, so a reply still pending
                        // for the previous text is discarded.
                        getPublicProjectListData(0, codeQueryStr);
                    }
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        Log.e("PublicTab", "getPublicProjectListData()00000");

        // Initial load: page one with an empty query.
        getPublicProjectListData(0, "");
        return rootView;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {


        }

    }


    /**
     * Applies parsed pages to the list. Only messages with what 1 are handled; they carry a
     * ProjectPageModel in obj and the request mode in arg1.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                ProjectPageModel model = (ProjectPageModel) msg.obj;
                int tag = msg.arg1;
                //如果项目列表不为空
                if (model.getProjectModels() != null) {
                    // Mode 0 replaces the whole list with the page, and mode 1 appends it.
                    if (tag == 0) {
                        //第一页
                        Log.e("PublicTab", "model.getProjectModels():" + model.getProjectModels().size());

                        projects.clear();
                        projects.addAll(model.getProjectModels());

                        Log.e("PublicTab", "projects.size:" + projects.size());

                        swipe_recycler.complete();
                        adapter.notifyDataSetChanged();

                    } else if (tag == 1) {

                        //加载更多
                        if (projects.size() >= model.getTotal()) {
                            // The count is taken before this page is added: with a total of 5 and
                            // 5 rows already shown, the new rows are not appended and the footer
                            // shows the no-more text.
                            swipe_recycler.onNoMore("没有更多了");

                        } else {
                            projects.addAll(model.getProjectModels());
                            swipe_recycler.stopLoadingMore();
                            adapter.notifyDataSetChanged();

                        }

                    }
                } else {
                    //项目列表为空
                    projects.clear();
                    // A reply whose project list is null empties the list, whatever the mode.
                    swipe_recycler.complete();
                    adapter.notifyDataSetChanged();

                }


            }

            super.handleMessage(msg);
        }
    };

    //分页查询项目
    private List<ProjectModel> getPublicProjectListData(final int mode, String query) {
        // Each call gets its own list, so an older reply never adds into a newer page's list.
        final List<ProjectModel> pageModels = new ArrayList<>();
        projectModels = pageModels;
        if (mode == 0) requestGen++;
        // Only mode 0 starts a new generation. A load-more reply is still dropped if a search
        // began after it was sent, because it is compared with the latest requestGen.
        final int gen = requestGen;

        // The page size is fixed at 2, and the query must already be URL-encoded. curPage is read
        // now, so later changes to it don't affect this request.
        String publicProjectList = "https://gateway.campus-app.example/app/cxcy/project?access_token=" + Constans.TOKEN + "&curPage=" + curPage + "&pageSize=" + 2 + "&query=" + query
                + "&projectType=PUBLIC";
        Log.e("PublicTab", "url: curPage=" + curPage + "&query=" + query);

        RequestParams params = new RequestParams(publicProjectList);
        HttpXUtils3Manager.getHttpRequest(getContext(), params, new XUtils3Callback() {
            @Override
            public void onSuccess(String result) {
                Log.e("PublicTab", "publicProjectList:" + result);
                // Stale replies stop here, before curPage is advanced or any view is touched.
                if (gen != requestGen) return;

                try {
                    ProjectPageModel model = new ProjectPageModel();

                    JSONObject json = new JSONObject(result);

                    Boolean status = json.getBoolean("status");
                    String message = json.getString("message");

                    if (status) {
                        JSONObject data = new JSONObject(json.get("data").toString());

                        // Paging is optional; without it the model keeps whatever total
                        // ProjectPageModel starts with, and that value also feeds the search hint.
                        if (data.has("paging")) {
                            JSONObject paging = new JSONObject(data.get("paging").toString());
                            model.setCurPage(paging.getInt("curPage"));
                            model.setTotalPage(paging.getInt("totalPage"));
                            model.setTotal(paging.getInt("total"));
                        }

                        // org.json represents a JSON null as JSONObject.NULL, whose equals(null)
                        // is true, so a null dataList takes the empty branch just like a missing
                        // one.
                        if (data.has("dataList") && !data.get("dataList").equals(null)) {
                            JSONArray dataList = new JSONArray(data.getString("dataList"));

                            for (int i = 0; i < dataList.length(); i++) {

                                ProjectModel project = new ProjectModel();

                                // Every field read below uses getters that throw when a key is
                                // missing or has the wrong type. The exception jumps to the catch,
                                // so one malformed entry drops the whole page with a toast and no
                                // handler message.
                                JSONObject jsonObj = dataList.getJSONObject(i);

                                project.setDeleteFlag(jsonObj.getInt("deleteFlag"));

                                //projectId
                                if (!TextUtils.isEmpty("" + jsonObj.getInt("projectId")))
                                    project.setProjectId(jsonObj.getInt("projectId"));

                                project.setProjectType(jsonObj.getString("projectType"));

                                project.setProjectName(jsonObj.getString("projectName"));

                                project.setZoneCode(jsonObj.getString("zoneCode"));

                                project.setZoneName(jsonObj.getString("zoneName"));

                                project.setLogo(jsonObj.getString("logo"));

                                project.setDescription(jsonObj.getString("description"));

                                project.setAdvisor(jsonObj.getInt("advisor"));
                                project.setAdvisorName(jsonObj.getString("advisorName"));
                                project.setUserName(jsonObj.getString("userName"));

                                //judgeList
                                List<TeacherModel> teachers = new ArrayList<>();
                                // judgeList and tagList are read as strings and parsed again, so
                                // each must hold a JSON array.
                                JSONArray judgeList = new JSONArray(jsonObj.getString("judgeList"));
                                for (int j = 0; j < judgeList.length(); j++) {
                                    TeacherModel teacher = new TeacherModel();

                                    JSONObject judge = judgeList.getJSONObject(j);
                                    teacher.setJudgeId(judge.getInt("judgeId"));
                                    teacher.setJudgeName(judge.getString("judgeName"));

                                    teachers.add(teacher);
                                }
                                project.setJudgeList(teachers);

                                //tagList
                                List<TagModel> tags = new ArrayList<>();
                                JSONArray tagList = new JSONArray(jsonObj.getString("tagList"));
                                for (int j = 0; j < tagList.length(); j++) {
                                    TagModel tag = new TagModel();

                                    JSONObject judge = tagList.getJSONObject(j);
                                    tag.setTagId(judge.getInt("tagId"));
                                    tag.setTagName(judge.getString("tagName"));

                                    tags.add(tag);
                                }
                                project.setTagList(tags);

                                project.setJoinNum(jsonObj.getInt("joinNum"));
                                project.setCreateDays(jsonObj.getString("createDays"));
                                // isApplication drives the row's applied state, which
                                // addProjectOnclick also sets locally.
                                project.setApplication(jsonObj.getBoolean("isApplication"));

                                pageModels.add(project);

                                Log.e("PublicTab", "projectListSize:" + pageModels.size());

                            }

                            // The model gets a project list only when dataList is present and not
                            // null.
                            model.setProjectModels(pageModels);
                            no_project.setVisibility(View.GONE);

                        } else {
                            //projectList为空
                            no_project.setVisibility(View.VISIBLE);

                        }
                        // curPage advances even when dataList was empty or null, so the next
                        // load-more asks for the following page.
                        curPage = curPage + 1;


                    } else {
                        // A false status shows the server message and sends nothing to the
                        // handler, so curPage and the list stay as they were.
                        Toast.makeText(getContext(), message, Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // The hint shows the server total, so a total of 12 reads as a search over 12
                    // public projects.
                    search.setHint("在" + model.getTotal() + "个公开项目中搜索");

                    Message msg = new Message();
                    msg.obj = model;
                    // The mode tells the handler whether to replace the list or append to it.
                    msg.arg1 = mode;
                    msg.what = 1;

                    handler.sendMessage(msg);

                } catch (Exception e) {
                    // Parsing failures surface as a toast of the exception message.
                    Toast.makeText(getContext(), e.getMessage(), Toast.LENGTH_SHORT).show();
                    e.printStackTrace();
                }


            }

            @Override
            public void onError(Throwable ex, String message) {

                // Network errors are only logged, and the list keeps its current rows.
                Log.e("PublicTab", "askList_error:" + message);

            }

            @Override
            public void onFinished() {

            }
        });

        return projectModels;
    }

    /**
     * 项目添加的点击事件
     */
    @Override
    public void addProjectOnclick(View v, final int i) {

        // Opens the reason dialog for row i. Because i indexes projects, it must match the
        // adapter's current positions.
        submitDialog.setTitleText(getResources().getText(R.string.apply_cause_title_lable).toString()).
                setThreeContent(getResources().getText(R.string.public_submit_tip_content_lable).toString()).setPositiveBtnText(getResources().getText(R.string.sumbit_lable).toString()).
                setPositiveListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // A reason that is blank after trimming is rejected with a toast, and so
                        // is one containing emoji; no request is sent in either case.
                        if (submitDialog.getEt_public().getText().toString().trim().length() > 0) {
                            if (UIUtil.containsEmoji(submitDialog.getEt_public().getText().toString())) {
                                Toast.makeText(getContext(), "申请原因不能包含表情", Toast.LENGTH_SHORT).show();

                            } else {
                                // postPublicJoin reads the reason from this dialog's field while
                                // building the body, so the field must still hold the text when
                                // the call is made.
                                postPublicJoin(projects.get(i).getProjectId(), i);
                                // The row is marked as applied locally once the request is sent.
                                projects.get(i).setApplication(true);
                                adapter.notifyDataSetChanged();

                            }
                        } else {
                            Toast.makeText(getContext(), "必须填写申请原因", Toast.LENGTH_SHORT).show();
                        }


                    }
                }).setNegativeBtnText(getResources().getText(R.string.cancel_lable).toString()).
                setNegativeListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        submitDialog.dismiss();

                    }
                }).show();

    }

    /**
     * 显示知道了提示框
     */
    private void showKnowDialog() {
        // Shown after a successful join; its button closes this dialog and the reason dialog
        // together.
        knowDialog.setTitleText(getResources().getText(R.string.operation_tip_title_lable).toString()).
                setOneContent(getResources().getText(R.string.public_operation_tip_content_lable).toString()).
                setOneContentTextColor(R.color.color_2A2F33).setOnecontentTextSize(14).
                setPositiveBtnText(getResources().getText(R.string.know_lable).toString()).setPositiveListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                knowDialog.dismiss();
                submitDialog.dismiss();

            }
        }).show();

    }

    /**
     * 申请加入项目
     */
    private void postPublicJoin(int projectId, final int i) {
        // The project id goes into the path, and the reason travels as a JSON body.
        String postPublicJoin_url = "https://gateway.campus-app.example/app/cxcy/project/" + projectId + "/public/join?access_token=" + Constans.TOKEN;
        RequestParams params = new RequestParams(postPublicJoin_url);
        params.setAsJsonContent(true);

        SubmitWeeklyModel weekly = new SubmitWeeklyModel();
        //申请原因
        weekly.setApplicationReason(submitDialog.getEt_public().getText().toString());

        Gson gson = new Gson();
        String commentJson = gson.toJson(weekly);
        Log.e("PublicTab", "commentJson:" + commentJson);

        params.setBodyContent(new Gson().toJson(weekly));

        HttpXUtils3Manager.postHttpRequest(getContext(), params, new XUtils3Callback() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result.toString());

                    Boolean status = jsonObject.getBoolean("status");
                    String message = jsonObject.getString("message");

                    // Only a true status shows the acknowledgement; otherwise the server message
                    // is shown as a toast.
                    if (status) {
                        showKnowDialog();
                    } else {
                        Toast.makeText(getContext(), message, Toast.LENGTH_SHORT).show();
                    }

                } catch (Exception e) {
                    // A malformed reply is only printed, and no dialog or toast follows.
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, String message) {
                // Request failures show the message passed to the callback.
                Toast.makeText(getContext(), message, Toast.LENGTH_SHORT).show();

            }

            @Override
            public void onFinished() {

            }
        });

    }

}
