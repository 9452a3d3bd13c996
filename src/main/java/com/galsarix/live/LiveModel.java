package com.galsarix.live;

import java.io.Serializable;

/**
 * The live room to join, handed to LiveActivity as its "live" extra: the teacher shown, the Buka room
 * and the student's login to it.
 */
public class LiveModel implements Serializable {
    /**
     * Serializable so it can travel as an Intent extra; its fields are Strings and an int, which
     * serialize as they are.
     */
    private String teacherName;
    private String introduce;
    private String roomId;
    private String loginId;
    private String userName;
    private String token;
    private int role;

    /**
     * There are no setters, so joining another room needs a new LiveModel.
     */
    public LiveModel(String teacherName, String introduce, String roomId, String loginId, String userName,
                     String token, int role) {
        this.teacherName = teacherName;
        this.introduce = introduce;
        this.roomId = roomId;
        this.loginId = loginId;
        this.userName = userName;
        this.token = token;
        this.role = role;
    }

    public String getTeacherName() {
        return teacherName;
    }

    public String getIntroduce() {
        return introduce;
    }

    public String getRoomId() {
        return roomId;
    }

    public String getLoginId() {
        return loginId;
    }

    public String getUserName() {
        return userName;
    }

    public String getToken() {
        return token;
    }

    public int getRole() {
        return role;
    }
}
