/*
 * Maps the ClassEntity model onto rows of the Realm table "class_ClassEntity". Every getter and
 * setter reads or writes one column of the row this proxy wraps, addressed through static column
 * indices that all instances share. initTable builds that table, creating the linked course and
 * progress tables first when they are absent. validateTable checks an existing table column by
 * column and is what fills the static indices, so it has to run before any accessor is used.
 * Objects enter the table from a parsed JSONObject, from a streaming JsonReader, or by copying a
 * ClassEntity through copyOrUpdate, copy and update, which recurse into the CourseEntity and
 * ClassProgressEntity proxies and share one cache map. Equality and hashing depend on the Realm
 * path, table name and row index, not on field values.
 */
package io.realm;

import android.util.JsonReader;
import android.util.JsonToken;

import com.valrito.common.entity.student.ClassEntity;
import com.valrito.common.entity.student.ClassProgressEntity;
import com.valrito.common.entity.student.CourseEntity;

import io.realm.exceptions.RealmMigrationNeededException;
import io.realm.internal.ColumnType;
import io.realm.internal.ImplicitTransaction;
import io.realm.internal.RealmObjectProxy;
import io.realm.internal.Table;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Subclasses ClassEntity so callers can hold the proxy as a plain ClassEntity while every property
 * access goes to the realm and row fields assigned by the factory methods below, instead of to
 * Java fields.
 */
