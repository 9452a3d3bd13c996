/*
 * Backs the ClassesInfo model with a Realm table whose string primaryKey column is the table's
 * primary key with a search index, and whose pageList column is a list of links into the
 * ClassEntity table. Accessors read and write the wrapped row at column positions that
 * validateTable stores in static fields, so validation must come before use. Data arrives from
 * JSON objects, JSON streams and detached instances; with update set, the JSON-object and copy
 * paths first look up an existing row by primary key and reuse it. Nested ClassEntity items are
 * handed to ClassEntityRealmProxy, and a shared cache map keeps one copy per source object across
 * a graph.
 */
package io.realm;

import android.util.JsonReader;
import android.util.JsonToken;

import com.valrito.common.entity.student.ClassEntity;
import com.valrito.common.entity.student.ClassesInfo;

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

public class ClassesInfoRealmProxy extends com.valrito.common.entity.student.ClassesInfo implements RealmObjectProxy {

    /**
     * Column positions of the two fields; as static longs they are zero until validateTable
     * assigns them.
     */
    private static long INDEX_PRIMARYKEY;
    private static long INDEX_PAGELIST;
    /**
     * Field names in the order initTable adds the columns; validateTable checks each one exists.
     */
    private static final List<String> FIELD_NAMES;
    static {
        List<String> fieldNames = new ArrayList<String>();
        fieldNames.add("primaryKey");
        fieldNames.add("pageList");
        FIELD_NAMES = Collections.unmodifiableList(fieldNames);
    }

    /**
     * Field name to column position map, rebuilt by each validateTable call and null before the
     * first.
     */
    private static Map<String, Long> columnIndices;

    /**
     * Checks the owning Realm with checkIfValid, then reads the key column of the wrapped row.
     */
    public String getPrimaryKey() {
        realm.checkIfValid();
        return (java.lang.String) row.getString(INDEX_PRIMARYKEY);
    }

    public void setPrimaryKey(String value) {
        realm.checkIfValid();
        row.setString(INDEX_PRIMARYKEY, (String) value);
    }

    /**
     * A new RealmList wrapper over the row's link list is built on every call, so changes made
     * through any returned list write straight to the stored links.
     */
    public RealmList<com.valrito.common.entity.student.ClassEntity> getPageList() {
        return new RealmList<com.valrito.common.entity.student.ClassEntity>(com.valrito.common.entity.student.ClassEntity.class, row.getLinkList(INDEX_PAGELIST), realm);
    }

    /**
     * A null value leaves the stored links as they are; otherwise the links are cleared and each
     * element's row index is appended in order. Only the row index is taken, so every element
     * needs a row, and an element given twice is linked twice.
     */
    public void setPageList(RealmList<com.valrito.common.entity.student.ClassEntity> value) {
        LinkView links = row.getLinkList(INDEX_PAGELIST);
        if (value == null) {
            return;
        }
        links.clear();
        for (RealmObject linkedObject : (RealmList<? extends RealmObject>) value) {
            links.add(linkedObject.row.getIndex());
        }
    }

    /**
     * When the table is absent, the ClassEntity table is created first if missing because the link
     * column needs its target, then the key column gets a search index and is made the primary
     * key. An existing table is returned unchecked.
     */
    public static Table initTable(ImplicitTransaction transaction) {
        if (!transaction.hasTable("class_ClassesInfo")) {
            Table table = transaction.getTable("class_ClassesInfo");
            table.addColumn(ColumnType.STRING, "primaryKey");
            if (!transaction.hasTable("class_ClassEntity")) {
                ClassEntityRealmProxy.initTable(transaction);
            }
            table.addColumnLink(ColumnType.LINK_LIST, "pageList", transaction.getTable("class_ClassEntity"));
            table.addSearchIndex(table.getColumnIndex("primaryKey"));
            table.setPrimaryKey("primaryKey");
            return table;
        }
        return transaction.getTable("class_ClassesInfo");
    }

