/*
 * Picks a customer avatar drawable from a gender code and an age. Code 0 uses the female set and 1
 * the male set, with age brackets [0,6), [6,18), [18,60) and 60 up. For example, gender 1 with age
 * 17 gives male_age_6_18.
 */
package com.calvivik.m.dbversion;

import com.calvivik.m.R;

public class AvatarResolver {
    public static int getAvatarResource(int gender, int age) {
        switch (gender) {
            case 0:
                if(0 <= age && age < 6) {
                    return R.drawable.female_age_0_6;
                }else if (6 <= age && age < 18) {
                    return R.drawable.female_age_6_18;
                }else if (18 <= age && age < 60) {
                    return R.drawable.female_age_18_60;
                }else if (60 <= age) {
                    return R.drawable.female_age_60;
                }
                // Reached only when the age is negative.
                return R.drawable.customer_2_women_new;
            case 1:
                if (0 <= age && age < 6) {
                    return R.drawable.male_age_0_6;
                } else if (6 <= age && age < 18) {
                    return R.drawable.male_age_6_18;
                } else if (18 <= age && age < 60) {
                    return R.drawable.male_age_18_60;
                } else if (60 <= age) {
                    return R.drawable.male_age_60;
                }
                return R.drawable.customer_2_man_new;
            // Any gender code other than 0 or 1 gets the default man image whatever the age.
            default:
                return R.drawable.customer_2_man_new;
        }
    }
}
