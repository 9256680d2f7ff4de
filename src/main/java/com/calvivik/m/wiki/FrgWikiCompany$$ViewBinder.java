/*
 * Binds FrgWikiCompany's nine view fields from source and sends debounced clicks on image and
 * search_view to the target's onClick; unbind nulls the fields and detaches both listeners. Every
 * lookup is required, so a layout lacking any of these ids makes binding fail at once. The two
 * clickable views are also kept in this binding so their listeners can be removed even after the
 * target fields are cleared.
 */
package com.calvivik.m.wiki;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.calvivik.m.R;

public class FrgWikiCompany$$ViewBinder<T extends FrgWikiCompany> implements ViewBinder<T> {
  @Override public Unbinder bind(Finder finder, T target, Object source) {
    return new FrgWikiCompanyBinding<>(target, finder, source);
  }

  protected static class FrgWikiCompanyBinding<T extends FrgWikiCompany> implements Unbinder {
    protected T target;

    private View imageView;

    private View searchViewView;

    /**
     * target is final so the anonymous listeners can call back into the same fragment instance
     * that was bound.
     */
    protected FrgWikiCompanyBinding(final T target, Finder finder, Object source) {
      this.target = target;

      View view;
      // A single lookup gives image both its field and its click listener; castView converts the
      // found View to the field's ImageView type.
      view = finder.findRequiredView(source, R.id.image, "field 'image' and method 'onClick'");
      target.image = finder.castView(view, R.id.image, "field 'image'");
      imageView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
      target.title = finder.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
      target.header = finder.findRequiredViewAsType(source, R.id.header, "field 'header'", RelativeLayout.class);
      view = finder.findRequiredView(source, R.id.search_view, "field 'searchView' and method 'onClick'");
      target.searchView = finder.castView(view, R.id.search_view, "field 'searchView'");
      searchViewView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
      target.rbCorps = finder.findRequiredViewAsType(source, R.id.rb_corps, "field 'rbCorps'", RadioButton.class);
      target.rbFavs = finder.findRequiredViewAsType(source, R.id.rb_favs, "field 'rbFavs'", RadioButton.class);
      target.rgTab = finder.findRequiredViewAsType(source, R.id.rg_tab, "field 'rgTab'", RadioGroup.class);
      target.wikiMainProductsEmpty = finder.findRequiredViewAsType(source, R.id.wiki_main_products_empty, "field 'wikiMainProductsEmpty'", RelativeLayout.class);
      target.progress = finder.findRequiredViewAsType(source, R.id.progress, "field 'progress'", ProgressBar.class);
    }

    /**
     * Throws if called twice, because the first call sets target to null at its end.
     */
    @Override public void unbind() {
      T target = this.target;
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.image = null;
      target.title = null;
      target.header = null;
      target.searchView = null;
      target.rbCorps = null;
      target.rbFavs = null;
      target.rgTab = null;
      target.wikiMainProductsEmpty = null;
      target.progress = null;

      imageView.setOnClickListener(null);
      imageView = null;
      searchViewView.setOnClickListener(null);
      searchViewView = null;

      this.target = null;
    }
  }
}
