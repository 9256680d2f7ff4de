/*
 * A grid cell for one module that shows its icon, name and a count badge, and reports taps to the
 * listener set by its owner. update stores the module and fills the views. onClick passes that
 * stored module to the listener, which AppsView uses to choose what to open.
 */
package com.calvivik.m.apps;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.calvivik.m.R;
import com.calvivik.m.apps.response.ModulesBean;
import com.calvivik.m.commons.buscomponent.listview.ItemView;
import com.calvivik.m.customer.view.BadgeView;
import com.calvivik.m.utils.StringUtils;
import com.calvivik.m.utils.image.ImageManager;

public class AppsViewItem extends ItemView implements View.OnClickListener {

    @BindView(R.id.img)
    ImageView img;
    @BindView(R.id.txt)
    TextView txt;
    @BindView(R.id.badge_view)
    BadgeView badgeView;

    public AppsViewItem(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // The layout is inflated into this view, which the binding in the one-argument constructor
        // depends on.
        inflate(context, R.layout.frg_apps_item, this);
    }

    public AppsViewItem(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AppsViewItem(Context context) {
        this(context, null);
        // Binding and the click listener are set only in this constructor, which AppsView's
        // factory uses. Items built through the other constructors have unbound views.
        ButterKnife.bind(this);
        setOnClickListener(this);
    }

    ModulesBean module;

    @Override
    public void update(Object... data) {

        // Kept in a field so onClick can hand the same module to the listener.
        module = (ModulesBean) data[0];
        // Falls back to a local icon id when the module has no icon URL.
        if (StringUtils.isEmpty(module.getIconUrl())) {
            ImageManager.getInstance().load(img, module.getIconId(), "");
        } else {
            ImageManager.getInstance().load(img, module.getIconUrl(), "");
        }

        txt.setText(module.getModuleName());

        int count = module.getCount();

        // A count of zero or less hides the badge. INVISIBLE keeps its space, so cells with and
        // without counts stay the same size, and a count of 3 shows "3".
        if (count > 0) {
            badgeView.setVisibility(VISIBLE);
            badgeView.setText(count + "");
        } else {
            badgeView.setVisibility(INVISIBLE);
        }

    }

    @Override
    public void onClick(View v) {

        // No listener is called if the owner never set one. Taps before the first update pass a
        // null module, which AppsView ignores.
        if (mOnclickListner != null) {
            mOnclickListner.onItemClick(v, module);
        }
    }
}
