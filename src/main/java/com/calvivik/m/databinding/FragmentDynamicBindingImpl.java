/*
 * Pushes a DynamicFragment and an observable UserInfo into the fragment_dynamic views. Setters and
 * field-change callbacks OR bits into dirtyFlags and request a rebind: 0x1 means user info
 * replaced, 0x2 fragment replaced, 0x4 user-info field 1 changed, and 0x8 full invalidation.
 * executeBindings takes and clears the flags under the lock, then applies only the groups whose
 * mask overlaps them. The fragment group points the menu button's clicks at the fragment's
 * onMessageCenterClick through one reused FragmentClickHandler. The user-info group passes
 * validateStatus to CompanyInfoViews to fill the avatar and status text.
 */
package com.calvivik.m.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.v7.widget.Toolbar;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calvivik.m.R;
import com.calvivik.m.data.bean.UserInfo;
import com.calvivik.m.homepage.ActiveView;
import com.calvivik.m.homepage.DynamicFragment;
import com.calvivik.m.homepage.HomeProposalContainer;
import com.calvivik.m.homepage.PerformanceView;
import com.calvivik.m.homepage.ProductSearchListView;
import com.calvivik.m.utils.CompanyInfoViews;
import com.calvivik.m.view.CircleImageView;

public class FragmentDynamicBindingImpl extends DynamicFragmentBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps the ids of views that have no binding expression to their slot in the bindings array.
     * Slots 0 to 3, the root, menu button, avatar and status text, are found by their binding tags
     * instead.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.toolbar, 4);
        sViewsWithIds.put(R.id.new_message, 5);
        sViewsWithIds.put(R.id.coordinator_layout, 6);
        sViewsWithIds.put(R.id.app_layout, 7);
        sViewsWithIds.put(R.id.performance_content, 8);
        sViewsWithIds.put(R.id.active_content, 9);
        sViewsWithIds.put(R.id.opportunity_content, 10);
        sViewsWithIds.put(R.id.search_list, 11);
    }

    public FragmentDynamicBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the root and fills a 12-slot array, one slot per view index 0 to 11,
        // which the private constructor then casts.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds));
    }
    private FragmentDynamicBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The one observed local field is the UserInfo, numbered 0 as in the switch in
        // onFieldChange.
        super(bindingComponent, root, 1
            , (ImageButton) bindings[1]
            , (ActiveView) bindings[9]
            , (AppBarLayout) bindings[7]
            , (CircleImageView) bindings[2]
            , (TextView) bindings[3]
            , (LinearLayout) bindings[0]
            , (CoordinatorLayout) bindings[6]
            , (ImageView) bindings[5]
            , (HomeProposalContainer) bindings[10]
            , (PerformanceView) bindings[8]
            , (ProductSearchListView) bindings[11]
            , (Toolbar) bindings[4]
            );
        // These tags served only to find the views during mapBindings, so clearing them leaves the
        // views' tags free.
        this.menuButton.setTag(null);
        this.avatarView.setTag(null);
        this.statusText.setTag(null);
        this.container.setTag(null);
        // Stores this binding on the root so DataBindingUtil can find it from the view later.
        setRootTag(root);
        // Schedules the first full bind, which overwrites the all-ones starting value of
        // dirtyFlags with 0x8.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // Bit 0x8 is set by no setter. Both masks in executeBindings() (0xa and 0xd) include it, so the
            // first pass applies every binding.
            dirtyFlags = 0x8L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit counts, including the 0x8 left by invalidateAll.
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Ids 2 and 3 are the same numbers the setters pass to notifyPropertyChanged. Any other id
        // returns false, telling the caller this binding has no such variable.
        if (variableId == 2) {
            setUserInfo((UserInfo) variable);
        } else if (variableId == 3) {
            setFragment((DynamicFragment) variable);
        } else {
            return false;
        }
        return true;
    }

    @Override
    public void setFragment(@Nullable DynamicFragment value) {
        this.mFragment = value;
        synchronized(this) {
            dirtyFlags |= 0x2L;
        }
        super.notifyPropertyChanged(3);
        super.requestRebind();
    }

    @Override
    public void setUserInfo(@Nullable UserInfo value) {
        // Drops the listener on the previous UserInfo and registers one on the new value, so its
        // later field changes reach onFieldChange as local field 0.
        updateRegistration(0, value);
        this.mUserInfo = value;
        synchronized(this) {
            dirtyFlags |= 0x1L;
        }
        super.notifyPropertyChanged(2);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onUserInfoChanged((UserInfo) object, fieldId);
        }
        return false;
    }
    /**
     * fieldId 0, the whole-object change, sets 0x1, and fieldId 1 sets 0x4. Other fields return
     * false and cause no rebind. For example, 0x4 alone gives 0x4 & 0xd = 0x4, so the logo and
     * name rebind, while 0x4 & 0xa = 0 leaves the listener alone.
     */
    private boolean onUserInfoChanged(UserInfo userInfo, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                        dirtyFlags |= 0x1L;
                }
                return true;
            }
            case 1: {
                synchronized(this) {
                        dirtyFlags |= 0x4L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // Copying and clearing under the lock means a setter called during this pass sets bits for
        // the next pass instead of being lost.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }

            int userInfoValidateStatus = 0;
        DynamicFragment fragment = this.mFragment;
        com.calvivik.m.databinding.FragmentDynamicBindingImpl.FragmentClickHandler fragmentJavaLangObjectNullFragmentFragmentOnMenuClickAndroidViewViewOnClickListener = null;
        UserInfo userInfo = this.mUserInfo;


        // 0xa is the fragment bit 0x2 plus the full bit 0x8. With a null fragment the listener
        // stays null.
        if ((dirtyFlags & 0xaL) != 0) {



                if (fragment != null) {
                    // read fragment::onMessageCenterClick(android.view.View)
                    if (clickHandler == null) {
                        // Created on first need and reused afterwards; withFragment only retargets
                        // it.
                        clickHandler = new FragmentClickHandler();
                    }
                    fragmentJavaLangObjectNullFragmentFragmentOnMenuClickAndroidViewViewOnClickListener = clickHandler.withFragment(fragment);
                }
        }
        // 0xd combines 0x1, 0x4 and 0x8. A null userInfo leaves the status at 0, which is still
        // passed on below.
        if ((dirtyFlags & 0xdL) != 0) {



                if (userInfo != null) {
                    // read userInfo.validateStatus
                    userInfoValidateStatus = userInfo.getValidateStatus();
                }
        }
        if ((dirtyFlags & 0xaL) != 0) {

            // Applied even when the listener is null, which removes a listener left by an earlier
            // fragment.
            this.menuButton.setOnClickListener(fragmentJavaLangObjectNullFragmentFragmentOnMenuClickAndroidViewViewOnClickListener);
        }
        if ((dirtyFlags & 0xdL) != 0) {

            CompanyInfoViews.showCompanyLogo(this.avatarView, userInfoValidateStatus);
            CompanyInfoViews.showCompanyName(this.statusText, userInfoValidateStatus);
        }
    }
    private  long dirtyFlags = 0xffffffffffffffffL;
    /**
     * Stays null until a non-null fragment is first bound.
     */
    private FragmentClickHandler clickHandler;

    /**
     * withFragment returns null for a null fragment, so no listener is installed in that case.
     * Otherwise onClick forwards the clicked view to the fragment's onMessageCenterClick.
     */
    public static class FragmentClickHandler implements android.view.View.OnClickListener{
        private DynamicFragment fragment;
        public FragmentClickHandler withFragment(DynamicFragment fragment) {
            this.fragment = fragment;
            return fragment == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            fragment.onMessageCenterClick(arg0); 
        }
    }
}
