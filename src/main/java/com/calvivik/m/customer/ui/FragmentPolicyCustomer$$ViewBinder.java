/*
 * Binds the seven view fields of FragmentPolicyCustomer to views found by id in a source object,
 * and clears them again. bind passes the work to CustomerUnbinder: its constructor looks up and
 * assigns each view, and its unbind method sets the same fields back to null. Each bind should
 * therefore be matched by a single unbind.
 */
package com.calvivik.m.customer.ui;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.calvivik.m.R;
import com.calvivik.m.customer.view.VerticalStraightTextView2;

public class FragmentPolicyCustomer$$ViewBinder<T extends FragmentPolicyCustomer> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, final T target, Object source) {
    return new CustomerUnbinder<>(target, finder, source);
  }

  protected static class CustomerUnbinder<T extends FragmentPolicyCustomer> implements Unbinder {
    protected T target;

    /**
     * Every lookup is required. The Finder is asked for the view with the given id, cast to the
     * given class. The quoted field name is the label the Finder uses when it reports a missing or
     * mistyped view.
     */
    protected CustomerUnbinder(T target, Finder finder, Object source) {
      this.target = target;

      target.mListView = finder.findRequiredViewAsType(source, R.id.list_view, "field 'mListView'", ListViewPolicyCustomer.class);
      target.mEmptyImageView = finder.findRequiredViewAsType(source, R.id.iv_empty, "field 'mEmptyImageView'", ImageView.class);
      target.mEmptyTextView = finder.findRequiredViewAsType(source, R.id.tv_empty, "field 'mEmptyTextView'", TextView.class);
      target.mEmptyButton = finder.findRequiredViewAsType(source, R.id.btn_empty, "field 'mEmptyButton'", Button.class);
      target.mEmptyView = finder.findRequiredViewAsType(source, R.id.empty_container, "field 'mEmptyView'", LinearLayout.class);
      target.mAlphabetView = finder.findRequiredViewAsType(source, R.id.fragment_policy_alphabet, "field 'mAlphabetView'", VerticalStraightTextView2.class);
      target.mToastView = finder.findRequiredViewAsType(source, R.id.fragment_policy_toast, "field 'mToastView'", TextView.class);
    }

    /**
     * Can run only once per binding. The target reference is cleared at the end, so a second call
     * finds it null and throws IllegalStateException.
     */
    @Override
    public void unbind() {
      T target = this.target;
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.mListView = null;
      target.mEmptyImageView = null;
      target.mEmptyTextView = null;
      target.mEmptyButton = null;
      target.mEmptyView = null;
      target.mAlphabetView = null;
      target.mToastView = null;

      this.target = null;
    }
  }
}
