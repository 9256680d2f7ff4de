/*
 * Models a selectable id/name entry parsed from configuration, which prints as its name.
 */
package com.calvivik.m.config;

import java.util.List;

public class SimpleInfo {
    public int id;
    public String name;
    public boolean selected;
    public SimpleInfo() {
    }

    public SimpleInfo(int id, String name) {
        this.id = id;
        this.name = name;
    }

    @Override
    public String toString() {
        return name;
    }

    /**
     * Returns the first index whose id matches, or 0 when none does, which is the same as a match
     * on the first entry.
     */
    public static int indexOfId(List<SimpleInfo> infos, int id) {
        int count = infos.size();
        for (int i = 0; i < count; i++) {
            if (infos.get(i).id == id)
                return i;
        }
        return 0;
    }
}
