/*
 * Connects the header, footer and body views of an EBTBottomWrapDialogBase to its fields by
 * resource id, and clears them again on unbind. bind creates an InnerUnbinder whose constructor
 * does all the lookups against the given source. The dialog's onCreateView passes its inflated
 * content view as that source.
 */
package com.calvivik.m.proposal_v2.widget.dialog;

import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.calvivik.m.R;

public class EBTBottomWrapDialogBase$$ViewBinder<T extends EBTBottomWrapDialogBase> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    // Each bind returns a fresh unbinder that holds the target until unbind is called.
    return new InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends EBTBottomWrapDialogBase> implements Unbinder {
    protected T target;

    /**
     * All eight lookups use ButterKnife's required variants, which throw if an id is missing from
     * the source view or the view has the wrong type.
     */
    protected InnerUnbinder(T target, Finder finder, Object source) {
      this.target = target;

      target.mDialogHeader = finder.findRequiredViewAsType(source, R.id.EBTDialogHeader, "field 'mDialogHeader'", TextView.class);
      target.mHeaderDivider = finder.findRequiredView(source, R.id.EBTDialogHeader_divider, "field 'mHeaderDivider'");
      target.mDialogFooter = finder.findRequiredViewAsType(source, R.id.EBTDialogFooter, "field 'mDialogFooter'", LinearLayout.class);
      target.mFooterBtnNegative = finder.findRequiredViewAsType(source, R.id.EBTDialogFooter_negative, "field 'mFooterBtnNegative'", Button.class);
      target.mFooterBtnPositive = finder.findRequiredViewAsType(source, R.id.EBTDialogFooter_positive, "field 'mFooterBtnPositive'", Button.class);
      target.mFooterDivider = finder.findRequiredView(source, R.id.EBTDialogFooter_divider, "field 'mFooterDivider'");
      target.mFooterMiddleLine = finder.findRequiredView(source, R.id.EBTDialogFooter_button_middle_line, "field 'mFooterMiddleLine'");
      target.mDialogContainer = finder.findRequiredViewAsType(source, R.id.EBTDialogBody, "field 'mDialogContainer'", LinearLayout.class);
    }

    @Override
    public void unbind() {
      // A second unbind throws, because target is nulled at the end of the first.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.mDialogHeader = null;
      target.mHeaderDivider = null;
      target.mDialogFooter = null;
      target.mFooterBtnNegative = null;
      target.mFooterBtnPositive = null;
      target.mFooterDivider = null;
      target.mFooterMiddleLine = null;
      target.mDialogContainer = null;

      this.target = null;
    }
  }
}
