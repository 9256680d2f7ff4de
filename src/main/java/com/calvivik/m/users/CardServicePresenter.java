/*
 * Loads the card data but lists only its service entries, and lets one entry be deleted. loadNew
 * and refresh fetch getCardData, and buildServiceItems turns the service list into rows for
 * updateData. deleteService shows progress and sends deleteCarddataItem with the entry's
 * attachment id. The response handler hides progress and reloads through refresh only when the
 * returned JSON reports a positive num. The rows are always rebuilt from a fresh fetch and are not
 * changed locally.
 */
package com.calvivik.m.users;

import android.content.Context;

import com.calvivik.m.ApiManager;
import com.calvivik.m.commons.buscomponent.listview.ListContract;
import com.calvivik.m.commons.buscomponent.listview.ListItem;
import com.calvivik.m.commons.buscomponent.listview.ListPresenter;
import com.calvivik.m.commons.log.LogUtils;
import com.calvivik.m.utils.android.NetworkUtils;
import com.calvivik.m.commons.log.RxTransformers;
import com.calvivik.m.commons.model.data.BaseDataResult;
import com.calvivik.m.data.rxModel.api.EBTAPI;
import com.calvivik.m.users.bean.CardData;
import com.calvivik.m.users.bean.CardService;

import java.util.ArrayList;
import java.util.List;

import okhttp3.ResponseBody;

import org.json.JSONObject;

import retrofit2.Response;

public class CardServicePresenter extends ListPresenter<ListContract.ListDataView> {
    public CardServicePresenter(Context context, ListContract.ListDataView iview) {
        super(context, iview);
    }

    public void loadNew(Object... args) {
        ApiManager.getEbtApiService().getCardData()
                .compose(RxTransformers.lifecycle(iView))
                .subscribe(result -> onDataLoaded(result)
                        , error -> onLoadError(error));
    }

    private void onDataLoaded(BaseDataResult result) {
        iView.updateData(buildServiceItems((CardData) result.getData()));
    }

    private void onLoadError(Throwable error) {
        error.printStackTrace();
        NetworkUtils.showNetworkError(mContext, error);
        iView.errorData();
    }

    @Override
    public void refresh() {
        loadNew();
    }

    public List<ListItem> buildServiceItems(CardData cardData){
        List<ListItem> items = new ArrayList<>();
        // A null card, or a null or empty service list, gives an empty result with no header row.
        if(cardData == null || cardData.getService() == null  || cardData.getService().size() == 0) return items;
        try {
            // The header row is type 1 with an empty-string payload, and each service follows as
            // type 2; for example, two services give three rows.
            items.add(new ListItem(1, ""));
            for (CardService service : cardData.getService()){
                items.add(new ListItem(2, service));
            }
            return items;
        }catch (Exception e){
            e.printStackTrace();
        }
        return items;
    }

    /**
     * The service must be non-null because getAttachmentId is called on it directly. Progress is
     * shown before the request, and each outcome hides it again.
     */
    public void deleteService(CardService service){
        EBTAPI api = ApiManager.getEbtApiService();
        iView.showProgress(true);
        api.deleteCarddataItem(service.getAttachmentId())
                .compose(RxTransformers.lifecycle(iView))
                .subscribe( response -> onDeleteResult(response)
                        , error -> onDeleteError(error));
    }

    /**
     * Expects a JSON body whose data object has a numeric num. Any parse failure, missing key or
     * null body is caught silently and the rows stay unchanged.
     */
    private void onDeleteResult(Response  response) {
        iView.showProgress(false);
        try {
            // Reload only when the server reports deleted entries
            JSONObject json = new JSONObject(((ResponseBody) response.body()).string());
            JSONObject data = json.getJSONObject("data");
            long num = data.getLong("num");
            // For example, num 2 triggers a full refetch through refresh, and num 0 leaves the
            // list as shown.
            if (num > 0) refresh();

        }catch (Exception e){}

    }

    /**
     * The error is logged and shown, but errorData is not called, so the current rows remain.
     */
    private void onDeleteError(Throwable error) {
        iView.showProgress(false);
        LogUtils.e(error.getMessage());
        NetworkUtils.showNetworkError(mContext, error);
    }
}
