package com.valrito.u.student.bean;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Groups five parts: a Paging object, arrays of sortList and fieldList entries, a Filters object
 * and an ArrayList of dataList entries. Each part is stored and returned by reference with no
 * copying or checks, so changes made through a getter's result show up in this model, and unset
 * parts stay null.
 */
public class PostModel {
    private com.valrito.u.student.bean.Paging paging;
    private com.valrito.u.student.bean.sortList[] sortList;
    private com.valrito.u.student.bean.fieldList[] fieldList;
    private com.valrito.u.student.bean.Filters filter;
    /**
     * Unlike the other collections this one is an ArrayList rather than an array, and it can be
     * replaced only as a whole through setDataList.
     */
    private ArrayList<com.valrito.u.student.bean.dataList> dataList;

    public com.valrito.u.student.bean.Paging getPaging() {
        return paging;
    }

    public void setPaging(com.valrito.u.student.bean.Paging paging) {
        this.paging = paging;
    }

    public com.valrito.u.student.bean.sortList[] getSortList() {
        return sortList;
    }

    public void setSortList(com.valrito.u.student.bean.sortList[] sortList) {
        this.sortList = sortList;
    }

    public com.valrito.u.student.bean.fieldList[] getFieldList() {
        return fieldList;
    }

    public void setFieldList(com.valrito.u.student.bean.fieldList[] fieldList) {
        this.fieldList = fieldList;
    }

    public com.valrito.u.student.bean.Filters getFilter() {
        return filter;
    }

    public void setFilter(com.valrito.u.student.bean.Filters filter) {
        this.filter = filter;
    }

    public ArrayList<com.valrito.u.student.bean.dataList> getDataList() {
        return dataList;
    }

    public void setDataList(ArrayList<com.valrito.u.student.bean.dataList> dataList) {
        this.dataList = dataList;
    }

    /**
     * Arrays are printed element by element via Arrays.toString, and dataList is left out, so the
     * output covers only the other four parts.
     */
    @Override
    public String toString() {
        return "PostModel{" +
                "paging=" + paging +
                ", sortList=" + Arrays.toString(sortList) +
                ", fieldList=" + Arrays.toString(fieldList) +
                ", filter=" + filter +
                '}';
    }
}
