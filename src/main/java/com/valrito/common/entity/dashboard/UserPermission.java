/*
 * Response wrapper built on MessageInfo whose data is a list of LoginInfo.Authority entries for
 * the current user.
 */
package com.valrito.common.entity.dashboard;

import java.util.ArrayList;

public class UserPermission extends MessageInfo{
    private ArrayList<LoginInfo.Authority> data;

    public ArrayList<LoginInfo.Authority> getData() {
        return data;
    }

    public void setData(ArrayList<LoginInfo.Authority> data) {
        this.data = data;
    }
}
