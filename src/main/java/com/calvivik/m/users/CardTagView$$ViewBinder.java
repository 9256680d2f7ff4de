/*
 * Links the four child views of a CardTagView to its fields and later clears them. bind returns a
 * TagViewUnbinder, whose constructor looks up each id in source and writes the view into target.
 * unbind nulls those fields and then the target itself. A repeated unbind finds the null target
 * and throws IllegalStateException.
 */
package com.calvivik.m.users;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.calvivik.m.R;

public class CardTagView$$ViewBinder<T extends CardTagView> implements ViewBinder<T> {
    @Override
    public Unbinder bind(Finder finder, T target, Object source) {
        return new TagViewUnbinder<>(target, finder, source);
    }

    protected static class TagViewUnbinder<T extends CardTagView> implements Unbinder {
        protected T target;

        protected TagViewUnbinder(T target, Finder finder, Object source) {
            this.target = target;

            target.carddataTagName = finder.findRequiredViewAsType(source, R.id.carddata_tag_name, "field 'carddataTagName'", TextView.class);
            target.itemRoot = finder.findRequiredViewAsType(source, R.id.item_root, "field 'itemRoot'", LinearLayout.class);
            // The divider is fetched without a type check because its field is a plain View.
            target.tagDivider = finder.findRequiredView(source, R.id.tag_divider, "field 'tagDivider'");
            target.ivEmpty = finder.findRequiredViewAsType(source, R.id.iv_empty, "field 'ivEmpty'", ImageView.class);
        }

        @Override
        public void unbind() {
            T target = this.target;
            // A null target means unbind already ran, so clearing twice is reported instead of
            // silently ignored.
            if (target == null) throw new IllegalStateException("Bindings already cleared.");

            target.carddataTagName = null;
            target.itemRoot = null;
            target.tagDivider = null;
            target.ivEmpty = null;

            this.target = null;
        }
    }
}
