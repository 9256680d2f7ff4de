/*
 * Connects the eight view fields of an EBTDialogBase to views found in a layout source, and clears
 * them again later. bind hands the work to InnerUnbinder, whose constructor does every lookup at
 * once and keeps the target so that unbind can null the same fields. The fields have
 * package-private access in EBTDialogBase, so this class has to sit in the same package to assign
 * them.
 */
package com.calvivik.m.proposal_v2.widget.dialog;

import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.calvivik.m.R;

public class EBTDialogBase$$ViewBinder<T extends EBTDialogBase>
        implements ViewBinder<T> {

    @Override
    public Unbinder bind(final Finder finder, final T target, Object source) {
        return new InnerUnbinder<>(target, finder, source);
    }

    protected static class InnerUnbinder<T extends EBTDialogBase> implements Unbinder {
        protected T target;

        /**
         * Every lookup uses a required variant, so a layout missing any of these ids fails during
         * binding. The quoted string names the field in that failure's message, and the typed
         * lookups also cast the view to the given widget class.
         */
        protected InnerUnbinder(final T target, Finder finder, Object source) {
            this.target = target;
            target.mDialogHeader = finder.findRequiredViewAsType(source, R.id.EBTDialogHeader, "field 'mDialogHeader'", TextView.class);
            target.mHeaderDivider = finder.findRequiredView(source, R.id.EBTDialogHeader_divider, "field 'mHeaderDivider'");
            target.mDialogFooter = finder.findRequiredViewAsType(source, R.id.EBTDialogFooter, "field 'mDialogFooter'", LinearLayout.class);
            target.mFooterBtnNegative = finder.findRequiredViewAsType(source, R.id.EBTDialogFooter_negative, "field 'mFooterBtnNegative'", Button.class);
            target.mFooterBtnPositive = finder.findRequiredViewAsType(source, R.id.EBTDialogFooter_positive, "field 'mFooterBtnPositive'", Button.class);
            target.mFooterDivider = finder.findRequiredView(source, R.id.EBTDialogFooter_divider, "field 'mFooterDivider'");
            target.mFooterMiddleLine = finder.findRequiredView(source, R.id.EBTDialogFooter_button_middle_line, "field 'mFooterMiddleLine'");
            target.mDialogContainer = finder.findRequiredViewAsType(source, R.id.EBTDialogBody, "field 'mDialogContainer'", LinearLayout.class);
        }

        @Override
        public void unbind() {
            T target = this.target;
            // Because target is cleared at the end, a second call to unbind fails here instead of
            // quietly running again.
            if (target == null) throw new IllegalStateException("Bindings already cleared.");

            target.mDialogHeader = null;
            target.mHeaderDivider = null;
            target.mDialogFooter = null;
            target.mFooterBtnNegative = null;
            target.mFooterBtnPositive = null;
            target.mFooterDivider = null;
            target.mFooterMiddleLine = null;
            target.mDialogContainer = null;

            this.target = null;
        }
    }
}
