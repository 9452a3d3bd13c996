/*
 * Binds a CollectEntity to one row of the "class_CollectEntity" table, so every getter and setter
 * reads or writes that row's columns through static column indexes rather than Java fields.
 * initTable creates the five-column table with classId as primary key, and validateTable checks an
 * existing table against that schema. validateTable is also what fills the column indexes, which
 * stay zero until it runs. The JSON creators and copyOrUpdate/copy/update move outside data into
 * the Realm, using classId to find an existing row when updating. toString reads the row's values,
 * while hashCode and equals compare only the realm path, table name and row index.
 */
package io.realm;

import android.util.JsonReader;
import android.util.JsonToken;

import com.valrito.common.entity.student.CollectEntity;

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

public class CollectEntityRealmProxy extends CollectEntity implements RealmObjectProxy {

    /**
     * Column positions in the table, shared by every proxy instance and assigned only by
     * validateTable; accessors use them directly, so calling an accessor before validation reads
     * column 0.
     */
    private static long INDEX_CLASSID;
    private static long INDEX_STATUS;
    private static long INDEX_DATA;
    private static long INDEX_USERID;
    private static long INDEX_ISCOLLECTED;
    /**
     * Fixed list of field names in the same order as the columns initTable adds; validateTable
     * walks it to confirm each column exists.
     */
    private static final List<String> FIELD_NAMES;
    /**
     * Name-to-column-index map, null until validateTable builds it and replaced on each
     * validation.
     */
    private static Map<String, Long> columnIndices;
    static {
        List<String> fieldNames = new ArrayList<String>();
        fieldNames.add("classId");
        fieldNames.add("status");
        fieldNames.add("data");
        fieldNames.add("userId");
        fieldNames.add("isCollected");
        FIELD_NAMES = Collections.unmodifiableList(fieldNames);
    }

    /**
     * Each accessor calls realm.checkIfValid first, so access after the Realm or object is no
     * longer valid fails instead of touching the row. The INTEGER column is read as a long and
     * narrowed to int, so a stored 4294967301 (2^32 + 5) would come back as 5.
     */
    @Override
    public int getClassId() {
        realm.checkIfValid();
        return (int) row.getLong(INDEX_CLASSID);
    }

    @Override
    public void setClassId(int value) {
        realm.checkIfValid();
        row.setLong(INDEX_CLASSID, value);
    }

    @Override
    public String getStatus() {
        realm.checkIfValid();
        return (java.lang.String) row.getString(INDEX_STATUS);
    }

    @Override
    public void setStatus(String value) {
        realm.checkIfValid();
        row.setString(INDEX_STATUS, value);
    }

    /**
     * The boolean "data" column is read straight from the row; no Java-side copy is kept.
     */
    @Override
    public boolean isData() {
        realm.checkIfValid();
        return (boolean) row.getBoolean(INDEX_DATA);
    }

    @Override
    public void setData(boolean value) {
        realm.checkIfValid();
        row.setBoolean(INDEX_DATA, value);
    }

    @Override
    public int getUserId() {
        realm.checkIfValid();
        return (int) row.getLong(INDEX_USERID);
    }

    @Override
    public void setUserId(int value) {
        realm.checkIfValid();
        row.setLong(INDEX_USERID, value);
    }

    @Override
    public boolean isCollected() {
        realm.checkIfValid();
        return (boolean) row.getBoolean(INDEX_ISCOLLECTED);
    }

    @Override
    public void setIsCollected(boolean value) {
        realm.checkIfValid();
        row.setBoolean(INDEX_ISCOLLECTED, value);
    }

    /**
     * Adds the columns only when the table is absent; an existing table is returned as it is with
     * no schema check, which is left to validateTable.
     */
    public static Table initTable(ImplicitTransaction transaction) {
        if(!transaction.hasTable("class_CollectEntity")) {
            Table table = transaction.getTable("class_CollectEntity");
            table.addColumn(ColumnType.INTEGER, "classId");
            table.addColumn(ColumnType.STRING, "status");
            table.addColumn(ColumnType.BOOLEAN, "data");
            table.addColumn(ColumnType.INTEGER, "userId");
            table.addColumn(ColumnType.BOOLEAN, "isCollected");
            // Making classId the primary key is what lets createOrUpdateUsingJsonObject and
            // copyOrUpdate find a row with findFirstLong on the key column.
            table.setPrimaryKey("classId");
            return table;
        }
        return transaction.getTable("class_CollectEntity");
    }

