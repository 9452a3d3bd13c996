package com.valrito.u.student.fragments;

import com.valrito.u.student.Util.MconfigUtils;

/**
 * The "collected" tab of Dynamic: the classes the user has collected, shown as the learning tab
 * shows its classes.
 */
public class DynamicCollectFragment extends DynamicLearningFragment {
    /**
     * Only the list path differs; loading and clicks are those of the learning tab.
     */
    @Override
    protected String listPath() {
        return MconfigUtils.COLLECTION_LIST_URL;
    }
}
