/*
 * Realm model object that wraps a single long so it can be persisted as its own object; the empty
 * constructor lets Realm create instances, and the other sets the value directly.
 */
package com.valrito.common.entity.property;

import io.realm.RealmObject;
import io.realm.annotations.RealmClass;

import java.io.Serializable;

@RealmClass
public class RealmLong extends RealmObject implements Serializable {

    private long var;

    public RealmLong(){}

    public RealmLong(long var) {
        this.var = var;
    }

    public long getVar() {
        return var;
    }

    public void setVar(long var) {
        this.var = var;
    }
}
