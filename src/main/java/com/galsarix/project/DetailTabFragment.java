/*
 * Shows one project's details in a fragment, loaded through two HTTP requests made one after the
 * other: the project's member list first, then the project detail. The detail callback attaches
 * the members to a ProjectModel and posts it to a static Handler, which writes it into static view
 * fields. Because newInstance starts the requests before any view exists, a model that arrives
 * early is parked in a static field and re-posted by onCreateView. All view references, the parked
 * model, the context and the text accumulators are static, so they are shared by every instance of
 * this class.
 */
package com.galsarix.project;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.galsarix.project.Utils.Constans;
import com.galsarix.project.model.ProjectModel;
import com.galsarix.project.model.TagModel;
import com.galsarix.project.model.TeacherModel;
import com.galsarix.project.view.RoundImageView;
import com.galsarix.project.xutils.HttpXUtils3Manager;
import com.galsarix.project.xutils.XUtils3Callback;
import com.valrito.u.student.R;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.xutils.http.RequestParams;

public class DetailTabFragment extends Fragment {

    /**
     * These are static so the static handler can reach them; onCreateView sets them and
     * onDestroyView clears them, and a null img tells the handler that no views exist yet.
     */
    private static TextView name, des, creator;
    private static TextView tag, provice, type, member, teacher, jury;
    private static RoundImageView img;
    /**
     * Holds a model that arrived before the views were inflated; onCreateView re-posts it and
     * resets this to null.
     */
    private static ProjectModel projectModel;
    /**
     * Set by newInstance and cleared in onDestroy.
     */
    private static Context mContext;


    /**
     * These accumulate the tag, judge and member names that the handler renders; newInstance is
     * the only place that resets them to the empty string. For example, tags A and B give "A; B;
     * ".
     */
    private static String tagStr;
    private static String judgeStr;
    private static String memberStr;

    /**
     * The no-argument Handler constructor binds to the Looper of the thread that initializes this
     * class, so handleMessage runs there and sets the views from that thread.
     */
    private static Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // If the views assigned in onCreateView do not exist yet, the model is kept and
            // applied once they are created.
            ProjectModel projectModel = (ProjectModel) msg.obj;
            // Views are not ready yet, so the model is stored for onCreateView to re-send instead
            // of being rendered now.
            if (projectModel != null && img == null) {
                DetailTabFragment.projectModel = projectModel;
                return;
            }

