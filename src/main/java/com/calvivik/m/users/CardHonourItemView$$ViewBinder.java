/*
 * Binds the seven views of a CardHonourItemView by resource id when bind is called, and clears
 * them again in unbind. bind returns a CardHonourItemBinding. Its constructor looks up each
 * required view through the Finder, assigns it to the target's field, and wires the delete and
 * edit views to the target's onViewClicked. The binding keeps the target and the two clickable
 * views so unbind can null the fields and remove the listeners.
 */
package com.calvivik.m.users;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.calvivik.m.R;

public class CardHonourItemView$$ViewBinder<T extends CardHonourItemView> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    return new CardHonourItemBinding<>(target, finder, source);
  }

  protected static class CardHonourItemBinding<T extends CardHonourItemView> implements Unbinder {
    protected T target;

    private View actionDeleteView;

    private View actionEditView;

    /**
     * Each findRequired call fails if the id is missing from the source or the view has the wrong
     * type, and the quoted text names the field in the error.
     */
    protected CardHonourItemBinding(final T target, Finder finder, Object source) {
      this.target = target;

      View view;
      target.honourImg = finder.findRequiredViewAsType(source, R.id.honour_img, "field 'honourImg'", ImageView.class);
      target.honourTitle = finder.findRequiredViewAsType(source, R.id.honour_title, "field 'honourTitle'", TextView.class);
      target.honourContent = finder.findRequiredViewAsType(source, R.id.honour_content, "field 'honourContent'", TextView.class);
      target.honourDate = finder.findRequiredViewAsType(source, R.id.honour_date, "field 'honourDate'", TextView.class);
      // The delete and edit views are looked up as plain Views first, so the same instance can be
      // cast into the field and also kept for unbind.
      view = finder.findRequiredView(source, R.id.action_delete, "field 'actionDelete' and method 'onViewClicked'");
      target.actionDelete = (TextView) finder.castView(view, R.id.action_delete, "field 'actionDelete'");
      actionDeleteView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onViewClicked(p0);
        }
      });
      view = finder.findRequiredView(source, R.id.action_edit, "field 'actionEdit' and method 'onViewClicked'");
      target.actionEdit = (TextView) finder.castView(view, R.id.action_edit, "field 'actionEdit'");
      actionEditView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onViewClicked(p0);
        }
      });
      target.itemRoot = finder.findRequiredViewAsType(source, R.id.item_root, "field 'itemRoot'", RelativeLayout.class);
    }

    @Override
    public void unbind() {
      T target = this.target;
      // unbind works once per binding; a second call finds target already null and throws instead
      // of touching cleared views.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.honourImg = null;
      target.honourTitle = null;
      target.honourContent = null;
      target.honourDate = null;
      target.actionDelete = null;
      target.actionEdit = null;
      target.itemRoot = null;

      actionDeleteView.setOnClickListener(null);
      actionDeleteView = null;
      actionEditView.setOnClickListener(null);
      actionEditView = null;

      this.target = null;
    }
  }
}
