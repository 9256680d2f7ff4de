/*
 * Binds the seven view fields of a PolicyProposalItemView for ButterKnife. bind looks each id up
 * through the Finder and writes the typed view straight into the target's package-private fields,
 * which is why this class sits in the same package. BoundViews keeps the target so that unbind can
 * clear every field; unbind works once, and a second call throws IllegalStateException because the
 * target reference is nulled at the end.
 */
package com.calvivik.m.policy.view;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.calvivik.m.R;

/**
 * 投保单Item的ButterKnife视图绑定
 */
public class PolicyProposalItemView$$ViewBinder<T extends PolicyProposalItemView> implements ViewBinder<T> {
    @Override
    public Unbinder bind(Finder finder, T target, Object source) {
        return new BoundViews<>(target, finder, source);
    }

    protected static class BoundViews<T extends PolicyProposalItemView> implements Unbinder {
        protected T target;

        protected BoundViews(T target, Finder finder, Object source) {
            this.target = target;

            // findRequiredViewAsType fails when the id is missing or holds another view type, and
            // the quoted text names the field in that error.
            target.tv_import = finder.findRequiredViewAsType(source, R.id.tv_import, "field 'tv_import'", TextView.class);
            target.tv_date = finder.findRequiredViewAsType(source, R.id.tv_date, "field 'tv_date'", TextView.class);
            target.tv_coverage = finder.findRequiredViewAsType(source, R.id.tv_coverage, "field 'tv_coverage'", TextView.class);
            target.tv_premium = finder.findRequiredViewAsType(source, R.id.tv_premium, "field 'tv_premium'", TextView.class);
            target.tv_name = finder.findRequiredViewAsType(source, R.id.tv_name, "field 'tv_name'", TextView.class);
            target.iv_image = finder.findRequiredViewAsType(source, R.id.iv_image, "field 'iv_image'", ImageView.class);
            target.ll_content = finder.findRequiredViewAsType(source, R.id.ll_content, "field 'll_content'", LinearLayout.class);
        }

        @Override
        public void unbind() {
            T target = this.target;
            if (target == null) throw new IllegalStateException("Bindings already cleared.");

            // Each field is cleared so the item view no longer holds references to its child views
            // after unbinding.
            target.tv_import = null;
            target.tv_date = null;
            target.tv_coverage = null;
            target.tv_premium = null;
            target.tv_name = null;
            target.iv_image = null;
            target.ll_content = null;

            // Cleared last; this null is what makes a repeated unbind throw.
            this.target = null;
        }
    }
}
