/*
 * Binds the ClassProgressEntity model to a Realm table row, so each getter and setter reads or
 * writes a column of the wrapped row instead of a Java field. Column positions live in static
 * fields that validateTable fills from the open table's schema, so validateTable must run before
 * any accessor is used. initTable creates the three columns when the table is absent. JSON
 * objects, JSON streams and detached instances enter through createOrUpdateUsingJsonObject,
 * createUsingJsonStream and copyOrUpdate, which create a new row and fill it through the setters
 * unless the object already belongs to the target Realm. Equality and hashing follow the row's
 * location, not its values.
 */
package io.realm;

import android.util.JsonReader;
import android.util.JsonToken;

import com.valrito.common.entity.student.ClassProgressEntity;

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

public class ClassProgressEntityRealmProxy extends com.valrito.common.entity.student.ClassProgressEntity implements RealmObjectProxy {

    /**
     * Column positions of the three fields in the stored table; as static longs they hold zero
     * until validateTable assigns them from the schema, and every accessor reads them.
     */
    private static long INDEX_CONTEXT_TITLE;
    private static long INDEX_COURSE_NAME;
    private static long INDEX_CONTEXT_ID;
    /**
     * Model field names in the same order initTable adds columns; validateTable walks this list to
     * build columnIndices, and the unmodifiable wrapper keeps callers of getFieldNames from
     * altering it.
     */
    private static final List<String> FIELD_NAMES;
    static {
        List<String> fieldNames = new ArrayList<String>();
        fieldNames.add("context_title");
        fieldNames.add("course_name");
        fieldNames.add("context_id");
        FIELD_NAMES = Collections.unmodifiableList(fieldNames);
    }

    /**
     * Field name to column position map, replaced on each validateTable call; getColumnIndices
     * returns null until the first call.
     */
    private static Map<String, Long> columnIndices;

    /**
     * Each accessor checks the owning Realm with checkIfValid before touching the row, then uses
     * the column index recorded by validateTable.
     */
    public String getContext_title() {
        realm.checkIfValid();
        return (java.lang.String) row.getString(INDEX_CONTEXT_TITLE);
    }

    public void setContext_title(String value) {
        realm.checkIfValid();
        row.setString(INDEX_CONTEXT_TITLE, (String) value);
    }

    public String getCourse_name() {
        realm.checkIfValid();
        return (java.lang.String) row.getString(INDEX_COURSE_NAME);
    }

    public void setCourse_name(String value) {
        realm.checkIfValid();
        row.setString(INDEX_COURSE_NAME, (String) value);
    }

    /**
     * The column holds a 64-bit integer and the cast keeps only the low 32 bits, so a stored
     * 2147483648 would come back as -2147483648.
     */
    public int getContext_id() {
        realm.checkIfValid();
        return (int) row.getLong(INDEX_CONTEXT_ID);
    }

    /**
     * Widening int to long is lossless, so any int written here reads back unchanged through
     * getContext_id.
     */
    public void setContext_id(int value) {
        realm.checkIfValid();
        row.setLong(INDEX_CONTEXT_ID, (long) value);
    }

    /**
     * Creates the table and its columns only when absent; an existing table is returned without
     * any column check, which is left to validateTable.
     */
    public static Table initTable(ImplicitTransaction transaction) {
        if (!transaction.hasTable("class_ClassProgressEntity")) {
            Table table = transaction.getTable("class_ClassProgressEntity");
            table.addColumn(ColumnType.STRING, "context_title");
            table.addColumn(ColumnType.STRING, "course_name");
            table.addColumn(ColumnType.INTEGER, "context_id");
            table.setPrimaryKey("");
            return table;
        }
        return transaction.getTable("class_ClassProgressEntity");
    }

