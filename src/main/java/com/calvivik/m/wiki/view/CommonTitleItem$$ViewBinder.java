/*
 * Binds a CommonTitleItem to its layout for ButterKnife. The unbinder looks up the title and
 * bt_more views in the source, stores them in the target's fields and routes clicks on both to
 * target.onClick through debouncing listeners. It keeps its own references to the two views so
 * that unbind can detach those listeners and null every field. After that, the unbinder refuses a
 * second unbind.
 */
package com.calvivik.m.wiki.view;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.calvivik.m.R;

public class CommonTitleItem$$ViewBinder<T extends CommonTitleItem> implements ViewBinder<T> {
  @Override public Unbinder bind(Finder finder, T target, Object source) {
    return new CommonTitleItemUnbinder<>(target, finder, source);
  }

  protected static class CommonTitleItemUnbinder<T extends CommonTitleItem> implements Unbinder {
    protected T target;

    private View titleView;

    private View btMoreView;

    protected CommonTitleItemUnbinder(final T target, final Finder finder, Object source) {
      this.target = target;

      View view;
      // findRequiredView fails when the id is absent from the source, and the quoted text names
      // the field and method in that error.
      view = finder.findRequiredView(source, R.id.title, "field 'title' and method 'onClick'");
      target.title = finder.castView(view, R.id.title, "field 'title'");
      titleView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onClick(p0);
        }
      });
      view = finder.findRequiredView(source, R.id.bt_more, "field 'btMore' and method 'onClick'");
      target.btMore = finder.castView(view, R.id.bt_more, "field 'btMore'");
      btMoreView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    }

    @Override
    public void unbind() {
      T target = this.target;
      // A second unbind throws here, since the first one set target to null.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.title = null;
      target.btMore = null;

      titleView.setOnClickListener(null);
      titleView = null;
      btMoreView.setOnClickListener(null);
      btMoreView = null;

      this.target = null;
    }
  }
}
