package io.realm;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for pre-1.0 Realm's RealmQuery: the stored objects of one model whose fields equal
 * the given values (all conditions must hold).
 */
public class RealmQuery<E extends RealmObject> {

    private final Realm realm;
    private final Class<E> clazz;
    private final List<Field> fields = new ArrayList<Field>();
    private final List<Object> values = new ArrayList<Object>();

    RealmQuery(Realm realm, Class<E> clazz) {
        this.realm = realm;
        this.clazz = clazz;
    }

    public RealmQuery<E> equalTo(String fieldName, String value) {
        return condition(fieldName, value);
    }

    public RealmQuery<E> equalTo(String fieldName, int value) {
        return condition(fieldName, (long) value);
    }

    public E findFirst() {
        List<E> found = find();
        return found.isEmpty() ? null : found.get(0);
    }

    public RealmResults<E> findAll() {
        return new RealmResults<E>(find());
    }

    private RealmQuery<E> condition(String fieldName, Object value) {
        fields.add(Realm.field(clazz, fieldName));
        values.add(value);
        return this;
    }

    private List<E> find() {
        List<E> found = new ArrayList<E>();
        for (E e : realm.all(clazz)) {
            if (matches(e)) {
                found.add(e);
            }
        }
        return found;
    }

    private boolean matches(E e) {
        for (int i = 0; i < fields.size(); i++) {
            Object v = Realm.get(fields.get(i), e);
            Object want = values.get(i);
            // A String compared with a numeric field, or an int with a String field, just fails to
            // match here, where Realm throws IllegalArgumentException for a value of the wrong
            // type.
            boolean equal = want == null ? v == null : v instanceof Number && want instanceof Long
                    ? ((Number) v).longValue() == (Long) want : want.equals(v);
            if (!equal) {
                return false;
            }
        }
        return true;
    }
}
