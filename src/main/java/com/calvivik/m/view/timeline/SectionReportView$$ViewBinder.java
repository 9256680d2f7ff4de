/*
 * Binds SectionReportView's five view fields to the children with matching ids in the given
 * source, and clears them again on unbind. bind creates a Binding that does every lookup in its
 * constructor. The returned Unbinder may be unbound only once, since a second call throws.
 */
package com.calvivik.m.view.timeline;

import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.calvivik.m.R;

public class SectionReportView$$ViewBinder<T extends com.calvivik.m.view.timeline.SectionReportView> implements ViewBinder<T> {
  @Override public Unbinder bind(Finder finder, T target, Object source) {
    return new SectionReportView$$ViewBinder.Binding<>(target, finder, source);
  }

  protected static class Binding<T extends com.calvivik.m.view.timeline.SectionReportView> implements Unbinder {
    protected T target;

    protected Binding(T target, Finder finder, Object source) {
      this.target = target;

      // Each lookup throws if the id is missing or the view has another type; the quoted field
      // name goes into that message.
      target.reportTime = finder.findRequiredViewAsType(source, R.id.report_time, "field 'reportTime'", TextView.class);
      target.reportName = finder.findRequiredViewAsType(source, R.id.report_name, "field 'reportName'", TextView.class);
      target.labelContainer = finder.findRequiredViewAsType(source, R.id.label_container, "field 'labelContainer'", LinearLayout.class);
      target.rightLayout = finder.findRequiredViewAsType(source, R.id.right_layout, "field 'rightLayout'", RelativeLayout.class);
      target.wikiProductSelect = finder.findRequiredViewAsType(source, R.id.wiki_product_select, "field 'wikiProductSelect'", ToggleButton.class);
    }

    @Override public void unbind() {
      T target = this.target;
      // target also marks whether bindings are live: it is nulled last, so a second unbind call
      // stops here.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.reportTime = null;
      target.reportName = null;
      target.labelContainer = null;
      target.rightLayout = null;
      target.wikiProductSelect = null;

      this.target = null;
    }
  }
}
