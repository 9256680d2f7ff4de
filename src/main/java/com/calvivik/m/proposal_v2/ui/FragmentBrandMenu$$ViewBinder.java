/*
 * Binds FragmentBrandMenu's filterView to the recycler_view id when constructed and clears it on
 * unbind. A second unbind throws because target is already null, and the lookup fails if the view
 * is missing or not a SpecProductFilterView.
 */
package com.calvivik.m.proposal_v2.ui;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.calvivik.m.R;
import com.calvivik.m.wiki.SpecProductFilterView;

public class FragmentBrandMenu$$ViewBinder<T extends FragmentBrandMenu>
  implements ViewBinder<T>
{
  protected static class InnerUnbinder<T extends FragmentBrandMenu>
    implements Unbinder
  {
    protected T target;

    protected InnerUnbinder(T target, Finder finder, Object source)
    {
      this.target = target;

      target.filterView = finder.findRequiredViewAsType(source, R.id.recycler_view, "field 'filterView'", SpecProductFilterView.class);
    }

    @Override
    public void unbind()
    {
      if (this.target == null) throw new IllegalStateException("Bindings already cleared.");

      target.filterView = null;
      this.target = null;
    }
  }

  @Override
  public Unbinder bind(Finder finder, T target, Object source)
  {
    return new InnerUnbinder<>(target, finder, source);
  }
}
