package com.valrito.common.api;

import com.valrito.common.Model.UserModel;
import com.valrito.common.entity.student.UserEntity;

/**
 * The signed-in user as the local order records need it (kept by UserModel).
 */
public class API {

    /**
     * One instance for the app. It holds no state and asks UserModel anew on every call.
     */
    private static final API api = new API();

    public static API getAPI() {
        return api;
    }

    public boolean alreadySignin() {
        return UserModel.getUserModel().isAlreadLogin();
    }

    public UserEntity getUserObject() {
        return UserModel.getUserModel().getUserEntity();
    }
}
