/*
 * Unlike Realm, which keeps a file and gives each thread its own instance, this stub keeps
 * per-class tables in memory, shared by every thread for equal configurations; copyToRealmOrUpdate
 * stores an object with the objects it links to, and queries return those stored instances
 * themselves.
 */
package io.realm;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;

import io.realm.annotations.PrimaryKey;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Stand-in for pre-1.0 Realm (not served by any registry here): an object store in memory, one
 * per configuration, that keeps what was written for the life of the process. Storing an object
 * stores the objects it links to in their own tables; an object whose @PrimaryKey value is already
 * stored updates that one in place. Queries hand out the stored objects themselves. After each
 * commit the change listeners are told on the main thread.
 */
@SuppressWarnings("unchecked")
public class Realm {

    private static final Map<RealmConfiguration, Realm> OPEN = new HashMap<RealmConfiguration, Realm>();

    private final Map<Class<?>, List<RealmObject>> tables = new HashMap<Class<?>, List<RealmObject>>();
    private final Set<RealmChangeListener> listeners = new LinkedHashSet<RealmChangeListener>();

    private Realm() {
    }

    /** The same Realm for equal configurations. */
    public static synchronized Realm getInstance(RealmConfiguration configuration) {
        Realm realm = OPEN.get(configuration);
        if (realm == null) {
            realm = new Realm();
            OPEN.put(configuration, realm);
        }
        return realm;
    }

    public synchronized void addChangeListener(RealmChangeListener listener) {
        listeners.add(listener);
    }

    /**
     * Begin and commit take no lock and check nothing here, so writes outside a transaction go
     * through, where Realm throws IllegalStateException for them.
     */
    public void beginTransaction() {
    }

    public void commitTransaction() {
        // Listeners are always told on the main thread, even after a commit on another thread,
        // where Realm tells each instance's listeners on that instance's own thread.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                List<RealmChangeListener> toTell;
                synchronized (Realm.this) {
                    toTell = new ArrayList<RealmChangeListener>(listeners);
                }
                for (RealmChangeListener listener : toTell) {
                    listener.onChange();
                }
            }
        });
    }

    public synchronized <E extends RealmObject> E copyToRealmOrUpdate(E object) {
        return store(object, new IdentityHashMap<Object, RealmObject>());
    }

    public <E extends RealmObject> E createOrUpdateObjectFromJson(Class<E> clazz, String json) {
        return copyToRealmOrUpdate(new Gson().fromJson(json, clazz));
    }

    public <E extends RealmObject> RealmQuery<E> where(Class<E> clazz) {
        return new RealmQuery<E>(this, clazz);
    }

    synchronized <E extends RealmObject> List<E> all(Class<E> clazz) {
        List<E> all = new ArrayList<E>();
        List<RealmObject> table = tables.get(clazz);
        if (table != null) {
            for (RealmObject o : table) {
                all.add(clazz.cast(o));
            }
        }
        return all;
    }

    synchronized void remove(RealmObject object) {
        List<RealmObject> table = tables.get(object.getClass());
        for (int i = 0; table != null && i < table.size(); i++) {
            if (table.get(i) == object) {
                table.remove(i);
                break;
            }
        }
        object.realm = null;
    }

    /** The stored object for this one: found by primary key and updated, or a new stored copy. */
    private <E extends RealmObject> E store(E object, Map<Object, RealmObject> done) {
        if (done.containsKey(object)) {
            return (E) done.get(object);
        }
        Class<E> clazz = (Class<E>) object.getClass();
        E target = object.realm == this ? object : null;
        Field key = primaryKey(clazz);
        // A class without @PrimaryKey is just stored as a new entry here, where Realm throws
        // IllegalArgumentException for it.
        if (target == null && key != null) {
            Object keyValue = get(key, object);
            for (E stored : all(clazz)) {
                Object storedKey = get(key, stored);
                if (keyValue == null ? storedKey == null : keyValue.equals(storedKey)) {
                    target = stored;
                }
            }
        }
        if (target == null) {
            target = newInstance(clazz);
            target.realm = this;
            List<RealmObject> table = tables.get(clazz);
            if (table == null) {
                table = new ArrayList<RealmObject>();
                tables.put(clazz, table);
            }
            table.add(target);
        }
        done.put(object, target);
        for (Field f : fields(clazz)) {
            Object value = get(f, object);
            if (value instanceof RealmObject) {
                value = store((RealmObject) value, done);
            } else if (value instanceof RealmList) {
                // a stored object keeps its own list; another object's list is copied
                RealmList<RealmObject> list = (RealmList<RealmObject>) value;
                RealmList<RealmObject> copy = target == object ? list : new RealmList<RealmObject>();
                for (int i = 0; i < list.size(); i++) {
                    RealmObject item = store(list.get(i), done);
                    if (copy == list) {
                        list.set(i, item);
                    } else {
                        copy.add(item);
                    }
                }
                value = copy;
            }
            set(f, target, value);
        }
        return target;
    }

    private static List<Field> fields(Class<?> clazz) {
        List<Field> fields = new ArrayList<Field>();
        for (Class<?> c = clazz; c != RealmObject.class && c != Object.class; c = c.getSuperclass()) {
            for (Field f : c.getDeclaredFields()) {
                int m = f.getModifiers();
                if (!Modifier.isStatic(m) && !Modifier.isTransient(m)) {
                    f.setAccessible(true);
                    fields.add(f);
                }
            }
        }
        return fields;
    }

    private static Field primaryKey(Class<?> clazz) {
        for (Field f : fields(clazz)) {
            if (f.isAnnotationPresent(PrimaryKey.class)) {
                return f;
            }
        }
        return null;
    }

    static Field field(Class<?> clazz, String name) {
        for (Field f : fields(clazz)) {
            if (f.getName().equals(name)) {
                return f;
            }
        }
        throw new IllegalArgumentException("Field '" + name + "' does not exist in " + clazz.getSimpleName());
    }

    static Object get(Field f, Object o) {
        try {
            return f.get(o);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void set(Field f, Object o, Object value) {
        try {
            f.set(o, value);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    private static <E> E newInstance(Class<E> clazz) {
        try {
            java.lang.reflect.Constructor<E> ctor = clazz.getDeclaredConstructor();
            ctor.setAccessible(true);
            return ctor.newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException(clazz.getName() + " needs a constructor without arguments", e);
        }
    }
}
