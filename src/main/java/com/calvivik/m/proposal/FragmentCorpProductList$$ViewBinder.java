/*
 * Binds the two @BindView fields of FragmentCorpProductList. bind returns an unbinder that looks
 * up the filter edit box and the filter-condition layout in the source and assigns them to the
 * target. unbind nulls them again.
 */
package com.calvivik.m.proposal;

import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.calvivik.m.R;
import com.calvivik.m.view.ClearEditText;

public class FragmentCorpProductList$$ViewBinder<T extends com.calvivik.m.proposal.FragmentCorpProductList> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    return new ViewBinderUnbinder<>(target, finder, source);
  }

  /**
   * Keeps the target until unbind, which is the only place the reference is released.
   */
  protected static class ViewBinderUnbinder<T extends com.calvivik.m.proposal.FragmentCorpProductList> implements Unbinder {
    protected T target;

    protected ViewBinderUnbinder(T target, Finder finder, Object source) {
      this.target = target;

      // A required lookup fails at bind time if the id is absent or the view has another type, so
      // the layout must contain both views.
      target.filter_edit_4_p = finder.findRequiredViewAsType(source, R.id.filter_edit_4_p, "field 'filter_edit_4_p'", ClearEditText.class);
      target.ll_filterCondition = finder.findRequiredViewAsType(source, R.id.ll_filterCondition, "field 'll_filterCondition'", LinearLayout.class);
    }

    @Override
    public void unbind() {
      T target = this.target;
      // unbind nulls target on its first call, so a second call throws here.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.filter_edit_4_p = null;
      target.ll_filterCondition = null;

      this.target = null;
    }
  }
}
