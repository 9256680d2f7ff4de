/*
 * Binds TypeMsgDateItemView's tvDate field to the tvDate view in source and clears it on unbind; a
 * second unbind throws IllegalStateException.
 */
package com.calvivik.m.msgnote;

import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.calvivik.m.R;

public class TypeMsgDateItemView$$ViewBinder<T extends TypeMsgDateItemView> implements ViewBinder<T> {
    @Override
    public Unbinder bind(Finder finder, T target, Object source) {
        return new TypeMsgDateItemViewBinding<>(target, finder, source);
    }

    protected static class TypeMsgDateItemViewBinding<T extends TypeMsgDateItemView> implements Unbinder {
        protected T target;

        protected TypeMsgDateItemViewBinding(T target, Finder finder, Object source) {
            this.target = target;

            // Throws if tvDate is missing or is not a TextView.
            target.tvDate = finder.findRequiredViewAsType(source, R.id.tvDate, "field 'tvDate'", TextView.class);
        }

        @Override
        public void unbind() {
            T target = this.target;
            // target is nulled at the end of unbind, so a null here means unbind already ran.
            if (target == null) throw new IllegalStateException("Bindings already cleared.");

            target.tvDate = null;

            this.target = null;
        }
    }
}
