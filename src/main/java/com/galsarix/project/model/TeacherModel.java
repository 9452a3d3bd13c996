package com.galsarix.project.model;

import java.io.Serializable;

/**
 * A person on a project: a member (name) or a judge (judgeId, judgeName).
 */
public class TeacherModel implements Serializable {
    /**
     * A member fills only name, a judge only judgeId and judgeName; the rest stay unset.
     */
    private String name;
    private int judgeId;
    private String judgeName;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setJudgeId(int judgeId) {
        this.judgeId = judgeId;
    }

    public String getJudgeName() {
        return judgeName;
    }

    public void setJudgeName(String judgeName) {
        this.judgeName = judgeName;
    }
}
