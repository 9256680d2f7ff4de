/*
 * Wires an ActDesignPro instance to its layout. The InnerUnbinder constructor looks up eleven
 * required views by resource id and stores them in the target's fields. It also attaches
 * debouncing click listeners to four of those views, which forward to cancel, makePro, addInsurant
 * and chooseFastModule. bind only delegates to createUnbinder, which returns that InnerUnbinder.
 * unbind may run once: it nulls every view field, detaches the four listeners and clears its own
 * target, so a second call throws IllegalStateException.
 */
package com.calvivik.m.proposal;

import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.calvivik.m.R;

// Generated code from Butter Knife. Do not modify!
public class ActDesignPro$$ViewBinder<T extends ActDesignPro> implements ViewBinder<T> {
  @Override public Unbinder bind(Finder finder, T target, Object source) {
    return createUnbinder(finder, target, source);
  }

  /**
   * bind returns whatever this method returns, so overriding it changes the Unbinder handed back
   * to ButterKnife.bind callers.
   */
  public Unbinder createUnbinder(Finder finder, T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  /**
   * Holds the target and the four views that got click listeners, so unbind can undo exactly what
   * the constructor set up.
   */
  public static class InnerUnbinder<T extends ActDesignPro> implements Unbinder {
    /**
     * Becomes null at the end of unbind, and unbind uses that null as its marker that bindings are
     * already cleared.
     */
    protected T target;

    /**
     * Each of these four views is the one whose listener the constructor set, kept so unbind can
     * remove that listener later.
     */
    private View cancelClickView;

    private View makeProClickView;

    private View addInsurantClickView;

    private View chooseFastModuleClickView;

    /**
     * The findRequired methods fail binding when an id is missing instead of leaving the field
     * null, and they use the quoted description in their error. The target parameter is final so
     * the anonymous listeners below can call it.
     */
    protected InnerUnbinder(final T target, Finder finder, Object source) {
      this.target = target;

      View view;
      target.fragment_customer_lv_content = finder.findRequiredViewAsType(source, R.id.fragment_customer_lv_content, "field 'fragment_customer_lv_content'", ListView.class);
      // A view with a click method is found once as a plain View, cast for the field, and then
      // reused for the listener, so the field and the clickable view are the same instance.
      view = finder.findRequiredView(source, R.id.btn_cancel_pro, "field 'btn_cancel_pro' and method 'cancel'");
      target.btn_cancel_pro = finder.castView(view, R.id.btn_cancel_pro, "field 'btn_cancel_pro'");
      cancelClickView = view;
      // The debouncing listener drops a repeat click that arrives before the previous one has been
      // released on the main thread, so a fast double tap calls cancel once.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.cancel(v);
        }
      });
      view = finder.findRequiredView(source, R.id.btn_generate_pro, "field 'btn_generate_pro' and method 'makePro'");
      target.btn_generate_pro = finder.castView(view, R.id.btn_generate_pro, "field 'btn_generate_pro'");
      makeProClickView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.makePro(v);
        }
      });
      view = finder.findRequiredView(source, R.id.btn_add_insurant, "field 'btn_add_insurant' and method 'addInsurant'");
      target.btn_add_insurant = finder.castView(view, R.id.btn_add_insurant, "field 'btn_add_insurant'");
      addInsurantClickView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.addInsurant(v);
        }
      });
      target.et_csName = finder.findRequiredViewAsType(source, R.id.et_csName, "field 'et_csName'", EditText.class);
      target.et_proName = finder.findRequiredViewAsType(source, R.id.et_proName, "field 'et_proName'", EditText.class);
      target.rl_module = finder.findRequiredViewAsType(source, R.id.rl_module, "field 'rl_module'", RelativeLayout.class);
      target.tv_module = finder.findRequiredViewAsType(source, R.id.tv_module, "field 'tv_module'", TextView.class);
      view = finder.findRequiredView(source, R.id.tv_fastModule, "field 'tv_fastModule' and method 'chooseFastModule'");
      target.tv_fastModule = finder.castView(view, R.id.tv_fastModule, "field 'tv_fastModule'");
      chooseFastModuleClickView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.chooseFastModule(v);
        }
      });
      target.wv_option = finder.findRequiredViewAsType(source, R.id.wv_option, "field 'wv_option'", WebView.class);
      target.ll_insp_options = finder.findRequiredViewAsType(source, R.id.ll_insp_options, "field 'll_insp_options'", LinearLayout.class);
    }

    @Override
    public void unbind() {
      T target = this.target;
      // Guards against a second unbind, which would otherwise reach the listener views that are
      // already null.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.fragment_customer_lv_content = null;
      target.btn_cancel_pro = null;
      target.btn_generate_pro = null;
      target.btn_add_insurant = null;
      target.et_csName = null;
      target.et_proName = null;
      target.rl_module = null;
      target.tv_module = null;
      target.tv_fastModule = null;
      target.wv_option = null;
      target.ll_insp_options = null;

      // Listeners are removed through the stored views, because the matching target fields were
      // nulled just above.
      cancelClickView.setOnClickListener(null);
      cancelClickView = null;
      makeProClickView.setOnClickListener(null);
      makeProClickView = null;
      addInsurantClickView.setOnClickListener(null);
      addInsurantClickView = null;
      chooseFastModuleClickView.setOnClickListener(null);
      chooseFastModuleClickView = null;

      this.target = null;
    }
  }
}
