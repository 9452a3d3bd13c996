/*
 * Reads the logged-in user's record through DataSource's findLoginUserInfo and turns it into
 * tenant lists, permission labels, a login check and facts about the first class of the user's
 * course. It also stores the chosen school, class and token values in one private
 * SharedPreferences file reached through ContextUtil's context. Each static reader fetches the
 * record again, prints and swallows a DbException, and falls back to null, false, 0 or an empty
 * string. The instance methods come in pairs: a write method commits keys that a matching getter
 * reads back with a default, so a getter called before its writer returns that default.
 */
package com.valrito.common.api;

import android.content.Context;
import android.content.SharedPreferences;

import com.valrito.ContextUtil;
import com.valrito.common.entity.dashboard.ChildrenInfo;
import com.valrito.common.entity.dashboard.LoginInfo;
import com.valrito.common.util.DataSource;
import com.lidroid.xutils.exception.DbException;

import java.util.ArrayList;

/**
 * Static helpers and a lazily created singleton that read the logged-in user's record from
 * DataSource and keep school, class and token values in the "com.valrito.u.preferences" file.
 */
public class DashBoardApi {

    /**
     * Holds the instance handed out by getDashBoardApi; it keeps no state of its own, since every
     * instance method goes straight to SharedPreferences.
     */
    private static DashBoardApi instance;

    private DashBoardApi() {
    }

    public static DashBoardApi getDashBoardApi() {
        // Creates the instance on the first call; later calls return the stored one.
        if (instance == null) {
            synchronized (DashBoardApi.class) {
                instance = new DashBoardApi();
            }
        }
        return instance;
    }

