/*
 * Wires a CardNormalInfoView to the views found in a given source. bind creates an unbinder whose
 * constructor looks up each required view by id and casts it into the matching field on the
 * target. It also hooks the share and edit buttons to the target's onViewClicked through
 * debouncing click listeners. The unbinder keeps the target and both clickable views so that
 * unbind can clear the fields and detach those listeners, and unbind may run only once per
 * binding.
 */
package com.calvivik.m.users;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.calvivik.m.R;
import com.calvivik.m.view.CircleImageView;

public class CardNormalInfoView$$ViewBinder<T extends CardNormalInfoView> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    // Each call returns a fresh unbinder, and all lookups and listener wiring happen in its
    // constructor, so a required view missing from the source makes the binding fail here.
    return new CardNormalInfoUnbinder(target, finder, source);
  }

  protected static class CardNormalInfoUnbinder<T extends CardNormalInfoView> implements Unbinder {
    protected T target;

    /**
     * Held apart from the target's field so unbind can still reach the view to remove its listener
     * after that field has been nulled.
     */
    private View cardActionShareView;

    private View cardActionEditView;

    protected CardNormalInfoUnbinder(final T target, Finder finder, Object source) {
      this.target = target;

      View view;
      // One lookup serves as the typed field, the saved reference and the click source alike.
      view = finder.findRequiredView(source, R.id.card_action_share, "field 'cardActionShare' and method 'onViewClicked'");
      target.cardActionShare = finder.castView(view, R.id.card_action_share, "field 'cardActionShare'");
      cardActionShareView = view;
      // Debouncing ignores clicks that arrive while an earlier one is still being handled. Both
      // buttons route to the same onViewClicked, which tells them apart by id.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onViewClicked(v);
        }
      });
      view = finder.findRequiredView(source, R.id.card_action_edit, "field 'cardActionEdit' and method 'onViewClicked'");
      target.cardActionEdit = finder.castView(view, R.id.card_action_edit, "field 'cardActionEdit'");
      cardActionEditView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onViewClicked(v);
        }
      });
      // These views take no clicks, so each is found and cast in one step and not kept by the
      // unbinder.
      target.cardAvatar = finder.findRequiredViewAsType(source, R.id.card_avatar, "field 'cardAvatar'", CircleImageView.class);
      target.cardName = finder.findRequiredViewAsType(source, R.id.card_name, "field 'cardName'", TextView.class);
      target.cardPost = finder.findRequiredViewAsType(source, R.id.card_post, "field 'cardPost'", TextView.class);
      target.cardPhone = finder.findRequiredViewAsType(source, R.id.card_phone, "field 'cardPhone'", TextView.class);
      target.ll = finder.findRequiredViewAsType(source, R.id.ll, "field 'll'", LinearLayout.class);
      target.cardCompany = finder.findRequiredViewAsType(source, R.id.card_company, "field 'cardCompany'", TextView.class);
      target.itemRoot = finder.findRequiredViewAsType(source, R.id.item_root, "field 'itemRoot'", FrameLayout.class);
    }

    @Override
    public void unbind() {
      T target = this.target;
      // The target reference acts as the bound flag: a second unbind finds it null and throws
      // instead of touching released views.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.cardActionShare = null;
      target.cardActionEdit = null;
      target.cardAvatar = null;
      target.cardName = null;
      target.cardPost = null;
      target.cardPhone = null;
      target.ll = null;
      target.cardCompany = null;
      target.itemRoot = null;

      // The listeners capture the target, so they are removed from the saved views to stop the
      // view tree holding it.
      cardActionShareView.setOnClickListener(null);
      cardActionShareView = null;
      cardActionEditView.setOnClickListener(null);
      cardActionEditView = null;

      this.target = null;
    }
  }
}
