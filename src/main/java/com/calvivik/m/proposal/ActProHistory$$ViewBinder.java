/*
 * Binds ActProHistory to its layout. The InnerUnbinder constructor assigns the ListView and the
 * close button from the source and attaches a debounced click listener that calls close. unbind
 * clears both fields and that listener, and throws on a second call because target is already
 * null.
 */
package com.calvivik.m.proposal;

import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.calvivik.m.R;

public class ActProHistory$$ViewBinder<T extends ActProHistory> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    return createUnbinder(finder, target, source);
  }

  public Unbinder createUnbinder(Finder finder, T target, Object source) {
    return new InnerUnbinder<T>(target, finder, source);
  }

  public static class InnerUnbinder<T extends ActProHistory> implements Unbinder {
    protected T target;

    private View closeButtonView;

    protected InnerUnbinder(final T target, Finder finder, Object source) {
      this.target = target;

      View view;
      // The list needs no handler, so it is fetched already typed; the close button is also kept
      // in closeButtonView so unbind can remove its listener after the field is nulled.
      target.listView = finder.findRequiredViewAsType(source, R.id.content_view, "field 'listView'", ListView.class);
      view = finder.findRequiredView(source, R.id.btn_close_pro, "field 'btn_close_pro' and method 'close'");
      target.btn_close_pro = finder.castView(view, R.id.btn_close_pro, "field 'btn_close_pro'");
      closeButtonView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.close(v);
        }
      });
    }

    @Override
    public void unbind() {
      T target = this.target;
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.listView = null;
      target.btn_close_pro = null;

      closeButtonView.setOnClickListener(null);
      closeButtonView = null;

      this.target = null;
    }
  }
}
