/*
 * Holds a fixed, shared table from string keys to chart display settings. Each EnsureItem pairs a
 * label with a type, a hex colour string, and Android colour ints for fill and shadow.
 */
package com.calvivik.m.config;

import android.graphics.Color;

import java.util.HashMap;

public class EbtMapConfig {

    /**
     * Raw static HashMap filled once in the static block. Callers must cast values to EnsureItem,
     * and any put or setter change is seen by every user of the class.
     */
    public static HashMap items = new HashMap();

    static {
        items.put("LARM1ProfitArray",
                new EnsureItem("生存保险金", 1, "#ffbe00", Color.BLUE, Color.BLACK));

        items.put("SDB1ProfitArray",
                new EnsureItem("特别身故保险金", 1, "#0bff01", Color.GREEN, Color.BLACK));

        items.put("XXSlCProfitArray", new EnsureItem("保险金利益", 1, "#0090ff", Color.YELLOW, Color.BLACK));

    }

    /**
     * Mutable holder. The hex string and the int colour are stored separately, and the setters
     * never sync them, so each must be updated on its own.
     */
    public static class EnsureItem {
        private int color;
        private int shadowColor;
        private String name;
        private int type;
        private String hexColor;


        public EnsureItem(String name, int type, String hexColor, int color, int shadowColor) {
            this.name = name;
            this.type = type;
            this.hexColor = hexColor;
            this.color = color;
            this.shadowColor = shadowColor;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public String getHexColor() {
            return hexColor;
        }

        public void setHexColor(String hexColor) {
            this.hexColor = hexColor;
        }

        public int getShadowColor() {
            return shadowColor;
        }

        public void setShadowColor(int shadowColor) {
            this.shadowColor = shadowColor;
        }

        public int getColor() {
            return color;
        }

        public void setColor(int color) {
            this.color = color;
        }
    }

}
