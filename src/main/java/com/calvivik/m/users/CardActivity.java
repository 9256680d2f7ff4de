/*
 * Hosts a BaseListView subclass as the whole screen. Its factory maps the presenter's item types
 * to row views, and CardDataPresenter supplies the data. Each onResume reloads through update, so
 * edits made in the editor screens show when the user comes back.
 */
package com.calvivik.m.users;

import android.content.Context;
import android.os.Bundle;

import com.calvivik.m.R;
import com.calvivik.m.activity.BaseActivity;
import com.calvivik.m.commons.buscomponent.listview.BaseListView;
import com.calvivik.m.commons.buscomponent.listview.ItemView;
import com.calvivik.m.commons.buscomponent.listview.ListPresenter;
import com.calvivik.m.commons.buscomponent.listview.ViewFactory;

/**
 * 我的名片: the card from user/myCard/get as one list (CardDataPresenter's item types: 1 card
 * header, 2/4/6 section titles, 3 introduction, 5 honours, 7 services), reloaded each time the
 * screen comes back to the front (after the editors).
 */
public class CardActivity extends BaseActivity {

    private CardDataContent cardView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        cardView = new CardDataContent(this);
        setContentView(cardView);
        setTitle("我的名片");
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Posting runs the reload on the UI thread after pending view work, once the list view is
        // attached.
        cardView.post(() -> cardView.update());
    }

    static class CardDataContent extends BaseListView {

        CardDataContent(Context context) {
            super(context);
        }

        @Override
        protected ViewFactory createViewFactory() {
            return viewType -> {
                ItemView view;
                // Types 1, 3, 5 and 7 get their own views; every other type, including 2, 4, 6 and
                // any unknown value, gets a CardTagView.
                switch (viewType) {
                    case 1:
                        view = new CardNormalInfoView(getContext());
                        break;
                    case 3:
                        view = new CardIntroductionView(getContext());
                        break;
                    case 5:
                        view = new CardHonourView(getContext());
                        break;
                    case 7:
                        view = new CardServiceView(getContext());
                        break;
                    default:
                        view = new CardTagView(getContext());
                        break;
                }
                return view;
            };
        }

        @Override
        protected ListPresenter createPresenter() {
            return new CardDataPresenter(getContext(), this);
        }

        @Override
        protected boolean createFootView() {
            // Returning false builds the list without a footer view.
            return false;
        }

        @Override
        protected int setListviewColor() {
            return getResources().getColor(R.color.common_page_bg);
        }

        @Override
        public void update(Object... args) {
            // The base update runs first; then the presenter, which createPresenter creates as a
            // CardDataPresenter, is asked to load fresh data with the same arguments.
            super.update(args);
            ((CardDataPresenter) mPresenter).loadNew(args);
        }
    }
}
