/*
 * Wires the insurance cell's child views to its fields. bind hands the target, the finder and the
 * source root to a new InnerUnbinder. Its constructor looks up fourteen views by resource id and
 * stores each in a package-private field of the target, and its unbind sets the same fourteen
 * fields back to null. The fields must be non-private members of InsuranceCellView for these
 * assignments to compile, and every id must be present in the source hierarchy.
 */
package com.calvivik.m.proposal_v2.widget.view;

import android.widget.ImageView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.calvivik.m.R;

public class InsuranceCellView$$ViewBinder<T extends InsuranceCellView> implements ViewBinder<T> {

    @Override
    public Unbinder bind(Finder finder, T target, Object source) {
        // Binding happens eagerly inside the constructor; the returned Unbinder holds the target,
        // so the caller keeps it to release the views later.
        return new InnerUnbinder<>(target, finder, source);
    }

    /**
     * Holds only the target reference, and a null target marks that unbind has already run.
     */
    protected static class InnerUnbinder<T extends InsuranceCellView> implements Unbinder {
        protected T target;

        protected InnerUnbinder(final T target, Finder finder, Object source) {
            this.target = target;

            // findRequiredViewAsType throws an exception naming the field when the id is absent or
            // the view is not of the given class, so a layout change that drops or retypes one of
            // these ids fails here rather than later with a null field.
            target.insuranceName = finder.findRequiredViewAsType(source, R.id.insurance_cell_name, "field 'insuranceName'", CompoundTextView.class);
            target.actionEdit = finder.findRequiredViewAsType(source, R.id.insurance_cell_edit, "field 'actionEdit'", ImageView.class);
            target.actionDelete = finder.findRequiredViewAsType(source, R.id.insurance_cell_delete, "field 'actionDelete'", ImageView.class);
            target.table = finder.findRequiredViewAsType(source, R.id.insurance_cell_table, "field 'table'", TableLayout.class);
            target.tableHeader = finder.findRequiredViewAsType(source, R.id.insurance_cell_table_header, "field 'tableHeader'", TableRow.class);
            target.tableBody = finder.findRequiredViewAsType(source, R.id.insurance_cell_table_body, "field 'tableBody'", TableRow.class);

            target.headerAmount = finder.findRequiredViewAsType(source, R.id.insurance_cell_table_header_amount, "field 'headerAmount'", TextView.class);
            target.headerPremium = finder.findRequiredViewAsType(source, R.id.insurance_cell_table_header_premium, "field 'headerPremium'", TextView.class);
            target.headerGuarantee = finder.findRequiredViewAsType(source, R.id.insurance_cell_table_header_guarantee, "field 'headerGuarantee'", TextView.class);
            target.headerPayment = finder.findRequiredViewAsType(source, R.id.insurance_cell_table_header_payment, "field 'headerPayment'", TextView.class);

            // Field names differ from the id suffixes here: the amount cell feeds bodyCoverage and
            // the guarantee cell feeds bodyCoveragePeriod, so renaming either side needs both
            // updated.
            target.bodyCoverage = finder.findRequiredViewAsType(source, R.id.insurance_cell_table_body_amount, "field 'bodyCoverage'", TextView.class);
            target.bodyPremium = finder.findRequiredViewAsType(source, R.id.insurance_cell_table_body_premium, "field 'bodyPremium'", TextView.class);
            target.bodyCoveragePeriod = finder.findRequiredViewAsType(source, R.id.insurance_cell_table_body_guarantee, "field 'bodyCoveragePeriod'", TextView.class);
            target.bodyPaymentPeriod = finder.findRequiredViewAsType(source, R.id.insurance_cell_table_body_payment, "field 'bodyPaymentPeriod'", TextView.class);
        }

        @Override
        public void unbind() {
            T target = this.target;
            // A second unbind call throws instead of silently doing nothing.
            if (target == null) throw new IllegalStateException("Bindings already cleared.");

            target.insuranceName = null;
            target.actionEdit = null;
            target.actionDelete = null;
            target.table = null;
            target.tableHeader = null;
            target.tableBody = null;

            target.headerAmount = null;
            target.headerPremium = null;
            target.headerGuarantee = null;
            target.headerPayment = null;

            target.bodyCoverage = null;
            target.bodyPremium = null;
            target.bodyCoveragePeriod = null;
            target.bodyPaymentPeriod = null;

            // Dropping the target reference last lets the null check above detect repeated calls
            // and releases the unbinder's hold on the view.
            this.target = null;
        }

    }
}
