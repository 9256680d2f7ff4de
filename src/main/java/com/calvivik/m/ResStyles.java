/*
 * Gives the custom views one place to find their styleable attribute arrays; each field holds the
 * same array object as the R.styleable entry of that name.
 */
package com.calvivik.m;

/**
 * The attribute arrays that the custom views read by index (see res/values/attrs_customers.xml,
 * where each array's attributes are declared in index order).
 */
public final class ResStyles {

    /**
     * Passing one of these arrays to obtainStyledAttributes returns a TypedArray whose index i is
     * the array's i-th attribute, so a view reading by index must use each attribute's position in
     * the declared order.
     */
    public static final class Styleable {
        public static final int[] customerInfoUnit = R.styleable.customerInfoUnit;
        public static final int[] VerticalStraightTextView = R.styleable.VerticalStraightTextView;
        public static final int[] PairView = R.styleable.PairView;
        public static final int[] BadgeView = R.styleable.BadgeView;
        public static final int[] variedRadioButton = R.styleable.variedRadioButton;
        public static final int[] RecorderView = R.styleable.RecorderView;
        public static final int[] AvatarView = R.styleable.AvatarView;
        public static final int[] MenuForPolicyEdit = R.styleable.MenuForPolicyEdit;
        public static final int[] HalfWhiteBgTextView = R.styleable.HalfWhiteBgTextView;
        public static final int[] shareUnit = R.styleable.shareUnit;
        public static final int[] RadioBox = R.styleable.RadioBox;
        public static final int[] proposalPropertyItem = R.styleable.proposalPropertyItem;
        public static final int[] proposalModuleHeader = R.styleable.proposalModuleHeader;
        public static final int[] RadioCell = R.styleable.RadioCell;
        public static final int[] CompoundTextView = R.styleable.CompoundTextView;
        public static final int[] ActionItemView = R.styleable.ActionItemView;
    }
}