            // A message without a model is ignored.
            if(projectModel != null) {
                // An empty logo or the literal text "null" falls back to the default drawable,
                // which Picasso also shows as its placeholder while the image loads.
                if (!TextUtils.isEmpty(projectModel.getLogo()) && !projectModel.getLogo().equals("null")) {
                    Picasso.with(img.getContext()).load(projectModel.getLogo()).placeholder(R.drawable.project_default_img).into(img);
                } else {
                    img.setImageResource(R.drawable.project_default_img);
                }
                name.setText(projectModel.getProjectName());
                des.setText(projectModel.getDescription());
                // Each labelled row wraps its label in a font tag with color #1FB6FF and appends
                // the value, and Html.fromHtml turns that into styled text.
                provice.setText(Html.fromHtml("<font color='#1FB6FF'>" + "省份：" + "</font>" + projectModel.getZoneName()));

                if(projectModel.getTagList().size() > 0){
                    for(TagModel tagModel : projectModel.getTagList()){
                        tagStr += tagModel.getTagName() + "; ";
                    }
                }
                tag.setText(Html.fromHtml("<font color='#1FB6FF'>" + "项目标签：" + "</font>" + tagStr));

                // Only the exact strings PUBLIC and PRIVATE get their own label; any other type
                // shows the third, fallback label.
                if (projectModel.getProjectType().equals("PUBLIC")) {
                    type.setText(Html.fromHtml("<font color='#1FB6FF'>" + "项目类型：" + "</font>" + "公开" ));
                } else if (projectModel.getProjectType().equals("PRIVATE")) {
                    type.setText(Html.fromHtml("<font color='#1FB6FF'>" + "项目类型：" + "</font>" + "私密"));
                } else {
                    type.setText(Html.fromHtml("<font color='#1FB6FF'>" + "项目类型：" + "</font>" + "未知"));
                }

                creator.setText(Html.fromHtml("<font color='#1FB6FF'>" + "项目创建人：" + "</font>" + projectModel.getUserName()));
                Log.e("tester", "projectModel.getMemberList().size():" + projectModel.getMemberList().size());
                // The member names here come from the first request, the user list, and not from
                // the detail response.
                if(projectModel.getMemberList().size() > 0){
                    for(TeacherModel teacherModel : projectModel.getMemberList()){
                        memberStr += teacherModel.getName() + "; ";
                    }
                }
                member.setText(Html.fromHtml("<font color='#1FB6FF'>" + "项目成员：" + "</font>" + memberStr));
                teacher.setText(Html.fromHtml("<font color='#1FB6FF'>" + "项目老师：" + "</font>" + projectModel.getAdvisorName()));

                Log.e("tester", "projectModel.getJudgeList().size():" + projectModel.getJudgeList().size());
                if(projectModel.getJudgeList().size() > 0){
                    for(TeacherModel teacherModel : projectModel.getJudgeList()){
                        judgeStr += teacherModel.getJudgeName() + "; ";
                    }
                }
                jury.setText(Html.fromHtml("<font color='#1FB6FF'>" + "项目评委：" + "</font>" + judgeStr));
            }
        }
    };

    /**
     * Returns at once with an empty fragment. The project id is passed straight to the request
     * chain and is not kept in the fragment, and the data shows up later through the handler.
     */
    public static Fragment newInstance(Context context, int projectId) {
        DetailTabFragment fragment = new DetailTabFragment();
        mContext = context;

        // Resetting here keeps the names from an earlier project from carrying into this one,
        // because the handler only ever appends.
        tagStr = "";
        judgeStr = "";
        memberStr = "";

        // The request starts before the fragment is attached, so its response can come back either
        // before or after onCreateView.
        getMemberList(mContext, projectId);


        return fragment;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_detail_layout, container, false);
        img = (RoundImageView) view.findViewById(R.id.detail_project_img);
        name = (TextView) view.findViewById(R.id.detail_project_name);
        des = (TextView) view.findViewById(R.id.detail_project_des);
        provice = (TextView) view.findViewById(R.id.detail_project_provice);
        tag = (TextView) view.findViewById(R.id.detail_project_tag);
        type = (TextView) view.findViewById(R.id.detail_project_type);
        creator = (TextView) view.findViewById(R.id.detail_project_createpeople);
        member = (TextView) view.findViewById(R.id.detail_project_member);
        teacher = (TextView) view.findViewById(R.id.detail_project_teacher);
        jury = (TextView) view.findViewById(R.id.detail_project_jury);
        // A parked model is sent through the handler so that all rendering stays in handleMessage.
        // It is cleared afterwards because each delivery appends the names to the accumulators
        // again.
        if (projectModel != null) {
            handler.sendMessage(handler.obtainMessage(0, projectModel));
            projectModel = null;
        }
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The static views are cleared only if they belong to this fragment's own view hierarchy,
        // so a newer instance that has already replaced them keeps its references.
        if (getView() != null && getView().findViewById(R.id.detail_project_img) == img) {
            img = null;
            name = null;
            des = null;
            provice = null;
            tag = null;
            type = null;
            creator = null;
            member = null;
            teacher = null;
            jury = null;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mContext = null;
    }

    /**
     * Starts the first request. The list it returns is empty when it comes back and is filled only
     * in the callback, which then passes it on to getProjectDetailFromId; newInstance does not use
     * the return value.
     */
    private static List<TeacherModel> getMemberList(final Context mContext, final int projectId){
        final List<TeacherModel> memberList = new ArrayList<>();
        String url = "https://gateway.campus.example/app/cxcy/project/" + projectId + "/userList/simple?access_token=" + Constans.TOKEN;
        HttpXUtils3Manager.getHttpRequest(mContext, new RequestParams(url), new XUtils3Callback() {
            @Override
            public void onSuccess(String result) {
                Log.e("tester", "member_result:" + result.toString());
                try {
                    JSONObject jsonObject = new JSONObject(result.toString());
                    // If status is false, the server's message is shown as a toast and the detail
                    // request is never made.
                    final Boolean status = jsonObject.getBoolean("status");
                    String message = jsonObject.getString("message");
                    if (!status) {
                        Toast.makeText(mContext, message, Toast.LENGTH_SHORT).show();
                    } else {
                        // If data is missing, the chain still goes on with an empty member list.
                        if (jsonObject.has("data")) {
                            JSONArray data = new JSONArray(jsonObject.getString("data"));
                            for(int j = 0; j < data.length(); j++) {
                                TeacherModel teacherModel = new TeacherModel();
                                JSONObject jsonObject1 = data.getJSONObject(j);
                                // Only the name is read from each entry; a missing "name" key
                                // throws and is caught below.
                                teacherModel.setName(jsonObject1.getString("name"));
                                memberList.add(teacherModel);
                            }
                        }
                        getProjectDetailFromId(mContext,projectId, memberList);
                    }

                } catch (Exception e) {
                    // A parse failure is only printed, so the detail request is skipped and the
                    // fragment stays empty.
                    e.printStackTrace();
                }

            }


            @Override
            public void onError(Throwable ex, String detailError) {

            }

            @Override
            public void onFinished() {

            }
        });
        return memberList;
    }
    /**
     * The returned model is the empty instance and is filled only later, inside the callback.
     */
    private static ProjectModel getProjectDetailFromId(final Context mContext, final int projectId, final List<TeacherModel> memberList) {
        // The one-element array lets the anonymous callback fill a model that is referenced from a
        // final local.
        final ProjectModel[] projectModel = {new ProjectModel()};
        String url = "https://gateway.campus.example/app/cxcy/project/" + projectId + "?access_token=" + Constans.TOKEN;
        // the access token is left out of the log
        Log.e("tester", "url:" + "https://gateway.campus.example/app/cxcy/project/" + projectId);
        HttpXUtils3Manager.getHttpRequest(mContext, new RequestParams(url), new XUtils3Callback() {
            @Override
            public void onSuccess(String result) {
                // The URL logged above and the response here go to the log under the "tester" tag.
                Log.e("tester", "myprojectList:" + result);
                try {
                    JSONObject jsonObject = new JSONObject(result.toString());
                    Boolean status = jsonObject.getBoolean("status");
                    if (!status) {
                        Log.e("tester", "status1111111:" + status);
                        Toast.makeText(mContext, "接口获取失败", Toast.LENGTH_SHORT).show();
                    } else {
                        // If the response has no data, no message is posted and the views stay
                        // empty.
                        if (jsonObject.has("data")) {
                            Log.e("tester", "status2222222:" + status);
                            // The data field is read as a string and parsed again into an object.
                            JSONObject data = new JSONObject(jsonObject.getString("data"));
                            Log.e("tester", "111:" + status);
                            projectModel[0].setDeleteFlag(data.getInt("deleteFlag"));
                            projectModel[0].setCreatedAt(data.getLong("createdAt"));
                            projectModel[0].setProjectId(data.getInt("projectId"));
                            projectModel[0].setProjectType(data.getString("projectType"));
                            projectModel[0].setProjectName(data.getString("projectName"));
                            projectModel[0].setZoneCode(data.getString("zoneCode"));
                            projectModel[0].setZoneName(data.getString("zoneName"));
                            projectModel[0].setLogo(data.getString("logo"));
                            projectModel[0].setDescription(data.getString("description"));
                            projectModel[0].setAdvisor(data.getInt("advisor"));
                            projectModel[0].setAdvisorName(data.getString("advisorName"));
                            projectModel[0].setUserId(data.getInt("userId"));
                            projectModel[0].setUserName(data.getString("userName"));

                            // Judge entries become TeacherModel objects carrying only judgeId and
                            // judgeName, which the handler reads through getJudgeName.
                            JSONArray judgeList = new JSONArray(data.getString("judgeList"));
                                List<TeacherModel> mlist = new ArrayList<>();
                                for(int j =0; j < judgeList.length(); j++) {
                                    TeacherModel teacherModel = new TeacherModel();
                                    JSONObject jsonObject1 = judgeList.getJSONObject(j);
                                    teacherModel.setJudgeId(jsonObject1.getInt("judgeId"));
                                    teacherModel.setJudgeName(jsonObject1.getString("judgeName"));
                                    mlist.add(teacherModel);
                                }
                            projectModel[0].setJudgeList(mlist);

                            // Each tag keeps its deleteFlag, id and name, but the handler only
                            // renders the name.
                            JSONArray tagList = new JSONArray(data.getString("tagList"));
                                List<TagModel> tList = new ArrayList<>();
                                for(int j =0; j < tagList.length(); j++) {
                                    TagModel tagModel = new TagModel();
                                    JSONObject jsonObject1 = tagList.getJSONObject(j);
                                    tagModel.setDeleteFlag(jsonObject1.getInt("deleteFlag"));
                                    tagModel.setTagId(jsonObject1.getInt("tagId"));
                                    tagModel.setTagName(jsonObject1.getString("tagName"));
                                    tList.add(tagModel);
                                }
                            projectModel[0].setTagList(tList);

                            projectModel[0].setJoinNum(data.getInt("joinNum"));
                            // The response key is read as spelled here, isCreatBp, and stored
                            // through setIsCreateBp.
                            projectModel[0].setIsCreateBp(data.getInt("isCreatBp"));
                            projectModel[0].setCreateDays(data.getString("createDays"));

                            // Attaches the members collected by the first request, which completes
                            // the model before it is handed off.
                            projectModel[0].setMemberList(memberList);

                            // The model goes to the handler, which renders it now or parks it
                            // until onCreateView if the views do not exist yet.
                            Message msg = new Message();
                            msg.obj = projectModel[0];
                            handler.sendMessage(msg);
                        }
                    }

                } catch (Exception e) {
                    // Any missing key or wrong type in the detail response throws, the whole model
                    // is dropped, and the exception text is shown as a toast.
                    Toast.makeText(mContext, "数据解析失败" + e.getMessage(), Toast.LENGTH_SHORT).show();
                    e.printStackTrace();
                }

            }


            @Override
            public void onError(Throwable ex, String detailError) {
                // The error is only logged and nothing is sent to the handler.
                Log.e("tester", "myprojectList_error:" + detailError);
            }

            @Override
            public void onFinished() {
                Log.e("tester", "myprojectList_finish:");
            }
        });
        // This returns the same instance the callback fills later, so it is still unfilled at this
        // point.
        return projectModel[0];
    }

}