    /**
     * 获取学校列表数据
     *
     * @return
     */
    public static ArrayList<LoginInfo.Tenants> getTenantList() {
        try {
            LoginInfo.UserInfo userInfo = DataSource.getDataSourse().findLoginUserInfo();
            // A missing record gives null rather than an empty list, so callers must check for
            // null before iterating.
            if (userInfo!=null){
                return userInfo.getTenants();
            }
        } catch (DbException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 获取Dashboard 拥有的权限
     *
     * @return
     */
    public static ArrayList<String> getUserPermission() {
        try {
            LoginInfo.UserInfo userInfo = DataSource.getDataSourse().findLoginUserInfo();
            if (userInfo!=null){
                // The authority list is passed straight to getDashBoardPermission, whose for-each
                // loop needs it to be non-null.
                return getDashBoardPermission(userInfo.getAuthority());
            }
        } catch (DbException e) {
            e.printStackTrace();
        }
        return null;

    }

    /**
     * Maps authority entries to short labels: a child named 学校概览 adds 学校, a child named 课程分析 adds
     * 课程, and so does every other child under an authority named 学生分析. Each match adds a label, so
     * duplicates can appear: an authority named 学生分析 with three children gives three 课程 entries.
     */
    private static ArrayList<String> getDashBoardPermission(
            ArrayList<LoginInfo.Authority> authorities) {
        ArrayList<String> permission = new ArrayList<>();
        for (LoginInfo.Authority authority : authorities) {
            for (ChildrenInfo info : authority.getChildren()) {
                if (info.getName().equals("学校概览"))
                    permission.add("学校");
                else if (info.getName().equals("课程分析") || authority.getName().equals("学生分析"))
                    permission.add("课程");
            }

            // This is checked after the child loop, so 导学 is added even when the authority has no
            // matching children, although getChildren must still be non-null for that loop.
            if (authority.getName().equals("课程导学"))
                permission.add("导学");
        }
        return permission;
    }

    /**
     * 获取“课程导学”所拥有的权限
     *
     * @return
     */
    public static ArrayList<String> getGuidePermission() {
        try {
            LoginInfo.UserInfo userInfo = DataSource.getDataSourse().findLoginUserInfo();
            if (userInfo!=null){
                return getGuideLearnPermission(userInfo.getAuthority());
            }
        } catch (DbException e) {
            e.printStackTrace();
        }
        return null;

    }

    /**
     * Only an authority named 课程导学 is inspected. Its 作业成绩 child adds two labels, 作业 and then 总成绩,
     * while 测验成绩 and 课程公告 add one each. Other names add nothing, so a user without that authority
     * gets an empty list, not null.
     */
    private static ArrayList<String> getGuideLearnPermission(
            ArrayList<LoginInfo.Authority> authorities) {
        ArrayList<String> permission = new ArrayList<>();
        for (LoginInfo.Authority authority : authorities) {
            if (authority.getName().equals("课程导学")) {
                for (ChildrenInfo info : authority.getChildren()) {
                    if( info.getName().equals("作业成绩")){
                    	permission.add("作业");
                    	permission.add("总成绩");
                    }else if( info.getName().equals("测验成绩")){
                    	permission.add("测验");
                    }else if( info.getName().equals("课程公告")){
                    	permission.add("公告");
                    }
                }
            }

        }
        return permission;
    }

    /**
     * 检查用户是否已经选择了班级（登录）
     *
     * @return
     */


    public static boolean isAlreadyLogined() {
        try {
            LoginInfo.UserInfo info = DataSource.getDataSourse().findLoginUserInfo();
            // Counts as logged in only when the record, its authority list and its course are all
            // present; a DbException also gives false.
            if (info != null&&info.getAuthority()!=null&&info.getCourse()!=null)
                return true;
            else
                return false;
        } catch (DbException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 获取推荐的班级id
     *
     * @return
     */
    public static int getRecommendCourseId() {
        try {
            LoginInfo.UserInfo info = DataSource.getDataSourse().findLoginUserInfo();
            // Like isAlreadyLogined, this checks the record and the course for null, so a
            // missing record returns 0.
            if (info != null&&info.getCourse()!=null&&info.getCourse().getClasses() != null&&info.getCourse().getClasses().size()>0)
                return info.getCourse().getClasses().get(0).getId();
        } catch (DbException e) {
            e.printStackTrace();
        }
        // Also returned for a null or empty class list and for a DbException; it equals
        // getClassId's default, so both report 0 when no class is known.
        return 0;
    }

    /**
     * 获取推荐班级的name
     *
     * @return
     */
    public static String getRecommendName() {
        try {
            LoginInfo.UserInfo info = DataSource.getDataSourse().findLoginUserInfo();
            // Only the first class in the course list is treated as recommended, and the three
            // getRecommend methods use the same guard, so they always describe the same class.
            if (info != null&&info.getCourse()!=null&&info.getCourse().getClasses() != null&&info.getCourse().getClasses().size()>0)
                return info.getCourse().getClasses().get(0).getName();
        } catch (DbException e) {
            e.printStackTrace();
        }
        // The fallback is an empty string rather than null for every failed case.
        return "";
    }

    /**
     * 获取班级开课时间
     *
     * @return
     */
    public static String getRecommendDate() {
        try {
            LoginInfo.UserInfo info = DataSource.getDataSourse().findLoginUserInfo();
            // Returns the first class's start_at value as stored, without parsing it.
            if (info != null&&info.getCourse()!=null&&info.getCourse().getClasses() != null&&info.getCourse().getClasses().size()>0)
                return info.getCourse().getClasses().get(0).getStart_at();
        } catch (DbException e) {
            e.printStackTrace();
        }
        return "";
    }

    public void writeCourseInfo(int classId) {

        // Every getter in this class reads this same file name, so the name must match everywhere.
        SharedPreferences appPrefs = ContextUtil.getContext().getSharedPreferences("com.valrito.u.preferences", Context.MODE_PRIVATE);
        SharedPreferences.Editor prefsEditor = appPrefs.edit();
        prefsEditor.putInt("classId", classId);
        // commit writes synchronously; its boolean success result is not checked here.
        prefsEditor.commit();

    }

    /**
     * All four school values go through one editor, so a single commit stores them together for
     * getTenantId, getSchoolName, getSchoolLogo and getSchoolBanner.
     */
    public void writeSchoolInfo(int tenantId, String schoolName, String logo, String banner) {

        SharedPreferences appPrefs = ContextUtil.getContext().getSharedPreferences("com.valrito.u.preferences", Context.MODE_PRIVATE);
        SharedPreferences.Editor prefsEditor = appPrefs.edit();
        prefsEditor.putInt("tenantId", tenantId);
        prefsEditor.putString("schoolName", schoolName);
        prefsEditor.putString("logo", logo);
        prefsEditor.putString("banner", banner);
        prefsEditor.commit();

    }

    public int getClassId() {
        // Stays 0 until writeCourseInfo has run.
        return ContextUtil.getContext().getSharedPreferences("com.valrito.u.preferences", Context.MODE_PRIVATE).getInt("classId", 0);
    }

    public int getTenantId() {
        return ContextUtil.getContext().getSharedPreferences("com.valrito.u.preferences", Context.MODE_PRIVATE).getInt("tenantId", 0);
    }

    public String getSchoolName() {
        // Unlike the other string getters, this one falls back to a fixed placeholder school name
        // rather than an empty string.
        return ContextUtil.getContext().getSharedPreferences("com.valrito.u.preferences", Context.MODE_PRIVATE).getString("schoolName", "示例学院");
    }

    public String getSchoolLogo() {
        return ContextUtil.getContext().getSharedPreferences("com.valrito.u.preferences", Context.MODE_PRIVATE).getString("logo", "");
    }

    public String getSchoolBanner() {
        return ContextUtil.getContext().getSharedPreferences("com.valrito.u.preferences", Context.MODE_PRIVATE).getString("banner", "");
    }

    //存储token到sharedpreference中
    public void writeToken(String token) {
        // The token shares the preferences file with the school and class values but has its own
        // key, so writing it leaves them unchanged.
        SharedPreferences appPrefs = ContextUtil.getContext().getSharedPreferences("com.valrito.u.preferences", Context.MODE_PRIVATE);
        SharedPreferences.Editor prefsEditor = appPrefs.edit();
        prefsEditor.putString("token", token);
        prefsEditor.commit();
    }


    public String getToken() {
        // Gives an empty string when no token has been written.
        return ContextUtil.getContext().getSharedPreferences("com.valrito.u.preferences", Context.MODE_PRIVATE).getString("token", "");
    }

}
