/*
 * Shows a tab name with a count badge, both read from XML attributes when the view is built. check
 * and reset switch the badge between two caller-supplied backgrounds and between bold and normal
 * text. isChecked reports the last state that was set.
 */
package com.calvivik.m.proposal.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calvivik.m.R;
import com.calvivik.app.commons.AppResources.ActionItemStyleable;

public class ProposalStateItemView extends RelativeLayout {
    private String tabName;
    private TextView actionNameView;

    private TextView circleNumView;
    /**
     * The constructor replaces this initial value with the attribute value, or with
     * circle_number_shape when the attribute is absent.
     */
    private int bgResId = R.drawable.ic_avatar;
    private boolean checked;

    private String proposalCount;

    private int unselectedBgRes;
    private int selectedBgRes;

    public ProposalStateItemView(Context context) {
        this(context, null);
    }

    public ProposalStateItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ProposalStateItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        View.inflate(context, R.layout.layout_proposal_state_item, this);
        actionNameView = (TextView) findViewById(R.id.action_name);
        circleNumView = (TextView) findViewById(R.id.circle_num);

        // Indexes 0, 1 and 2 are read as the background resource, the tab name and the count, so
        // they follow the order of the ProposalStateItemView array in ActionItemStyleable.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, ActionItemStyleable.ProposalStateItemView, defStyleAttr, 0);

        bgResId = typedArray.getResourceId(0, R.drawable.circle_number_shape);
        tabName = typedArray.getString(1);
        proposalCount = typedArray.getString(2);


        // Recycled only after every value is read, because a recycled TypedArray must not be read
        // again.
        typedArray.recycle();

        circleNumView.setText(proposalCount);
        actionNameView.setText(tabName);

        circleNumView.setBackgroundResource(bgResId);
    }

    public void setProposalCount(String proposalCount) {
        circleNumView.setText(proposalCount);
    }

    /**
     * Both ids should be set before check or reset; until then they are 0, and
     * setBackgroundResource(0) removes the badge background.
     */
    public void setCheckedBackgrounds(int unselectedBgRes, int selectedBgRes) {
        this.unselectedBgRes = unselectedBgRes;
        this.selectedBgRes = selectedBgRes;
    }

    /**
     * Checked uses selectedBgRes with bold count text, and unchecked uses unselectedBgRes with
     * normal text; every branch stores the new checked flag.
     */
    private void setChecked(boolean checked) {
        if (actionNameView != null) {
            if (checked) {
                circleNumView.setBackgroundResource(selectedBgRes);
                circleNumView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                this.checked = checked;
            } else {
                circleNumView.setBackgroundResource(unselectedBgRes);
                circleNumView.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                this.checked = checked;
            }
        } else {
            circleNumView.setBackgroundResource(unselectedBgRes);
            circleNumView.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            this.checked = checked;
        }
    }

    /**
     * Public way to select the tab; setChecked stays private, so callers switch state only through
     * check and reset.
     */
    public void check() {

        setChecked(true);
    }

    public void reset() {

        setChecked(false);
    }

    public boolean isChecked() {
        return checked;
    }

    public String getTabName() {
        return tabName;
    }
}
