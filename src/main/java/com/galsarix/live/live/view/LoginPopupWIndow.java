/*
 * A PopupWindow subclass that adds no members of its own.
 */
package com.galsarix.live.live.view;

import android.widget.PopupWindow;

public class LoginPopupWIndow extends PopupWindow{

}
