/*
 * Declares the view side of a view–presenter pair: binding a presenter, posting a toast message,
 * going to a class with an optional Bundle or request code, and finishing with or without result
 * data. The presenter side declares nothing.
 */
package com.galsarix.live.live.base.contract;

import android.content.Intent;
import android.os.Bundle;

public interface BaseContract {

    interface View {

        void onBindPresenter();

        void toastOnUiThread(String msg);

        void go(Class clazz);

        void go(Class clazz, Bundle bundle);

        void goForResult(Class clazz, int requestCode);

        void goForResult(Class clazz, int requestCode, Bundle bundle);

        void finishSelf();

        /**
         * 通过返回码返回特定数据，自动销毁此Activity
         *
         * @param resultCode result code
         * @param intent     data
         */
        void finishWithData(int resultCode, Intent intent);
    }

    interface Presenter {

    }
}
