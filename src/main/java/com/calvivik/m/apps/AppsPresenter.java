/*
 * Loads the app module list and turns it into rows of a grid list, then fetches per-module counts
 * and writes them onto the same rows. loadNew requests the modules, and buildItems runs in
 * doOnNext before showItems, so items is full when it is handed to the view. showItems then starts
 * loadModuleCounts, whose results change the ModulesBean objects already held in items and push
 * the list again. Both requests pass through RxTransformers.lifecycle bound to iView. A failed
 * module request shows a network error and calls errorData on the view.
 */
package com.calvivik.m.apps;

import android.content.Context;

import com.calvivik.m.ApiManager;
import com.calvivik.m.apps.response.ModulesBean;
import com.calvivik.m.apps.response.ResponseModule;
import com.calvivik.m.commons.buscomponent.listview.ListContract;
import com.calvivik.m.commons.buscomponent.listview.ListItem;
import com.calvivik.m.commons.buscomponent.listview.ListPresenter;
import com.calvivik.m.utils.android.NetworkUtils;
import com.calvivik.m.commons.log.RxTransformers;
import com.calvivik.m.commons.model.data.BaseDataResult;
import com.calvivik.m.data.rxModel.apibean.ModuleCount;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

public class AppsPresenter extends ListPresenter<ListContract.ListDataView> {

    public AppsPresenter(Context context, ListContract.ListDataView iView) {
        super(context, iView);
    }

    /**
     * The one row list shared by buildItems, showItems and applyModuleCounts. The same instance is
     * passed to the view each time, so it is cleared and refilled rather than replaced.
     */
    private List<ListItem> items = new ArrayList<>();

    public void loadNew(Object... args) {


        // Runs again on every refresh and every AppsView.update call. Each run rebuilds items from
        // the new response.
        ApiManager.getEbtApiService()
                  .getModules1()
                  .compose(RxTransformers.<BaseDataResult<ResponseModule>>lifecycle(iView))//自动绑定生命周期
                  .doOnNext(result -> buildItems(result))
                  .subscribe(result -> showItems(result),
                          e -> showError(e));

    }

    /**
     * Splits modules by type into two groups, each shown under a title row. For example, types [1,
     * 2, 1, 3] give: title "展业应用", two type-1 rows, title "服务查询", one type-2 row. The type-3
     * module is dropped.
     */
    private void buildItems(BaseDataResult<ResponseModule> result) {

        // Cleared first so rows from an earlier load do not pile up. If the new list is null or
        // empty, items stays empty.
        items.clear();

        List<ModulesBean> modules = result.getData().getModules();
        List<ModulesBean> exhibitionModules = new ArrayList<>();
        List<ModulesBean> serviceModules = new ArrayList<>();

        if (modules != null && modules.size() > 0) {
            for (int i = 0; i < modules.size(); i++) {
                serviceModules.clear();
                exhibitionModules.clear();
                for (ModulesBean module : modules) {
                    if (module.getModuleType() == 1) {
                        exhibitionModules.add(module);
                    } else if (module.getModuleType() == 2) {
                        serviceModules.add(module);
                    }
                }
            }

            // 条目类型 0: 标题, 1: 展业应用, 2: 服务查询
            if (exhibitionModules.size() > 0) {
                // A group gets a title row only if it has at least one module, so an empty group
                // adds nothing.
                ListItem title = new ListItem(0, "展业应用");
                items.add(title);
                for (ModulesBean module : exhibitionModules) {
                    // The row type comes from the group, not the module, and it matches the cases
                    // in AppsView's view factory.
                    ListItem item = new ListItem(1, module);
                    items.add(item);
                }
            }

            if (serviceModules.size() > 0) {
                ListItem title = new ListItem(0, "服务查询");
                items.add(title);
                for (ModulesBean module : serviceModules) {
                    ListItem item = new ListItem(2, module);
                    items.add(item);
                }
            }

        }
    }

    /**
     * The result argument is not read, since buildItems has already filled items from it in
     * doOnNext.
     */
    private void showItems(BaseDataResult<ResponseModule> result) {
        iView.updateData(items);
        // Counts are requested only after a module list has been shown, so they always have rows
        // to land on.
        loadModuleCounts();

    }

    private void showError(Throwable e) {
        NetworkUtils.showNetworkError(mContext, e);
        iView.errorData();

    }

    /**
     * Each ModuleCount is matched to rows by module id. Only onNext does any work, so a failed
     * count request changes nothing on screen.
     */
    private void loadModuleCounts() {
        ApiManager.getEbtApiService()
                  .getModuleCount()
                  .compose(RxTransformers.<BaseDataResult<List<ModuleCount>>>lifecycle(iView))
                  .subscribe(new Observer<BaseDataResult<List<ModuleCount>>>() {
                      @Override
                      public void onSubscribe(Disposable d) {

                      }

                      @Override
                      public void onNext(BaseDataResult<List<ModuleCount>> baseDataResult) {
                          applyModuleCounts(baseDataResult);
                      }

                      @Override
                      public void onError(Throwable e) {

                      }

                      @Override
                      public void onComplete() {

                      }
                  });
    }

    /**
     * Returns quietly on a null result or null data. Rows are matched by comparing
     * ModulesBean.getId() with ModuleCount.getModuleId(), and title rows are skipped because their
     * data is a String.
     */
    private void applyModuleCounts(BaseDataResult<List<ModuleCount>> result) {
        if (result == null || result.getData() == null) {
            return;
        }
        for (int i = 0; i < result.getData().size(); i++) {
            ModuleCount count = result.getData().get(i);

            for (int j = 0; j < items.size(); j++) {
                ListItem item = items.get(j);
                // Every row whose module id matches is updated, not just the first one found.
                if ((item.data instanceof ModulesBean) && ((ModulesBean) item.data).getId() == count.getModuleId()) {
                    ((ModulesBean) item.data).setCount(count.getCount());
                }
            }
            // This sits inside the outer loop, so the view is refreshed once per ModuleCount
            // entry.
            iView.updateData(items);
        }
    }

    @Override
    public void refresh() {
        // Pull to refresh simply reloads the module list from the start.
        loadNew();
    }

}