    /**
     * Checks in order: the table exists, it has exactly five columns, each listed field name
     * resolves to a column, and then each column's type and the primary key. The first mismatch
     * throws RealmMigrationNeededException carrying the Realm path.
     */
    public static void validateTable(ImplicitTransaction transaction) {
        if(!transaction.hasTable("class_CollectEntity")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "The CollectEntity class is missing from the schema for this Realm.");
        }
        Table table = transaction.getTable("class_CollectEntity");
        // The count must match exactly, so a table with the five expected columns plus one extra
        // is still rejected.
        final long columnCount = 5;
        if (table.getColumnCount() != columnCount) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Field count does not match - expected " + columnCount + " but was " + table.getColumnCount());
        }
        Map<String, ColumnType> columnTypes = new HashMap<String, ColumnType>();
        // Records the name and type of columns 0 to 4; the equality check above means these are
        // all the table's columns.
        for (long i = 0; i < columnCount; i++) {
            columnTypes.put(table.getColumnName(i), table.getColumnType(i));
        }

        columnIndices = new HashMap<String, Long>();
        for(String fieldName : getFieldNames()) {
            long index = table.getColumnIndex(fieldName);
            if (index == -1) {
                throw new RealmMigrationNeededException(transaction.getPath(), "Field '" + fieldName + "' not found for type CollectEntity");
            }
            columnIndices.put(fieldName, index);
        }

        // Every name was confirmed to resolve to a column in the loop above, so none of these
        // indexes can be -1 here.
        INDEX_CLASSID = table.getColumnIndex("classId");
        INDEX_STATUS = table.getColumnIndex("status");
        INDEX_DATA = table.getColumnIndex("data");
        INDEX_USERID = table.getColumnIndex("userId");
        INDEX_ISCOLLECTED = table.getColumnIndex("isCollected");

        if (!columnTypes.containsKey("classId")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'classId'");
        }
        if (columnTypes.get("classId") != ColumnType.INTEGER) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'int' for field 'classId'");
        }
        // Fails if the table's primary key is on any column other than classId, even when classId
        // itself exists with the right type.
        if (!(table.getPrimaryKey() == table.getColumnIndex("classId"))) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Primary key not defined for field 'classId'");
        }
        if (!columnTypes.containsKey("status")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'status'");
        }
        if (columnTypes.get("status") != ColumnType.STRING) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'String' for field 'status'");
        }
        if (!columnTypes.containsKey("data")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'data'");
        }
        if (columnTypes.get("data") != ColumnType.BOOLEAN) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'boolean' for field 'data'");
        }
        if (!columnTypes.containsKey("userId")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'userId'");
        }
        if (columnTypes.get("userId") != ColumnType.INTEGER) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'int' for field 'userId'");
        }
        if (!columnTypes.containsKey("isCollected")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'isCollected'");
        }
        if (columnTypes.get("isCollected") != ColumnType.BOOLEAN) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'boolean' for field 'isCollected'");
        }
    }

    public static String getTableName() {
        return "class_CollectEntity";
    }

    public static List<String> getFieldNames() {
        return FIELD_NAMES;
    }

    public static Map<String,Long> getColumnIndices() {
        return columnIndices;
    }

    /**
     * With update true and a non-null classId, the row holding that key is looked up and wrapped
     * in a new proxy; otherwise, or when no row matches, createObject adds a new row. Each key is
     * then applied only when JSONObject.isNull is false, so absent or null keys leave the row's
     * values as they were. For example, updating with {"classId":7,"status":"ok"} when row 7
     * exists changes only status.
     */
    @SuppressWarnings("cast")
    public static com.valrito.common.entity.student.CollectEntity createOrUpdateUsingJsonObject(Realm realm, JSONObject json, boolean update)
        throws JSONException {
        com.valrito.common.entity.student.CollectEntity obj = null;
        if (update) {
            Table table = realm.getTable(com.valrito.common.entity.student.CollectEntity.class);
            long pkColumnIndex = table.getPrimaryKey();
            long rowIndex = -1;
            if (!json.isNull("classId")) {
                // The lookup reads classId as a long, while the setter below reads it with getInt.
                rowIndex = table.findFirstLong(pkColumnIndex, json.getLong("classId"));
            }
            if (rowIndex != -1) {
                obj = new CollectEntityRealmProxy();
                obj.realm = realm;
                obj.row = table.getUncheckedRow(rowIndex);
            }
        }
        if (obj == null) {
            obj = realm.createObject(com.valrito.common.entity.student.CollectEntity.class);
        }
        if (!json.isNull("classId")) {
            ((com.valrito.common.entity.student.CollectEntity) obj).setClassId((int) json.getInt("classId"));
        }
        if (!json.isNull("status")) {
            ((com.valrito.common.entity.student.CollectEntity) obj).setStatus((java.lang.String) json.getString("status"));
        }
        if (!json.isNull("data")) {
            ((com.valrito.common.entity.student.CollectEntity) obj).setData((boolean) json.getBoolean("data"));
        }
        if (!json.isNull("userId")) {
            ((com.valrito.common.entity.student.CollectEntity) obj).setUserId((int) json.getInt("userId"));
        }
        if (!json.isNull("isCollected")) {
            ((com.valrito.common.entity.student.CollectEntity) obj).setIsCollected((boolean) json.getBoolean("isCollected"));
        }
        return obj;
    }

    /**
     * Always creates a new row, with no primary-key lookup, then reads names one by one.
     * Unrecognised names and explicit nulls both reach skipValue, so those fields keep the new
     * row's defaults.
     */
    public static com.valrito.common.entity.student.CollectEntity createUsingJsonStream(Realm realm, JsonReader reader)
        throws IOException {
        com.valrito.common.entity.student.CollectEntity obj = realm.createObject(com.valrito.common.entity.student.CollectEntity.class);
        reader.beginObject();
        while (reader.hasNext()) {
            String name = reader.nextName();
            // Peeking before reading sends a JSON null for a known field to the skip branch,
            // because reading it with nextInt or nextString would throw.
            if (name.equals("classId") && reader.peek() != JsonToken.NULL) {
                ((com.valrito.common.entity.student.CollectEntity) obj).setClassId((int) reader.nextInt());
            } else if (name.equals("status") && reader.peek() != JsonToken.NULL) {
                ((com.valrito.common.entity.student.CollectEntity) obj).setStatus((java.lang.String) reader.nextString());
            } else if (name.equals("data") && reader.peek() != JsonToken.NULL) {
                ((com.valrito.common.entity.student.CollectEntity) obj).setData((boolean) reader.nextBoolean());
            } else if (name.equals("userId") && reader.peek() != JsonToken.NULL) {
                ((com.valrito.common.entity.student.CollectEntity) obj).setUserId((int) reader.nextInt());
            } else if (name.equals("isCollected") && reader.peek() != JsonToken.NULL) {
                ((com.valrito.common.entity.student.CollectEntity) obj).setIsCollected((boolean) reader.nextBoolean());
            } else {
                reader.skipValue();
            }
        }
        reader.endObject();
        return obj;
    }

    /**
     * An object already attached to a Realm with the same path is returned unchanged. When update
     * is true and a row with the object's classId exists, that row's non-key fields are
     * overwritten; in every other case a new row is created by copy. The cache records which proxy
     * each source object became.
     */
    public static com.valrito.common.entity.student.CollectEntity copyOrUpdate(Realm realm, com.valrito.common.entity.student.CollectEntity object, boolean update, Map<RealmObject,RealmObjectProxy> cache) {
        if (object.realm != null && object.realm.getPath().equals(realm.getPath())) {
            return object;
        }
        com.valrito.common.entity.student.CollectEntity realmObject = null;
        boolean canUpdate = update;
        if (canUpdate) {
            Table table = realm.getTable(com.valrito.common.entity.student.CollectEntity.class);
            long pkColumnIndex = table.getPrimaryKey();
            long rowIndex = table.findFirstLong(pkColumnIndex, object.getClassId());
            if (rowIndex != -1) {
                realmObject = new CollectEntityRealmProxy();
                realmObject.realm = realm;
                realmObject.row = table.getUncheckedRow(rowIndex);
                cache.put(object, (RealmObjectProxy) realmObject);
            } else {
                // No row holds this key, so the code falls through to copy, which creates one even
                // though update was requested.
                canUpdate = false;
            }
        }

        if (canUpdate) {
            return update(realm, realmObject, object, cache);
        }
        return copy(realm, object, update, cache);
    }

    /**
     * Creates the row with classId passed as the primary-key value, then sets every field. A null
     * status is stored as an empty string, so a source with status null reads back as "".
     */
    public static com.valrito.common.entity.student.CollectEntity copy(Realm realm, com.valrito.common.entity.student.CollectEntity newObject, boolean update, Map<RealmObject,RealmObjectProxy> cache) {
        com.valrito.common.entity.student.CollectEntity realmObject = realm.createObject(com.valrito.common.entity.student.CollectEntity.class, ((int) newObject.getClassId()));
        // The cache entry is added before any field is set.
        cache.put(newObject, (RealmObjectProxy) realmObject);
        ((com.valrito.common.entity.student.CollectEntity) realmObject).setClassId(newObject.getClassId());
        ((com.valrito.common.entity.student.CollectEntity) realmObject).setStatus((newObject.getStatus() != null) ? newObject.getStatus() : "");
        ((com.valrito.common.entity.student.CollectEntity) realmObject).setData(newObject.isData());
        ((com.valrito.common.entity.student.CollectEntity) realmObject).setUserId(newObject.getUserId());
        ((com.valrito.common.entity.student.CollectEntity) realmObject).setIsCollected(newObject.isCollected());
        return realmObject;
    }

    /**
     * Overwrites every column except classId, which already matches because the row was found by
     * that key; a null status becomes "", as in copy.
     */
    static com.valrito.common.entity.student.CollectEntity update(Realm realm, com.valrito.common.entity.student.CollectEntity realmObject, com.valrito.common.entity.student.CollectEntity newObject, Map<RealmObject, RealmObjectProxy> cache) {
        ((com.valrito.common.entity.student.CollectEntity) realmObject).setStatus((newObject.getStatus() != null) ? newObject.getStatus() : "");
        ((com.valrito.common.entity.student.CollectEntity) realmObject).setData(newObject.isData());
        ((com.valrito.common.entity.student.CollectEntity) realmObject).setUserId(newObject.getUserId());
        ((com.valrito.common.entity.student.CollectEntity) realmObject).setIsCollected(newObject.isCollected());
        return realmObject;
    }

    @Override
    public String toString() {
        // A proxy whose row is no longer valid prints a fixed text instead of reading columns,
        // which would fail.
        if (!isValid()) {
            return "Invalid object";
        }
        StringBuilder stringBuilder = new StringBuilder("CollectEntity = [");
        stringBuilder.append("{classId:");
        stringBuilder.append(getClassId());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{status:");
        stringBuilder.append(getStatus());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{data:");
        stringBuilder.append(isData());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{userId:");
        stringBuilder.append(getUserId());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{isCollected:");
        stringBuilder.append(isCollected());
        stringBuilder.append("}");
        stringBuilder.append("]");
        return stringBuilder.toString();
    }

    /**
     * Built only from the realm path, table name and row index, the same identity equals uses, so
     * two proxies on the same row hash alike whatever their values. The row index is folded like
     * Long.hashCode, so index 5 adds 5 after the two multiplications by 31.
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
     * Two proxies are equal only when they are the same proxy class and point at the same row
     * index of the same table in a Realm with the same path; field values are never compared.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        CollectEntityRealmProxy aCollectEntity = (CollectEntityRealmProxy)o;

        String path = realm.getPath();
        String otherPath = aCollectEntity.realm.getPath();
        if (path != null ? !path.equals(otherPath) : otherPath != null) return false;

        String tableName = row.getTable().getName();
        String otherTableName = aCollectEntity.row.getTable().getName();
        if (tableName != null ? !tableName.equals(otherTableName) : otherTableName != null) return false;

        if (row.getIndex() != aCollectEntity.row.getIndex()) return false;

        return true;
    }

}
