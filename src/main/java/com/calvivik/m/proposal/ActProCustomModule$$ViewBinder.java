/*
 * Wires an ActProCustomModule instance to its layout. bind hands off to an InnerUnbinder. Its
 * constructor finds the three buttons, the name EditText and the LinearLayout container in the
 * source through the Finder and stores them in the target's fields. It also attaches debounced
 * click listeners that call addCustomModule, cancel and deleteModule. The unbinder keeps its own
 * references to the three button views, so unbind can still detach their listeners after it has
 * nulled the target's fields. unbind may run only once: a second call finds target already null
 * and throws.
 */
package com.calvivik.m.proposal;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.calvivik.m.R;

public class ActProCustomModule$$ViewBinder<T extends ActProCustomModule> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    // bind only delegates, so a subclass that overrides createUnbinder controls which unbinder is
    // returned.
    return createUnbinder(finder, target, source);
  }

  public Unbinder createUnbinder(Finder finder, T target, Object source) {
    return new InnerUnbinder<T>(target, finder, source);
  }

  public static class InnerUnbinder<T extends ActProCustomModule> implements Unbinder {
    protected T target;

    private View finishButtonView;

    private View cancelButtonView;

    private View deleteButtonView;

    protected InnerUnbinder(final T target, Finder finder, Object source) {
      this.target = target;

      View view;
      // The description names both the field and the click method, so the error Butter Knife
      // raises when this id is missing from the source says which binding needed it.
      view = finder.findRequiredView(source, R.id.btn_finish, "field 'btn_finish' and method 'addCustomModule'");
      target.btn_finish = finder.castView(view, R.id.btn_finish, "field 'btn_finish'");
      finishButtonView = view;
      // DebouncingOnClickListener ignores further clicks that arrive before the current dispatch
      // has finished, so a fast double tap does not reach addCustomModule twice.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.addCustomModule(v);
        }
      });
      view = finder.findRequiredView(source, R.id.btn_cancel_setModule, "field 'btn_cancel_setModule' and method 'cancel'");
      target.btn_cancel_setModule = finder.castView(view, R.id.btn_cancel_setModule, "field 'btn_cancel_setModule'");
      cancelButtonView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.cancel(v);
        }
      });
      view = finder.findRequiredView(source, R.id.btn_delete_module, "field 'btn_delete_module' and method 'deleteModule'");
      target.btn_delete_module = finder.castView(view, R.id.btn_delete_module, "field 'btn_delete_module'");
      deleteButtonView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.deleteModule(v);
        }
      });
      // These two views take no click handler, so lookup and cast happen in one
      // findRequiredViewAsType call and no extra reference is kept for unbind.
      target.et_moduleName = finder.findRequiredViewAsType(source, R.id.et_moduleName, "field 'et_moduleName'", EditText.class);
      target.ll_custom_module = finder.findRequiredViewAsType(source, R.id.ll_custom_module, "field 'll_custom_module'", LinearLayout.class);
    }

    @Override
    public void unbind() {
      T target = this.target;
      // target doubles as the "still bound" flag; it is set to null only at the end of this
      // method.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.btn_finish = null;
      target.btn_cancel_setModule = null;
      target.btn_delete_module = null;
      target.et_moduleName = null;
      target.ll_custom_module = null;

      // The listeners are removed through the saved views rather than the target's fields, because
      // those fields were nulled just above.
      finishButtonView.setOnClickListener(null);
      finishButtonView = null;
      cancelButtonView.setOnClickListener(null);
      cancelButtonView = null;
      deleteButtonView.setOnClickListener(null);
      deleteButtonView = null;

      this.target = null;
    }
  }
}
