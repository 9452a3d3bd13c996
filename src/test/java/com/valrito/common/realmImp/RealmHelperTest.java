/*
 * Checks that RealmHelper.createOrUpdateDbFromObj stores a page of classes and the class it links
 * to, and that a second write with the same keys updates those rows in place instead of adding new
 * ones. It also counts how often a registered RealmObserver is told. Notices reach the observer
 * through the main looper, so the test idles that looper before each count.
 */
package com.valrito.common.realmImp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.valrito.common.entity.student.ClassEntity;
import com.valrito.common.entity.student.ClassesInfo;

import io.realm.RealmList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The Realm event bus: RealmHelper stores a page of classes under its key, the linked class under
 * its own id, a second write with the same key updates both in place, and the observer registered
 * for that class, action and source is told once per write (a write that queues no event tells
 * nobody).
 */
@RunWith(RobolectricTestRunner.class)
public class RealmHelperTest {

    /**
     * Counts onChange calls; the anonymous observer writes it.
     */
    private int told;

    @Test
    public void storedFoundByKeyUpdatedAndObserverTold() {
        RealmObserver observer = new RealmObserver() {
            @Override
            public void onChange() {
                told++;
            }
        };
        // Registered for exactly the class name, action and source passed with the writes below.
        RealmUtil.addObserverHashMap(ClassesInfo.class.getName(), RealmUtil.ACT_CREATE, RealmUtil.SOURCE_NET, observer);
        try {
            RealmHelper.getInstance().createOrUpdateDbFromObj(page("url-1", 7, "Algebra"),
                    ClassesInfo.class.getName(), RealmUtil.ACT_CREATE, RealmUtil.SOURCE_NET);
            // The notice runs on the main looper, so it must be idled before told is read.
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(1, told);

            ClassesInfo stored = RealmService.configRealm().where(ClassesInfo.class).equalTo("primaryKey", "url-1").findFirst();
            ClassEntity linked = RealmService.configRealm().where(ClassEntity.class).equalTo("id", 7).findFirst();
            // The page's first list element must be the very ClassEntity found by id, not a second
            // copy.
            assertSame(linked, stored.getPageList().get(0));
            assertEquals("Algebra", linked.getName());

            RealmHelper.getInstance().createOrUpdateDbFromObj(page("url-1", 7, "Algebra II"),
                    ClassesInfo.class.getName(), RealmUtil.ACT_CREATE, RealmUtil.SOURCE_NET);
            // Carries no class name, action or source, so it must not tell the observer.
            RealmHelper.getInstance().createOrUpdateDbFromObj(page("url-1", 7, "Algebra III"));
            shadowOf(Looper.getMainLooper()).idle();
            // Three writes so far, but only the two that named ClassesInfo, ACT_CREATE and
            // SOURCE_NET count: told goes 1, 2, and stays 2.
            assertEquals(2, told);
            assertEquals(1, RealmService.configRealm().where(ClassesInfo.class).equalTo("primaryKey", "url-1").findAll().size());
            assertSame(linked, RealmService.configRealm().where(ClassEntity.class).equalTo("id", 7).findFirst());
            // linked was fetched before both updates, yet reads the last name, so id 7 was updated
            // in place.
            assertEquals("Algebra III", linked.getName());
        } finally {
            // Removed in finally so the registration does not outlive this test, even when an
            // assertion fails.
            RealmUtil.removeObserver(observer);
        }
    }

    /**
     * Builds fresh, unmanaged objects on every call, so repeated writes match stored rows only by
     * the primaryKey and id they carry.
     */
    private static ClassesInfo page(String key, int classId, String name) {
        ClassEntity entity = new ClassEntity();
        entity.setId(classId);
        entity.setName(name);
        RealmList<ClassEntity> list = new RealmList<>();
        list.add(entity);
        ClassesInfo page = new ClassesInfo();
        page.setPrimaryKey(key);
        page.setPageList(list);
        return page;
    }
}