    /**
     * Throws RealmMigrationNeededException at the first mismatch; besides the column count, names
     * and types, it requires primaryKey to be the table's primary key with a search index, and
     * pageList to be a link list whose target matches the class_ClassEntity table.
     */
    public static void validateTable(ImplicitTransaction transaction) {
        if (!transaction.hasTable("class_ClassesInfo")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "The ClassesInfo class is missing from the schema for this Realm.");
        }
        Table table = transaction.getTable("class_ClassesInfo");
        if (table.getColumnCount() != 2) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Field count does not match - expected 2 but was " + table.getColumnCount());
        }
        Map<String, ColumnType> columnTypes = new HashMap<String, ColumnType>();
        for (long i = 0; i < 2; i++) {
            columnTypes.put(table.getColumnName(i), table.getColumnType(i));
        }

        columnIndices = new HashMap<String, Long>();
        for (String fieldName : getFieldNames()) {
            long index = table.getColumnIndex(fieldName);
            if (index == -1) {
                throw new RealmMigrationNeededException(transaction.getPath(), "Field '" + fieldName + "' not found for type ClassesInfo");
            }
            columnIndices.put(fieldName, index);
        }

        INDEX_PRIMARYKEY = table.getColumnIndex("primaryKey");

        INDEX_PAGELIST = table.getColumnIndex("pageList");

        if (!columnTypes.containsKey("primaryKey")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'primaryKey'");
        }
        if (columnTypes.get("primaryKey") != ColumnType.STRING) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'String' for field 'primaryKey'");
        }

        // getPrimaryKey yields a column index, compared here with the position of the primaryKey
        // column.
        if (table.getPrimaryKey() != table.getColumnIndex("primaryKey")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Primary key not defined for field 'primaryKey'");
        }

        if (!table.hasSearchIndex(table.getColumnIndex("primaryKey"))) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Index not defined for field 'primaryKey'");
        }

        if (!columnTypes.containsKey("pageList")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'pageList'");
        }
        if (columnTypes.get("pageList") != ColumnType.LINK_LIST) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'ClassEntity' for field 'pageList'");
        }
        if (!transaction.hasTable("class_ClassEntity")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing class 'class_ClassEntity' for field 'pageList'");
        }
        Table table_1 = transaction.getTable("class_ClassEntity");
        // The target of the pageList link column is compared with class_ClassEntity through
        // hasSameSchema; on failure the message names the link target first and the ClassEntity
        // table second.
        if (!table.getLinkTarget(INDEX_PAGELIST).hasSameSchema(table_1)) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid RealmList type for field 'pageList': '" + table.getLinkTarget(INDEX_PAGELIST).getName() + "' expected - was '" + table_1.getName() + "'");
        }
    }

    public static String getTableName() {
        return "class_ClassesInfo";
    }

    public static List<String> getFieldNames() {
        return FIELD_NAMES;
    }

    public static Map<String, Long> getColumnIndices() {
        return columnIndices;
    }

    /**
     * With update true and a non-null primaryKey, a row already holding that key is wrapped in a
     * new proxy and reused; with update false, a null key or no match, a new row is created.
     * Sending {"primaryKey":"a"} twice with update true thus reaches the same row the second time.
     */
    @SuppressWarnings("cast")
    public static com.valrito.common.entity.student.ClassesInfo createOrUpdateUsingJsonObject(Realm realm, JSONObject json, boolean update) throws JSONException {
        com.valrito.common.entity.student.ClassesInfo obj = null;
        if (update) {
            Table table = realm.getTable(com.valrito.common.entity.student.ClassesInfo.class);
            long pkColumnIndex = table.getPrimaryKey();
            if (!json.isNull("primaryKey")) {
                long rowIndex = table.findFirstString(pkColumnIndex, json.getString("primaryKey"));
                if (rowIndex != -1) {
                    obj = new ClassesInfoRealmProxy();
                    obj.realm = realm;
                    obj.row = table.getUncheckedRow(rowIndex);
                }
            }
        }
        if (obj == null) {
            obj = realm.createObject(com.valrito.common.entity.student.ClassesInfo.class);
        }
        if (!json.isNull("primaryKey")) {
            obj.setPrimaryKey((String) json.getString("primaryKey"));
        }
        // A present pageList clears the stored links and rebuilds them from the array, each
        // element going through ClassEntityRealmProxy with the same update flag; an absent or null
        // pageList keeps the existing links.
        if (!json.isNull("pageList")) {
            obj.getPageList().clear();
            JSONArray array = json.getJSONArray("pageList");
            for (int i = 0; i < array.length(); i++) {
                com.valrito.common.entity.student.ClassEntity item = ClassEntityRealmProxy.createOrUpdateUsingJsonObject(realm, array.getJSONObject(i), update);
                obj.getPageList().add(item);
            }
        }
        return obj;
    }

    @SuppressWarnings("cast")
    public static com.valrito.common.entity.student.ClassesInfo createUsingJsonStream(Realm realm, JsonReader reader) throws IOException {
        com.valrito.common.entity.student.ClassesInfo obj = realm.createObject(com.valrito.common.entity.student.ClassesInfo.class);
        reader.beginObject();
        while (reader.hasNext()) {
            String name = reader.nextName();
            if (name.equals("primaryKey")) {
                if (reader.peek() == JsonToken.NULL) {
                     reader.skipValue();
                } else {
                    obj.setPrimaryKey((String) reader.nextString());
                }
            } else if (name.equals("pageList")) {
                if (reader.peek() == JsonToken.NULL) {
                     reader.skipValue();
                } else {
                    reader.beginArray();
                    while (reader.hasNext()) {
                        com.valrito.common.entity.student.ClassEntity item = ClassEntityRealmProxy.createUsingJsonStream(realm, reader);
                        obj.getPageList().add(item);
                    }
                    reader.endArray();
                }
            } else {
                reader.skipValue();
            }
        }
        reader.endObject();
        return obj;
    }

    /**
     * Objects already in a Realm at this path come back unchanged. With update true, the key must
     * be non-null and is used to find a row; a found row is cached and overwritten by update,
     * while no match sets canUpdate false and falls back to copy. With update false, copy always
     * runs.
     */
    public static com.valrito.common.entity.student.ClassesInfo copyOrUpdate(Realm realm, com.valrito.common.entity.student.ClassesInfo object, boolean update, Map<RealmObject,RealmObjectProxy> cache) {
        if (object.realm != null && object.realm.getPath().equals(realm.getPath())) {
            return object;
        }
        com.valrito.common.entity.student.ClassesInfo realmObject = null;
        boolean canUpdate = update;
        if (canUpdate) {
            Table table = realm.getTable(com.valrito.common.entity.student.ClassesInfo.class);
            long pkColumnIndex = table.getPrimaryKey();
            // The null check applies only on the update path; copy passes the key to createObject
            // without checking it.
            if (object.getPrimaryKey() == null) {
                throw new IllegalArgumentException("Primary key value must not be null.");
            }
            long rowIndex = table.findFirstString(pkColumnIndex, object.getPrimaryKey());
            if (rowIndex != -1) {
                realmObject = new ClassesInfoRealmProxy();
                realmObject.realm = realm;
                realmObject.row = table.getUncheckedRow(rowIndex);
                cache.put(object, (RealmObjectProxy) realmObject);
            } else {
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
      * Creates the row with the source's key, registers it in cache before walking the list so
      * items met again in the same graph map to one copy, then appends each pageList item: the
      * cached copy when one exists, otherwise the result of ClassEntityRealmProxy.copyOrUpdate
      * with the caller's update flag.
      */
     public static com.valrito.common.entity.student.ClassesInfo copy(Realm realm, com.valrito.common.entity.student.ClassesInfo newObject, boolean update, Map<RealmObject,RealmObjectProxy> cache) {
        com.valrito.common.entity.student.ClassesInfo realmObject = realm.createObject(com.valrito.common.entity.student.ClassesInfo.class, newObject.getPrimaryKey());
        cache.put(newObject, (RealmObjectProxy) realmObject);
                realmObject.setPrimaryKey(newObject.getPrimaryKey()!=null?newObject.getPrimaryKey():"");
                RealmList<com.valrito.common.entity.student.ClassEntity> pageListList = newObject.getPageList();
                    // A null source list leaves the new row with no links.
                    if (pageListList != null) {
                        RealmList<com.valrito.common.entity.student.ClassEntity> pageListRealmList = realmObject.getPageList();
                        for (int i = 0; i < pageListList.size(); i++) {
                            com.valrito.common.entity.student.ClassEntity pageListItem = pageListList.get(i);
                            com.valrito.common.entity.student.ClassEntity cachepageList = (com.valrito.common.entity.student.ClassEntity) cache.get(pageListItem);
                            if (cachepageList != null) {
                                pageListRealmList.add(cachepageList);
                            } else {
                                pageListRealmList.add(ClassEntityRealmProxy.copyOrUpdate(realm, pageListList.get(i), update, cache));
                            }
                        }
                    }
            return realmObject;
    }

    /**
     * Leaves the primary key untouched and replaces only pageList: the stored links are cleared
     * first, so a null or empty source list leaves the row with no links. Items not found in cache
     * are copied or updated with update forced to true.
     */
    static com.valrito.common.entity.student.ClassesInfo update(Realm realm, com.valrito.common.entity.student.ClassesInfo realmObject, com.valrito.common.entity.student.ClassesInfo newObject, Map<RealmObject, RealmObjectProxy> cache) {
        RealmList<com.valrito.common.entity.student.ClassEntity> pageListList = newObject.getPageList();
        RealmList<com.valrito.common.entity.student.ClassEntity> pageListRealmList = realmObject.getPageList();
        pageListRealmList.clear();
        if (pageListList != null) {
            for (int i = 0; i < pageListList.size(); i++) {
                com.valrito.common.entity.student.ClassEntity pageListItem = pageListList.get(i);
                com.valrito.common.entity.student.ClassEntity cachepageList = (com.valrito.common.entity.student.ClassEntity) cache.get(pageListItem);
                if (cachepageList != null) {
                    pageListRealmList.add(cachepageList);
                } else {
                    pageListRealmList.add(ClassEntityRealmProxy.copyOrUpdate(realm, pageListList.get(i), true, cache));
                }
            }
        }
        return realmObject;
     }

    /**
     * pageList is printed only as its size, e.g. ClassesInfo =
     * [{primaryKey:k1},{pageList:RealmList<ClassEntity>[3]}]; an invalid row returns a fixed
     * marker instead.
     */
    @Override
    public String toString() {
        if (!isValid()) {
            return "Invalid object";
        }
        StringBuilder stringBuilder = new StringBuilder("ClassesInfo = [");
        stringBuilder.append("{primaryKey:");
        stringBuilder.append(getPrimaryKey());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{pageList:");
        stringBuilder.append("RealmList<ClassEntity>[").append(getPageList().size()).append("]");
        stringBuilder.append("}");
        stringBuilder.append("]");
        return stringBuilder.toString();
    }

    /**
     * Uses the same path, table name and row index as equals. The 64-bit index is folded by XOR of
     * its halves: for row 4294967297 the halves are 1 and 1, so that term is 0, the same as for
     * row 0.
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
     * Equal only for proxies of the same class pointing at the same row index of the same-named
     * table in a Realm at the same path; key and link values are not compared.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        ClassesInfoRealmProxy aClassesInfo = (ClassesInfoRealmProxy)o;

        String path = realm.getPath();
        String otherPath = aClassesInfo.realm.getPath();
        if (path != null ? !path.equals(otherPath) : otherPath != null) return false;

        String tableName = row.getTable().getName();
        String otherTableName = aClassesInfo.row.getTable().getName();
        if (tableName != null ? !tableName.equals(otherTableName) : otherTableName != null) return false;

        if (row.getIndex() != aClassesInfo.row.getIndex()) return false;

        return true;
    }

}
