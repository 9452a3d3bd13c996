/*
 * Backs CourseEntity objects with rows of the class_CourseEntity table in a Realm, so each
 * accessor reads or writes one column of the current row, using column positions kept in static
 * fields. initTable creates the table with 15 plain columns, a link list to class_TeacherEntity
 * and cms_course_id as primary key. validateTable checks an existing table against that layout and
 * fills the static column positions, so it has to run before any accessor is used. Objects enter
 * the table from a JSONObject, from a streaming JsonReader, or from an unmanaged CourseEntity
 * through copyOrUpdate, copy and update, with cms_course_id used to find a row to overwrite.
 * Teacher entries are handed on to TeacherEntityRealmProxy with the same Realm and a shared cache,
 * and equals and hashCode identify a proxy by Realm path, table name and row index.
 */
package io.realm;

import android.util.JsonReader;
import android.util.JsonToken;

import com.valrito.common.entity.student.CourseEntity;
import com.valrito.common.entity.student.TeacherEntity;

import io.realm.exceptions.RealmMigrationNeededException;
import io.realm.internal.ColumnType;
import io.realm.internal.ImplicitTransaction;
import io.realm.internal.LinkView;
import io.realm.internal.RealmObjectProxy;
import io.realm.internal.Table;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Overrides every CourseEntity accessor so that values live in the row field inside the realm
 * field rather than in plain Java fields; both fields are set either by realm.createObject or
 * directly by the factory methods below when an existing row is reused.
 */
