/*
 * Has a setter for each field a client may fill, and Gson's @SerializedName maps the two keys
 * whose names differ from the field names. Some fields only have setters (password, zoneCode,
 * advisor, userId, deleteFlag, createdAt), and others only getters (isOwner, schedule, score).
 * TeacherModel and TagModel are Serializable as well, which the lists need when a whole project is
 * written into an Intent extra.
 */
package com.galsarix.project.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * A project as the cxcy server describes it, handed between the creation steps as the "project"
 * extra. Field names are the server's keys, so Gson reads a project answer into it directly.
 */
public class ProjectModel implements Serializable {
    /**
     * ProjectActivity treats 0 as no project. ProjectGridActivity puts this id into the lattice
     * URL.
     */
    private int projectId;
    private String projectName;
    private String projectType;
    /**
     * Can only be set, never read back through this class.
     */
    private String password;
    private String zoneCode;
    private String zoneName;
    private String description;
    private String logo;
    private int advisor;
    private String advisorName;
    private int userId;
    private String userName;
    private int deleteFlag;
    private long createdAt;
    /**
     * May be null when the answer has no such key, since nothing here initialises the lists.
     */
    private List<TeacherModel> judgeList;
    private List<TeacherModel> memberList;
    private List<TagModel> tagList;
    private int joinNum;
    /**
     * The server's key is "isCreatBp". Without this annotation, Gson would look for "isCreateBp"
     * and leave the field 0.
     */
    @SerializedName("isCreatBp")
    private int isCreateBp;
    private String createDays;
    /**
     * Maps the server's "isApplication" key onto a field whose getter reads isApplication().
     */
    @SerializedName("isApplication")
    private boolean application;
    /**
     * No annotation, so the JSON key is "isOwner" itself. The getter is getIsOwner rather than
     * isOwner.
     */
    private boolean isOwner;
    private int schedule;
    private String score;

    public int getProjectId() {
        return projectId;
    }

    public void setProjectId(int projectId) {
        this.projectId = projectId;
    }

    public String getProjectName() {
        return projectName;
    }

    public void setProjectName(String projectName) {
        this.projectName = projectName;
    }

    public String getProjectType() {
        return projectType;
    }

    public void setProjectType(String projectType) {
        this.projectType = projectType;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setZoneCode(String zoneCode) {
        this.zoneCode = zoneCode;
    }

    public String getZoneName() {
        return zoneName;
    }

    public void setZoneName(String zoneName) {
        this.zoneName = zoneName;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public void setAdvisor(int advisor) {
        this.advisor = advisor;
    }

    public String getAdvisorName() {
        return advisorName;
    }

    public void setAdvisorName(String advisorName) {
        this.advisorName = advisorName;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setDeleteFlag(int deleteFlag) {
        this.deleteFlag = deleteFlag;
    }

    public void setCreatedAt(long createdAt) {
        this.createdAt = createdAt;
    }

    public List<TeacherModel> getJudgeList() {
        return judgeList;
    }

    public void setJudgeList(List<TeacherModel> judgeList) {
        this.judgeList = judgeList;
    }

    public List<TeacherModel> getMemberList() {
        return memberList;
    }

    public void setMemberList(List<TeacherModel> memberList) {
        this.memberList = memberList;
    }

    public List<TagModel> getTagList() {
        return tagList;
    }

    public void setTagList(List<TagModel> tagList) {
        this.tagList = tagList;
    }

    public int getJoinNum() {
        return joinNum;
    }

    public void setJoinNum(int joinNum) {
        this.joinNum = joinNum;
    }

    public int getIsCreateBp() {
        return isCreateBp;
    }

    public void setIsCreateBp(int isCreateBp) {
        this.isCreateBp = isCreateBp;
    }

    public String getCreateDays() {
        return createDays;
    }

    public void setCreateDays(String createDays) {
        this.createDays = createDays;
    }

    public boolean isApplication() {
        return application;
    }

    public void setApplication(boolean application) {
        this.application = application;
    }

    public boolean getIsOwner() {
        return isOwner;
    }

    public int getSchedule() {
        return schedule;
    }

    public String getScore() {
        return score;
    }
}
