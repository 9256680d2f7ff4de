/*
 * Keeps a list of records that pair a positive id with a cell view and its entity, and searches
 * the list in order by id. Duplicate ids are allowed, and lookups and removals act on the first
 * match.
 */
package com.calvivik.m.proposal_v2.ui.function;

import com.calvivik.m.proposal_v2.bean.InsuranceEntity;
import com.calvivik.m.proposal_v2.widget.view.InsuranceCellView;

import java.util.ArrayList;
import java.util.List;

public class ViewStack {

    private List<ViewObject> mViewStack = new ArrayList<>();

    public ViewObject getViewObject(int id) {

        if (mViewStack == null || mViewStack.size() == 0 || id <= 0) {
            return null;
        }

        for (ViewObject object : mViewStack) {
            if (object != null && object.id == id) {
                return object;
            }
        }

        return null;
    }


    /**
     * Returns null and stores nothing when the id is not positive or the view or entity is
     * missing.
     */
    public ViewObject put(int id, InsuranceCellView cellView, InsuranceEntity entity) {

        if (cellView == null || id <= 0 || entity == null) {
            return null;
        }

        ViewObject object = new ViewObject();
        object.id = id;
        object.view = cellView;
        object.data = entity;

        mViewStack.add(object);

        return object;
    }

    public synchronized void remove(int id) {

        if (mViewStack == null || mViewStack.size() == 0) {
            return;
        }

        for (ViewObject object : mViewStack) {
            if (object == null) {
                continue;
            }

            // The loop breaks right after removing, because continuing a for-each loop over a list
            // that has just been changed would throw ConcurrentModificationException.
            if (object.id == id && mViewStack.contains(object)) {
                mViewStack.remove(object);
                break;
            }
        }
    }

    public boolean contains(int id) {

        if (mViewStack == null || mViewStack.size() == 0) {
            return false;
        } else {
            for (ViewObject object : mViewStack) {
                if (object != null && object.id == id) {
                    return true;
                }
            }
        }

        return false;
    }

    public void clearAll() {
        if (mViewStack != null) {
            mViewStack.clear();
        }
    }

    public static class ViewObject {

        public int id;
        public InsuranceCellView view;
        public InsuranceEntity data;

        /**
         * A record counts as empty if its id is not positive or it has no view or no entity.
         */
        public boolean isNull() {
            return id <= 0 || view == null || data == null;
        }

    }
}
