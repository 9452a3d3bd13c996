package com.galsarix.project.model;

import java.io.Serializable;

/**
 * Paging of a list answer: the page read, the number of pages and the number of rows in all.
 */
public class PageModel implements Serializable {
    private int curPage;
    private int totalPage;
    private int total;

    public void setCurPage(int curPage) {
        this.curPage = curPage;
    }

    public void setTotalPage(int totalPage) {
        this.totalPage = totalPage;
    }

    /**
     * total has a getter; curPage and totalPage are only written here.
     */
    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }
}
