/*
 * Wires four views of the product-choice activity into its fields and connects three of them to
 * click handlers, then undoes that on request. The constructor looks up each required view in the
 * source and casts it into the target's field. For the return, confirm and filter views it also
 * keeps the view and attaches a debounced click listener that calls exit, setOk or
 * openSearchWindow on the target. unbind clears those fields, detaches the listeners and drops
 * every reference, so it can succeed only once per binding.
 */
package com.calvivik.m.proposal;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.calvivik.m.R;
import com.calvivik.m.proposal.view.EbtAccordion;

public class ActProductFarvor$$ViewBinder<T extends ActProductFarvor> implements ViewBinder<T> {
  @Override public Unbinder bind(Finder finder, T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  public static class InnerUnbinder<T extends ActProductFarvor> implements Unbinder {
    protected T target;

    private View view2131624676;

    private View view2131624677;

    private View view2131624678;

    protected InnerUnbinder(T target, Finder finder, Object source) {
      this.target = target;

      View view;
      // findRequiredView fails instead of returning null when the id is absent, so the cast and
      // the listener below always get a view; the message string names what was missing.
      view = finder.findRequiredView(source, R.id.tv_return_pro, "field 'tv_return_pro' and method 'exit'");
      target.tv_return_pro = finder.castView(view, R.id.tv_return_pro, "field 'tv_return_pro'");
      // Kept only so unbind can detach the listener; the accordion view gets no listener and so is
      // not stored.
      view2131624676 = view;
      // The debouncing listener ignores rapid repeated clicks, so a double tap does not run the
      // handler twice.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.exit(p0);
        }
      });
      view = finder.findRequiredView(source, R.id.tv_ok_pro, "field 'tv_ok_pro' and method 'setOk'");
      target.tv_ok_pro = finder.castView(view, R.id.tv_ok_pro, "field 'tv_ok_pro'");
      view2131624677 = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.setOk(p0);
        }
      });
      target.ebtAccordion = finder.findRequiredViewAsType(source, R.id.ebtAccordion, "field 'ebtAccordion'", EbtAccordion.class);
      view = finder.findRequiredView(source, R.id.tv_filter, "field 'tv_filter' and method 'openSearchWindow'");
      target.tv_filter = finder.castView(view, R.id.tv_filter, "field 'tv_filter'");
      view2131624678 = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.openSearchWindow(p0);
        }
      });
    }

    @Override public void unbind() {
      T target = this.target;
      // The last step of unbind nulls target, so a second call ends here.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.tv_return_pro = null;
      target.tv_ok_pro = null;
      target.ebtAccordion = null;
      target.tv_filter = null;

      // Each listener is removed before its view reference is dropped, so the views no longer hold
      // handlers that call back into the activity.
      view2131624676.setOnClickListener(null);
      view2131624676 = null;
      view2131624677.setOnClickListener(null);
      view2131624677 = null;
      view2131624678.setOnClickListener(null);
      view2131624678 = null;

      this.target = null;
    }
  }
}