public class CourseEntityRealmProxy extends CourseEntity
    implements RealmObjectProxy {

    /**
     * Column positions in class_CourseEntity, one per persisted field. They are static and shared
     * by every proxy, and they are assigned only in validateTable by looking each name up, so
     * every getter and setter here relies on validation having run first.
     */
    private static long INDEX_ID;
    private static long INDEX_NAME;
    private static long INDEX_INTRO;
    private static long INDEX_RATING;
    private static long INDEX_PROMOTIONAL_VIDEO_URL;
    private static long INDEX_VIEW_COUNT;
    private static long INDEX_VIDEO_VIEW_COUNT;
    private static long INDEX_STATUS;
    private static long INDEX_BASE_ENROLLMENTS_COUNT;
    private static long INDEX_BASE_COLLECTIONS_COUNT;
    private static long INDEX_BUSINESS_TYPE;
    private static long INDEX_TENANT_ID;
    private static long INDEX_LMS_COURSE_ID;
    private static long INDEX_CMS_COURSE_ID;
    private static long INDEX_COVER_IMAGE;
    private static long INDEX_INSTRUCTORLIST;

    /**
     * Persisted field names, in the same order in which initTable adds the columns; validateTable
     * walks this list to fill columnIndices, and its 16 entries match the exact column count
     * validateTable demands.
     */
    private static final List<String> FIELD_NAMES;
    static {
        List<String> fieldNamesList = new ArrayList<String>();
        fieldNamesList.add("id");
        fieldNamesList.add("name");
        fieldNamesList.add("intro");
        fieldNamesList.add("rating");
        fieldNamesList.add("promotional_video_url");
        fieldNamesList.add("view_count");
        fieldNamesList.add("video_view_count");
        fieldNamesList.add("status");
        fieldNamesList.add("base_enrollments_count");
        fieldNamesList.add("base_collections_count");
        fieldNamesList.add("business_type");
        fieldNamesList.add("tenant_id");
        fieldNamesList.add("lms_course_id");
        fieldNamesList.add("cms_course_id");
        fieldNamesList.add("cover_image");
        fieldNamesList.add("instructorList");
        // Wrapped read-only so callers of getFieldNames cannot alter the list that validation
        // walks.
        FIELD_NAMES = Collections.unmodifiableList(fieldNamesList);
    }

    @Override
    public int getId() {
        // checkIfValid runs before each row access, so a Realm in an unusable state stops the call
        // before the row is touched.
        realm.checkIfValid();
        // Integer columns hold 64-bit longs and the cast keeps only the low 32 bits; for example a
        // stored 4294967297 would read back as 1.
        return (int) row.getLong(INDEX_ID);
    }

    @Override
    public void setId(int value) {
        realm.checkIfValid();
        // The int widens to long without loss, so any value set here reads back unchanged through
        // getId.
        row.setLong(INDEX_ID, value);
    }

    @Override
    public String getName() {
        realm.checkIfValid();
        // String columns return what was stored; the copy and update paths store "" in place of
        // null, while the JSON paths simply skip a null.
        return row.getString(INDEX_NAME);
    }

    @Override
    public void setName(String value) {
        realm.checkIfValid();
        // The value is written as given; whether null can reach this setter depends on the caller,
        // since copy and update substitute "" first.
        row.setString(INDEX_NAME, value);
    }

    @Override
    public String getIntro() {
        realm.checkIfValid();
        return row.getString(INDEX_INTRO);
    }

    @Override
    public void setIntro(String value) {
        realm.checkIfValid();
        row.setString(INDEX_INTRO, value);
    }

    @Override
    public String getRating() {
        realm.checkIfValid();
        // Rating is kept as text, not as a number, which is why both JSON readers fetch it with
        // getString or nextString.
        return row.getString(INDEX_RATING);
    }

    @Override
    public void setRating(String value) {
        realm.checkIfValid();
        row.setString(INDEX_RATING, value);
    }

    @Override
    public String getPromotional_video_url() {
        realm.checkIfValid();
        return row.getString(INDEX_PROMOTIONAL_VIDEO_URL);
    }

    @Override
    public void setPromotional_video_url(String value) {
        realm.checkIfValid();
        row.setString(INDEX_PROMOTIONAL_VIDEO_URL, value);
    }

    @Override
    public int getView_count() {
        realm.checkIfValid();
        return (int) row.getLong(INDEX_VIEW_COUNT);
    }

    @Override
    public void setView_count(int value) {
        realm.checkIfValid();
        row.setLong(INDEX_VIEW_COUNT, value);
    }

    @Override
    public int getVideo_view_count() {
        realm.checkIfValid();
        return (int) row.getLong(INDEX_VIDEO_VIEW_COUNT);
    }

    @Override
    public void setVideo_view_count(int value) {
        realm.checkIfValid();
        row.setLong(INDEX_VIDEO_VIEW_COUNT, value);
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
    public int getBase_enrollments_count() {
        realm.checkIfValid();
        return (int) row.getLong(INDEX_BASE_ENROLLMENTS_COUNT);
    }

    @Override
    public void setBase_enrollments_count(int value) {
        realm.checkIfValid();
        row.setLong(INDEX_BASE_ENROLLMENTS_COUNT, value);
    }

    @Override
    public int getBase_collections_count() {
        realm.checkIfValid();
        return (int) row.getLong(INDEX_BASE_COLLECTIONS_COUNT);
    }

    @Override
    public void setBase_collections_count(int value) {
        realm.checkIfValid();
        row.setLong(INDEX_BASE_COLLECTIONS_COUNT, value);
    }

    @Override
    public String getBusiness_type() {
        realm.checkIfValid();
        return row.getString(INDEX_BUSINESS_TYPE);
    }

    @Override
    public void setBusiness_type(String value) {
        realm.checkIfValid();
        row.setString(INDEX_BUSINESS_TYPE, value);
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
    public int getLms_course_id() {
        realm.checkIfValid();
        return (int) row.getLong(INDEX_LMS_COURSE_ID);
    }

    @Override
    public void setLms_course_id(int value) {
        realm.checkIfValid();
        row.setLong(INDEX_LMS_COURSE_ID, value);
    }

    @Override
    public int getCms_course_id() {
        realm.checkIfValid();
        // cms_course_id is the table's primary key column, and the JSON update path and
        // copyOrUpdate search rows by the value this getter returns.
        return (int) row.getLong(INDEX_CMS_COURSE_ID);
    }

    @Override
    public void setCms_course_id(int value) {
        realm.checkIfValid();
        // Writing here changes the key column of a row that already exists; copy calls it after
        // createObject has already stored the same key.
        row.setLong(INDEX_CMS_COURSE_ID, value);
    }

    @Override
    public String getCover_image() {
        realm.checkIfValid();
        return row.getString(INDEX_COVER_IMAGE);
    }

    @Override
    public void setCover_image(String value) {
        realm.checkIfValid();
        row.setString(INDEX_COVER_IMAGE, value);
    }

    @Override
    public RealmList<TeacherEntity> getInstructorList() {
        // A new RealmList wrapper over the row's link view is built on every call, so two calls
        // see the same stored links rather than separate copies.
        return new RealmList<TeacherEntity>(TeacherEntity.class, row.getLinkList(INDEX_INSTRUCTORLIST), realm);
    }

    @Override
    public void setInstructorList(RealmList<TeacherEntity> value) {
        // The link view is fetched from the row before the null check below.
        LinkView links = row.getLinkList(INDEX_INSTRUCTORLIST);
        // A null list leaves the stored links as they are, while an empty list clears them all.
        if (value == null) {
            return;
        }
        // Existing links are dropped first, so afterwards the row links exactly the given objects,
        // in the given order and with any duplicates kept.
        links.clear();
        for (RealmObject linkedObject : value) {
            // A link stores only a row index, so each element must already be a managed object
            // that has a row to read.
            links.add(linkedObject.row.getIndex());
        }
    }

    public static Table initTable(ImplicitTransaction transaction) {
        // The table is built only when absent; if it already exists it is returned untouched even
        // when its columns differ, which leaves any mismatch for validateTable to report.
        if (!transaction.hasTable("class_CourseEntity")) {
            Table table = transaction.getTable("class_CourseEntity");
            table.addColumn(ColumnType.INTEGER, "id");
            table.addColumn(ColumnType.STRING, "name");
            table.addColumn(ColumnType.STRING, "intro");
            table.addColumn(ColumnType.STRING, "rating");
            table.addColumn(ColumnType.STRING, "promotional_video_url");
            table.addColumn(ColumnType.INTEGER, "view_count");
            table.addColumn(ColumnType.INTEGER, "video_view_count");
            table.addColumn(ColumnType.STRING, "status");
            table.addColumn(ColumnType.INTEGER, "base_enrollments_count");
            table.addColumn(ColumnType.INTEGER, "base_collections_count");
            table.addColumn(ColumnType.STRING, "business_type");
            table.addColumn(ColumnType.INTEGER, "tenant_id");
            table.addColumn(ColumnType.INTEGER, "lms_course_id");
            table.addColumn(ColumnType.INTEGER, "cms_course_id");
            table.addColumn(ColumnType.STRING, "cover_image");
            // A link column needs its target table to exist when it is added, so the teacher table
            // is created first when missing.
            if (!transaction.hasTable("class_TeacherEntity")) {
                TeacherEntityRealmProxy.initTable(transaction);
            }
            table.addColumnLink(ColumnType.LINK_LIST, "instructorList", transaction.getTable("class_TeacherEntity"));
            // cms_course_id becomes the primary key; copy passes it to createObject and the update
            // paths search it with findFirstLong.
            table.setPrimaryKey("cms_course_id");
            return table;
        }
        return transaction.getTable("class_CourseEntity");
    }

    public static void validateTable(ImplicitTransaction transaction) {
        // Checks an existing file and throws RealmMigrationNeededException, carrying the Realm
        // path, at the first mismatch it finds.
        if (!transaction.hasTable("class_CourseEntity")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "The CourseEntity class is missing from the schema for this Realm.");
        }
        Table table = transaction.getTable("class_CourseEntity");
        final long columnCount = 16;
        // Exactly 16 columns are required, so one extra or one missing column fails here before
        // any name or type is checked.
        if (table.getColumnCount() != columnCount) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Field count does not match - expected " + columnCount + " but was " + table.getColumnCount());
        }
        Map<String, ColumnType> columnTypes = new HashMap<String, ColumnType>();
        // Names are mapped to types once so that each field check below is a single map lookup.
        for (long i = 0; i < columnCount; i++) {
            columnTypes.put(table.getColumnName(i), table.getColumnType(i));
        }

        // columnIndices is rebuilt on every validation; a getColumnIndex result of -1 means no
        // column carries that name.
        columnIndices = new HashMap<String, Long>();
        for(String fieldName : getFieldNames()) {
            long index = table.getColumnIndex(fieldName);
            if (index == -1) {
                throw new RealmMigrationNeededException(transaction.getPath(), "Field '" + fieldName + "' not found for type CourseEntity");
            }
            columnIndices.put(fieldName, index);
        }

        // These lookups come before the type checks, so the static indices are already assigned
        // even when a later check throws.
        INDEX_ID = table.getColumnIndex("id");
        INDEX_NAME = table.getColumnIndex("name");
        INDEX_INTRO = table.getColumnIndex("intro");
        INDEX_RATING = table.getColumnIndex("rating");
        INDEX_PROMOTIONAL_VIDEO_URL = table.getColumnIndex("promotional_video_url");
        INDEX_VIEW_COUNT = table.getColumnIndex("view_count");
        INDEX_VIDEO_VIEW_COUNT = table.getColumnIndex("video_view_count");
        INDEX_STATUS = table.getColumnIndex("status");
        INDEX_BASE_ENROLLMENTS_COUNT = table.getColumnIndex("base_enrollments_count");
        INDEX_BASE_COLLECTIONS_COUNT = table.getColumnIndex("base_collections_count");
        INDEX_BUSINESS_TYPE = table.getColumnIndex("business_type");
        INDEX_TENANT_ID = table.getColumnIndex("tenant_id");
        INDEX_LMS_COURSE_ID = table.getColumnIndex("lms_course_id");
        INDEX_CMS_COURSE_ID = table.getColumnIndex("cms_course_id");
        INDEX_COVER_IMAGE = table.getColumnIndex("cover_image");
        INDEX_INSTRUCTORLIST = table.getColumnIndex("instructorList");

        // Each field needs both a column of that name and the matching column type, with int
        // fields mapping to INTEGER and String fields to STRING.
        if (!columnTypes.containsKey("id")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'id'");
        } else if (columnTypes.get("id") != ColumnType.INTEGER) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'int' for field 'id'");
        }
        if (!columnTypes.containsKey("name")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'name'");
        } else if (columnTypes.get("name") != ColumnType.STRING) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'String' for field 'name'");
        }
        if (!columnTypes.containsKey("intro")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'intro'");
        } else if (columnTypes.get("intro") != ColumnType.STRING) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'String' for field 'intro'");
        }
        if (!columnTypes.containsKey("rating")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'rating'");
        } else if (columnTypes.get("rating") != ColumnType.STRING) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'String' for field 'rating'");
        }
        if (!columnTypes.containsKey("promotional_video_url")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'promotional_video_url'");
        } else if (columnTypes.get("promotional_video_url") != ColumnType.STRING) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'String' for field 'promotional_video_url'");
        }
        if (!columnTypes.containsKey("view_count")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'view_count'");
        } else if (columnTypes.get("view_count") != ColumnType.INTEGER) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'int' for field 'view_count'");
        }
        if (!columnTypes.containsKey("video_view_count")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'video_view_count'");
        } else if (columnTypes.get("video_view_count") != ColumnType.INTEGER) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'int' for field 'video_view_count'");
        }
        if (!columnTypes.containsKey("status")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'status'");
        } else if (columnTypes.get("status") != ColumnType.STRING) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'String' for field 'status'");
        }
        if (!columnTypes.containsKey("base_enrollments_count")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'base_enrollments_count'");
        } else if (columnTypes.get("base_enrollments_count") != ColumnType.INTEGER) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'int' for field 'base_enrollments_count'");
        }
        if (!columnTypes.containsKey("base_collections_count")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'base_collections_count'");
        } else if (columnTypes.get("base_collections_count") != ColumnType.INTEGER) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'int' for field 'base_collections_count'");
        }
        if (!columnTypes.containsKey("business_type")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'business_type'");
        } else if (columnTypes.get("business_type") != ColumnType.STRING) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'String' for field 'business_type'");
        }
        if (!columnTypes.containsKey("tenant_id")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'tenant_id'");
        } else if (columnTypes.get("tenant_id") != ColumnType.INTEGER) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'int' for field 'tenant_id'");
        }
        if (!columnTypes.containsKey("lms_course_id")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'lms_course_id'");
        } else if (columnTypes.get("lms_course_id") != ColumnType.INTEGER) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'int' for field 'lms_course_id'");
        }
        if (!columnTypes.containsKey("cms_course_id")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'cms_course_id'");
        } else if (columnTypes.get("cms_course_id") != ColumnType.INTEGER) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'int' for field 'cms_course_id'");
        }
        // getPrimaryKey returns a column index, so this compares it with the position of
        // cms_course_id; a table with no primary key, or keyed on another column, fails here.
        if (table.getPrimaryKey() != table.getColumnIndex("cms_course_id")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Primary key not defined for field 'cms_course_id'");
        }
        if (!columnTypes.containsKey("cover_image")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'cover_image'");
        } else if (columnTypes.get("cover_image") != ColumnType.STRING) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'String' for field 'cover_image'");
        }
        // The link field needs a LINK_LIST column and also requires the teacher table to exist
        // before its target can be compared.
        if (!columnTypes.containsKey("instructorList")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'instructorList'");
        } else if (columnTypes.get("instructorList") != ColumnType.LINK_LIST) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'TeacherEntity' for field 'instructorList'");
        } else if (!transaction.hasTable("class_TeacherEntity")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing class 'class_TeacherEntity' for field 'instructorList'");
        }
        Table table_1 = transaction.getTable("class_TeacherEntity");
        // The link column's target table must share its schema with class_TeacherEntity, so a list
        // pointing at some other class fails.
        if (!table.getLinkTarget(INDEX_INSTRUCTORLIST).hasSameSchema(table_1)) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid RealmList type for field 'instructorList': '" + table.getLinkTarget(INDEX_INSTRUCTORLIST).getName() + "' expected - was '" + table_1.getName() + "'");
        }
    }

    public static String getTableName() {
        // Same name that initTable creates and validateTable checks, with the class_ prefix in
        // front of the entity name.
        return "class_CourseEntity";
    }

    public static List<String> getFieldNames() {
        return FIELD_NAMES;
    }

    /**
     * Filled by validateTable from FIELD_NAMES and returned as is by getColumnIndices; it stays
     * null until a validation has run.
     */
    private static Map<String, Long> columnIndices;

    public static Map<String,Long> getColumnIndices() {
        return columnIndices;
    }

    /**
     * Writes one JSON object into a course row and returns its proxy. With update true and a
     * non-null cms_course_id, the row already holding that key is reused; otherwise, or when no
     * row matches, a new row is created. isNull is true for absent keys and for JSON nulls, so
     * those fields keep their current or default values; for example
     * {"cms_course_id":42,"name":null} against an existing row 42 leaves name alone and rewrites
     * only the key with the same value.
     */
    public static CourseEntity createOrUpdateUsingJsonObject(Realm realm, JSONObject json, boolean update)
        throws JSONException {
        CourseEntity obj = null;
        if (update) {
            Table table = realm.getTable(CourseEntity.class);
            long pkColumnIndex = table.getPrimaryKey();
            if (!json.isNull("cms_course_id")) {
                // findFirstLong returns -1 when no row has this key, which leaves obj null so that
                // a new row is created just below.
                long rowIndex = table.findFirstLong(pkColumnIndex, json.getLong("cms_course_id"));
                if (rowIndex != -1L) {
                    obj = new CourseEntityRealmProxy();
                    obj.realm = realm;
                    obj.row = table.getUncheckedRow(rowIndex);
                }
            }
        }
        if (obj == null) {
            // The new row is made without a key value; cms_course_id is written later from the
            // JSON only if present.
            obj = realm.createObject(CourseEntity.class);
        }
        if (!json.isNull("id")) {
            obj.setId(json.getInt("id"));
        }
        if (!json.isNull("name")) {
            obj.setName(json.getString("name"));
        }
        if (!json.isNull("intro")) {
            obj.setIntro(json.getString("intro"));
        }
        if (!json.isNull("rating")) {
            obj.setRating(json.getString("rating"));
        }
        if (!json.isNull("promotional_video_url")) {
            obj.setPromotional_video_url(json.getString("promotional_video_url"));
        }
        if (!json.isNull("view_count")) {
            obj.setView_count(json.getInt("view_count"));
        }
        if (!json.isNull("video_view_count")) {
            obj.setVideo_view_count(json.getInt("video_view_count"));
        }
        if (!json.isNull("status")) {
            obj.setStatus(json.getString("status"));
        }
        if (!json.isNull("base_enrollments_count")) {
            obj.setBase_enrollments_count(json.getInt("base_enrollments_count"));
        }
        if (!json.isNull("base_collections_count")) {
            obj.setBase_collections_count(json.getInt("base_collections_count"));
        }
        if (!json.isNull("business_type")) {
            obj.setBusiness_type(json.getString("business_type"));
        }
        if (!json.isNull("tenant_id")) {
            obj.setTenant_id(json.getInt("tenant_id"));
        }
        if (!json.isNull("lms_course_id")) {
            obj.setLms_course_id(json.getInt("lms_course_id"));
        }
        if (!json.isNull("cms_course_id")) {
            // With update true this rewrites the key of the matched row with the value it was
            // found by, so the row keeps its key.
            obj.setCms_course_id(json.getInt("cms_course_id"));
        }
        if (!json.isNull("cover_image")) {
            obj.setCover_image(json.getString("cover_image"));
        }
        if (!json.isNull("instructorList")) {
            // The list is cleared before appending, so the JSON array replaces the stored
            // instructors, and an empty array leaves none.
            obj.getInstructorList().clear();
            JSONArray array = json.getJSONArray("instructorList");
            for (int i = 0; i < array.length(); i++) {
                // Each teacher goes through its own create-or-update with the same flag, so with
                // update true an existing teacher row may be reused instead of duplicated.
                TeacherEntity item = TeacherEntityRealmProxy.createOrUpdateUsingJsonObject(realm, array.getJSONObject(i), update);
                obj.getInstructorList().add(item);
            }
        }
        return obj;
    }

    /**
     * Builds a new row from a streaming reader, always creating and never updating because no
     * primary-key lookup is made. The reader must sit at the start of an object and is left just
     * past its end. Names not listed below are consumed with skipValue so that the stream stays
     * aligned for the next name.
     */
    public static CourseEntity createUsingJsonStream(Realm realm, JsonReader reader)
        throws IOException {
        CourseEntity obj = realm.createObject(CourseEntity.class);
        reader.beginObject();
        while (reader.hasNext()) {
            String name = reader.nextName();
            // A null value for a known field is skipped like an unknown field
            if (name.equals("id") && reader.peek() != JsonToken.NULL) {
                obj.setId(reader.nextInt());
            } else if (name.equals("name") && reader.peek() != JsonToken.NULL) {
                obj.setName(reader.nextString());
            } else if (name.equals("intro") && reader.peek() != JsonToken.NULL) {
                obj.setIntro(reader.nextString());
            } else if (name.equals("rating") && reader.peek() != JsonToken.NULL) {
                obj.setRating(reader.nextString());
            } else if (name.equals("promotional_video_url") && reader.peek() != JsonToken.NULL) {
                obj.setPromotional_video_url(reader.nextString());
            } else if (name.equals("view_count") && reader.peek() != JsonToken.NULL) {
                obj.setView_count(reader.nextInt());
            } else if (name.equals("video_view_count") && reader.peek() != JsonToken.NULL) {
                obj.setVideo_view_count(reader.nextInt());
            } else if (name.equals("status") && reader.peek() != JsonToken.NULL) {
                obj.setStatus(reader.nextString());
            } else if (name.equals("base_enrollments_count") && reader.peek() != JsonToken.NULL) {
                obj.setBase_enrollments_count(reader.nextInt());
            } else if (name.equals("base_collections_count") && reader.peek() != JsonToken.NULL) {
                obj.setBase_collections_count(reader.nextInt());
            } else if (name.equals("business_type") && reader.peek() != JsonToken.NULL) {
                obj.setBusiness_type(reader.nextString());
            } else if (name.equals("tenant_id") && reader.peek() != JsonToken.NULL) {
                obj.setTenant_id(reader.nextInt());
            } else if (name.equals("lms_course_id") && reader.peek() != JsonToken.NULL) {
                obj.setLms_course_id(reader.nextInt());
            } else if (name.equals("cms_course_id") && reader.peek() != JsonToken.NULL) {
                obj.setCms_course_id(reader.nextInt());
            } else if (name.equals("cover_image") && reader.peek() != JsonToken.NULL) {
                obj.setCover_image(reader.nextString());
            } else if (name.equals("instructorList") && reader.peek() != JsonToken.NULL) {
                // Teachers are appended to whatever the new row already links; each array element
                // is read as one nested object by TeacherEntityRealmProxy, which advances the same
                // reader.
                reader.beginArray();
                while (reader.hasNext()) {
                    TeacherEntity item = TeacherEntityRealmProxy.createUsingJsonStream(realm, reader);
                    obj.getInstructorList().add(item);
                }
                reader.endArray();
            } else {
                reader.skipValue();
            }
        }
        reader.endObject();
        return obj;
    }

    /**
     * Turns a CourseEntity into a managed one in this Realm. An object already held by a Realm
     * with the same path is returned unchanged. With update true, a row whose cms_course_id
     * matches the source is overwritten through update; with no match, or with update false, copy
     * creates a new row.
     */
    public static CourseEntity copyOrUpdate(Realm realm, CourseEntity object, boolean update, Map<RealmObject,RealmObjectProxy> cache) {
        if (object.realm != null && object.realm.getPath().equals(realm.getPath())) {
            return object;
        }
        CourseEntity realmObject = null;
        boolean canUpdate = update;
        if (canUpdate) {
            Table table = realm.getTable(CourseEntity.class);
            long pkColumnIndex = table.getPrimaryKey();
            // The source's cms_course_id is the lookup key; findFirstLong gives -1 when no row has
            // it.
            long rowIndex = table.findFirstLong(pkColumnIndex, object.getCms_course_id());
            if (rowIndex != -1L) {
                realmObject = new CourseEntityRealmProxy();
                realmObject.realm = realm;
                realmObject.row = table.getUncheckedRow(rowIndex);
                // The source is cached against its proxy before any fields are written, so later
                // lookups of the same source in this cache reuse this proxy.
                cache.put(object, (RealmObjectProxy) realmObject);
            } else {
                // No matching row means there is nothing to overwrite, so control falls through to
                // copy, which creates the row.
                canUpdate = false;
            }
        }
        if (canUpdate) {
            return update(realm, realmObject, object, cache);
        } else {
            return copy(realm, object, update, cache);
        }
    }

    /**
     * Creates the row with the source's primary key, then writes every field. Null strings are
     * stored as "", so a source with name null and intro "Intro" gives name "" and intro "Intro".
     * Teachers already in the cache are linked directly; the rest are copied or updated with the
     * caller's update flag and appended in source order.
     */
    public static CourseEntity copy(Realm realm, CourseEntity newObject, boolean update, Map<RealmObject,RealmObjectProxy> cache) {
        CourseEntity realmObject = realm.createObject(CourseEntity.class, newObject.getCms_course_id());
        // Registered before the teacher loop so that any teacher path reaching this same source
        // through the cache maps to this row.
        cache.put(newObject, (RealmObjectProxy) realmObject);
        realmObject.setId(newObject.getId());
        realmObject.setName(newObject.getName() != null ? newObject.getName() : "");
        realmObject.setIntro(newObject.getIntro() != null ? newObject.getIntro() : "");
        realmObject.setRating(newObject.getRating() != null ? newObject.getRating() : "");
        realmObject.setPromotional_video_url(newObject.getPromotional_video_url() != null ? newObject.getPromotional_video_url() : "");
        realmObject.setView_count(newObject.getView_count());
        realmObject.setVideo_view_count(newObject.getVideo_view_count());
        realmObject.setStatus(newObject.getStatus() != null ? newObject.getStatus() : "");
        realmObject.setBase_enrollments_count(newObject.getBase_enrollments_count());
        realmObject.setBase_collections_count(newObject.getBase_collections_count());
        realmObject.setBusiness_type(newObject.getBusiness_type() != null ? newObject.getBusiness_type() : "");
        realmObject.setTenant_id(newObject.getTenant_id());
        realmObject.setLms_course_id(newObject.getLms_course_id());
        realmObject.setCms_course_id(newObject.getCms_course_id());
        realmObject.setCover_image(newObject.getCover_image() != null ? newObject.getCover_image() : "");
        RealmList<TeacherEntity> instructorListList = newObject.getInstructorList();
        // A null instructor list on the source leaves the new row with no instructors.
        if (instructorListList != null) {
            RealmList<TeacherEntity> instructorListRealmList = realmObject.getInstructorList();
            for (int i = 0; i < instructorListList.size(); i++) {
                TeacherEntity instructorListItem = instructorListList.get(i);
                TeacherEntity cacheinstructorList = (TeacherEntity) cache.get(instructorListItem);
                if (cacheinstructorList != null) {
                    instructorListRealmList.add(cacheinstructorList);
                } else {
                    instructorListRealmList.add(TeacherEntityRealmProxy.copyOrUpdate(realm, instructorListList.get(i), update, cache));
                }
            }
        }
        return realmObject;
    }

    /**
     * Overwrites an existing managed row with the source's values, writing every field except
     * cms_course_id, which already matches because copyOrUpdate found the row by it. Null strings
     * become "" exactly as in copy.
     */
    static CourseEntity update(Realm realm, CourseEntity realmObject, CourseEntity newObject, Map<RealmObject, RealmObjectProxy> cache) {
        realmObject.setId(newObject.getId());
        realmObject.setName(newObject.getName() != null ? newObject.getName() : "");
        realmObject.setIntro(newObject.getIntro() != null ? newObject.getIntro() : "");
        realmObject.setRating(newObject.getRating() != null ? newObject.getRating() : "");
        realmObject.setPromotional_video_url(newObject.getPromotional_video_url() != null ? newObject.getPromotional_video_url() : "");
        realmObject.setView_count(newObject.getView_count());
        realmObject.setVideo_view_count(newObject.getVideo_view_count());
        realmObject.setStatus(newObject.getStatus() != null ? newObject.getStatus() : "");
        realmObject.setBase_enrollments_count(newObject.getBase_enrollments_count());
        realmObject.setBase_collections_count(newObject.getBase_collections_count());
        realmObject.setBusiness_type(newObject.getBusiness_type() != null ? newObject.getBusiness_type() : "");
        realmObject.setTenant_id(newObject.getTenant_id());
        realmObject.setLms_course_id(newObject.getLms_course_id());
        realmObject.setCover_image(newObject.getCover_image() != null ? newObject.getCover_image() : "");
        RealmList<TeacherEntity> instructorListList = newObject.getInstructorList();
        RealmList<TeacherEntity> instructorListRealmList = realmObject.getInstructorList();
        // Stored instructors are cleared before the null check, so a null source list empties the
        // row's list.
        instructorListRealmList.clear();
        if (instructorListList != null) {
            for (int i = 0; i < instructorListList.size(); i++) {
                TeacherEntity instructorListItem = instructorListList.get(i);
                TeacherEntity cacheinstructorList = (TeacherEntity) cache.get(instructorListItem);
                if (cacheinstructorList != null) {
                    instructorListRealmList.add(cacheinstructorList);
                } else {
                    // Teachers not found in the cache are always copied or updated with update
                    // true here, whereas copy passes its caller's flag.
                    instructorListRealmList.add(TeacherEntityRealmProxy.copyOrUpdate(realm, instructorListList.get(i), true, cache));
                }
            }
        }
        return realmObject;
    }

    @Override
    public String toString() {
        // A proxy whose row or Realm is no longer valid prints a fixed marker instead of reading
        // any column.
        if (!isValid()) {
            return "Invalid object";
        }
        // Output looks like CourseEntity =
        // [{id:3},{name:Maths},...,{instructorList:RealmList<TeacherEntity>[2]}], with null
        // strings printed as null and the link list shown only by its size.
        StringBuilder stringBuilder = new StringBuilder("CourseEntity = [");
        stringBuilder.append("{");
        stringBuilder.append("id:");
        stringBuilder.append(getId());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{");
        stringBuilder.append("name:");
        stringBuilder.append(getName());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{");
        stringBuilder.append("intro:");
        stringBuilder.append(getIntro());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{");
        stringBuilder.append("rating:");
        stringBuilder.append(getRating());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{");
        stringBuilder.append("promotional_video_url:");
        stringBuilder.append(getPromotional_video_url());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{");
        stringBuilder.append("view_count:");
        stringBuilder.append(getView_count());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{");
        stringBuilder.append("video_view_count:");
        stringBuilder.append(getVideo_view_count());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{");
        stringBuilder.append("status:");
        stringBuilder.append(getStatus());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{");
        stringBuilder.append("base_enrollments_count:");
        stringBuilder.append(getBase_enrollments_count());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{");
        stringBuilder.append("base_collections_count:");
        stringBuilder.append(getBase_collections_count());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{");
        stringBuilder.append("business_type:");
        stringBuilder.append(getBusiness_type());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{");
        stringBuilder.append("tenant_id:");
        stringBuilder.append(getTenant_id());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{");
        stringBuilder.append("lms_course_id:");
        stringBuilder.append(getLms_course_id());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{");
        stringBuilder.append("cms_course_id:");
        stringBuilder.append(getCms_course_id());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{");
        stringBuilder.append("cover_image:");
        stringBuilder.append(getCover_image());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{");
        stringBuilder.append("instructorList:");
        stringBuilder.append("RealmList<TeacherEntity>[").append(getInstructorList().size()).append("]");
        stringBuilder.append("}");
        stringBuilder.append("]");
        return stringBuilder.toString();
    }

    @Override
    public int hashCode() {
        // The hash depends only on where the row lives, not on its column values, so it agrees
        // with equals and stays the same while fields change.
        String realmName = realm.getPath();
        String tableName = row.getTable().getName();
        long rowIndex = row.getIndex();

        int result = 17;
        result = 31 * result + ((realmName != null) ? realmName.hashCode() : 0);
        result = 31 * result + ((tableName != null) ? tableName.hashCode() : 0);
        // The long row index is folded to an int by XOR of its two halves, so index 5 gives 5;
        // with path hash p and table hash t the result is 31*(31*(527+p)+t)+5, wrapping on int
        // overflow.
        result = 31 * result + (int) (rowIndex ^ (rowIndex >>> 32));
        return result;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Only proxies of exactly this class can compare equal, so a plain CourseEntity never
        // equals a proxy even with identical field values.
        if (o == null || getClass() != o.getClass()) return false;

        CourseEntityRealmProxy aCourseEntity = (CourseEntityRealmProxy)o;

        String path = realm.getPath();
        String otherPath = aCourseEntity.realm.getPath();
        // Paths are compared with a null-tolerant check, so two null paths count as the same
        // Realm.
        if (path != null ? !path.equals(otherPath) : otherPath != null) return false;

        String tableName = row.getTable().getName();
        String otherTableName = aCourseEntity.row.getTable().getName();
        if (tableName != null ? !tableName.equals(otherTableName) : otherTableName != null) return false;

        // Proxies are equal when they point at the same row index of the same table in the same
        // Realm path, regardless of the values in their columns.
        if (row.getIndex() != aCourseEntity.row.getIndex()) return false;

        return true;
    }

}
