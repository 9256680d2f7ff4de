/*
 * Binds the header text view and the list of an EBTListDialog from a layout source, and nulls them
 * again on unbind. Binding fails if either id is missing from the layout. The unbinder keeps its
 * target only until the first unbind, so a second call throws.
 */
package com.calvivik.m.proposal_v2.widget.dialog;

import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.calvivik.m.R;

public class EBTListDialog$$ViewBinder<T extends EBTListDialog>
        implements ViewBinder<T> {

    @Override
    public Unbinder bind(final Finder finder, final T target, Object source) {
        return new InnerUnbinder<>(target, finder, source);
    }

    protected static class InnerUnbinder<T extends EBTListDialog> implements Unbinder {
        protected T target;

        protected InnerUnbinder(final T target, Finder finder, Object source) {
            this.target = target;
            target.dialogHeader = finder.findRequiredViewAsType(source, R.id.EBTListDialog_header, "field 'dialogHeader'", TextView.class);
            target.dialogList = finder.findRequiredViewAsType(source, R.id.EBTListDialog_list, "field 'dialogList'", RecyclerView.class);
        }

        @Override
        public void unbind() {
            T target = this.target;
            if (target == null) throw new IllegalStateException("Bindings already cleared.");

            target.dialogHeader = null;
            target.dialogList = null;

            // Dropping the target also releases the dialog from this unbinder.
            this.target = null;
        }
    }
}
