/*
 * Fills the key, value and root fields of a ProposalPropertyItem from the given source when bind
 * is called and sets them back to null on unbind. Each lookup is required, so a missing id fails
 * the bind. The unbinder forgets its target at the end of unbind, so a repeated unbind throws.
 */
package com.calvivik.m.proposal_v2.widget.view;

import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.calvivik.m.R;

public class ProposalPropertyItem$$ViewBinder<T extends ProposalPropertyItem> implements ViewBinder<T> {
    @Override
    public Unbinder bind(Finder finder, T target, Object source) {
        return new InnerUnbinder<>(target, finder, source);
    }

    protected static class InnerUnbinder<T extends ProposalPropertyItem> implements Unbinder {
        protected T target;

        protected InnerUnbinder(final T target, Finder finder, Object source) {
            this.target = target;

            target.keyView = finder.findRequiredViewAsType(source, R.id.key, "field 'keyView'", TextView.class);
            target.valueView = finder.findRequiredViewAsType(source, R.id.value, "field 'valueView'", TextView.class);
            target.root = finder.findRequiredViewAsType(source, R.id.root, "field 'root'", RelativeLayout.class);
        }

        @Override
        public void unbind() {
            // A null target means the bindings were already cleared by an earlier unbind.
            if (target == null) throw new IllegalStateException("Bindings already cleared.");

            target.keyView = null;
            target.valueView = null;
            target.root = null;

            target = null;
        }
    }
}
