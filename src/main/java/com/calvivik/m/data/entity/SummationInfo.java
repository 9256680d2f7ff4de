/*
 * Abstract Serializable base for records with an Id, a Count and a visibility flag. Its static
 * helpers total the counts and find list positions by Id.
 */
package com.calvivik.m.data.entity;

import java.io.Serializable;
import java.util.List;

public abstract class SummationInfo implements Serializable {
    public int Id;
    public int Count;
    public boolean IsShow;
    private static final long serialVersionUID = -3464780968613005431L;

    /**
     * A null list totals 0.
     */
    public static int getSum(List<? extends SummationInfo> infos) {
        if (infos == null)
            return 0;

        int sum = 0;
        for (SummationInfo info : infos) {
            sum += info.Count;
        }

        return sum;
    }

    /**
     * Stops at the first matching Id; returns -1 when none matches or when that entry has IsShow
     * false.
     */
    public static int getPositionWithShow(List<? extends SummationInfo> infos, int id) {
        int position = -1;

        int size = infos.size();
        for (int i = 0; i < size; i++) {
            SummationInfo info = infos.get(i);
            if (info.Id == id) {
                if (info.IsShow) {
                    position = i;
                }
                break;
            }
        }

        return position;
    }

    /**
     * Returns 0 when no Id matches, the same result as a match at index 0.
     */
    public static int getPosition(List<? extends SummationInfo> infos, long id) {
        int position = 0;

        int size = infos.size();
        for (int i = 0; i < size; i++) {
            SummationInfo info = infos.get(i);
            if (info.Id == id) {
                position = i;
                break;
            }
        }

        return position;
    }

}
