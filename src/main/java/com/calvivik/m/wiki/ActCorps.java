/*
 * Lets the user pick a company from a searchable list, then posts the choice on EventBus and
 * closes. Companies are fetched on an io thread each time the screen resumes and copied into
 * allCompanies on the main thread. companyList, the list the adapter shows, is rebuilt from
 * allCompanies on every load and every filter change. The company tied to the saved agent card, if
 * any, is then moved to the first row. Both rx chains deliver on the main thread, so all reads and
 * writes of the two lists happen there.
 */
package com.calvivik.m.wiki;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.calvivik.m.R;
import com.calvivik.m.agentcard.CardProvider;
import com.calvivik.m.agentcard.entity.AgentCard;
import com.calvivik.m.data.entity.CompanyInfo;
import com.calvivik.m.data.provider.WikiProvider;
import com.calvivik.m.view.ClearEditText;
import com.calvivik.m.wiki.adapter.CorpsAdapter;
import com.calvivik.m.wiki.event.EChoosedCorp;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * 主页-选择公司页面
 */
public class ActCorps extends FragmentActivity {

    private Context mContext;
    private ListView mListView;
    private View closeView;
    private ClearEditText filterEdit;

    /**
     * Rows currently shown by the list; the code only clears and refills it in place, and calls
     * notifyDataSetChanged after each rebuild.
     */
    private List<CompanyInfo> companyList = new ArrayList<>();
    /**
     * Full result of the last load; filtering reads from it but never changes it.
     */
    private List<CompanyInfo> allCompanies = new ArrayList<>();
    private CorpsAdapter corpsAdapter;

    /**
     * Stays null when no card is saved; findCompanyById then returns null and no row is pinned.
     */
    private Integer cardCompanyId;
    private CompanyInfo cardCompany;
    private WikiProvider dataProvider;

    //当前是否已经load过了
    private boolean loaded = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        setContentView(R.layout.wiki_corps);
        initViews();
        initData();
        setListeners();
    }

    /**
     * Must run after initViews because it sets the adapter on mListView. The adapter starts with
     * the empty companyList, and rows appear once onResume triggers loadCompanies.
     */
    private void initData() {
        dataProvider = new WikiProvider(mContext);
        AgentCard card = new CardProvider(mContext).loadCard();
        if (card != null) {
            cardCompanyId = card.getCompanyId();
        }
        corpsAdapter = new CorpsAdapter(mContext, companyList, cardCompanyId);
        mListView.setAdapter(corpsAdapter);
    }

    private void loadCompanies() {
        // Filled on the io thread and read only in the main-thread callback, which runs after
        // onNext, so the list is complete by then.
        final List<CompanyInfo> fetched = new ArrayList<>();
        Observable.create(new Observable.OnSubscribe<Integer>() {
            @Override
            public void call(Subscriber<? super Integer> subscriber) {
                List<CompanyInfo> cs = dataProvider.getCompanyListByWiki(false, false, false);
                fetched.addAll(cs);
                subscriber.onNext(1000);
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Integer>() {
                    @Override
                    public void call(Integer i) {
                        // Only the marker emitted by the io block above is acted on; any other
                        // value is ignored.
                        if (i == 1000) {
                            // Replaces the previous load wholesale, so repeated onResume calls
                            // don't duplicate rows.
                            allCompanies.clear();
                            allCompanies.addAll(fetched);
                            companyList.clear();
                            companyList.addAll(allCompanies);
                            // Looked up from the freshly filled allCompanies so the pinned row
                            // comes from the loaded data.
                            cardCompany = findCompanyById(cardCompanyId);
                            moveCardCompanyToTop();
                            corpsAdapter.notifyDataSetChanged();
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        throwable.printStackTrace();
                    }
                });
    }

    /**
     * Linear search by Id. Returns null for a null or non-positive id, or when nothing matches;
     * with duplicate Ids the first match wins.
     */
    private CompanyInfo findCompanyById(Integer id) {
        if (id != null && id > 0) {
            for (int i = 0; i < allCompanies.size(); i++) {
                if (allCompanies.get(i).Id == id.intValue()) {
                    return allCompanies.get(i);
                }
            }
        }
        return null;
    }

    /**
     * Puts cardCompany at index 0 and removes its existing entry first so it isn't listed twice;
     * the loop keeps the last matching index. Example: [A, B, C] with card B gives index 1, then
     * [A, C], then [B, A, C]. If the company is absent, for example filtered out, it is still
     * inserted, so it stays first even when it doesn't match the filter.
     */
    private void moveCardCompanyToTop() {
        if (cardCompany != null) {
            //如果集合中包含名片关联的公司
            int index = -1;
            for (int i = 0; i < companyList.size(); i++) {
                if (companyList.get(i).Id == cardCompany.Id) {
                    index = i;
                }
            }
            //将名片关联的公司放到第一个位置
            if (index >= 0 && index <= companyList.size() - 1) {
                companyList.remove(index);
            }
            companyList.add(0, cardCompany);
        }
    }

    /**
     * Rebuilds companyList from allCompanies on the main thread. Each text change starts a new pass.
     */
    private void filterCompanies(final String filterString) {
        Observable.create(new Observable.OnSubscribe<Integer>() {
            @Override
            public void call(Subscriber<? super Integer> subscriber) {
                subscriber.onNext(102);
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Integer>() {
                    @Override
                    public void call(Integer i) {
                        if (i == 102) {
                            companyList.clear();
                            for (int j = 0; j < allCompanies.size(); j++) {
                                CompanyInfo cinfo = allCompanies.get(j);
                                if (matchesFilter(cinfo.Name, filterString.toString())) {
                                    companyList.add(cinfo);
                                }
                            }
                            moveCardCompanyToTop();
                            corpsAdapter.notifyDataSetChanged();
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        throwable.printStackTrace();
                    }
                });
    }

    private void initViews() {
        mListView = (ListView) findViewById(R.id.pull_refresh_list);
        closeView = findViewById(R.id.close);
        filterEdit = (ClearEditText) findViewById(R.id.filter_edit);
        filterEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Trimmed so leading or trailing spaces don't trigger the multi-word branch of
                // matchesFilter; an empty box gives "", which matches every name.
                String filter_str = s.toString().trim();
                filterCompanies(filter_str);

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }


    /**
     * Case-sensitive substring test. A filter containing spaces matches only when every
     * space-separated part occurs in from, in any order. Example: "ab cd" splits into ["ab",
     * "cd"]; the name "cdxab" contains both, so true, while "abx" lacks "cd", so false. An empty
     * filter or empty part matches because indexOf returns 0.
     */
    private boolean matchesFilter(String from, String filter) {
        if (filter == null)
            return false;

        boolean result = false;
        if (!filter.contains(" ")) {
            int index = from.indexOf(filter);
            if (index != -1) {
                result = true;
            } else {
                result = false;
            }
        } else {
            String[] filters = filter.split(" ");
            result = true;
            for (int i = 0; i < filters.length; i++) {
                String f = filters[i];
                // Once result turns false it stays false for the remaining parts.
                if (result && from.indexOf(f) != -1) {
                    result = true;
                } else {
                    result = false;
                }
            }
        }

        return result;
    }


    private void setListeners() {
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Reads companyList, not allCompanies, because row i indexes the filtered and
                // reordered list.
                EventBus.getDefault().post(new EChoosedCorp(companyList.get(i), 2));
                finish();
            }
        });
        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so returning to the screen refreshes the list from WikiProvider.
        loadCompanies();

    }
}
