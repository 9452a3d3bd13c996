package com.valrito.u.student.bean;

import java.io.Serializable;

/**
 * A serializable tally of one exam run: right and wrong counts and two durations are ints, while
 * count, finsh and start are kept as strings. Nothing here derives one value from another, so
 * callers must keep them consistent.
 */
public class Count implements Serializable {

    private int right;
    private int wrong;
    private String count;
    private String finsh;
    private String start;
    /**
     * countTime and useTime read 0 when never set, and no unit is fixed by this class.
     */
    private int countTime;
    private int useTime;

    public int getRight() {
        return right;
    }

    public void setRight(int right) {
        this.right = right;
    }

    public int getWrong() {
        return wrong;
    }

    public void setWrong(int wrong) {
        this.wrong = wrong;
    }

    public String getCount() {
        return count;
    }

    public void setCount(String count) {
        this.count = count;
    }

    public String getFinsh() {
        return finsh;
    }

    public void setFinsh(String finsh) {
        this.finsh = finsh;
    }

    public String getStart() {
        return start;
    }

    public void setStart(String start) {
        this.start = start;
    }

    public int getCountTime() {
        return countTime;
    }

    public void setCountTime(int countTime) {
        this.countTime = countTime;
    }

    public int getUseTime() {
        return useTime;
    }

    public void setUseTime(int useTime) {
        this.useTime = useTime;
    }
}
