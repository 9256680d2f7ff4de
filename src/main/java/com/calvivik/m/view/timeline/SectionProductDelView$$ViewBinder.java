/*
 * Connects a SectionProductDelView to the six child views its layout defines. bind hands the work
 * to FieldBinder, whose constructor looks up each id in the source and stores the typed view in
 * the matching package-visible field of the target. FieldBinder keeps the target so that unbind
 * can later clear those same six fields, and it can be unbound only once.
 */
package com.calvivik.m.view.timeline;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.calvivik.m.R;

public class SectionProductDelView$$ViewBinder<T extends SectionProductDelView> implements ViewBinder<T> {
	@Override public Unbinder bind(Finder finder, T target, Object source) {
		return new FieldBinder<>(target, finder, source);
	}

	protected static class FieldBinder<T extends SectionProductDelView> implements Unbinder {
		protected T target;

		protected FieldBinder(T target, Finder finder, Object source) {
			this.target = target;

			// Each lookup is required: the quoted text names the field in the error raised when
			// the id is absent or the view has another class.
			target.wikiProductSelect = finder.findRequiredViewAsType(source, R.id.wiki_product_select, "field 'wikiProductSelect'", ToggleButton.class);
			target.wikiProductThumbnail = finder.findRequiredViewAsType(source, R.id.wiki_product_thumbnail, "field 'wikiProductThumbnail'", ImageView.class);
			target.cname = finder.findRequiredViewAsType(source, R.id.cname, "field 'cname'", TextView.class);
			target.wikiProductName = finder.findRequiredViewAsType(source, R.id.wiki_product_name, "field 'wikiProductName'", TextView.class);
			target.mLabelContainer = finder.findRequiredViewAsType(source, R.id.label_container, "field 'mLabelContainer'", LinearLayout.class);
			target.masterMark = finder.findRequiredViewAsType(source, R.id.master_mark, "field 'masterMark'", ImageView.class);
		}

		@Override public void unbind() {
			T target = this.target;
			// A second unbind finds the target already null and throws instead of clearing again.
			if (target == null) throw new IllegalStateException("Bindings already cleared.");

			target.wikiProductSelect = null;
			target.wikiProductThumbnail = null;
			target.cname = null;
			target.wikiProductName = null;
			target.mLabelContainer = null;
			target.masterMark = null;

			// Dropping the reference lets the row view and its children be released, and marks
			// this binder as used up.
			this.target = null;
		}
	}
}
