/*
 * Groups the customer module's fixed lookup tables into static nested classes. Each table is built
 * once in a static initializer. Several of these classes pair an integer-code-to-Chinese-label map
 * with lookups in both directions, and an unknown or null input falls back to a default entry:
 * code 0, or code -1 for activities. Other entries are plain constants: cache directory keys taken
 * from TapeRecorder and PathConfig, index-bar letters and filter tab labels.
 */
package com.calvivik.m.customer.constant;

import com.calvivik.m.customer.view.TapeRecorder;
import com.calvivik.m.utils.PathConfig;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;

public class CustomerConstants {

    public static class CustomerCacheKeys {
        public static final String cacheKey = TapeRecorder.RECORD_DIR;
    }

    public static class AttachmentCacheKeys {

        public static final String attachmentCacheKey = PathConfig.EBT_CUSTOMER_ATTACHMENT;
    }

    public static class IndexLetters {
        /**
         * '#' comes first, followed by 'A' to 'Z', giving 27 index entries.
         */
        public static final char[] indexLetters = {'#', 'A', 'B', 'C', 'D', 'E', 'F', 'G', 'H', 'I', 'J', 'K', 'L', 'M', 'N', 'O', 'P', 'Q', 'R', 'S', 'T', 'U', 'V', 'W', 'X', 'Y', 'Z'};
    }

    /**
     * The occupation codes run from 0 to 5 for classes one through six, whereas
     * CustomerDictionary.occupationLevelValues numbers the same classes from 1 to 6.
     */
    public static class OccupationLevels {
        public static final HashMap<Integer, String> map = new HashMap<Integer, String>();

        static {
            map.put(0, "一类职业");
            map.put(0, "一类职业");
            map.put(1, "二类职业");
            map.put(2, "三类职业");
            map.put(3, "四类职业");
            map.put(4, "五类职业");
            map.put(5, "六类职业");
        }

        /**
         * Both a null level and an unknown level return the label for code 0.
         */
        public static String getOccupationLevelName(Integer level) {
            if (level == null) {
                return map.get(0);
            }
            if (!map.containsKey(level)) {
                return map.get(0);
            }
            return map.get(level);
        }

        /**
         * Scans the map values linearly; a null or unmatched name returns 0, which cannot be told
         * apart from a genuine match on the first class.
         */
        public static int getOccupationLevelCode(String name) {
            for (Map.Entry<Integer, String> occupationLevel : map.entrySet()) {
                if (occupationLevel.getValue().equals(name)) {
                    return occupationLevel.getKey();
                }
            }
            return 0;
        }
    }

    public static class CustomerTypes {
        public static final HashMap<Integer, String> map = new HashMap<Integer, String>();

        static {
            map.put(0, "普通客户");
            map.put(1, "准客户");
            map.put(2, "保单客户");
        }

        /**
         * Both a null type and an unknown type fall back to the label for code 0.
         */
        public static String getCustomerTypeName(Integer type) {
            if (type == null) {
                return map.get(0);
            }
            if (!map.containsKey(type)) {
                return map.get(0);
            }
            return map.get(type);
        }
    }

    public static class EducationLevels {
        public static final HashMap<Integer, String> map = new HashMap<Integer, String>();
        /**
         * Holds the string forms "0" to "5" of the map's keys, so a code held as text can be
         * validated without parsing it.
         */
        public static final HashSet<String> educationCodes = new HashSet<String>();

        static {
            map.put(0, "未知");
            map.put(1, "中专及以下");
            map.put(2, "大专");
            map.put(3, "本科");
            map.put(4, "硕士");
            map.put(5, "博士");

            educationCodes.add(String.valueOf(0));
            educationCodes.add(String.valueOf(1));
            educationCodes.add(String.valueOf(2));
            educationCodes.add(String.valueOf(3));
            educationCodes.add(String.valueOf(4));
            educationCodes.add(String.valueOf(5));

        }

        public static String getEducationName(Integer code) {
            if (code == null) {
                return map.get(0);
            }
            if (!map.containsKey(code)) {
                return map.get(0);
            }
            return map.get(code);
        }

        /**
         * An unmatched name returns 0, which is the same code as "未知" (unknown).
         */
        public static int getEducationCode(String name) {
            for (Map.Entry<Integer, String> education : map.entrySet()) {
                if (education.getValue().equals(name)) {
                    return education.getKey();
                }
            }
            return 0;
        }

    }

    public static class CustomerFilterTabs {
        /**
         * The tabs are shown in array order, so an index into this array identifies the tab.
         */
        public static final String[] customerFilterTabs = {"最近30天活动客户", "本月计划书", "本月笔记", "打电话给客户"};
    }

    public static class ActivityTypes {
        public static final HashMap<Integer, String> map = new HashMap<Integer, String>();

        static {
            map.put(0, "新建客户");
            map.put(1, "新建保单");
            map.put(2, "编辑保单");
            map.put(3, "发送计划书");
            map.put(4, "查看计划书");
            map.put(5, "创建笔记");
            map.put(6, "修改笔记");
            map.put(7, "拨打电话");

            // Code -1 maps to an empty string and serves as the fallback for null or unknown
            // activity codes.
            map.put(-1, "");
        }

        public static String getActivityName(Integer activity) {
            if (activity == null || !map.containsKey(activity)) {
                return map.get(-1);
            }
            return map.get(activity);
        }
    }
}
