/*
 * Collects item names and their listeners in two lists, and show() hands the names to an
 * AlertDialog.Builder. A tap on a position runs the listener at the same index. builder() must be
 * called first, because setCancelable, setTitle and show all use the builder it creates.
 * setCanceledOnTouchOutside is only stored here and is applied to the dialog inside show().
 */
package com.galsarix.headimage;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import java.util.ArrayList;
import java.util.List;

/**
 * A list of choices shown as a dialog: each item a name and what a tap on it does.
 */
public class SelectDialog {

    /** The colour of an item's text; Main is the dialog's own text colour. */
    public enum SelectItemColor {
        Main
    }

    public interface OnSelectItemClickListener {
        void onClick(int which);
    }

    private final Context context;
    private AlertDialog.Builder builder;
    private boolean canceledOnTouchOutside;
    /**
     * Kept in step with listeners, so index i of each list belongs to the same item.
     */
    private final List<String> names = new ArrayList<String>();
    private final List<OnSelectItemClickListener> listeners = new ArrayList<OnSelectItemClickListener>();

    public SelectDialog(Context context) {
        this.context = context;
    }

    public SelectDialog builder() {
        builder = new AlertDialog.Builder(context);
        return this;
    }

    public SelectDialog setCancelable(boolean cancelable) {
        builder.setCancelable(cancelable);
        return this;
    }

    public SelectDialog setTitle(String title) {
        builder.setTitle(title);
        return this;
    }

    public SelectDialog setCanceledOnTouchOutside(boolean cancel) {
        canceledOnTouchOutside = cancel;
        return this;
    }

    public SelectDialog addSelectItem(String name, SelectItemColor color, OnSelectItemClickListener listener) {
        names.add(name);
        listeners.add(listener);
        return this;
    }

    public void show() {
        builder.setItems(names.toArray(new String[0]), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // addSelectItem grows both lists together, so which picks the tapped name's
                // listener.
                listeners.get(which).onClick(which);
            }
        });
        AlertDialog dialog = builder.create();
        dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
        dialog.show();
    }
}
