/*
 * Wires RecordingView's three package-private view fields to views looked up by id in a binding
 * source, and returns an Unbinder that clears them again. All lookups happen eagerly in the
 * InnerUnbinder constructor, and unbind nulls the fields and drops the target, so it can run only
 * once.
 */
package com.calvivik.m.proposal_v2.voice.view;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.calvivik.m.R;

public class RecordingView$$ViewBinder<T extends RecordingView> implements ViewBinder<T> {

    @Override
    public Unbinder bind(Finder finder, T view, Object source) {
        return new InnerUnbinder<>(view, finder, source);

    }

    protected static class InnerUnbinder<T extends RecordingView> implements Unbinder {

        protected T target;

        protected InnerUnbinder(T target, Finder finder, Object source) {

            this.target = target;
            // Each lookup names its field in the description string, so a missing or mistyped view
            // fails at bind time with a message naming that field.
            target.root = finder.findRequiredViewAsType(source, R.id.root, "field 'root'", RelativeLayout.class);
            target.logo = finder.findRequiredViewAsType(source, R.id.voice_recording_logo, "field 'logo'", ImageView.class);
            target.content = finder.findRequiredViewAsType(source, R.id.voice_recording_content, "field 'content'", TextView.class);
        }

        @Override
        public void unbind() {

            T target = this.target;
            if (target == null)
                throw new IllegalStateException("Bindings already cleared.");
            target.root = null;
            target.logo = null;
            target.content = null;
            this.target = null;
        }
    }
}
