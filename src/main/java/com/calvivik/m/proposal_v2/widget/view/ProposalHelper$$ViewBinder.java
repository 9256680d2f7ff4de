/*
 * Binds the text, delete-icon and arrow views of a ProposalHelper when bind is called and nulls
 * them on unbind. The lookups run in the InnerUnbinder constructor and are required, so a missing
 * id fails the bind. Unbind also nulls its own reference to the target, so a second unbind throws.
 */
package com.calvivik.m.proposal_v2.widget.view;

import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.calvivik.m.R;

public class ProposalHelper$$ViewBinder<T extends ProposalHelper> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends ProposalHelper> implements Unbinder {
    protected T target;

    protected InnerUnbinder(final T target, Finder finder, Object source) {
      this.target = target;

      target.mTvContent = finder.findRequiredViewAsType(source, R.id.helper_content, "field 'mTvContent'", TextView.class);
      target.mIvDelete = finder.findRequiredViewAsType(source, R.id.helper_delete, "field 'mIvDelete'", ImageView.class);
      target.mIvDirect = finder.findRequiredViewAsType(source, R.id.helper_direct, "field 'mIvDirect'", ImageView.class);
    }

    @Override
    public void unbind() {
      // A cleared target means unbind has already run once.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.mTvContent = null;
      target.mIvDelete = null;
      target.mIvDirect = null;

      target = null;
    }
  }
}
