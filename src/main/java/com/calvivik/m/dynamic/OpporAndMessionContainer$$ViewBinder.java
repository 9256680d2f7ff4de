/*
 * ButterKnife binder for OpporAndMessionContainer. bind creates an Unbinder whose constructor
 * finds six views by id in the source and assigns them to the target's package-private fields.
 * unbind sets all six back to null and then drops its own reference to the target. The quoted
 * field names appear only in the errors raised when a required view is missing or has the wrong
 * type.
 */
package com.calvivik.m.dynamic;

import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.calvivik.m.R;
import com.calvivik.m.widget.SlidingTabLayout;

public class OpporAndMessionContainer$$ViewBinder<T extends OpporAndMessionContainer> implements ViewBinder<T> {


    /**
     * Each call returns a new Unbinder, and the lookups run in its constructor, so binding is
     * complete by the time bind returns.
     */
    @Override
    public Unbinder bind(final Finder finder, final T target, Object source) {

        return new OpporAndMessionContainerUnbinder<T>(target,finder,source);
    }

    protected static class OpporAndMessionContainerUnbinder<T extends OpporAndMessionContainer> implements Unbinder {
        protected T target;

        protected OpporAndMessionContainerUnbinder(T target, Finder finder, Object source) {
            this.target = target;


            target.rdOpportunity = finder.findRequiredViewAsType(source, R.id.rd_opportunity, "field 'rdOpportunity'", RadioButton.class);
            target.rdMission = finder.findRequiredViewAsType(source, R.id.rd_mission, "field 'rdMission'", RadioButton.class);
            target.registerContainer = finder.findRequiredViewAsType(source, R.id.register_container, "field 'registerContainer'", LinearLayout.class);
            target.unregisterContainer = finder.findRequiredViewAsType(source, R.id.unregister_container, "field 'unregisterContainer'", RelativeLayout.class);
            target.rdGroup = finder.findRequiredViewAsType(source, R.id.rd_group, "field 'rdGroup'", RadioGroup.class);
            // The tab strip is stored as tabLayout although its id is sliding_tab_layout, the same
            // id that MessionContainer binds as slidingTabLayout.
            target.tabLayout = finder.findRequiredViewAsType(source, R.id.sliding_tab_layout, "field 'tabLayout'", SlidingTabLayout.class);
        }

        @Override
        public void unbind() {
            T target = this.target;
            // Guards against unbinding twice, because the target reference is cleared at the end
            // of unbind.
            if (target == null) {
                throw new IllegalStateException("Bindings already cleared.");
            }


            target.rdOpportunity = null;
            target.rdMission = null;
            target.registerContainer = null;
            target.unregisterContainer = null;
            target.rdGroup = null;
            target.tabLayout = null;

            this.target = null;
        }
    }
}
