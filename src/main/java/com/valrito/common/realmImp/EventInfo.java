package com.valrito.common.realmImp;

/**
 * A Realm change event (or an observer's filter): the class name of the data, the action
 * (ACT_CREATE, ACT_UPDATE, ACT_DELETE) and the source (SOURCE_NET, SOURCE_UI).
 */
public class EventInfo {

    /**
     * Plain holder: each field stays null until its setter is called.
     */
    private String packageName;
    private String action;
    private String source;

    /**
     * The class name of the changed data, whatever the field is called.
     */
    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }
}
