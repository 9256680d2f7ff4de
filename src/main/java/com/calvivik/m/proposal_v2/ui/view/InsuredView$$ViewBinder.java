/*
 * Connects the four widget fields of an InsuredView to the views with the matching ids under
 * source, and later clears them. bind hands the work to an InnerUnbinder, whose constructor
 * performs all four lookups. Its unbind nulls the same fields and then drops its own target
 * reference, so a second unbind call throws IllegalStateException.
 */
package com.calvivik.m.proposal_v2.ui.view;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.calvivik.m.R;
import com.calvivik.m.proposal_v2.widget.view.ProposalHeader;
import com.calvivik.m.proposal_v2.widget.view.ProposalPerson;
import com.calvivik.m.proposal_v2.widget.view.ProposalPropertyItem;

@SuppressWarnings("unchecked")
public class InsuredView$$ViewBinder<T extends InsuredView> implements ViewBinder<T> {
    @Override
    public Unbinder bind(Finder finder, T target, Object source) {
        return new InnerUnbinder<>(target, finder, source);
    }

    protected static class InnerUnbinder<T extends InsuredView> implements Unbinder {
        protected T target;

        protected InnerUnbinder(T target, Finder finder, Object source) {
            this.target = target;


            // The description string names the field in ButterKnife's error when the required view
            // cannot be found or cast.
            target.proposalHeader = finder.findRequiredViewAsType(source, R.id.insured_header, "field 'proposalHeader'", ProposalHeader.class);
            target.proposalPerson = finder.findRequiredViewAsType(source, R.id.insured_person, "field 'proposalPerson'", ProposalPerson.class);
            target.propertyRelationWith = finder.findRequiredViewAsType(source, R.id.insured_relationWithInsured, "field 'propertyRelationWith'", ProposalPropertyItem.class);
            target.propertyCareer = finder.findRequiredViewAsType(source, R.id.insured_careerLevel, "field 'propertyCareer'", ProposalPropertyItem.class);
        }

        @Override
        public void unbind() {
            T target = this.target;
            // A null target means unbind has already run on this instance.
            if (target == null) throw new IllegalStateException("Bindings already cleared.");


            target.proposalHeader = null;
            target.proposalPerson = null;
            target.propertyRelationWith = null;
            target.propertyCareer = null;

            // Clearing the reference is what makes any later unbind call fail.
            this.target = null;
        }
    }
}
