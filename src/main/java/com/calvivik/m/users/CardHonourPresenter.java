/*
 * Loads the same card data as the full card screen but lists only its honours, and lets one honour
 * be deleted. loadNew and refresh fetch getCardData and pass the honour list through
 * buildHonourItems to updateData. deleteHonour shows progress and calls deleteCarddataItem with
 * the honour's attachment id. A response hides progress and, when the JSON reports a positive num,
 * calls refresh. The list is therefore reloaded from the server, never edited locally.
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
import com.calvivik.m.users.bean.CardHonour;

import java.util.ArrayList;
import java.util.List;

import okhttp3.ResponseBody;

import org.json.JSONObject;

import retrofit2.Response;

public class CardHonourPresenter extends ListPresenter<ListContract.ListDataView> {
    public CardHonourPresenter(Context context, ListContract.ListDataView iview) {
        super(context, iview);
    }

    public void loadNew(Object... args) {
        ApiManager.getEbtApiService().getCardData()
                .compose(RxTransformers.lifecycle(iView))
                .subscribe(result -> onDataLoaded(result)
                        , error -> onLoadError(error));
    }

    private void onDataLoaded(BaseDataResult result) {
        iView.updateData(buildHonourItems((CardData) result.getData()));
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

    public List<ListItem> buildHonourItems(CardData cardData){
        List<ListItem> items = new ArrayList<>();
        // A null card, or a null or empty honour list, gives no rows at all, not even the header.
        if(cardData == null || cardData.getHonour() == null  || cardData.getHonour().size() == 0) return items;
        try {
            // A type 1 header row with an empty-string payload comes first, then one type 2 row
            // per honour, so three honours give four rows.
            items.add(new ListItem(1, ""));
            for (CardHonour honour : cardData.getHonour()){
                items.add(new ListItem(2, honour));
            }
            return items;
        }catch (Exception e){
            e.printStackTrace();
        }
        return items;
    }
    /**
     * The honour must be non-null because its attachment id is read directly. Progress is switched
     * on here, and both the result path and the error path switch it off.
     */
    public void deleteHonour(CardHonour honour){
        EBTAPI api = ApiManager.getEbtApiService();
        iView.showProgress(true);
        api.deleteCarddataItem(honour.getAttachmentId())
                .compose(RxTransformers.lifecycle(iView))
                .subscribe( response -> onDeleteResult(response)
                        , error -> onDeleteError(error));
    }

    /**
     * The body is read as a string and parsed as JSON holding a data object with a numeric num. A
     * null body, malformed JSON or a missing key throws and is swallowed, so the list stays as it
     * is.
     */
    private void onDeleteResult(Response  response) {
        iView.showProgress(false);
        try {
            // Reload only when the server reports deleted entries
            JSONObject json = new JSONObject(((ResponseBody) response.body()).string());
            JSONObject data = json.getJSONObject("data");
            long num = data.getLong("num");
            // For example, {"data":{"num":1}} triggers a reload, while num 0 keeps the current
            // rows.
            if (num > 0) refresh();

        }catch (Exception e){}

    }

    /**
     * Unlike a load failure, this does not call errorData, so the existing list stays on screen.
     */
    private void onDeleteError(Throwable error) {
        iView.showProgress(false);
        LogUtils.e(error.getMessage());
        NetworkUtils.showNetworkError(mContext, error);
    }
}
