/*
 * Wraps the proposal list API for paged loading. Each call asks for one page of
 * PathConfig.PAGE_COUNT_LIMIT entries with one status and runs the request on the RxJava 2 io
 * scheduler. It relays the three RxJava 2 events to the caller's RxJava 1 Observer. The shared
 * instance holds no state, so requests for different pages may run at once and finish in any
 * order.
 */
package com.calvivik.m.proposal.data;

import com.calvivik.m.ApiManager;
import com.calvivik.m.data.bean.ProposalListJson;
import com.calvivik.m.utils.PathConfig;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import rx.Observer;

/**
 * The agent's proposals on the server, one page at a time (proposal/list/get); status -1 lists all,
 * 1 drafts, 2 unsent, 3 sent, 4 viewed. Results reach the observer on the main thread.
 */
public class ProposalRepository {

    /**
     * Created eagerly. It has no fields, so sharing it between screens shares no state.
     */
    private static final ProposalRepository INSTANCE = new ProposalRepository();

    public static ProposalRepository getInstance() {
        return INSTANCE;
    }

    public void requestProposals(int page, int status, final Observer<ProposalListJson> observer) {
        // onError and onCompleted are exclusive ends of one request. The observer gets one or the
        // other, never both.
        ApiManager.getApi().getProposalList(page, PathConfig.PAGE_COUNT_LIMIT, status)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<ProposalListJson>() {
                    @Override
                    public void accept(ProposalListJson response) {
                        observer.onNext(response);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable e) {
                        observer.onError(e);
                    }
                }, new Action() {
                    @Override
                    public void run() {
                        observer.onCompleted();
                    }
                });
    }
}
