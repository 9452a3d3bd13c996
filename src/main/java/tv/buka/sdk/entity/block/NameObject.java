/*
 * Plain holder pairing a name with a value of any type. Both start null, and nothing here checks
 * the value's type.
 */
package tv.buka.sdk.entity.block;

public class NameObject {
    private String mName;
    private Object mObj;

    public String getName() {
        return mName;
    }

    public void setName(String name) {
        this.mName = name;
    }

    public Object getObj() {
        return mObj;
    }

    public void setObj(Object obj) {
        this.mObj = obj;
    }
}
