/*
 * Realm-persisted record for one class, keyed by its int id. It holds ownership ids, counts of
 * videos, quiz questions, assignments, topics, attachments, quizzes and enrollments, duration
 * limits, credit data, start and conclude times, and links to a CourseEntity and a
 * ClassProgressEntity. Accessors pass values straight through, except the two time getters, which
 * turn the literal text "null" into "0". The linked course and progress are stored as separate
 * Realm objects reached through these fields.
 */
package com.valrito.common.entity.student;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;
import io.realm.annotations.RealmClass;

@RealmClass
public class ClassEntity extends RealmObject {

    @PrimaryKey
    private int id;
    private int category_id;
    private long user_id;
    private String type;
    private String name;
    private int pass_percent;
    private String discussions_desc;
    private int videos_count;
    private int quiz_questions_count;
    private int assignments_count;
    private int topics_count;
    private int attachments_count;
    private int updated_amount;
    private int total_amount;
    private int quizzes_count;
    private String status;
    private int tenant_id;
    private int enrollments_count;
    /**
     * Course and progress are Realm links to separately stored objects; both are null until set.
     */
    private CourseEntity course;
    private String desc;
    private int min_duration;
    private int max_duration;
    private int weeks;
    /**
     * Both times are kept as Strings, and the getters below map the stored text "null" to "0".
     */
    private String start_at;
    private String conclude_at;
    private boolean is_credits;
    private float credits;
    private ClassProgressEntity progress;
    private String teaching_plan;


    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getCategory_id() {
        return category_id;
    }

    public void setCategory_id(int category_id) {
        this.category_id = category_id;
    }

    public long getUser_id() {
        return user_id;
    }

    public void setUser_id(long user_id) {
        this.user_id = user_id;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getPass_percent() {
        return pass_percent;
    }

    public void setPass_percent(int pass_percent) {
        this.pass_percent = pass_percent;
    }

    public String getDiscussions_desc() {
        return discussions_desc;
    }

    public void setDiscussions_desc(String discussions_desc) {
        this.discussions_desc = discussions_desc;
    }

    public int getVideos_count() {
        return videos_count;
    }

    public void setVideos_count(int videos_count) {
        this.videos_count = videos_count;
    }

    public int getQuiz_questions_count() {
        return quiz_questions_count;
    }

    public void setQuiz_questions_count(int quiz_questions_count) {
        this.quiz_questions_count = quiz_questions_count;
    }

    public int getAssignments_count() {
        return assignments_count;
    }

    public void setAssignments_count(int assignments_count) {
        this.assignments_count = assignments_count;
    }

    public int getTopics_count() {
        return topics_count;
    }

    public void setTopics_count(int topics_count) {
        this.topics_count = topics_count;
    }

    public int getAttachments_count() {
        return attachments_count;
    }

    public void setAttachments_count(int attachments_count) {
        this.attachments_count = attachments_count;
    }

    public int getUpdated_amount() {
        return updated_amount;
    }

    public void setUpdated_amount(int updated_amount) {
        this.updated_amount = updated_amount;
    }

    public int getTotal_amount() {
        return total_amount;
    }

    public void setTotal_amount(int total_amount) {
        this.total_amount = total_amount;
    }

    public int getQuizzes_count() {
        return quizzes_count;
    }

    public void setQuizzes_count(int quizzes_count) {
        this.quizzes_count = quizzes_count;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public int getTenant_id() {
        return tenant_id;
    }

    public void setTenant_id(int tenant_id) {
        this.tenant_id = tenant_id;
    }

    public int getEnrollments_count() {
        return enrollments_count;
    }

    public void setEnrollments_count(int enrollments_count) {
        this.enrollments_count = enrollments_count;
    }

    public CourseEntity getCourse() {
        return course;
    }

    public void setCourse(CourseEntity course) {
        this.course = course;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public int getMin_duration() {
        return min_duration;
    }

    public void setMin_duration(int min_duration) {
        this.min_duration = min_duration;
    }

    public int getMax_duration() {
        return max_duration;
    }

    public void setMax_duration(int max_duration) {
        this.max_duration = max_duration;
    }

    public int getWeeks() {
        return weeks;
    }

    public void setWeeks(int weeks) {
        this.weeks = weeks;
    }

    public String getStart_at() {
        // Putting the literal first keeps the comparison from throwing on a real null. For
        // example, the stored text "null" returns "0", a null field returns null, and any other
        // text such as "1500000000" is returned unchanged.
        if ("null".equals(start_at)) {
            return "0";
        }
        return start_at;
    }

    public void setStart_at(String start_at) {
        // The raw value is stored as given, so the "null"-to-"0" mapping happens only on read; the
        // field, and any Realm query on it, still sees "null".
        this.start_at = start_at;
    }

    public String getConclude_at() {
        // Same mapping as getStart_at: the text "null" gives "0", a null field is returned as
        // null, and any other text passes through.
        if ("null".equals(conclude_at)) {
            return "0";
        }
        return conclude_at;
    }

    public void setConclude_at(String conclude_at) {
        this.conclude_at = conclude_at;
    }

    public boolean is_credits() {
        return is_credits;
    }

    public void setIs_credits(boolean is_credits) {
        this.is_credits = is_credits;
    }

    public float getCredits() {
        return credits;
    }

    public void setCredits(float credits) {
        this.credits = credits;
    }

    public ClassProgressEntity getProgress() {
        return progress;
    }

    public void setProgress(ClassProgressEntity progress) {
        this.progress = progress;
    }

    public String getTeaching_plan() {
        return teaching_plan;
    }

    public void setTeaching_plan(String teaching_plan) {
        this.teaching_plan = teaching_plan;
    }
}
