/*
 * Shows project cards with labelled details and a join button whose text and state depend on the
 * project type given at construction. Each bind builds HTML strings of a blue label followed by
 * the value, joins the judge names and the tag names into one line each, and renders them with
 * Html.fromHtml. Only the join button is clickable, and its holder forwards the row position to
 * the listener set through setOnAddClickListener.
 */
package com.galsarix.project.adapter;

import android.content.Context;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galsarix.project.model.ProjectModel;
import com.galsarix.project.model.TagModel;
import com.galsarix.project.model.TeacherModel;
import com.valrito.u.student.R;

import java.util.List;

public class TabProjectAdapter extends RecyclerView.Adapter<TabProjectAdapter.AuthorViewHolder> {

    private Context mContext;
    private LayoutInflater mLayoutInflater;
    private ProjectAddClickListener addProjectClickListener;
    private List<ProjectModel> listData;
    /**
     * Set only in the constructor, so every row takes the same branch in onBindViewHolder:
     * "public" gives apply-to-join buttons, and any other value gives passcode join (口令加入).
     */
    private String projectType;

    public TabProjectAdapter(Context mContext, List<ProjectModel> listData,String projectType) {

        this.mContext = mContext;
        mLayoutInflater = LayoutInflater.from(mContext);
        this.listData = listData;
        this.projectType=projectType;

    }

    @Override
    public AuthorViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.tab_item_layout, parent, false);
        // The listener is captured at holder creation, so setOnAddClickListener must be called
        // before the cards are first laid out.
        return new AuthorViewHolder (view, addProjectClickListener);
    }

    @Override
    public void onBindViewHolder(AuthorViewHolder holder, final int position) {

        String name=listData.get(position).getProjectName ();
        String create_people_text="<font color='#1FB6FF'>"+"创建人："+"</font> "+listData.get(position).getUserName ();
        String teacher_text="<font color='#1FB6FF'>"+"老师："+"</font> "+listData.get(position).getAdvisorName ();
        String judge_text="";
        List<TeacherModel> Judgelisttemp=listData.get(position).getJudgeList ();
        // Each name gets "; " appended, so judges A and B give "A; B; ", and an empty judge list
        // leaves only the label.
        for (TeacherModel judge:Judgelisttemp) {

            judge_text+=judge.getJudgeName ()+"; ";
        }

        String jury_text="<font color='#1FB6FF'>"+"评委："+"</font> "+judge_text;

        String province_text="<font color='#1FB6FF'>"+"省份："+"</font> "+listData.get(position).getZoneName ();
        String tag_text="";

        List<TagModel> taglisttemp=listData.get(position).getTagList ();
        // Tags are joined the same way as judges, trailing separator included.
        for (TagModel tag:taglisttemp) {
            tag_text+=tag.getTagName ()+"; ";
        }
        String tag=  "<font color='#1FB6FF'>"+"标签："+"</font> "+tag_text;
        String des=  "<font color='#1FB6FF'>"+"项目简介："+"</font> "+listData.get(position).getDescription ();

        // Read for every row but used only when projectType is "public".
        boolean application=listData.get (position).isApplication ();

        holder.name.setText(name);
        holder.create_people.setText(Html.fromHtml(create_people_text));
        holder.teacher.setText(Html.fromHtml(teacher_text));
        holder.jury.setText(Html.fromHtml(jury_text));
        holder.province.setText(Html.fromHtml(province_text));
        holder.tag.setText(Html.fromHtml(tag));
        holder.des.setText(Html.fromHtml(des));

        // An existing application disables the button and shows 已申请 with the applied background;
        // otherwise the button is enabled with 申请加入. Both branches set all three properties, so
        // recycled cards never mix states.
        if(projectType.equals("public")){

            if (application){
                holder.add_btn.setEnabled(false);
                holder.add_btn.setText("已申请");
                holder.add_btn.setBackgroundResource(R.drawable.apply_project_bg);
            }else {
                holder.add_btn.setEnabled(true);
                holder.add_btn.setText("申请加入");
                holder.add_btn.setBackgroundResource(R.drawable.create_project_bg);
            }

        }else{
            // Only the text is set here; since projectType never changes, no card in this adapter
            // ever took the public branch's enabled state or background, so recycling cannot carry
            // them over.
            holder.add_btn.setText("口令加入");
        }


    }

    @Override
    public int getItemCount() {

        return listData.size();
    }

    public static class AuthorViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        CardView cardview;
        TextView name, create_people, teacher, jury, province, tag, des, add_btn;
        private ProjectAddClickListener mListener;

        public AuthorViewHolder(View itemView, ProjectAddClickListener addProjectClickListener) {
            super(itemView);

            cardview=((CardView)itemView.findViewById(R.id.cardview));
            name = ((TextView) itemView.findViewById(R.id.name));
            create_people = ((TextView) itemView.findViewById(R.id.create_people));
            teacher = ((TextView) itemView.findViewById(R.id.teacher));
            jury = ((TextView) itemView.findViewById(R.id.jury));
            province = ((TextView) itemView.findViewById(R.id.province));
            tag = ((TextView) itemView.findViewById(R.id.tag));
            des = ((TextView) itemView.findViewById(R.id.des));
            add_btn = ((TextView) itemView.findViewById(R.id.add_btn));

            mListener = addProjectClickListener;

            // Only the button reports clicks, not the whole card.
            add_btn.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {

            if (mListener != null) {

                // Passes the holder's position at click time so the listener can find the project
                // in its list.
                mListener.addProjectOnclick(v, getPosition());
            }
        }
    }

        //    点击Item的接口
        public interface ProjectAddClickListener {
            void addProjectOnclick(View itemView, int position);
        }

        //    接口点击
        public void setOnAddClickListener(ProjectAddClickListener addProjectClickListener) {
            this.addProjectClickListener = addProjectClickListener;
        }

}
