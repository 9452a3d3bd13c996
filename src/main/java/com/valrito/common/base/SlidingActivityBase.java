/*
 * Defines the calls an activity hosting a sliding menu must offer: setting the view behind the
 * content, reaching the menu, and switching between content and menus.
 */
package com.valrito.common.base;

import android.view.View;
import android.view.ViewGroup;

public interface SlidingActivityBase {

    public void setBehindContentView(int id);

    public void setBehindContentView(View v);

    public void setBehindContentView(View v, ViewGroup.LayoutParams params);

    public SlidingMenu getSlidingMenu();

    public void toggle();

    public void showContent();

    public void showMenu();

    public void setSlidingActionBarEnabled(boolean b);

    public void showSecondaryMenu();

}
