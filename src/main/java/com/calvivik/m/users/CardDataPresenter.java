/*
 * Loads the user's card data and turns it into a typed list of ListItem rows for a list view.
 * loadNew requests getCardData through RxTransformers.lifecycle(iView). On success the payload
 * goes through buildItems into updateData; on failure the error is printed, shown through
 * NetworkUtils, and the view gets errorData. refresh just calls loadNew again. Each section
 * header's CardTagData is added to the list before its children are inspected, and its empty flag
 * is set afterwards on the same object.
 */
package com.calvivik.m.users;

import android.content.Context;
import android.text.TextUtils;

import com.calvivik.m.ApiManager;
import com.calvivik.m.commons.buscomponent.listview.ListContract;
import com.calvivik.m.commons.buscomponent.listview.ListItem;
import com.calvivik.m.commons.buscomponent.listview.ListPresenter;
import com.calvivik.m.utils.android.NetworkUtils;
import com.calvivik.m.commons.log.RxTransformers;
import com.calvivik.m.commons.model.data.BaseDataResult;
import com.calvivik.m.users.bean.CardData;
import com.calvivik.m.users.bean.CardHonour;
import com.calvivik.m.users.bean.CardService;
import com.calvivik.m.users.bean.CardTagData;

import java.util.ArrayList;
import java.util.List;

public class CardDataPresenter extends ListPresenter<ListContract.ListDataView> {
    public CardDataPresenter(Context context, ListContract.ListDataView iview) {
        super(context, iview);
    }

    /**
     * The args are ignored, and each call sends a new getCardData request; refresh depends on this
     * to reload.
     */
    public void loadNew(Object... args) {
        ApiManager.getEbtApiService().getCardData()
                .compose(RxTransformers.lifecycle(iView))
                .subscribe(result -> onDataLoaded(result)
                        , error -> onLoadError(error));
    }

    private void onDataLoaded(BaseDataResult result) {
        // The payload is cast to CardData without a check; a null payload still reaches the view,
        // because buildItems returns an empty list for null.
        iView.updateData(buildItems((CardData) result.getData()));
    }

    private void onLoadError(Throwable error) {
        error.printStackTrace();
        NetworkUtils.showNetworkError(mContext, error);
        // Signals the failure to the view instead of sending it new data, so its current rows are
        // not replaced.
        iView.errorData();
    }

    @Override
    public void refresh() {
        loadNew();
    }

    /**
     * Returns the rows in display order, or an empty list for null. If a step throws, the rows
     * added so far are returned instead of the exception. For example, with a non-empty
     * introduction, two honours and no services, the types are 1,2,3,4,5,5,6: seven rows. The
     * honour header has showDivider true and the service header has showEmpty true.
     */
    public List<ListItem> buildItems(CardData cardData){
        List<ListItem> items = new ArrayList<>();
        if(cardData == null) return items;
        try {
            // Item types: 1 card header, 2/3 introduction, 4/5 honours, 6/7 services
            items.add(new ListItem(1, cardData));
            if (!TextUtils.isEmpty(cardData.getIntroduction())){
                CardTagData tagData = new CardTagData();
                // This header never gets the empty placeholder, since the block is only added when
                // introduction text exists.
                tagData.type = 0;
                tagData.showDivider = false;
                tagData.showEmpty = false;
                tagData.title = "个人介绍";
                items.add(new ListItem(2, tagData));
                items.add(new ListItem(3, cardData.getIntroduction()));
            }
            List<CardHonour> honours = cardData.getHonour();
            // The honour header is added even when there are no honours, so the view can show the
            // empty image in its place.
            CardTagData tagData = new CardTagData();
            tagData.type = 1;
            tagData.title = "个人荣誉";
            ListItem tagItem = new ListItem(4, tagData);
            // The divider above the honours is turned on only when the introduction block was
            // added above it.
            if (!TextUtils.isEmpty(cardData.getIntroduction())){
                tagData.showDivider = true;
            }
            items.add(tagItem);
            if (null != honours && honours.size() > 0){
                tagData.showEmpty = false;
                for (int i = 0; i < honours.size(); i++){
                    ListItem item = new ListItem(5, honours.get(i));
                    // Only the first honour row is marked with extra; later rows keep the default
                    // value.
                    if (i == 0) item.extra = true;
                    items.add(item);
                }
            } else {
                tagData.showEmpty = true;
            }
            List<CardService> services = cardData.getService();
            CardTagData serviceTagData = new CardTagData();
            serviceTagData.type = 2;
            serviceTagData.title = "增员相册";
            // This divider is always on, since the honour section above it is always present.
            serviceTagData.showDivider = true;
            items.add(new ListItem(6, serviceTagData));
            if (null != services && services.size() > 0){
                serviceTagData.showEmpty = false;
                for (CardService service : services){
                    items.add(new ListItem(7, service));
                }
            } else {
                serviceTagData.showEmpty = true;
            }


            // Returning inside the try keeps the normal path apart from the catch, which falls
            // through to return the partial list.
            return items;
        }catch (Exception e){
            e.printStackTrace();
        }
        return items;
    }

}
