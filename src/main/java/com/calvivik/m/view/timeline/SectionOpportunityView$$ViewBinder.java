/*
 * Connects a SectionOpportunityView to its layout. bind creates a binding object that looks up
 * five required views in the source and writes them into the view's fields. It also routes clicks
 * on the item root to the view's onClick through a debouncing listener. unbind reverses this once,
 * clearing the fields and removing the listener.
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

public class SectionOpportunityView$$ViewBinder<T extends SectionOpportunityView> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    // The returned Unbinder is the only handle for releasing these references.
    return new OpportunityViewBinding<>(target, finder, source);
  }

  protected static class OpportunityViewBinding<T extends SectionOpportunityView> implements Unbinder {
    protected T target;

    /**
     * Kept so that unbind can remove the click listener after target.itemRoot has been cleared.
     */
    private View itemRootView;

    protected OpportunityViewBinding(final T target, Finder finder, Object source) {
      this.target = target;

      View view;
      // The required lookups fail with an exception naming the field if a view is missing, so the
      // layout must contain all five ids.
      target.messageImg = finder.findRequiredViewAsType(source, R.id.message_img, "field 'messageImg'", ImageView.class);
      target.messageTitle = finder.findRequiredViewAsType(source, R.id.message_title, "field 'messageTitle'", TextView.class);
      target.messageTime = finder.findRequiredViewAsType(source, R.id.message_time, "field 'messageTime'", TextView.class);
      target.messageContent = finder.findRequiredViewAsType(source, R.id.message_content, "field 'messageContent'", TextView.class);
      view = finder.findRequiredView(source, R.id.item_root, "field 'itemRoot' and method 'onClick'");
      target.itemRoot = finder.castView(view, R.id.item_root, "field 'itemRoot'");
      itemRootView = view;
      // DebouncingOnClickListener drops clicks that arrive in quick succession, so a double tap
      // calls onClick once.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onClick(v);
        }
      });
    }

    @Override
    public void unbind() {
      T target = this.target;
      // A second unbind throws, because target is null after the first.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.messageImg = null;
      target.messageTitle = null;
      target.messageTime = null;
      target.messageContent = null;
      target.itemRoot = null;

      // Removing the listener ends the listener's reference to the target through its closure.
      itemRootView.setOnClickListener(null);
      itemRootView = null;

      this.target = null;
    }
  }
}