    /**
     * Compares the stored table with the model and records column positions, throwing
     * RealmMigrationNeededException at the first mismatch: missing table, a column count other
     * than 3, a field name not found, or a column of the wrong type.
     */
    public static void validateTable(ImplicitTransaction transaction) {
        if (!transaction.hasTable("class_ClassProgressEntity")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "The ClassProgressEntity class is missing from the schema for this Realm.");
        }
        Table table = transaction.getTable("class_ClassProgressEntity");
        if (table.getColumnCount() != 3) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Field count does not match - expected 3 but was " + table.getColumnCount());
        }
        // Name-to-type map for the three columns, used by the type checks further down.
        Map<String, ColumnType> columnTypes = new HashMap<String, ColumnType>();
        for (long i = 0; i < 3; i++) {
            columnTypes.put(table.getColumnName(i), table.getColumnType(i));
        }

        // A fresh map is assigned before the loop, so if a lookup returns -1 and the loop throws,
        // columnIndices holds only the fields found before the failing one.
        columnIndices = new HashMap<String, Long>();
        for (String fieldName : getFieldNames()) {
            long index = table.getColumnIndex(fieldName);
            if (index == -1) {
                throw new RealmMigrationNeededException(transaction.getPath(), "Field '" + fieldName + "' not found for type ClassProgressEntity");
            }
            columnIndices.put(fieldName, index);
        }

        // The static indices are assigned before the type checks, so a run that then fails on a
        // type still leaves them updated.
        INDEX_CONTEXT_TITLE = table.getColumnIndex("context_title");

        INDEX_COURSE_NAME = table.getColumnIndex("course_name");

        INDEX_CONTEXT_ID = table.getColumnIndex("context_id");

        if (!columnTypes.containsKey("context_title")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'context_title'");
        }
        if (columnTypes.get("context_title") != ColumnType.STRING) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'String' for field 'context_title'");
        }

        if (!columnTypes.containsKey("course_name")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'course_name'");
        }
        if (columnTypes.get("course_name") != ColumnType.STRING) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'String' for field 'course_name'");
        }

        if (!columnTypes.containsKey("context_id")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'context_id'");
        }
        if (columnTypes.get("context_id") != ColumnType.INTEGER) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'int' for field 'context_id'");
        }

    }

    public static String getTableName() {
        return "class_ClassProgressEntity";
    }

    public static List<String> getFieldNames() {
        return FIELD_NAMES;
    }

    public static Map<String, Long> getColumnIndices() {
        return columnIndices;
    }

    /**
     * The update flag is not consulted and a new row is created on every call. isNull is true both
     * for an absent key and for a JSON null, so either case skips the setter and leaves that
     * column at its new-row default.
     */
    public static com.valrito.common.entity.student.ClassProgressEntity createOrUpdateUsingJsonObject(Realm realm, JSONObject json, boolean update) throws JSONException {
        com.valrito.common.entity.student.ClassProgressEntity obj = realm.createObject(com.valrito.common.entity.student.ClassProgressEntity.class);
        if (!json.isNull("context_title")) {
            obj.setContext_title((String) json.getString("context_title"));
        }
        if (!json.isNull("course_name")) {
            obj.setCourse_name((String) json.getString("course_name"));
        }
        if (!json.isNull("context_id")) {
            obj.setContext_id((int) json.getInt("context_id"));
        }
        return obj;
    }

    /**
     * Reads one JSON object token by token into a newly created row; null values and unknown keys
     * are consumed with skipValue so the reader stays aligned on the next name. The reader must
     * sit at the object's opening brace, and endObject leaves it just past the closing one.
     */
    public static com.valrito.common.entity.student.ClassProgressEntity createUsingJsonStream(Realm realm, JsonReader reader) throws IOException {
        com.valrito.common.entity.student.ClassProgressEntity obj = realm.createObject(com.valrito.common.entity.student.ClassProgressEntity.class);
        reader.beginObject();
        while (reader.hasNext()) {
            String name = reader.nextName();
            if (name.equals("context_title")) {
                if (reader.peek() == JsonToken.NULL) {
                     reader.skipValue();
                } else {
                    obj.setContext_title((String) reader.nextString());
                }
            } else if (name.equals("course_name")) {
                if (reader.peek() == JsonToken.NULL) {
                     reader.skipValue();
                } else {
                    obj.setCourse_name((String) reader.nextString());
                }
            } else if (name.equals("context_id")) {
                if (reader.peek() == JsonToken.NULL) {
                     reader.skipValue();
                } else {
                    obj.setContext_id((int) reader.nextInt());
                }
            } else {
                reader.skipValue();
            }
        }
        reader.endObject();
        return obj;
    }

    /**
     * An object already attached to a Realm at the same path is returned as is; in every other
     * case it goes to copy, since no primary key lookup exists for this class.
     */
    public static com.valrito.common.entity.student.ClassProgressEntity copyOrUpdate(Realm realm, com.valrito.common.entity.student.ClassProgressEntity object, boolean update, Map<RealmObject,RealmObjectProxy> cache) {
        if (object.realm != null && object.realm.getPath().equals(realm.getPath())) {
            return object;
        }
        return copy(realm, object, update, cache);
    }

    /**
     * The source-to-copy pair is put in cache before the fields are filled, so a caller copying a
     * larger graph can reuse this copy; a null string on the source is written as an empty string.
     */
    public static com.valrito.common.entity.student.ClassProgressEntity copy(Realm realm, com.valrito.common.entity.student.ClassProgressEntity newObject, boolean update, Map<RealmObject,RealmObjectProxy> cache) {
        com.valrito.common.entity.student.ClassProgressEntity realmObject = realm.createObject(com.valrito.common.entity.student.ClassProgressEntity.class);
        cache.put(newObject, (RealmObjectProxy) realmObject);
                realmObject.setContext_title(newObject.getContext_title()!=null?newObject.getContext_title():"");
                realmObject.setCourse_name(newObject.getCourse_name()!=null?newObject.getCourse_name():"");
                realmObject.setContext_id((int) newObject.getContext_id());
        return realmObject;
    }

    /**
     * Overwrites all three columns of an existing row from newObject with the same null-to-empty
     * rule as copy; realm and cache are not used.
     */
    static com.valrito.common.entity.student.ClassProgressEntity update(Realm realm, com.valrito.common.entity.student.ClassProgressEntity realmObject, com.valrito.common.entity.student.ClassProgressEntity newObject, Map<RealmObject, RealmObjectProxy> cache) {
        realmObject.setContext_title(newObject.getContext_title()!=null?newObject.getContext_title():"");
        realmObject.setCourse_name(newObject.getCourse_name()!=null?newObject.getCourse_name():"");
        realmObject.setContext_id((int) newObject.getContext_id());
        return realmObject;
    }

    /**
     * A proxy whose row is no longer valid returns a fixed marker; otherwise the output looks like
     * ClassProgressEntity = [{context_title:Algebra},{course_name:Math},{context_id:7}].
     */
    @Override
    public String toString() {
        if (!isValid()) {
            return "Invalid object";
        }
        StringBuilder stringBuilder = new StringBuilder("ClassProgressEntity = [");
        stringBuilder.append("{context_title:");
        stringBuilder.append(getContext_title());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{course_name:");
        stringBuilder.append(getCourse_name());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{context_id:");
        stringBuilder.append(getContext_id());
        stringBuilder.append("}");
        stringBuilder.append("]");
        return stringBuilder.toString();
    }

    /**
     * Built from the Realm path, table name and row index, the same three values equals compares,
     * so proxies of one row hash alike. The index is folded to 32 bits by XOR of its halves; for
     * row 5 that term is 5, giving ((17*31 + pathHash)*31 + tableHash)*31 + 5.
     */
    @Override
    public int hashCode() {
        String realmName = realm.getPath();
        String tableName = row.getTable().getName();
        long rowIndex = row.getIndex();

        int result = 17;
        result = 31 * result + ((realmName != null) ? realmName.hashCode() : 0);
        result = 31 * result + ((tableName != null) ? tableName.hashCode() : 0);
        result = 31 * result + (int) (rowIndex ^ (rowIndex >>> 32));
        return result;
    }

    /**
     * Two proxies are equal when they point at the same row index of the same-named table in a
     * Realm at the same path; column values are not compared, so two rows holding identical data
     * are unequal.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // The exact class comparison means a plain ClassProgressEntity instance never equals a
        // proxy, even when its values match.
        if (o == null || getClass() != o.getClass()) return false;

        ClassProgressEntityRealmProxy aClassProgressEntity = (ClassProgressEntityRealmProxy)o;

        String path = realm.getPath();
        String otherPath = aClassProgressEntity.realm.getPath();
        if (path != null ? !path.equals(otherPath) : otherPath != null) return false;

        String tableName = row.getTable().getName();
        String otherTableName = aClassProgressEntity.row.getTable().getName();
        if (tableName != null ? !tableName.equals(otherTableName) : otherTableName != null) return false;

        if (row.getIndex() != aClassProgressEntity.row.getIndex()) return false;

        return true;
    }

}
