/*
 * Response wrapper built on MessageInfo for a course study-time distribution. Its data is a list
 * of StudyTime groups. Each group holds a float count and a list of name/value detail entries with
 * string values. The toString methods nest, so printing the wrapper prints every group and detail.
 */
package com.valrito.common.entity.dashboard;

import java.io.Serializable;
import java.util.List;

/**
 * 课程学习时长分布
 */
public class StudyTimeInfo extends MessageInfo {
    /**
     * Null until set; toString then prints "data=null".
     */
    private List<StudyTime> data;
    public List<StudyTime> getData() {
        return data;
    }

    public void setData(List<StudyTime> data) {
        this.data = data;
    }

    @Override
    public String toString() {
        // The list's own toString calls each StudyTime's toString, which in turn prints its
        // details the same way.
        return "StudyTimeInfo{" +
                "data=" + this.data +
                ", status='" + status + '\'' +
                ", message='" + message + '\'' +
                '}';
    }

    public static class StudyTime implements Serializable {
        /**
         * A float, so callers wanting a whole number must round or truncate it themselves.
         */
        private float count;
        private List<StudyTimeDetails> details;

        public float getCount() {
            return this.count;
        }

        public void setCount(float count) {
            this.count = count;
        }

        public List<StudyTimeDetails> getDetails() {
            return this.details;
        }

        public void setDetails(List<StudyTimeDetails> details) {
            this.details = details;
        }

        @Override
        public String toString() {
            return "StudyTime{" +
                    "count=" + this.count +
                    ", details=" + this.details +
                    '}';
        }

        public static class StudyTimeDetails implements Serializable {
            String name;
            /**
             * Values are strings here, unlike the float in SchoolTrendDetails.
             */
            String value;

            public String getName() {
                return this.name;
            }

            public void setName(String name) {
                this.name = name;
            }

            /**
             * Reads the value field; the plural accessor name covers a single string.
             */
            public String getValues() {
                return this.value;
            }

            public void setValues(String values) {
                this.value = values;
            }

            @Override
            public String toString() {
                // Labels the value field "values" to match its accessor names.
                return "StudyTimeDetails{" +
                        "name='" + this.name + '\'' +
                        ", values='" + this.value + '\'' +
                        '}';
            }
        }
    }
}
