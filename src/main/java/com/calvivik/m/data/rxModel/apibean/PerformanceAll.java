/*
 * Groups four Performance records: count, month, quarter and year. Each has the same shape:
 * premium and commission totals as doubles, several counts and two links. Every field has only a
 * getter, so the records are filled by reflection from the JSON answer.
 */
package com.calvivik.m.data.rxModel.apibean;

/**
 * The agent's new business this month, quarter and year (erp/user/newpolicy/count).
 */
public class PerformanceAll {
    private Performance count;
    private Performance month;
    private Performance quarter;
    private Performance year;

    public Performance getCount() {
        return count;
    }

    public Performance getMonth() {
        return month;
    }

    public Performance getQuarter() {
        return quarter;
    }

    public Performance getYear() {
        return year;
    }

    /**
     * Each field maps to its own JSON key. The figures are only read here; none are summed or
     * checked.
     */
    public static class Performance {
        /**
         * The month, quarter or year it counts, 1-based.
         */
        private int categoryValue;
        private double fyc;
        private double fyp;
        /**
         * The two pairs of near-named counts and links are separate fields, each bound to its own
         * JSON key. Removing either one would stop that key from being read.
         */
        private int newcatractCount;
        private int newContractCount;
        private int checkInCount;
        private int issueCount;
        private String newcantractLink;
        private String newContractLink;

        public int getCategoryValue() {
            return categoryValue;
        }

        public double getFyc() {
            return fyc;
        }

        public double getFyp() {
            return fyp;
        }

        public int getNewcatractCount() {
            return newcatractCount;
        }

        public int getNewContractCount() {
            return newContractCount;
        }

        public int getCheckInCount() {
            return checkInCount;
        }

        public int getIssueCount() {
            return issueCount;
        }

        public String getNewcantractLink() {
            return newcantractLink;
        }

        public String getNewContractLink() {
            return newContractLink;
        }
    }
}
