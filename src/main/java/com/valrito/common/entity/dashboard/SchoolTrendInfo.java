/*
 * Response wrapper built on MessageInfo describing a school participation trend. It holds
 * yesterday's and the day before's counts as strings and today's count as an int. It also holds a
 * list of dated detail points, each carrying a float value.
 */
package com.valrito.common.entity.dashboard;

import java.io.Serializable;
import java.util.List;

/**
 * 学校参与情况趋势
 */
public class SchoolTrendInfo extends MessageInfo {
    private SchoolTrend data;

    public SchoolTrend getData() {
        return data;
    }

    public void setData(SchoolTrend data) {
        this.data = data;
    }

    public static class SchoolTrend implements Serializable {
        private String yestoday;//昨日人数
        private String beYestoday;//前天人数
        /**
         * Unlike the two string counts, today's count is a primitive int and reads 0 when never
         * set.
         */
        private int count;//今日人数

        /**
         * Read and written through getDetails and setDetails; null until set.
         */
        private List<SchoolTrendDetails> detail;
        public int getCount() {
            return count;
        }

        public void setCount(int count) {
            this.count = count;
        }
        public String getYestoday() {
            return yestoday;
        }

        public void setYestoday(String yestoday) {
            this.yestoday = yestoday;
        }

        public String getBeYestoday() {
            return beYestoday;
        }

        public void setBeYestoday(String beYestoday) {
            this.beYestoday = beYestoday;
        }
        public List<SchoolTrendDetails> getDetails() {
            return detail;
        }

        public void setDetails(List<SchoolTrendDetails> detail) {
            this.detail = detail;
        }
        /**
         * One point of the trend: a date kept as text and a float value reached through getValues
         * and setValues.
         */
        public static class SchoolTrendDetails implements Serializable {
            String date;
            /**
             * A float, so large integer counts beyond 16777216 can lose precision.
             */
            float value;

            public String getDate() {
                return date;
            }

            public void setDate(String date) {
                this.date = date;
            }

            public float getValues() {
                return value;
            }

            public void setValues(float values) {
                this.value = values;
            }

        }
    }
}
