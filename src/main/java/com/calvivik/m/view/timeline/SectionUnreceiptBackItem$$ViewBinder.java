/*
 * Binds SectionUnreceiptBackItem's six view fields and routes clicks on three of them to the
 * target's onClick. Binding looks up each view in the source during construction. For the
 * clickable views it also keeps the view itself, so unbind can detach the listener after the
 * target's fields are cleared. unbind may run only once; a second call throws.
 */
package com.calvivik.m.view.timeline;

import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.calvivik.m.R;

public class SectionUnreceiptBackItem$$ViewBinder<T extends SectionUnreceiptBackItem> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    return new Binding<>(target, finder, source);
  }

  protected static class Binding<T extends SectionUnreceiptBackItem> implements Unbinder {
    protected T target;

    /**
     * Held only so unbind can remove the click listener; the same holds for the two fields below.
     */
    private View applicantNameView;

    private View callPhoneView;

    private View contentView;

    protected Binding(final T target, Finder finder, Object source) {
      this.target = target;

      View view;
      // One lookup serves both the field and the click handler, so the view is found as a plain
      // View first and then cast to the field type.
      view = finder.findRequiredView(source, R.id.applicant_name, "field 'applicantName' and method 'onClick'");
      target.applicantName = finder.castView(view, R.id.applicant_name, "field 'applicantName'");
      applicantNameView = view;
      // The debouncing listener drops further clicks until the main thread has run the reset it
      // posts after the first, so a quick double tap reaches onClick once.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
      view = finder.findRequiredView(source, R.id.call_phone, "field 'callPhone' and method 'onClick'");
      target.callPhone = finder.castView(view, R.id.call_phone, "field 'callPhone'");
      callPhoneView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
      target.brandName = finder.findRequiredViewAsType(source, R.id.brand_name, "field 'brandName'", TextView.class);
      target.mainRisk = finder.findRequiredViewAsType(source, R.id.main_risk, "field 'mainRisk'", TextView.class);
      target.effectiveDate = finder.findRequiredViewAsType(source, R.id.effective_date, "field 'effectiveDate'", TextView.class);
      view = finder.findRequiredView(source, R.id.content, "field 'content' and method 'onClick'");
      target.content = finder.castView(view, R.id.content, "field 'content'");
      contentView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    }

    @Override
    public void unbind() {
      T target = this.target;
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.applicantName = null;
      target.callPhone = null;
      target.brandName = null;
      target.mainRisk = null;
      target.effectiveDate = null;
      target.content = null;

      // Removing the listeners stops these views from holding the inner listeners, which in turn
      // hold the target.
      applicantNameView.setOnClickListener(null);
      applicantNameView = null;
      callPhoneView.setOnClickListener(null);
      callPhoneView = null;
      contentView.setOnClickListener(null);
      contentView = null;

      this.target = null;
    }
  }
}
