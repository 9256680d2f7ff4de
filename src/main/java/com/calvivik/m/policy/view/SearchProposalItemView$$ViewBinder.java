/*
 * Butter Knife binder for `SearchProposalItemView`. `bind` makes an unbinder that finds eight
 * views by id in the source: the content container, the import link, the date, coverage, premium
 * and name texts, the person name and the image. It assigns each one to the matching target field.
 * `unbind` sets all eight fields to null and forgets the target. Unbinding twice throws
 * `IllegalStateException`, because the target reference is gone after the first call. Each
 * `findRequiredViewAsType` call both checks that the view exists and casts it to the given class,
 * so the layout must contain all eight ids with compatible types.
 */
package com.calvivik.m.policy.view;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.calvivik.m.R;

public class SearchProposalItemView$$ViewBinder<T extends SearchProposalItemView> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    return new SearchProposalItemViewUnbinder<>(target, finder, source);
  }

  protected static class SearchProposalItemViewUnbinder<T extends SearchProposalItemView> implements Unbinder {
    protected T target;

    protected SearchProposalItemViewUnbinder(T target, Finder finder, Object source) {
      this.target = target;

      // Each field name and id here must match the `@BindView` annotation with the same name on
      // the target class. Otherwise the binding and the target drift apart.
      target.ll_content = finder.findRequiredViewAsType(source, R.id.ll_content, "field 'll_content'", LinearLayout.class);
      target.tv_import = finder.findRequiredViewAsType(source, R.id.tv_import, "field 'tv_import'", TextView.class);
      target.tv_date = finder.findRequiredViewAsType(source, R.id.tv_date, "field 'tv_date'", TextView.class);
      target.tv_coverage = finder.findRequiredViewAsType(source, R.id.tv_coverage, "field 'tv_coverage'", TextView.class);
      target.tv_premium = finder.findRequiredViewAsType(source, R.id.tv_premium, "field 'tv_premium'", TextView.class);
      target.tv_name = finder.findRequiredViewAsType(source, R.id.tv_name, "field 'tv_name'", TextView.class);
      target.tv_personame = finder.findRequiredViewAsType(source, R.id.tv_personame, "field 'tv_personame'", TextView.class);
      target.iv_image = finder.findRequiredViewAsType(source, R.id.iv_image, "field 'iv_image'", ImageView.class);
    }

    @Override
    public void unbind() {
      T target = this.target;
      // The target is cleared at the end of this method, which makes this check stop a second
      // unbind.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      // Setting the fields to null drops the references to the views so the target no longer holds
      // the inflated layout after unbinding.
      target.ll_content = null;
      target.tv_import = null;
      target.tv_date = null;
      target.tv_coverage = null;
      target.tv_premium = null;
      target.tv_name = null;
      target.tv_personame = null;
      target.iv_image = null;

      this.target = null;
    }
  }
}
