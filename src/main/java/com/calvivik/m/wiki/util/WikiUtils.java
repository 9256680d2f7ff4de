/*
 * Groups shared URL fragments and small integer constants with helpers that read a bundled JSON
 * asset as text and turn integer codes into labels from string-array resources.
 */
package com.calvivik.m.wiki.util;

import android.content.Context;

import com.calvivik.m.R;

import java.io.IOException;
import java.io.InputStream;

public class WikiUtils {

    public static final String DOC_BASE_URL = "http://res.example/Doc/";

    public static final String policyPageSuffix = "/policy.html";

    public static final String autoExplainFile = "/autoexplain.xml";

    public static final int ageOneDefault = 1;

    public static final int zeroValue = 0;

    public static final int oneValue = 1;

    // Returns null when the asset cannot be read
    public static String readTestJson(Context context) {
        try {
            InputStream is = context.getAssets().open("test.json");
            int size = is.available();
            byte[] buf = new byte[size];
            is.read(buf);
            is.close();
            return new String(buf, "UTF-8");
        } catch (IOException e) {
            return null;
        }
    }

    /**
     * The code is used directly as an array index, so it must lie between 0 and the common_sex
     * array length minus one, or ArrayIndexOutOfBoundsException is thrown.
     */
    public static String getSex(Context context, int sex) {
        String[] fields = context.getResources().getStringArray(R.array.common_sex);
        return fields[sex];
    }

    /**
     * Same index rule as getSex, applied to the common_professional array.
     */
    public static String getProfessional(Context context, int professional) {
        String[] fields = context.getResources().getStringArray(R.array.common_professional);
        return fields[professional];
    }

    public static final String productOrderUrl = "https://data.example/dat/brand/productorder/";

}