public class ClassEntityRealmProxy extends ClassEntity
        implements RealmObjectProxy {

    /**
     * Column names in the order initTable creates them, so in a freshly built table a name's
     * position here equals its column index. validateTable walks this list and requires each name
     * to exist.
     */
    private static final List<String> FIELD_NAMES;
    /**
     * Name-to-index map shared by every proxy. It stays null until validateTable runs, and each
     * call to validateTable replaces it with a new map.
     */
    private static Map<String, Long> columnIndices;

    static {
        List<String> fieldNames = new ArrayList<String>();
        fieldNames.add("id");
        fieldNames.add("category_id");
        fieldNames.add("user_id");
        fieldNames.add("type");
        fieldNames.add("name");
        fieldNames.add("pass_percent");
        fieldNames.add("discussions_desc");
        fieldNames.add("videos_count");
        fieldNames.add("quiz_questions_count");
        fieldNames.add("assignments_count");
        fieldNames.add("topics_count");
        fieldNames.add("attachments_count");
        fieldNames.add("updated_amount");
        fieldNames.add("total_amount");
        fieldNames.add("quizzes_count");
        fieldNames.add("status");
        fieldNames.add("tenant_id");
        fieldNames.add("enrollments_count");
        fieldNames.add("course");
        fieldNames.add("desc");
        fieldNames.add("min_duration");
        fieldNames.add("max_duration");
        fieldNames.add("weeks");
        fieldNames.add("teaching_plan");
        fieldNames.add("start_at");
        fieldNames.add("conclude_at");
        fieldNames.add("is_credits");
        fieldNames.add("credits");
        fieldNames.add("progress");
        // Wrapped as unmodifiable so callers of getFieldNames cannot add or remove names that
        // validateTable relies on.
        FIELD_NAMES = Collections.unmodifiableList(fieldNames);
    }

    /**
     * Column positions used by the accessors. As statics they start at 0 and are only assigned in
     * validateTable, so before that call every accessor would address column 0. They are shared by
     * all instances, so one validated table layout serves every proxy.
     */
    private static long INDEX_ID;
    private static long INDEX_CATEGORY_ID;
    private static long INDEX_USER_ID;
    private static long INDEX_TYPE;
    private static long INDEX_NAME;
    private static long INDEX_PASS_PERCENT;
    private static long INDEX_DISCUSSIONS_DESC;
    private static long INDEX_VIDEOS_COUNT;
    private static long INDEX_QUIZ_QUESTIONS_COUNT;
    private static long INDEX_ASSIGNMENTS_COUNT;
    private static long INDEX_TOPICS_COUNT;
    private static long INDEX_ATTACHMENTS_COUNT;
    private static long INDEX_UPDATED_AMOUNT;
    private static long INDEX_TOTAL_AMOUNT;
    private static long INDEX_QUIZZES_COUNT;
    private static long INDEX_STATUS;
    private static long INDEX_TENANT_ID;
    private static long INDEX_ENROLLMENTS_COUNT;
    private static long INDEX_COURSE;
    private static long INDEX_DESC;
    private static long INDEX_MIN_DURATION;
    private static long INDEX_MAX_DURATION;
    private static long INDEX_WEEKS;
    private static long INDEX_TEACHING_PLAN;
    private static long INDEX_START_AT;
    private static long INDEX_CONCLUDE_AT;
    private static long INDEX_IS_CREDITS;
    private static long INDEX_CREDITS;
    private static long INDEX_PROGRESS;

    @Override
    public int getId() {
        // checkIfValid lets the Realm instance reject the call before the row is touched; every
        // scalar accessor below starts the same way.
        realm.checkIfValid();
        // The column holds a 64-bit integer and the cast keeps only its low 32 bits: a stored
        // 4294967297 reads back as 1.
        return (int) row.getLong(INDEX_ID);
    }

    /**
     * Writes the primary-key column directly; the int widens to long without loss. Changing it on
     * a stored object changes the key that copyOrUpdate and the JSONObject import look rows up by.
     */
    @Override
    public void setId(int value) {
        realm.checkIfValid();
        row.setLong(INDEX_ID, value);
    }

    /**
     * Stored as INTEGER like every int property here: reads narrow to int and writes widen to
     * long.
     */
    @Override
    public int getCategory_id() {
        realm.checkIfValid();
        return (int) row.getLong(INDEX_CATEGORY_ID);
    }

    @Override
    public void setCategory_id(int value) {
        realm.checkIfValid();
        row.setLong(INDEX_CATEGORY_ID, value);
    }

    /**
     * Returned without narrowing, so the full 64-bit stored value comes back.
     */
    @Override
    public long getUser_id() {
        realm.checkIfValid();
        return row.getLong(INDEX_USER_ID);
    }

    /**
     * user_id is the only long-typed property, so it alone round-trips values outside the int
     * range.
     */
    @Override
    public void setUser_id(long value) {
        realm.checkIfValid();
        row.setLong(INDEX_USER_ID, value);
    }

    /**
     * copy and update replace a null source string with "" before writing, and both JSON paths
     * skip null values, so none of those paths passes null into this column.
     */
    @Override
    public String getType() {
        realm.checkIfValid();
        return row.getString(INDEX_TYPE);
    }

    @Override
    public void setType(String value) {
        realm.checkIfValid();
        row.setString(INDEX_TYPE, value);
    }

    @Override
    public String getName() {
        realm.checkIfValid();
        return row.getString(INDEX_NAME);
    }

    @Override
    public void setName(String value) {
        realm.checkIfValid();
        row.setString(INDEX_NAME, value);
    }

    /**
     * Read the same way as getId, so a stored value beyond the int range wraps instead of failing.
     */
    @Override
    public int getPass_percent() {
        realm.checkIfValid();
        return (int) row.getLong(INDEX_PASS_PERCENT);
    }

    @Override
    public void setPass_percent(int value) {
        realm.checkIfValid();
        row.setLong(INDEX_PASS_PERCENT, value);
    }

    @Override
    public String getDiscussions_desc() {
        realm.checkIfValid();
        return row.getString(INDEX_DISCUSSIONS_DESC);
    }

    @Override
    public void setDiscussions_desc(String value) {
        realm.checkIfValid();
        row.setString(INDEX_DISCUSSIONS_DESC, value);
    }

    @Override
    public int getVideos_count() {
        realm.checkIfValid();
        return (int) row.getLong(INDEX_VIDEOS_COUNT);
    }

    @Override
    public void setVideos_count(int value) {
        realm.checkIfValid();
        row.setLong(INDEX_VIDEOS_COUNT, value);
    }

    @Override
    public int getQuiz_questions_count() {
        realm.checkIfValid();
        return (int) row.getLong(INDEX_QUIZ_QUESTIONS_COUNT);
    }

    @Override
    public void setQuiz_questions_count(int value) {
        realm.checkIfValid();
        row.setLong(INDEX_QUIZ_QUESTIONS_COUNT, value);
    }

    @Override
    public int getAssignments_count() {
        realm.checkIfValid();
        return (int) row.getLong(INDEX_ASSIGNMENTS_COUNT);
    }

    @Override
    public void setAssignments_count(int value) {
        realm.checkIfValid();
        row.setLong(INDEX_ASSIGNMENTS_COUNT, value);
    }

    @Override
    public int getTopics_count() {
        realm.checkIfValid();
        return (int) row.getLong(INDEX_TOPICS_COUNT);
    }

    @Override
    public void setTopics_count(int value) {
        realm.checkIfValid();
        row.setLong(INDEX_TOPICS_COUNT, value);
    }

    @Override
    public int getAttachments_count() {
        realm.checkIfValid();
        return (int) row.getLong(INDEX_ATTACHMENTS_COUNT);
    }

    @Override
    public void setAttachments_count(int value) {
        realm.checkIfValid();
        row.setLong(INDEX_ATTACHMENTS_COUNT, value);
    }

    @Override
    public int getUpdated_amount() {
        realm.checkIfValid();
        return (int) row.getLong(INDEX_UPDATED_AMOUNT);
    }

    @Override
    public void setUpdated_amount(int value) {
        realm.checkIfValid();
        row.setLong(INDEX_UPDATED_AMOUNT, value);
    }

    @Override
    public int getTotal_amount() {
        realm.checkIfValid();
        return (int) row.getLong(INDEX_TOTAL_AMOUNT);
    }

    @Override
    public void setTotal_amount(int value) {
        realm.checkIfValid();
        row.setLong(INDEX_TOTAL_AMOUNT, value);
    }

    @Override
    public int getQuizzes_count() {
        realm.checkIfValid();
        return (int) row.getLong(INDEX_QUIZZES_COUNT);
    }

    @Override
    public void setQuizzes_count(int value) {
        realm.checkIfValid();
        row.setLong(INDEX_QUIZZES_COUNT, value);
    }

    @Override
    public String getStatus() {
        realm.checkIfValid();
        return row.getString(INDEX_STATUS);
    }

    @Override
    public void setStatus(String value) {
        realm.checkIfValid();
        row.setString(INDEX_STATUS, value);
    }

    @Override
    public int getTenant_id() {
        realm.checkIfValid();
        return (int) row.getLong(INDEX_TENANT_ID);
    }

    @Override
    public void setTenant_id(int value) {
        realm.checkIfValid();
        row.setLong(INDEX_TENANT_ID, value);
    }

    @Override
    public int getEnrollments_count() {
        realm.checkIfValid();
        return (int) row.getLong(INDEX_ENROLLMENTS_COUNT);
    }

    @Override
    public void setEnrollments_count(int value) {
        realm.checkIfValid();
        row.setLong(INDEX_ENROLLMENTS_COUNT, value);
    }

    /**
     * isNullLink is asked first so an empty link yields null instead of a row lookup. Otherwise
     * the linked row index is handed to realm.get, which returns a CourseEntity for that row of
     * the course table.
     */
    @Override
    public CourseEntity getCourse() {
        if (row.isNullLink(INDEX_COURSE)) {
            return null;
        }
        return realm.get(CourseEntity.class, row.getLink(INDEX_COURSE));
    }

    /**
     * Null clears the link. Otherwise only the row index of value is stored, so value must already
     * be backed by a row of the class_CourseEntity table in this Realm. copy and update meet this
     * by passing the object returned from copyOrUpdate or from the cache, not the source object.
     */
    @Override
    public void setCourse(CourseEntity value) {
        if (value == null) {
            row.nullifyLink(INDEX_COURSE);
            return;
        }
        row.setLink(INDEX_COURSE, value.row.getIndex());
    }

    @Override
    public String getDesc() {
        realm.checkIfValid();
        return row.getString(INDEX_DESC);
    }

    @Override
    public void setDesc(String value) {
        realm.checkIfValid();
        row.setString(INDEX_DESC, value);
    }

    /**
     * min_duration and max_duration are stored independently; nothing in this class keeps the
     * minimum at or below the maximum.
     */
    @Override
    public int getMin_duration() {
        realm.checkIfValid();
        return (int) row.getLong(INDEX_MIN_DURATION);
    }

    @Override
    public void setMin_duration(int value) {
        realm.checkIfValid();
        row.setLong(INDEX_MIN_DURATION, value);
    }

    @Override
    public int getMax_duration() {
        realm.checkIfValid();
        return (int) row.getLong(INDEX_MAX_DURATION);
    }

    @Override
    public void setMax_duration(int value) {
        realm.checkIfValid();
        row.setLong(INDEX_MAX_DURATION, value);
    }

    @Override
    public int getWeeks() {
        realm.checkIfValid();
        return (int) row.getLong(INDEX_WEEKS);
    }

    @Override
    public void setWeeks(int value) {
        realm.checkIfValid();
        row.setLong(INDEX_WEEKS, value);
    }

    @Override
    public String getTeaching_plan() {
        realm.checkIfValid();
        return row.getString(INDEX_TEACHING_PLAN);
    }

    @Override
    public void setTeaching_plan(String value) {
        realm.checkIfValid();
        row.setString(INDEX_TEACHING_PLAN, value);
    }

    /**
     * Kept as a plain string column: no parsing or format check happens on read or write.
     */
    @Override
    public String getStart_at() {
        realm.checkIfValid();
        return row.getString(INDEX_START_AT);
    }

    @Override
    public void setStart_at(String value) {
        realm.checkIfValid();
        row.setString(INDEX_START_AT, value);
    }

    @Override
    public String getConclude_at() {
        realm.checkIfValid();
        return row.getString(INDEX_CONCLUDE_AT);
    }

    @Override
    public void setConclude_at(String value) {
        realm.checkIfValid();
        row.setString(INDEX_CONCLUDE_AT, value);
    }

    /**
     * Boolean column read without conversion. The accessor is named is_credits, without a get
     * prefix, and that name is what toString, copy and update call.
     */
    @Override
    public boolean is_credits() {
        realm.checkIfValid();
        return row.getBoolean(INDEX_IS_CREDITS);
    }

    @Override
    public void setIs_credits(boolean value) {
        realm.checkIfValid();
        row.setBoolean(INDEX_IS_CREDITS, value);
    }

    /**
     * Float column. Both JSON paths read this value as a double and narrow it before it reaches
     * setCredits.
     */
    @Override
    public float getCredits() {
        realm.checkIfValid();
        return row.getFloat(INDEX_CREDITS);
    }

    @Override
    public void setCredits(float value) {
        realm.checkIfValid();
        row.setFloat(INDEX_CREDITS, value);
    }

    /**
     * Same null-link check and row lookup as getCourse, against the ClassProgressEntity table.
     */
    @Override
    public ClassProgressEntity getProgress() {
        if (row.isNullLink(INDEX_PROGRESS)) {
            return null;
        }
        return realm.get(ClassProgressEntity.class, row.getLink(INDEX_PROGRESS));
    }

    /**
     * Same rule as setCourse: value must be backed by a row of the progress table, because only
     * its row index is stored.
     */
    @Override
    public void setProgress(ClassProgressEntity value) {
        if (value == null) {
            row.nullifyLink(INDEX_PROGRESS);
            return;
        }
        row.setLink(INDEX_PROGRESS, value.row.getIndex());
    }

    /**
     * Builds the class_ClassEntity table with columns in FIELD_NAMES order and id as primary key,
     * or returns the existing table unchanged. An existing table is not checked here;
     * validateTable does that.
     */
    public static Table initTable(ImplicitTransaction transaction) {
        // This guard covers the whole build, so a second call adds no duplicate columns.
        if (!transaction.hasTable("class_ClassEntity")) {
            Table table = transaction.getTable("class_ClassEntity");
            table.addColumn(ColumnType.INTEGER, "id");
            table.addColumn(ColumnType.INTEGER, "category_id");
            table.addColumn(ColumnType.INTEGER, "user_id");
            table.addColumn(ColumnType.STRING, "type");
            table.addColumn(ColumnType.STRING, "name");
            table.addColumn(ColumnType.INTEGER, "pass_percent");
            table.addColumn(ColumnType.STRING, "discussions_desc");
            table.addColumn(ColumnType.INTEGER, "videos_count");
            table.addColumn(ColumnType.INTEGER, "quiz_questions_count");
            table.addColumn(ColumnType.INTEGER, "assignments_count");
            table.addColumn(ColumnType.INTEGER, "topics_count");
            table.addColumn(ColumnType.INTEGER, "attachments_count");
            table.addColumn(ColumnType.INTEGER, "updated_amount");
            table.addColumn(ColumnType.INTEGER, "total_amount");
            table.addColumn(ColumnType.INTEGER, "quizzes_count");
            table.addColumn(ColumnType.STRING, "status");
            table.addColumn(ColumnType.INTEGER, "tenant_id");
            table.addColumn(ColumnType.INTEGER, "enrollments_count");
            // A link column needs its target table to exist, so the course table is created first
            // when it is absent and then fetched for addColumnLink.
            if (!transaction.hasTable("class_CourseEntity")) {
                CourseEntityRealmProxy.initTable(transaction);
            }
            // The link is bound to the course Table object, so the stored values are row indices
            // into that table.
            table.addColumnLink(ColumnType.LINK, "course", transaction.getTable("class_CourseEntity"));
            table.addColumn(ColumnType.STRING, "desc");
            table.addColumn(ColumnType.INTEGER, "min_duration");
            table.addColumn(ColumnType.INTEGER, "max_duration");
            table.addColumn(ColumnType.INTEGER, "weeks");
            table.addColumn(ColumnType.STRING, "teaching_plan");
            table.addColumn(ColumnType.STRING, "start_at");
            table.addColumn(ColumnType.STRING, "conclude_at");
            table.addColumn(ColumnType.BOOLEAN, "is_credits");
            table.addColumn(ColumnType.FLOAT, "credits");
            // Same ordering requirement for the progress link target.
            if (!transaction.hasTable("class_ClassProgressEntity")) {
                ClassProgressEntityRealmProxy.initTable(transaction);
            }
            table.addColumnLink(ColumnType.LINK, "progress", transaction.getTable("class_ClassProgressEntity"));
            // Set after all columns exist. This is the column that getPrimaryKey reports to the
            // findFirstLong lookups in copyOrUpdate and createOrUpdateUsingJsonObject.
            table.setPrimaryKey("id");
            return table;
        }
        return transaction.getTable("class_ClassEntity");
    }

    /**
     * Throws RealmMigrationNeededException, carrying the file path, at the first mismatch with the
     * expected schema. On success it leaves columnIndices and every INDEX_ field set for the
     * accessors.
     */
    public static void validateTable(ImplicitTransaction transaction) {
        if (!transaction.hasTable("class_ClassEntity")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "The ClassEntity class is missing from the schema for this Realm.");
        }
        Table table = transaction.getTable("class_ClassEntity");
        // 29 equals the size of FIELD_NAMES, so a table with one column more or one fewer fails
        // here before any names are compared.
        if (table.getColumnCount() != 29) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Field count does not match - expected 29 but was " + table.getColumnCount());
        }
        Map<String, ColumnType> columnTypes = new HashMap<String, ColumnType>();
        // Builds a name-to-type map over columns 0 to 28, which the count check above makes valid
        // indices. The per-field checks below read types from this map.
        for (long i = 0; i < 29; i++) {
            columnTypes.put(table.getColumnName(i), table.getColumnType(i));
        }
        columnIndices = new HashMap<String, Long>();
        // Each expected name must resolve to a column; getColumnIndex returns -1 for an unknown
        // name, which is reported as a field that was not found. The resulting map is what
        // getColumnIndices exposes.
        for (String fieldName : getFieldNames()) {
            long index = table.getColumnIndex(fieldName);
            if (index == -1) {
                throw new RealmMigrationNeededException(transaction.getPath(), "Field '" + fieldName + "' not found for type ClassEntity");
            }
            columnIndices.put(fieldName, index);
        }
        // Indices are looked up by name rather than taken from list order, so a table whose
        // columns sit in another order still maps correctly. They are assigned before the type
        // checks below, so if a later check throws they still hold this table's positions.
        INDEX_ID = table.getColumnIndex("id");
        INDEX_CATEGORY_ID = table.getColumnIndex("category_id");
        INDEX_USER_ID = table.getColumnIndex("user_id");
        INDEX_TYPE = table.getColumnIndex("type");
        INDEX_NAME = table.getColumnIndex("name");
        INDEX_PASS_PERCENT = table.getColumnIndex("pass_percent");
        INDEX_DISCUSSIONS_DESC = table.getColumnIndex("discussions_desc");
        INDEX_VIDEOS_COUNT = table.getColumnIndex("videos_count");
        INDEX_QUIZ_QUESTIONS_COUNT = table.getColumnIndex("quiz_questions_count");
        INDEX_ASSIGNMENTS_COUNT = table.getColumnIndex("assignments_count");
        INDEX_TOPICS_COUNT = table.getColumnIndex("topics_count");
        INDEX_ATTACHMENTS_COUNT = table.getColumnIndex("attachments_count");
        INDEX_UPDATED_AMOUNT = table.getColumnIndex("updated_amount");
        INDEX_TOTAL_AMOUNT = table.getColumnIndex("total_amount");
        INDEX_QUIZZES_COUNT = table.getColumnIndex("quizzes_count");
        INDEX_STATUS = table.getColumnIndex("status");
        INDEX_TENANT_ID = table.getColumnIndex("tenant_id");
        INDEX_ENROLLMENTS_COUNT = table.getColumnIndex("enrollments_count");
        INDEX_COURSE = table.getColumnIndex("course");
        INDEX_DESC = table.getColumnIndex("desc");
        INDEX_MIN_DURATION = table.getColumnIndex("min_duration");
        INDEX_MAX_DURATION = table.getColumnIndex("max_duration");
        INDEX_WEEKS = table.getColumnIndex("weeks");
        INDEX_TEACHING_PLAN = table.getColumnIndex("teaching_plan");
        INDEX_START_AT = table.getColumnIndex("start_at");
        INDEX_CONCLUDE_AT = table.getColumnIndex("conclude_at");
        INDEX_IS_CREDITS = table.getColumnIndex("is_credits");
        INDEX_CREDITS = table.getColumnIndex("credits");
        INDEX_PROGRESS = table.getColumnIndex("progress");

        // Each field is checked for presence and for the column type its Java type maps to: int
        // and long to INTEGER, String to STRING, boolean to BOOLEAN, float to FLOAT, and model
        // references to LINK.
        if (!columnTypes.containsKey("id")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'id'");
        }
        if (columnTypes.get("id") != ColumnType.INTEGER) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'int' for field 'id'");
        }
        // Besides its type, id must be the table's primary key; a table built without
        // setPrimaryKey on id fails here.
        if (table.getPrimaryKey() != table.getColumnIndex("id")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Primary key not defined for field 'id'");
        }
        if (!columnTypes.containsKey("category_id")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'category_id'");
        }
        if (columnTypes.get("category_id") != ColumnType.INTEGER) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'int' for field 'category_id'");
        }
        if (!columnTypes.containsKey("user_id")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'user_id'");
        }
        // long shares the INTEGER column type with int. The message names the Java type of the
        // field.
        if (columnTypes.get("user_id") != ColumnType.INTEGER) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'long' for field 'user_id'");
        }
        if (!columnTypes.containsKey("type")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'type'");
        }
        if (columnTypes.get("type") != ColumnType.STRING) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'String' for field 'type'");
        }
        if (!columnTypes.containsKey("name")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'name'");
        }
        if (columnTypes.get("name") != ColumnType.STRING) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'String' for field 'name'");
        }
        if (!columnTypes.containsKey("pass_percent")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'pass_percent'");
        }
        if (columnTypes.get("pass_percent") != ColumnType.INTEGER) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'int' for field 'pass_percent'");
        }
        if (!columnTypes.containsKey("discussions_desc")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'discussions_desc'");
        }
        if (columnTypes.get("discussions_desc") != ColumnType.STRING) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'String' for field 'discussions_desc'");
        }
        if (!columnTypes.containsKey("videos_count")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'videos_count'");
        }
        if (columnTypes.get("videos_count") != ColumnType.INTEGER) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'int' for field 'videos_count'");
        }
        if (!columnTypes.containsKey("quiz_questions_count")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'quiz_questions_count'");
        }
        if (columnTypes.get("quiz_questions_count") != ColumnType.INTEGER) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'int' for field 'quiz_questions_count'");
        }
        if (!columnTypes.containsKey("assignments_count")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'assignments_count'");
        }
        if (columnTypes.get("assignments_count") != ColumnType.INTEGER) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'int' for field 'assignments_count'");
        }
        if (!columnTypes.containsKey("topics_count")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'topics_count'");
        }
        if (columnTypes.get("topics_count") != ColumnType.INTEGER) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'int' for field 'topics_count'");
        }
        if (!columnTypes.containsKey("attachments_count")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'attachments_count'");
        }
        if (columnTypes.get("attachments_count") != ColumnType.INTEGER) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'int' for field 'attachments_count'");
        }
        if (!columnTypes.containsKey("updated_amount")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'updated_amount'");
        }
        if (columnTypes.get("updated_amount") != ColumnType.INTEGER) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'int' for field 'updated_amount'");
        }
        if (!columnTypes.containsKey("total_amount")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'total_amount'");
        }
        if (columnTypes.get("total_amount") != ColumnType.INTEGER) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'int' for field 'total_amount'");
        }
        if (!columnTypes.containsKey("quizzes_count")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'quizzes_count'");
        }
        if (columnTypes.get("quizzes_count") != ColumnType.INTEGER) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'int' for field 'quizzes_count'");
        }
        if (!columnTypes.containsKey("status")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'status'");
        }
        if (columnTypes.get("status") != ColumnType.STRING) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'String' for field 'status'");
        }
        if (!columnTypes.containsKey("tenant_id")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'tenant_id'");
        }
        if (columnTypes.get("tenant_id") != ColumnType.INTEGER) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'int' for field 'tenant_id'");
        }
        if (!columnTypes.containsKey("enrollments_count")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'enrollments_count'");
        }
        if (columnTypes.get("enrollments_count") != ColumnType.INTEGER) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'int' for field 'enrollments_count'");
        }
        // A link field passes only if its column is a LINK, the course table exists, and the
        // linked table has the course table's schema.
        if (!columnTypes.containsKey("course")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'course'");
        }
        // Any LINK column passes this type test whatever its target; the target is checked
        // separately below.
        if (columnTypes.get("course") != ColumnType.LINK) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'CourseEntity' for field 'course'");
        }
        if (!transaction.hasTable("class_CourseEntity")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing class 'class_CourseEntity' for field 'course'");
        }
        Table table_course = transaction.getTable("class_CourseEntity");
        // hasSameSchema compares the table the column actually links to with class_CourseEntity,
        // so a link to a table with a different layout is rejected.
        if (!table.getLinkTarget(INDEX_COURSE).hasSameSchema(table_course)) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid RealmObject for field 'course': '" + table.getLinkTarget(INDEX_COURSE).getName() + "' expected - was '" + table_course.getName() + "'");
        }
        if (!columnTypes.containsKey("desc")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'desc'");
        }
        if (columnTypes.get("desc") != ColumnType.STRING) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'String' for field 'desc'");
        }
        if (!columnTypes.containsKey("min_duration")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'min_duration'");
        }
        if (columnTypes.get("min_duration") != ColumnType.INTEGER) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'int' for field 'min_duration'");
        }
        if (!columnTypes.containsKey("max_duration")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'max_duration'");
        }
        if (columnTypes.get("max_duration") != ColumnType.INTEGER) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'int' for field 'max_duration'");
        }
        if (!columnTypes.containsKey("weeks")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'weeks'");
        }
        if (columnTypes.get("weeks") != ColumnType.INTEGER) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'int' for field 'weeks'");
        }
        if (!columnTypes.containsKey("teaching_plan")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'teaching_plan'");
        }
        if (columnTypes.get("teaching_plan") != ColumnType.STRING) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'String' for field 'teaching_plan'");
        }
        if (!columnTypes.containsKey("start_at")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'start_at'");
        }
        if (columnTypes.get("start_at") != ColumnType.STRING) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'String' for field 'start_at'");
        }
        if (!columnTypes.containsKey("conclude_at")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'conclude_at'");
        }
        if (columnTypes.get("conclude_at") != ColumnType.STRING) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'String' for field 'conclude_at'");
        }
        if (!columnTypes.containsKey("is_credits")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'is_credits'");
        }
        if (columnTypes.get("is_credits") != ColumnType.BOOLEAN) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'boolean' for field 'is_credits'");
        }
        if (!columnTypes.containsKey("credits")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'credits'");
        }
        if (columnTypes.get("credits") != ColumnType.FLOAT) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'float' for field 'credits'");
        }
        // Same three-step link check as for course, here against class_ClassProgressEntity.
        if (!columnTypes.containsKey("progress")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'progress'");
        }
        if (columnTypes.get("progress") != ColumnType.LINK) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'ClassProgressEntity' for field 'progress'");
        }
        // The progress table must exist before its layout can be compared with the link target.
        if (!transaction.hasTable("class_ClassProgressEntity")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing class 'class_ClassProgressEntity' for field 'progress'");
        }
        Table table_progress = transaction.getTable("class_ClassProgressEntity");
        if (!table.getLinkTarget(INDEX_PROGRESS).hasSameSchema(table_progress)) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid RealmObject for field 'progress': '" + table.getLinkTarget(INDEX_PROGRESS).getName() + "' expected - was '" + table_progress.getName() + "'");
        }
    }

    /**
     * Returns the same literal that initTable and validateTable use.
     */
    public static String getTableName() {
        return "class_ClassEntity";
    }

    /**
     * Returns the shared unmodifiable list itself, not a copy.
     */
    public static List<String> getFieldNames() {
        return FIELD_NAMES;
    }

    /**
     * Returns the live map built by the last validateTable call, or null if validateTable has not
     * run yet.
     */
    public static Map<String, Long> getColumnIndices() {
        return columnIndices;
    }

    /**
     * Fills a ClassEntity from a JSONObject. With update true and a non-null id, it first looks
     * for a row with that primary key and writes into it when one is found; otherwise it creates a
     * new row. A key that is absent or JSON null is skipped, so on update the column keeps its
     * value. For example, {"id":7,"name":null} applied to stored row 7 leaves name unchanged and
     * rewrites only id 7.
     */
    public static ClassEntity createOrUpdateUsingJsonObject(Realm realm, JSONObject json, boolean update)
            throws JSONException {
        ClassEntity obj = null;
        if (update) {
            Table table = realm.getTable(ClassEntity.class);
            long pkColumnIndex = table.getPrimaryKey();
            if (!json.isNull("id")) {
                // findFirstLong searches the primary-key column and returns -1 when no row has
                // that id. That leaves obj null, and the code falls through to creating a new row.
                long rowIndex = table.findFirstLong(pkColumnIndex, json.getLong("id"));
                if (rowIndex != -1L) {
                    // A fresh proxy is pointed at the found row by assigning realm and row
                    // directly. The row index came from the search on this table, so it addresses
                    // an existing row.
                    obj = new ClassEntityRealmProxy();
                    obj.realm = realm;
                    obj.row = table.getUncheckedRow(rowIndex);
                }
            }
        }
        if (obj == null) {
            // Created without a key value; the id from the JSON, if present, is written just
            // below.
            obj = realm.createObject(ClassEntity.class);
        }
        if (!json.isNull("id")) {
            // getInt accepts numbers and numeric strings and truncates fractions, so 3.9 becomes
            // 3. Any other value throws JSONException and aborts the import, with the fields
            // written before it already in the row.
            obj.setId((int) json.getInt("id"));
        }
        if (!json.isNull("category_id")) {
            obj.setCategory_id((int) json.getInt("category_id"));
        }
        if (!json.isNull("user_id")) {
            // Read with getLong, so ids beyond the int range are kept whole.
            obj.setUser_id((long) json.getLong("user_id"));
        }
        if (!json.isNull("type")) {
            // getString turns a non-string value into its text, so a JSON number 5 is stored as
            // "5".
            obj.setType((String) json.getString("type"));
        }
        if (!json.isNull("name")) {
            obj.setName((String) json.getString("name"));
        }
        if (!json.isNull("pass_percent")) {
            obj.setPass_percent((int) json.getInt("pass_percent"));
        }
        if (!json.isNull("discussions_desc")) {
            obj.setDiscussions_desc((String) json.getString("discussions_desc"));
        }
        if (!json.isNull("videos_count")) {
            obj.setVideos_count((int) json.getInt("videos_count"));
        }
        if (!json.isNull("quiz_questions_count")) {
            obj.setQuiz_questions_count((int) json.getInt("quiz_questions_count"));
        }
        if (!json.isNull("assignments_count")) {
            obj.setAssignments_count((int) json.getInt("assignments_count"));
        }
        if (!json.isNull("topics_count")) {
            obj.setTopics_count((int) json.getInt("topics_count"));
        }
        if (!json.isNull("attachments_count")) {
            obj.setAttachments_count((int) json.getInt("attachments_count"));
        }
        if (!json.isNull("updated_amount")) {
            obj.setUpdated_amount((int) json.getInt("updated_amount"));
        }
        if (!json.isNull("total_amount")) {
            obj.setTotal_amount((int) json.getInt("total_amount"));
        }
        if (!json.isNull("quizzes_count")) {
            obj.setQuizzes_count((int) json.getInt("quizzes_count"));
        }
        if (!json.isNull("status")) {
            obj.setStatus((String) json.getString("status"));
        }
        if (!json.isNull("tenant_id")) {
            obj.setTenant_id((int) json.getInt("tenant_id"));
        }
        if (!json.isNull("enrollments_count")) {
            obj.setEnrollments_count((int) json.getInt("enrollments_count"));
        }
        // The nested object is created or updated by CourseEntityRealmProxy with the same update
        // flag, and the returned object is linked here. A JSON null leaves the current link in
        // place instead of clearing it.
        if (!json.isNull("course")) {
            CourseEntity courseObj = CourseEntityRealmProxy.createOrUpdateUsingJsonObject(realm, json.getJSONObject("course"), update);
            obj.setCourse(courseObj);
        }
        if (!json.isNull("desc")) {
            obj.setDesc((String) json.getString("desc"));
        }
        if (!json.isNull("min_duration")) {
            obj.setMin_duration((int) json.getInt("min_duration"));
        }
        if (!json.isNull("max_duration")) {
            obj.setMax_duration((int) json.getInt("max_duration"));
        }
        if (!json.isNull("weeks")) {
            obj.setWeeks((int) json.getInt("weeks"));
        }
        if (!json.isNull("teaching_plan")) {
            obj.setTeaching_plan((String) json.getString("teaching_plan"));
        }
        if (!json.isNull("start_at")) {
            obj.setStart_at((String) json.getString("start_at"));
        }
        if (!json.isNull("conclude_at")) {
            obj.setConclude_at((String) json.getString("conclude_at"));
        }
        if (!json.isNull("is_credits")) {
            obj.setIs_credits((boolean) json.getBoolean("is_credits"));
        }
        if (!json.isNull("credits")) {
            // Read as a double and narrowed to float, so 2.5 is kept exactly while 0.1 becomes the
            // nearest float.
            obj.setCredits((float) json.getDouble("credits"));
        }
        if (!json.isNull("progress")) {
            // Same handling as course: the nested progress object is created or updated with the
            // same flag and then linked.
            ClassProgressEntity progressObj = ClassProgressEntityRealmProxy.createOrUpdateUsingJsonObject(realm, json.getJSONObject("progress"), update);
            obj.setProgress(progressObj);
        }
        // Returns the object whether it was found or created. The setters above write rows, which
        // Realm allows only inside a write transaction, and this method does not open one.
        return obj;
    }

    /**
     * Streams one JSON object into a new row. Unlike the JSONObject path there is no update mode:
     * the row is created before any field is read, and no existing row is looked up.
     */
    public static ClassEntity createUsingJsonStream(Realm realm, JsonReader reader)
            throws IOException {
        ClassEntity obj = realm.createObject(ClassEntity.class);
        // The reader must sit at the start of an object. beginObject consumes the opening brace
        // and endObject below consumes the closing one, leaving the reader just after this object
        // for the caller.
        reader.beginObject();
        while (reader.hasNext()) {
            String name = reader.nextName();
            // Each branch also requires a non-null token. A JSON null fails the test and falls
            // through to skipValue, leaving the field at its default. Names are matched exactly,
            // so a key spelled differently is skipped as well.
            if (name.equals("id") && reader.peek() != JsonToken.NULL) {
                // nextInt throws NumberFormatException when the value cannot be read as an int,
                // for example 3.5.
                obj.setId((int) reader.nextInt());
            } else if (name.equals("category_id") && reader.peek() != JsonToken.NULL) {
                obj.setCategory_id((int) reader.nextInt());
            } else if (name.equals("user_id") && reader.peek() != JsonToken.NULL) {
                obj.setUser_id((long) reader.nextLong());
            } else if (name.equals("type") && reader.peek() != JsonToken.NULL) {
                obj.setType((String) reader.nextString());
            } else if (name.equals("name") && reader.peek() != JsonToken.NULL) {
                obj.setName((String) reader.nextString());
            } else if (name.equals("pass_percent") && reader.peek() != JsonToken.NULL) {
                obj.setPass_percent((int) reader.nextInt());
            } else if (name.equals("discussions_desc") && reader.peek() != JsonToken.NULL) {
                obj.setDiscussions_desc((String) reader.nextString());
            } else if (name.equals("videos_count") && reader.peek() != JsonToken.NULL) {
                obj.setVideos_count((int) reader.nextInt());
            } else if (name.equals("quiz_questions_count") && reader.peek() != JsonToken.NULL) {
                obj.setQuiz_questions_count((int) reader.nextInt());
            } else if (name.equals("assignments_count") && reader.peek() != JsonToken.NULL) {
                obj.setAssignments_count((int) reader.nextInt());
            } else if (name.equals("topics_count") && reader.peek() != JsonToken.NULL) {
                obj.setTopics_count((int) reader.nextInt());
            } else if (name.equals("attachments_count") && reader.peek() != JsonToken.NULL) {
                obj.setAttachments_count((int) reader.nextInt());
            } else if (name.equals("updated_amount") && reader.peek() != JsonToken.NULL) {
                obj.setUpdated_amount((int) reader.nextInt());
            } else if (name.equals("total_amount") && reader.peek() != JsonToken.NULL) {
                obj.setTotal_amount((int) reader.nextInt());
            } else if (name.equals("quizzes_count") && reader.peek() != JsonToken.NULL) {
                obj.setQuizzes_count((int) reader.nextInt());
            } else if (name.equals("status") && reader.peek() != JsonToken.NULL) {
                obj.setStatus((String) reader.nextString());
            } else if (name.equals("tenant_id") && reader.peek() != JsonToken.NULL) {
                obj.setTenant_id((int) reader.nextInt());
            } else if (name.equals("enrollments_count") && reader.peek() != JsonToken.NULL) {
                obj.setEnrollments_count((int) reader.nextInt());
            } else if (name.equals("course") && reader.peek() != JsonToken.NULL) {
                // The nested call reads the whole course object from the same reader, braces
                // included, so the loop resumes at this object's next name.
                CourseEntity courseObj = CourseEntityRealmProxy.createUsingJsonStream(realm, reader);
                obj.setCourse(courseObj);
            } else if (name.equals("desc") && reader.peek() != JsonToken.NULL) {
                obj.setDesc((String) reader.nextString());
            } else if (name.equals("min_duration") && reader.peek() != JsonToken.NULL) {
                obj.setMin_duration((int) reader.nextInt());
            } else if (name.equals("max_duration") && reader.peek() != JsonToken.NULL) {
                obj.setMax_duration((int) reader.nextInt());
            } else if (name.equals("weeks") && reader.peek() != JsonToken.NULL) {
                obj.setWeeks((int) reader.nextInt());
            } else if (name.equals("teaching_plan") && reader.peek() != JsonToken.NULL) {
                obj.setTeaching_plan((String) reader.nextString());
            } else if (name.equals("start_at") && reader.peek() != JsonToken.NULL) {
                obj.setStart_at((String) reader.nextString());
            } else if (name.equals("conclude_at") && reader.peek() != JsonToken.NULL) {
                obj.setConclude_at((String) reader.nextString());
            } else if (name.equals("is_credits") && reader.peek() != JsonToken.NULL) {
                obj.setIs_credits((boolean) reader.nextBoolean());
            } else if (name.equals("credits") && reader.peek() != JsonToken.NULL) {
                // Read with nextDouble and narrowed to float, as in the JSONObject path.
                obj.setCredits((float) reader.nextDouble());
            } else if (name.equals("progress") && reader.peek() != JsonToken.NULL) {
                ClassProgressEntity progressObj = ClassProgressEntityRealmProxy.createUsingJsonStream(realm, reader);
                obj.setProgress(progressObj);
            } else {
                // Consumes unknown names and JSON nulls alike. Without it the reader would still
                // sit on the unread value, and the next nextName call would fail.
                reader.skipValue();
            }
        }
        reader.endObject();
        return obj;
    }

    /**
     * Stores a ClassEntity in this Realm. An object already held by a Realm with the same path is
     * returned untouched. With update true the id is looked up: a match updates that row in place,
     * and no match falls back to copy. With update false, copy always creates a new row.
     */
    public static ClassEntity copyOrUpdate(Realm realm, ClassEntity object, boolean update, Map<RealmObject, RealmObjectProxy> cache) {
        // Compares file paths, so an object from another Realm instance on the same file also
        // counts as already stored.
        if (object.realm != null && object.realm.getPath().equals(realm.getPath())) {
            return object;
        }
        ClassEntity realmObject = null;
        boolean canUpdate = update;
        if (canUpdate) {
            Table table = realm.getTable(ClassEntity.class);
            long pkColumnIndex = table.getPrimaryKey();
            long rowIndex = table.findFirstLong(pkColumnIndex, object.getId());
            if (rowIndex != -1L) {
                realmObject = new ClassEntityRealmProxy();
                realmObject.realm = realm;
                realmObject.row = table.getUncheckedRow(rowIndex);
                // The source is cached against the found row before update runs, so a link cycle
                // that reaches this object again resolves to this row instead of recursing.
                cache.put(object, (RealmObjectProxy) realmObject);
            } else {
                // No row has this id, so the object is inserted as new. The caller's update flag
                // is still passed to copy, so nested objects can be matched.
                canUpdate = false;
            }
        }
        if (canUpdate) {
            // update writes into the row found above and returns that same proxy.
            return update(realm, realmObject, object, cache);
        } else {
            return copy(realm, object, update, cache);
        }
    }

    /**
     * Creates a row keyed by the source id and copies every property. Null strings become "", and
     * a null course or progress leaves the new row's link unset. A linked object comes from the
     * cache when that same source object was already stored in this operation; otherwise it is
     * stored through its own copyOrUpdate with the caller's flag.
     */
    public static ClassEntity copy(Realm realm, ClassEntity newObject, boolean update, Map<RealmObject, RealmObjectProxy> cache) {
        ClassEntity realmObject = realm.createObject(ClassEntity.class, newObject.getId());
        // Cached before any link is followed, so a linked object that points back to newObject
        // finds this row in the cache and the recursion ends.
        cache.put(newObject, (RealmObjectProxy) realmObject);
        realmObject.setId(newObject.getId());
        realmObject.setCategory_id(newObject.getCategory_id());
        realmObject.setUser_id(newObject.getUser_id());
        // A null source string is written as "", so a source whose name is null reads back as an
        // empty string.
        realmObject.setType(newObject.getType() != null ? newObject.getType() : "");
        realmObject.setName(newObject.getName() != null ? newObject.getName() : "");
        realmObject.setPass_percent(newObject.getPass_percent());
        realmObject.setDiscussions_desc(newObject.getDiscussions_desc() != null ? newObject.getDiscussions_desc() : "");
        realmObject.setVideos_count(newObject.getVideos_count());
        realmObject.setQuiz_questions_count(newObject.getQuiz_questions_count());
        realmObject.setAssignments_count(newObject.getAssignments_count());
        realmObject.setTopics_count(newObject.getTopics_count());
        realmObject.setAttachments_count(newObject.getAttachments_count());
        realmObject.setUpdated_amount(newObject.getUpdated_amount());
        realmObject.setTotal_amount(newObject.getTotal_amount());
        realmObject.setQuizzes_count(newObject.getQuizzes_count());
        realmObject.setStatus(newObject.getStatus() != null ? newObject.getStatus() : "");
        realmObject.setTenant_id(newObject.getTenant_id());
        realmObject.setEnrollments_count(newObject.getEnrollments_count());
        CourseEntity courseObj = newObject.getCourse();
        if (courseObj != null) {
            // The cache is keyed by source objects, so two references to one course object end up
            // linked to the same stored row.
            CourseEntity cachecourse = (CourseEntity) cache.get(courseObj);
            if (cachecourse != null) {
                realmObject.setCourse(cachecourse);
            } else {
                realmObject.setCourse(CourseEntityRealmProxy.copyOrUpdate(realm, courseObj, update, cache));
            }
        }
        realmObject.setDesc(newObject.getDesc() != null ? newObject.getDesc() : "");
        realmObject.setMin_duration(newObject.getMin_duration());
        realmObject.setMax_duration(newObject.getMax_duration());
        realmObject.setWeeks(newObject.getWeeks());
        realmObject.setTeaching_plan(newObject.getTeaching_plan() != null ? newObject.getTeaching_plan() : "");
        realmObject.setStart_at(newObject.getStart_at() != null ? newObject.getStart_at() : "");
        realmObject.setConclude_at(newObject.getConclude_at() != null ? newObject.getConclude_at() : "");
        realmObject.setIs_credits(newObject.is_credits());
        realmObject.setCredits(newObject.getCredits());
        ClassProgressEntity progressObj = newObject.getProgress();
        if (progressObj != null) {
            ClassProgressEntity cacheprogress = (ClassProgressEntity) cache.get(progressObj);
            if (cacheprogress != null) {
                realmObject.setProgress(cacheprogress);
            } else {
                realmObject.setProgress(ClassProgressEntityRealmProxy.copyOrUpdate(realm, progressObj, update, cache));
            }
        }
        // Returns the stored object, not newObject; callers must use this return value to work
        // with the stored copy.
        return realmObject;
    }

    /**
     * Overwrites the matched row with the source's values. id is skipped because the row was found
     * by that value. Unlike copy, a null course or progress clears the existing link, and nested
     * objects always go through copyOrUpdate with update true.
     */
    static ClassEntity update(Realm realm, ClassEntity realmObject, ClassEntity newObject, Map<RealmObject, RealmObjectProxy> cache) {
        realmObject.setCategory_id(newObject.getCategory_id());
        realmObject.setUser_id(newObject.getUser_id());
        realmObject.setType(newObject.getType() != null ? newObject.getType() : "");
        realmObject.setName(newObject.getName() != null ? newObject.getName() : "");
        realmObject.setPass_percent(newObject.getPass_percent());
        realmObject.setDiscussions_desc(newObject.getDiscussions_desc() != null ? newObject.getDiscussions_desc() : "");
        realmObject.setVideos_count(newObject.getVideos_count());
        realmObject.setQuiz_questions_count(newObject.getQuiz_questions_count());
        realmObject.setAssignments_count(newObject.getAssignments_count());
        realmObject.setTopics_count(newObject.getTopics_count());
        realmObject.setAttachments_count(newObject.getAttachments_count());
        realmObject.setUpdated_amount(newObject.getUpdated_amount());
        realmObject.setTotal_amount(newObject.getTotal_amount());
        realmObject.setQuizzes_count(newObject.getQuizzes_count());
        realmObject.setStatus(newObject.getStatus() != null ? newObject.getStatus() : "");
        realmObject.setTenant_id(newObject.getTenant_id());
        realmObject.setEnrollments_count(newObject.getEnrollments_count());
        CourseEntity courseObj = newObject.getCourse();
        if (courseObj != null) {
            CourseEntity cachecourse = (CourseEntity) cache.get(courseObj);
            if (cachecourse != null) {
                realmObject.setCourse(cachecourse);
            } else {
                realmObject.setCourse(CourseEntityRealmProxy.copyOrUpdate(realm, courseObj, true, cache));
            }
        } else {
            // A null on the source side removes the stored link, so the row's course matches the
            // source.
            realmObject.setCourse(null);
        }
        realmObject.setDesc(newObject.getDesc() != null ? newObject.getDesc() : "");
        realmObject.setMin_duration(newObject.getMin_duration());
        realmObject.setMax_duration(newObject.getMax_duration());
        realmObject.setWeeks(newObject.getWeeks());
        realmObject.setTeaching_plan(newObject.getTeaching_plan() != null ? newObject.getTeaching_plan() : "");
        realmObject.setStart_at(newObject.getStart_at() != null ? newObject.getStart_at() : "");
        realmObject.setConclude_at(newObject.getConclude_at() != null ? newObject.getConclude_at() : "");
        realmObject.setIs_credits(newObject.is_credits());
        realmObject.setCredits(newObject.getCredits());
        ClassProgressEntity progressObj = newObject.getProgress();
        if (progressObj != null) {
            ClassProgressEntity cacheprogress = (ClassProgressEntity) cache.get(progressObj);
            if (cacheprogress != null) {
                realmObject.setProgress(cacheprogress);
            } else {
                realmObject.setProgress(ClassProgressEntityRealmProxy.copyOrUpdate(realm, progressObj, true, cache));
            }
        } else {
            // Same clearing rule for progress.
            realmObject.setProgress(null);
        }
        return realmObject;
    }

    /**
     * Renders each column as {name:value} in FIELD_NAMES order inside "ClassEntity = [...]".
     * Linked objects show only their class name, or null, and not their contents. Output begins
     * like ClassEntity = [{id:7},{category_id:2},...
     */
    @Override
    public String toString() {
        // For an object that is no longer valid, returns a fixed text and reads no columns.
        if (!isValid()) {
            return "Invalid object";
        }
        StringBuilder stringBuilder = new StringBuilder("ClassEntity = [");
        stringBuilder.append("{id:");
        stringBuilder.append(getId());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{category_id:");
        stringBuilder.append(getCategory_id());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{user_id:");
        stringBuilder.append(getUser_id());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{type:");
        stringBuilder.append(getType());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{name:");
        stringBuilder.append(getName());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{pass_percent:");
        stringBuilder.append(getPass_percent());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{discussions_desc:");
        stringBuilder.append(getDiscussions_desc());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{videos_count:");
        stringBuilder.append(getVideos_count());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{quiz_questions_count:");
        stringBuilder.append(getQuiz_questions_count());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{assignments_count:");
        stringBuilder.append(getAssignments_count());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{topics_count:");
        stringBuilder.append(getTopics_count());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{attachments_count:");
        stringBuilder.append(getAttachments_count());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{updated_amount:");
        stringBuilder.append(getUpdated_amount());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{total_amount:");
        stringBuilder.append(getTotal_amount());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{quizzes_count:");
        stringBuilder.append(getQuizzes_count());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{status:");
        stringBuilder.append(getStatus());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{tenant_id:");
        stringBuilder.append(getTenant_id());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{enrollments_count:");
        stringBuilder.append(getEnrollments_count());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{course:");
        stringBuilder.append(getCourse() != null ? "CourseEntity" : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{desc:");
        stringBuilder.append(getDesc());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{min_duration:");
        stringBuilder.append(getMin_duration());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{max_duration:");
        stringBuilder.append(getMax_duration());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{weeks:");
        stringBuilder.append(getWeeks());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{teaching_plan:");
        stringBuilder.append(getTeaching_plan());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{start_at:");
        stringBuilder.append(getStart_at());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{conclude_at:");
        stringBuilder.append(getConclude_at());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{is_credits:");
        stringBuilder.append(is_credits());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{credits:");
        stringBuilder.append(getCredits());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{progress:");
        stringBuilder.append(getProgress() != null ? "ClassProgressEntity" : "null");
        stringBuilder.append("}");
        stringBuilder.append("]");
        return stringBuilder.toString();
    }

    /**
     * Combines the Realm path, table name and row index with the 17/31 scheme, which are exactly
     * the values equals compares. Field values play no part, so the hash stays the same when
     * properties change.
     */
    @Override
    public int hashCode() {
        String realmName = realm.getPath();
        String tableName = row.getTable().getName();
        long rowIndex = row.getIndex();

        int result = 17;
        // A null path or table name contributes 0.
        result = 31 * result + ((realmName != null) ? realmName.hashCode() : 0);
        result = 31 * result + ((tableName != null) ? tableName.hashCode() : 0);
        // XOR with the upper 32 bits folds the long index into an int; for row index 5 this term
        // is 5.
        result = 31 * result + (int) (rowIndex ^ (rowIndex >>> 32));
        return result;
    }

    /**
     * Two proxies are equal when they have the same class, come from Realms with the same path,
     * and point at the same row index of the same table. Two separately created proxies for row 3
     * therefore compare equal.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // getClass is used rather than instanceof, so a plain ClassEntity never equals a proxy,
        // even with identical values.
        if (o == null || getClass() != o.getClass()) return false;

        ClassEntityRealmProxy aClassEntity = (ClassEntityRealmProxy)o;

        String path = realm.getPath();
        String otherPath = aClassEntity.realm.getPath();
        // Two null paths count as equal; a null path against a non-null one counts as different.
        if (path != null ? !path.equals(otherPath) : otherPath != null) return false;

        String tableName = row.getTable().getName();
        String otherTableName = aClassEntity.row.getTable().getName();
        if (tableName != null ? !tableName.equals(otherTableName) : otherTableName != null) return false;

        if (row.getIndex() != aClassEntity.row.getIndex()) return false;

        return true;
    }

}
