/*
 * Maps the Appraisement entity onto rows of the Realm table "class_Appraisement", with each
 * accessor reading or writing its column through the inherited realm and row fields. initTable
 * creates the twelve columns, including a link to the AppraiseUser table, which it creates first
 * if needed. validateTable checks an existing schema and fills the static column indices, so it
 * must run before any accessor is used. Objects enter the Realm through two JSON paths and through
 * copyOrUpdate, which delegates to copy or update; all of them hand the nested user to
 * AppraiseUserRealmProxy. equals and hashCode identify a proxy by Realm path, table name and row
 * index.
 */
package io.realm;

import android.util.JsonReader;
import android.util.JsonToken;

import com.valrito.common.entity.student.AppraiseUser;
import com.valrito.common.entity.student.Appraisement;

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
 * Subclass that overrides the entity's getters and setters so they go to a database row instead of
 * Java fields. The scalar and string accessors call realm.checkIfValid() before touching the row.
 */
public class AppraisementRealmProxy extends com.valrito.common.entity.student.Appraisement
        implements RealmObjectProxy {

    /**
     * Column positions in class_Appraisement, shared by every proxy instance. They are only
     * assigned in validateTable and stay 0 until it has run, so calling an accessor earlier would
     * read or write column 0.
     */
    private static long INDEX_CONTENT;
    private static long INDEX_COURSE_ID;
    private static long INDEX_CREATED_AT;
    private static long INDEX_ID;
    private static long INDEX_POSITION;
    private static long INDEX_RATING;
    private static long INDEX_STATUS;
    private static long INDEX_UPDATED_AT;
    private static long INDEX_USEFUL;
    private static long INDEX_USELESS;
    private static long INDEX_USER;
    private static long INDEX_USER_ID;
    /**
     * Field name to column index, rebuilt on each validateTable call and exposed through
     * getColumnIndices; it is null until validation has run.
     */
    private static Map<String, Long> columnIndices;

    /**
     * Lists the field names in the same order as the columns that initTable adds. validateTable
     * loops over this list to require that each name exists as a column.
     */
    private static final List<String> FIELD_NAMES;
    static {
        List<String> fieldNames = new ArrayList<String>();
        fieldNames.add("id");
        fieldNames.add("user_id");
        fieldNames.add("course_id");
        fieldNames.add("rating");
        fieldNames.add("useful");
        fieldNames.add("useless");
        fieldNames.add("content");
        fieldNames.add("position");
        fieldNames.add("status");
        fieldNames.add("created_at");
        fieldNames.add("updated_at");
        fieldNames.add("user");
        // Wrapped read-only so callers of getFieldNames cannot change the list that validation
        // depends on.
        FIELD_NAMES = Collections.unmodifiableList(fieldNames);
    }

    @Override
    public int getId() {
        realm.checkIfValid();
        // Integer columns are stored as 64-bit longs; the cast keeps only the low 32 bits of the
        // stored value.
        return (int) row.getLong(INDEX_ID);
    }

    @Override
    public void setId(int value) {
        realm.checkIfValid();
        // The int is widened to long for storage. id is the primary key column set in initTable.
        row.setLong(INDEX_ID, value);
    }

    @Override
    public int getUser_id() {
        realm.checkIfValid();
        return (int) row.getLong(INDEX_USER_ID);
    }

    @Override
    public void setUser_id(int value) {
        realm.checkIfValid();
        row.setLong(INDEX_USER_ID, value);
    }

    @Override
    public int getCourse_id() {
        realm.checkIfValid();
        return (int) row.getLong(INDEX_COURSE_ID);
    }

    @Override
    public void setCourse_id(int value) {
        realm.checkIfValid();
        row.setLong(INDEX_COURSE_ID, value);
    }

    @Override
    public int getRating() {
        realm.checkIfValid();
        return (int) row.getLong(INDEX_RATING);
    }

    @Override
    public void setRating(int value) {
        realm.checkIfValid();
        row.setLong(INDEX_RATING, value);
    }

    @Override
    public int getUseful() {
        realm.checkIfValid();
        return (int) row.getLong(INDEX_USEFUL);
    }

    @Override
    public void setUseful(int value) {
        realm.checkIfValid();
        row.setLong(INDEX_USEFUL, value);
    }

    @Override
    public int getUseless() {
        realm.checkIfValid();
        return (int) row.getLong(INDEX_USELESS);
    }

    @Override
    public void setUseless(int value) {
        realm.checkIfValid();
        row.setLong(INDEX_USELESS, value);
    }

    @Override
    public String getContent() {
        realm.checkIfValid();
        // String columns are read straight from the row with no null-to-empty conversion; the copy
        // and update paths are the ones that replace null with "".
        return row.getString(INDEX_CONTENT);
    }

    @Override
    public void setContent(String value) {
        realm.checkIfValid();
        row.setString(INDEX_CONTENT, value);
    }

    @Override
    public int getPosition() {
        realm.checkIfValid();
        return (int) row.getLong(INDEX_POSITION);
    }

    @Override
    public void setPosition(int value) {
        realm.checkIfValid();
        row.setLong(INDEX_POSITION, value);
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
    public String getCreated_at() {
        realm.checkIfValid();
        return row.getString(INDEX_CREATED_AT);
    }

    @Override
    public void setCreated_at(String value) {
        realm.checkIfValid();
        row.setString(INDEX_CREATED_AT, value);
    }

    @Override
    public String getUpdated_at() {
        realm.checkIfValid();
        return row.getString(INDEX_UPDATED_AT);
    }

    @Override
    public void setUpdated_at(String value) {
        realm.checkIfValid();
        row.setString(INDEX_UPDATED_AT, value);
    }

    @Override
    public AppraiseUser getUser() {
        // An empty link means no user is attached, and the method returns null instead of looking
        // up a row.
        if (row.isNullLink(INDEX_USER)) {
            return null;
        }
        // realm.get wraps the linked row index of the AppraiseUser table in an AppraiseUser
        // object.
        return realm.get(AppraiseUser.class, row.getLink(INDEX_USER));
    }

    @Override
    public void setUser(AppraiseUser value) {
        // Passing null clears the link instead of storing a row index.
        if (value == null) {
            row.nullifyLink(INDEX_USER);
            return;
        }
        // Only the target's row index is stored, so value must already be backed by a row in this
        // Realm's AppraiseUser table; an unmanaged object has no row to point at.
        row.setLink(INDEX_USER, value.row.getIndex());
    }

    /**
     * Creates the Appraisement table with all its columns when it is absent, or returns the
     * existing table unchanged. The column order matches FIELD_NAMES. An existing table is not
     * inspected here; validateTable does that.
     */
    public static Table initTable(ImplicitTransaction transaction) {
        if (!transaction.hasTable("class_Appraisement")) {
            Table table = transaction.getTable("class_Appraisement");
            table.addColumn(ColumnType.INTEGER, "id");
            table.addColumn(ColumnType.INTEGER, "user_id");
            table.addColumn(ColumnType.INTEGER, "course_id");
            table.addColumn(ColumnType.INTEGER, "rating");
            table.addColumn(ColumnType.INTEGER, "useful");
            table.addColumn(ColumnType.INTEGER, "useless");
            table.addColumn(ColumnType.STRING, "content");
            table.addColumn(ColumnType.INTEGER, "position");
            table.addColumn(ColumnType.STRING, "status");
            table.addColumn(ColumnType.STRING, "created_at");
            table.addColumn(ColumnType.STRING, "updated_at");
            // the linked table has to exist before the link column can point at it
            if (!transaction.hasTable("class_AppraiseUser")) {
                AppraiseUserRealmProxy.initTable(transaction);
            }
            // The link column is bound to the AppraiseUser table object, so that table has to be
            // fetched from the same transaction.
            table.addColumnLink(ColumnType.LINK, "user", transaction.getTable("class_AppraiseUser"));
            // Declares id as the primary key, which copyOrUpdate and the JSON update path rely on
            // when they call findFirstLong on getPrimaryKey().
            table.setPrimaryKey("id");
            return table;
        }
        return transaction.getTable("class_Appraisement");
    }

    /**
     * Compares the stored table with the expected schema and throws RealmMigrationNeededException
     * on the first mismatch. It checks, in order: the table exists, the column count, each field
     * name, each column type, the primary key, and the link target. As side effects it fills
     * columnIndices and every INDEX_ field, so accessors work only after this call succeeds.
     */
    public static void validateTable(ImplicitTransaction transaction) {
        if (!transaction.hasTable("class_Appraisement")) {
            throw new RealmMigrationNeededException(transaction.getPath(),
                    "The Appraisement class is missing from the schema for this Realm.");
        }
        Table table = transaction.getTable("class_Appraisement");
        // The count must be exactly 12. A table with one extra column fails here even if all
        // expected columns are present.
        if (table.getColumnCount() != 12L) {
            throw new RealmMigrationNeededException(transaction.getPath(),
                    "Field count does not match - expected 12 but was " + table.getColumnCount());
        }
        // Reads the name and type of columns 0 to 11 into a map. This is safe only because the
        // count check above guaranteed that exactly twelve columns exist.
        Map<String, ColumnType> columnTypes = new HashMap<String, ColumnType>();
        for (long i = 0L; i < 12L; i++) {
            columnTypes.put(table.getColumnName(i), table.getColumnType(i));
        }
        columnIndices = new HashMap<String, Long>();
        // getColumnIndex returns -1 for an unknown name, and that is turned into a migration error
        // naming the missing field.
        for (String fieldName : getFieldNames()) {
            long index = table.getColumnIndex(fieldName);
            if (index == -1L) {
                throw new RealmMigrationNeededException(transaction.getPath(),
                        "Field '" + fieldName + "' not found for type Appraisement");
            }
            columnIndices.put(fieldName, index);
        }
        // The static indices are set before the type checks below. If a later check throws, these
        // fields may already hold values from the partly matching table.
        INDEX_ID = table.getColumnIndex("id");
        INDEX_USER_ID = table.getColumnIndex("user_id");
        INDEX_COURSE_ID = table.getColumnIndex("course_id");
        INDEX_RATING = table.getColumnIndex("rating");
        INDEX_USEFUL = table.getColumnIndex("useful");
        INDEX_USELESS = table.getColumnIndex("useless");
        INDEX_CONTENT = table.getColumnIndex("content");
        INDEX_POSITION = table.getColumnIndex("position");
        INDEX_STATUS = table.getColumnIndex("status");
        INDEX_CREATED_AT = table.getColumnIndex("created_at");
        INDEX_UPDATED_AT = table.getColumnIndex("updated_at");
        INDEX_USER = table.getColumnIndex("user");

        if (!columnTypes.containsKey("id")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'id'");
        }
        // Each field is checked by name and by the column type it needs; for example, 'content'
        // stored as INTEGER would fail the STRING check below.
        if (columnTypes.get("id") != ColumnType.INTEGER) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'int' for field 'id'");
        }
        // The primary key column index must equal the id column index, so a table keyed on any
        // other column is rejected.
        if (table.getPrimaryKey() != table.getColumnIndex("id")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Primary key not defined for field 'id'");
        }
        if (!columnTypes.containsKey("user_id")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'user_id'");
        }
        if (columnTypes.get("user_id") != ColumnType.INTEGER) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'int' for field 'user_id'");
        }
        if (!columnTypes.containsKey("course_id")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'course_id'");
        }
        if (columnTypes.get("course_id") != ColumnType.INTEGER) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'int' for field 'course_id'");
        }
        if (!columnTypes.containsKey("rating")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'rating'");
        }
        if (columnTypes.get("rating") != ColumnType.INTEGER) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'int' for field 'rating'");
        }
        if (!columnTypes.containsKey("useful")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'useful'");
        }
        if (columnTypes.get("useful") != ColumnType.INTEGER) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'int' for field 'useful'");
        }
        if (!columnTypes.containsKey("useless")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'useless'");
        }
        if (columnTypes.get("useless") != ColumnType.INTEGER) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'int' for field 'useless'");
        }
        if (!columnTypes.containsKey("content")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'content'");
        }
        if (columnTypes.get("content") != ColumnType.STRING) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'String' for field 'content'");
        }
        if (!columnTypes.containsKey("position")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'position'");
        }
        if (columnTypes.get("position") != ColumnType.INTEGER) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'int' for field 'position'");
        }
        if (!columnTypes.containsKey("status")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'status'");
        }
        if (columnTypes.get("status") != ColumnType.STRING) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'String' for field 'status'");
        }
        if (!columnTypes.containsKey("created_at")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'created_at'");
        }
        if (columnTypes.get("created_at") != ColumnType.STRING) {
            throw new RealmMigrationNeededException(transaction.getPath(),
                    "Invalid type 'String' for field 'created_at'");
        }
        if (!columnTypes.containsKey("updated_at")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'updated_at'");
        }
        if (columnTypes.get("updated_at") != ColumnType.STRING) {
            throw new RealmMigrationNeededException(transaction.getPath(),
                    "Invalid type 'String' for field 'updated_at'");
        }
        if (!columnTypes.containsKey("user")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'user'");
        }
        // The user column must be a link column. The target table is checked separately below.
        if (columnTypes.get("user") != ColumnType.LINK) {
            throw new RealmMigrationNeededException(transaction.getPath(),
                    "Invalid type 'AppraiseUser' for field 'user'");
        }
        if (!transaction.hasTable("class_AppraiseUser")) {
            throw new RealmMigrationNeededException(transaction.getPath(),
                    "Missing class 'class_AppraiseUser' for field 'user'");
        }
        Table table_11 = transaction.getTable("class_AppraiseUser");
        // Compares the table that the user column actually points at with the current
        // class_AppraiseUser table, and rejects the schema when they differ.
        if (!table.getLinkTarget(INDEX_USER).hasSameSchema(table_11)) {
            throw new RealmMigrationNeededException(transaction.getPath(),
                    "Invalid RealmObject for field 'user': '" + table.getLinkTarget(INDEX_USER).getName()
                    + "' expected - was '" + table_11.getName() + "'");
        }
    }

    /**
     * Realm stores each model class in a table whose name is the class name prefixed with
     * "class_".
     */
    public static String getTableName() {
        return "class_Appraisement";
    }

    public static List<String> getFieldNames() {
        return FIELD_NAMES;
    }

    /**
     * Returns the map built by the last validateTable call, or null if validation has not run.
     */
    public static Map<String, Long> getColumnIndices() {
        return columnIndices;
    }

    /**
     * Builds or refreshes an Appraisement from a JSONObject. With update true and an id present,
     * it reuses the row whose primary key matches; otherwise it creates a new row. Only keys that
     * are present and non-null are written, so in update mode absent keys keep their stored
     * values. Must run inside a write transaction, since it creates or changes rows.
     */
    public static Appraisement createOrUpdateUsingJsonObject(Realm realm, JSONObject json, boolean update)
        throws JSONException {
        Appraisement obj = null;
        if (update) {
            Table table = realm.getTable(Appraisement.class);
            long pkColumnIndex = table.getPrimaryKey();
            if (!json.isNull("id")) {
                // findFirstLong returns -1 when no row has this id. In that case obj stays null
                // and a new row is created below.
                long rowIndex = table.findFirstLong(pkColumnIndex, json.getLong("id"));
                if (rowIndex != -1L) {
                    obj = new AppraisementRealmProxy();
                    obj.realm = realm;
                    // Wraps the existing row directly in a new proxy; no data is copied at this
                    // point.
                    obj.row = table.getUncheckedRow(rowIndex);
                }
            }
        }
        if (obj == null) {
            // Reached when update is false, when id is null or missing, or when no row matched.
            // The new row then receives the JSON values below.
            obj = realm.createObject(Appraisement.class);
        }
        // org.json's isNull is true both for an explicit null and for an absent key, so either one
        // skips the setter.
        if (!json.isNull("id")) {
            // getInt throws JSONException if the value cannot be read as a number, which aborts
            // the import part way with the earlier fields already written.
            obj.setId(json.getInt("id"));
        }
        if (!json.isNull("user_id")) {
            obj.setUser_id(json.getInt("user_id"));
        }
        if (!json.isNull("course_id")) {
            obj.setCourse_id(json.getInt("course_id"));
        }
        if (!json.isNull("rating")) {
            obj.setRating(json.getInt("rating"));
        }
        if (!json.isNull("useful")) {
            obj.setUseful(json.getInt("useful"));
        }
        if (!json.isNull("useless")) {
            obj.setUseless(json.getInt("useless"));
        }
        if (!json.isNull("content")) {
            obj.setContent(json.getString("content"));
        }
        if (!json.isNull("position")) {
            obj.setPosition(json.getInt("position"));
        }
        if (!json.isNull("status")) {
            obj.setStatus(json.getString("status"));
        }
        if (!json.isNull("created_at")) {
            obj.setCreated_at(json.getString("created_at"));
        }
        if (!json.isNull("updated_at")) {
            obj.setUpdated_at(json.getString("updated_at"));
        }
        // The nested object is imported with the same update flag, so with update true an existing
        // user can be reused by its own key before it is linked.
        if (!json.isNull("user")) {
            AppraiseUser userObj = AppraiseUserRealmProxy.createOrUpdateUsingJsonObject(realm,
                    json.getJSONObject("user"), update);
            obj.setUser(userObj);
        }
        return obj;
    }

    /**
     * Streaming import that always creates a new row, because it has no primary-key lookup and no
     * update mode. Fields are read in whatever order the stream presents them. Must run inside a
     * write transaction.
     */
    public static Appraisement createUsingJsonStream(Realm realm, JsonReader reader)
        throws IOException {
        Appraisement obj = realm.createObject(Appraisement.class);
        reader.beginObject();
        while (reader.hasNext()) {
            String name = reader.nextName();
            // A matching name with a JSON null value, or any unknown name, falls through to
            // skipValue, which consumes the token so the reader stays in step with the stream.
            if (name.equals("id") && reader.peek() != JsonToken.NULL) {
                obj.setId(reader.nextInt());
            } else if (name.equals("user_id") && reader.peek() != JsonToken.NULL) {
                obj.setUser_id(reader.nextInt());
            } else if (name.equals("course_id") && reader.peek() != JsonToken.NULL) {
                obj.setCourse_id(reader.nextInt());
            } else if (name.equals("rating") && reader.peek() != JsonToken.NULL) {
                obj.setRating(reader.nextInt());
            } else if (name.equals("useful") && reader.peek() != JsonToken.NULL) {
                obj.setUseful(reader.nextInt());
            } else if (name.equals("useless") && reader.peek() != JsonToken.NULL) {
                obj.setUseless(reader.nextInt());
            } else if (name.equals("content") && reader.peek() != JsonToken.NULL) {
                obj.setContent(reader.nextString());
            } else if (name.equals("position") && reader.peek() != JsonToken.NULL) {
                obj.setPosition(reader.nextInt());
            } else if (name.equals("status") && reader.peek() != JsonToken.NULL) {
                obj.setStatus(reader.nextString());
            } else if (name.equals("created_at") && reader.peek() != JsonToken.NULL) {
                obj.setCreated_at(reader.nextString());
            } else if (name.equals("updated_at") && reader.peek() != JsonToken.NULL) {
                obj.setUpdated_at(reader.nextString());
            } else if (name.equals("user") && reader.peek() != JsonToken.NULL) {
                // The reader is positioned at the nested object, which AppraiseUserRealmProxy
                // consumes in full before the loop continues here.
                AppraiseUser userObj = AppraiseUserRealmProxy.createUsingJsonStream(realm, reader);
                obj.setUser(userObj);
            } else {
                reader.skipValue();
            }
        }
        // Closes the object opened by beginObject; the reader must end on the matching closing
        // brace.
        reader.endObject();
        return obj;
    }

    /**
     * Puts an Appraisement into this Realm and returns the managed object. If update is true and a
     * row with the same id exists, it overwrites that row; otherwise it inserts a copy. The cache
     * maps source objects to their managed counterparts, so an object reached twice through links
     * is stored once.
     */
    public static Appraisement copyOrUpdate(Realm realm, Appraisement object, boolean update, Map<RealmObject, RealmObjectProxy> cache) {
        // An object already managed by a Realm with the same path is returned unchanged, and no
        // copy is made.
        if (object.realm != null && object.realm.getPath().equals(realm.getPath())) {
            return object;
        }
        Appraisement realmObject = null;
        boolean canUpdate = update;
        if (canUpdate) {
            Table table = realm.getTable(Appraisement.class);
            long pkColumnIndex = table.getPrimaryKey();
            // Looks up the row by the source object's id. For example, id 7 matching row 3 gives
            // rowIndex 3, and the update branch is taken.
            long rowIndex = table.findFirstLong(pkColumnIndex, object.getId());
            if (rowIndex != -1L) {
                realmObject = new AppraisementRealmProxy();
                realmObject.realm = realm;
                realmObject.row = table.getUncheckedRow(rowIndex);
                // The mapping is cached before the fields are updated, so a link that leads back
                // to this object finds the existing proxy.
                cache.put(object, (RealmObjectProxy) realmObject);
            } else {
                // No matching row: the method falls back to copy, which inserts a new row keyed by
                // the object's id.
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
     * Inserts a new row with the source's id as primary key and copies every field into it. Null
     * strings become "". A null user leaves the link unset.
     */
    public static Appraisement copy(Realm realm, Appraisement newObject, boolean update, Map<RealmObject, RealmObjectProxy> cache) {
        Appraisement realmObject = realm.createObject(Appraisement.class, Integer.valueOf(newObject.getId()));
        // The new object is cached before the user link is followed, so a cycle through links
        // resolves to this row and is not copied again.
        cache.put(newObject, (RealmObjectProxy) realmObject);
        realmObject.setId(newObject.getId());
        realmObject.setUser_id(newObject.getUser_id());
        realmObject.setCourse_id(newObject.getCourse_id());
        realmObject.setRating(newObject.getRating());
        realmObject.setUseful(newObject.getUseful());
        realmObject.setUseless(newObject.getUseless());
        // null strings are stored as empty strings
        realmObject.setContent(newObject.getContent() != null ? newObject.getContent() : "");
        realmObject.setPosition(newObject.getPosition());
        realmObject.setStatus(newObject.getStatus() != null ? newObject.getStatus() : "");
        realmObject.setCreated_at(newObject.getCreated_at() != null ? newObject.getCreated_at() : "");
        realmObject.setUpdated_at(newObject.getUpdated_at() != null ? newObject.getUpdated_at() : "");

        AppraiseUser userObj = newObject.getUser();
        if (userObj != null) {
            // A user that was already copied in this run is reused from the cache. Otherwise it
            // goes through AppraiseUserRealmProxy.copyOrUpdate with the caller's update flag.
            AppraiseUser cacheuser = (AppraiseUser) cache.get(userObj);
            if (cacheuser != null) {
                realmObject.setUser(cacheuser);
            } else {
                realmObject.setUser(AppraiseUserRealmProxy.copyOrUpdate(realm, userObj, update, cache));
            }
        }
        return realmObject;
    }

    /**
     * Overwrites every column of an existing row from newObject except id, which is the primary
     * key the row was found by.
     */
    static Appraisement update(Realm realm, Appraisement realmObject, Appraisement newObject, Map<RealmObject, RealmObjectProxy> cache) {
        realmObject.setUser_id(newObject.getUser_id());
        realmObject.setCourse_id(newObject.getCourse_id());
        realmObject.setRating(newObject.getRating());
        realmObject.setUseful(newObject.getUseful());
        realmObject.setUseless(newObject.getUseless());
        realmObject.setContent(newObject.getContent() != null ? newObject.getContent() : "");
        realmObject.setPosition(newObject.getPosition());
        realmObject.setStatus(newObject.getStatus() != null ? newObject.getStatus() : "");
        realmObject.setCreated_at(newObject.getCreated_at() != null ? newObject.getCreated_at() : "");
        realmObject.setUpdated_at(newObject.getUpdated_at() != null ? newObject.getUpdated_at() : "");

        AppraiseUser userObj = newObject.getUser();
        if (userObj != null) {
            AppraiseUser cacheuser = (AppraiseUser) cache.get(userObj);
            if (cacheuser != null) {
                realmObject.setUser(cacheuser);
            } else {
                // Here the user is copied with update fixed to true, so an existing user row with
                // the same key is overwritten rather than duplicated.
                realmObject.setUser(AppraiseUserRealmProxy.copyOrUpdate(realm, userObj, true, cache));
            }
        } else {
            // Unlike copy, a null user here clears any link the row already had.
            realmObject.setUser(null);
        }
        return realmObject;
    }

    /**
     * Two proxies are equal only when they share the same Realm path, the same table name and the
     * same row index. Field values are not compared, so two rows with identical data are unequal.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Exact class comparison, so a plain Appraisement never equals a proxy.
        if (o == null || getClass() != o.getClass()) return false;

        AppraisementRealmProxy aAppraisement = (AppraisementRealmProxy)o;

        String path = realm.getPath();
        String otherPath = aAppraisement.realm.getPath();
        if (path != null ? !path.equals(otherPath) : otherPath != null) return false;

        String tableName = row.getTable().getName();
        String otherTableName = aAppraisement.row.getTable().getName();
        if (tableName != null ? !tableName.equals(otherTableName) : otherTableName != null) return false;

        return row.getIndex() == aAppraisement.row.getIndex();
    }

    /**
     * Combines the same three values that equals compares, using the usual multiply-by-31 scheme:
     * ((17*31 + pathHash)*31 + tableHash)*31 + fold(rowIndex).
     */
    @Override
    public int hashCode() {
        String realmName = realm.getPath();
        String tableName = row.getTable().getName();
        long rowIndex = row.getIndex();

        int result = 17;
        result = 31 * result + ((realmName != null) ? realmName.hashCode() : 0);
        result = 31 * result + ((tableName != null) ? tableName.hashCode() : 0);
        // Folds the 64-bit index into 32 bits. For example, rowIndex 5 folds to 5, and rowIndex
        // 2^32+1 folds to (2^32+1) XOR 1 = 2^32, which casts to 0.
        result = 31 * result + (int) (rowIndex ^ (rowIndex >>> 32));
        return result;
    }

    /**
     * Prints each field as {name:value} inside "Appraisement = [...]". A deleted or closed object
     * prints "Invalid object" instead, so no getter is called on a dead row.
     */
    @Override
    public String toString() {
        if (!isValid()) {
            return "Invalid object";
        }
        StringBuilder stringBuilder = new StringBuilder("Appraisement = [");
        stringBuilder.append("{id:");
        stringBuilder.append(getId());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{user_id:");
        stringBuilder.append(getUser_id());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{course_id:");
        stringBuilder.append(getCourse_id());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{rating:");
        stringBuilder.append(getRating());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{useful:");
        stringBuilder.append(getUseful());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{useless:");
        stringBuilder.append(getUseless());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{content:");
        stringBuilder.append(getContent());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{position:");
        stringBuilder.append(getPosition());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{status:");
        stringBuilder.append(getStatus());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{created_at:");
        stringBuilder.append(getCreated_at());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{updated_at:");
        stringBuilder.append(getUpdated_at());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{user:");
        // Only the type name or "null" is printed for the user, so toString never descends into
        // the linked object's fields.
        stringBuilder.append(getUser() != null ? "AppraiseUser" : "null");
        stringBuilder.append("}");
        stringBuilder.append("]");
        return stringBuilder.toString();
    }
}
