/*
 * Pairs a view that lists SpeedRtmpNode servers and shows or hides a loading state with a
 * presenter whose testSpeed call drives that view.
 */
package com.galsarix.live.live.contract;

import com.bokecc.sdk.mobile.push.entity.SpeedRtmpNode;
import com.galsarix.live.live.base.contract.BaseContract;

import java.util.ArrayList;

/**
 * 选择服务器地址
 */

public interface SelectContract {

    interface View extends BaseContract.View {
        void updateServers(ArrayList<SpeedRtmpNode> listServer);

        void showLoading();

        void dismissLoading();
    }

    interface presenter  {
        void testSpeed();
    }
}
