/*
 * Connects a SectionAlertView to the views of its inflated layout. bind creates an
 * AlertViewBinding, which looks up each id in source through the Finder and stores the views in
 * the target's fields. It also routes clicks on item_root to target.onClick. unbind reverses this,
 * and the binding keeps its own reference to the root view so the listener can still be removed
 * after the target's field is cleared.
 */
package com.calvivik.m.view.timeline;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.calvivik.m.R;

public class SectionAlertView$$ViewBinder<T extends com.calvivik.m.view.timeline.SectionAlertView> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    return new AlertViewBinding<>(target, finder, source);
  }

  protected static class AlertViewBinding<T extends com.calvivik.m.view.timeline.SectionAlertView> implements Unbinder {
    protected T target;

    private View itemRootView;

    /**
     * A missing view or a wrong type makes the findRequired calls throw, so the layout must
     * contain all five ids. The debouncing listener swallows repeated clicks that arrive in quick
     * succession.
     */
    protected AlertViewBinding(final T target, Finder finder, Object source) {
      this.target = target;

      View view;
      target.messageImg = finder.findRequiredViewAsType(source, R.id.message_img, "field 'messageImg'", ImageView.class);
      target.messageTitle = finder.findRequiredViewAsType(source, R.id.message_title, "field 'messageTitle'", TextView.class);
      target.messageTime = finder.findRequiredViewAsType(source, R.id.message_time, "field 'messageTime'", TextView.class);
      target.messageContent = finder.findRequiredViewAsType(source, R.id.message_content, "field 'messageContent'", TextView.class);
      view = finder.findRequiredView(source, R.id.item_root, "field 'itemRoot' and method 'onClick'");
      target.itemRoot = finder.castView(view, R.id.item_root, "field 'itemRoot'");
      itemRootView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View v) {
          target.onClick(v);
        }
      });
    }

    /**
     * Can run only once: a second call finds target already null and throws IllegalStateException.
     */
    @Override
    public void unbind() {
      T target = this.target;
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.messageImg = null;
      target.messageTitle = null;
      target.messageTime = null;
      target.messageContent = null;
      target.itemRoot = null;

      itemRootView.setOnClickListener(null);
      itemRootView = null;

      this.target = null;
    }
  }
}
