/*
 * Shows the customer list with an alphabet index bar and a floating letter toast, a search entry,
 * and a multi-select mode that can batch-delete customers on the server. Multi-select state lives
 * in the SelectionManager singleton. Changes to it go out as EventBus events, and this fragment
 * also handles them, so the button label, the counter and the selection stay in step. Batch delete
 * turns the selected ids into a JSON string, sends it through ApiManager, and on success posts
 * events that leave multi-select and refresh the list. The index bar maps a letter to a list
 * position through getPositionForSection, which caches results in sectionPositions until the list
 * changes.
 */
package com.calvivik.m.customer.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jakewharton.rxbinding2.view.RxView;
import com.calvivik.m.ApiManager;
import com.calvivik.m.R;
import com.calvivik.m.utils.android.NetworkUtils;
import com.calvivik.m.commons.log.RxTransformers;
import com.calvivik.m.commons.widgets.BaseRxFragment;
import com.calvivik.m.customer.constant.CustomerConstants;
import com.calvivik.m.customer.entity.CustomerBatchDelete;
import com.calvivik.m.customer.entity.CustomerDelete;
import com.calvivik.m.customer.event.EventCustomerListRefresh;
import com.calvivik.m.customer.event.EventMultiChooseAll;
import com.calvivik.m.customer.event.EventMultiChooseDelete;
import com.calvivik.m.customer.event.EventMultiChooseIsAll;
import com.calvivik.m.customer.event.EventMultiChooseOff;
import com.calvivik.m.customer.event.EventMultiChooseOn;
import com.calvivik.m.customer.event.EventMultiChooseUpdateCount;
import com.calvivik.m.customer.helper.SelectionManager;
import com.calvivik.m.customer.helper.ToastMessages;
import com.calvivik.m.customer.model2.CustomerModelNew;
import com.calvivik.m.customer.net.json.CustomerCRUDRetJson;
import com.calvivik.m.customer.view.CustomerMainContentView;
import com.calvivik.m.customer.view.VerticalStraightTextView2;
import com.calvivik.m.data.CustomerData;
import com.calvivik.m.utils.ActivityUtils;
import com.google.gson.Gson;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class FragmentCustomerMain extends BaseRxFragment {

    private static final String TAG = "FragmentCustomerMain";

    private View mContentView;
    private View searchView;

    private CustomerMainContentView customerContentView;
    private VerticalStraightTextView2 mAlphabetView;
    private TextView mToastView;
    private View multiSelectBottomView;
    private View multiSelectTopView;
    private TextView multiSelectCancelView;
    private TextView multiSelectAllView;
    private TextView multiSelectCountView;
    private TextView multiEditView;
    /**
     * Set by onCustomersChanged; the alphabet listener that reads it through getPositionForSection
     * is installed only when this list is non-empty.
     */
    private List<CustomerModelNew> customerList;

    /**
     * Created lazily on first use and then reused for every later delete request.
     */
    private WaitDialog progressDialog = null;

    public static final ArrayList<Integer> MULTI_CHOOSE_CODES = new ArrayList<Integer>();

    static {
        MULTI_CHOOSE_CODES.add(1003);
        MULTI_CHOOSE_CODES.add(1004);
        MULTI_CHOOSE_CODES.add(1005);
    }

    /**
     * A dialog that is already showing is dismissed and shown again, so repeated calls leave a
     * single dialog on screen.
     */
    private void showProgressDialog() {
        if (progressDialog == null) {
            progressDialog = new WaitDialog(getContext());
            progressDialog.setMessage("正在删除客户...");
        }
        if (progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        progressDialog.show();
    }

    /**
     * A missing dialog is created only so that the isShowing check has an object; a freshly
     * created dialog is not showing, so nothing gets dismissed.
     */
    private void dismissProgressDialog() {
        if (progressDialog == null) {
            progressDialog = new WaitDialog(getContext());
        }
        if (progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Registering here lets the @Subscribe handlers below receive events even before the view
        // exists; onDestroy undoes this.
        EventBus.getDefault().register(this);
    }

    /**
     * Measured height of the toast's parent, set after layout by measureListHeight; it stays 0
     * until that posted runnable runs.
     */
    private int listHeight;
    /**
     * Height taken from the toast's layout params in initViews, not a measured value.
     */
    private int toastHeight;

    public static FragmentCustomerMain newInstance() {
        Bundle args = new Bundle();
        FragmentCustomerMain fragment = new FragmentCustomerMain();
        fragment.setArguments(args);


        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Views are looked up and listeners bound before the view is returned; measuring waits for
        // onViewCreated because sizes are not known yet.
        mContentView = inflater.inflate(R.layout.fragment_customer_main, null);
        initViews();
        bindContentListener();
        return mContentView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        measureListHeight();
    }

    private void initViews() {
        customerContentView = (CustomerMainContentView) mContentView.findViewById(R.id.content);
        customerContentView.setBaseRxFragment(this);

        mAlphabetView = (VerticalStraightTextView2) mContentView.findViewById(R.id.fragment_customer_import_v_alphabet);
        mToastView = (TextView) mContentView.findViewById(R.id.fragment_customer_import_tv_toast);
        searchView = mContentView.findViewById(R.id.search);
        toastHeight = mToastView.getLayoutParams().height;

        multiSelectBottomView = mContentView.findViewById(R.id.multi_select_bottom);
        multiSelectTopView = mContentView.findViewById(R.id.multi_select_top);
        multiSelectCancelView = (TextView) mContentView.findViewById(R.id.multi_select_cancel);
        multiSelectAllView = (TextView) mContentView.findViewById(R.id.multi_select_all);
        multiSelectCountView = (TextView) mContentView.findViewById(R.id.multi_select_count);
        multiEditView = (TextView) mContentView.findViewById(R.id.tv_multi_edit);

        // throttleFirst lets only the first click in each 500 ms window through, so a double tap
        // cannot, for example, send two delete requests or open search twice.
        RxView.clicks(multiSelectCancelView).throttleFirst(500, TimeUnit.MILLISECONDS).subscribe(FragmentCustomerMain::onMultiCancelClick);
        RxView.clicks(multiSelectAllView).throttleFirst(500, TimeUnit.MILLISECONDS).subscribe(this::onSelectAllClick);
        RxView.clicks(multiSelectBottomView).throttleFirst(500, TimeUnit.MILLISECONDS).subscribe(this::onDeleteClick);
        RxView.clicks(multiEditView).throttleFirst(500, TimeUnit.MILLISECONDS).subscribe(this::onEditClick);
        RxView.clicks(searchView).throttleFirst(500, TimeUnit.MILLISECONDS).subscribe(this::onSearchClick);

        // SelectionManager is a singleton and may already be in multi-choose mode, so the label is
        // read from it instead of assumed.
        updateMultiChooseButton();
    }

    /**
     * This fragment's own EventMultiChooseOff handler receives the post, clears the selection and
     * resets the mode and label.
     */
    private static void onMultiCancelClick(Object nothing) {
        EventBus.getDefault().post(new EventMultiChooseOff());
    }

    private void onSelectAllClick(Object nothing) {
        selectAll();
    }

    private void onDeleteClick(Object nothing) {
        batchDeleteCustomers();
    }

    private void onEditClick(Object nothing) {
        // Posts EventMultiChooseOn or EventMultiChooseOff, whose handlers here update the
        // selection and counter.
        toggleMultiChooseMode();
        updateMultiChooseButton();
    }

    private void onSearchClick(Object nothing) {
        Intent intent = new Intent(getContext(), ActivityCustomerSearch.class);
        // Assumes the fragment's context is an Activity; the transition must be overridden after
        // startActivity to apply to that launch.
        startActivity(intent);
        ((Activity) getContext()).overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
    }

    private void bindContentListener() {
        customerContentView.setListListener(new CustomerMainContentView.CustomerListListener() {
            @Override
            public void onCustomersChanged(List<CustomerModelNew> customerList) {
                // Cached section positions index into the previous list and would point at wrong
                // rows in the new one.
                if (sectionPositions != null) {
                    sectionPositions.clear();
                }
                FragmentCustomerMain.this.customerList = customerList;
                if (customerList == null || customerList.size() == 0) {
                    updateAlphabetView(false);
                } else {
                    updateAlphabetView(true);
                }
            }

            @Override
            public void onRefreshStart() {

            }

            @Override
            public void onRefreshFailed() {
                updateAlphabetView(false);
            }
        });

    }

    /**
     * 在布局完成后读取提示框父视图的高度。
     */
    private void measureListHeight() {
        // post runs the measurement after the layout pass, when getMeasuredHeight returns a real
        // value.
        getView().post(new Runnable() {
            @Override
            public void run() {
                View parent = (View) mToastView.getParent();
                listHeight = parent.getMeasuredHeight();
            }
        });
    }

    private void updateAlphabetView(boolean shown) {
        if (shown) {
            mAlphabetView.setOnTouchedCharListener(new VerticalStraightTextView2.OnTouchedCharListenerWithMove() {
                @Override
                public void onTouchMoved(float rawY) {
                    // Clamps the toast within ±(listHeight−toastHeight)/2 of its resting position.
                    // With listHeight 1000 and toastHeight 100: rawY 30 gives −450, rawY 980 gives
                    // 450, and rawY 400 gives 400−500 = −100.
                    if (rawY < toastHeight / 2) {
                        mToastView.setTranslationY(-(listHeight - toastHeight) / 2);
                    } else if (rawY > listHeight - toastHeight / 2) {
                        mToastView.setTranslationY((listHeight - toastHeight) / 2);
                    } else {
                        mToastView.setTranslationY(rawY - listHeight / 2);
                    }
                }

                @Override
                public void onCharPicked(String scannedString, int index) {
                    String indexLetter = String.valueOf(CustomerConstants.IndexLetters.indexLetters[index]);
                    mToastView.setText(indexLetter);
                    mToastView.setVisibility(View.VISIBLE);
                    // When no customer sorts at or after the letter, position is −1 and the
                    // selection becomes 0.
                    int position = getPositionForSection(index);
                    customerContentView.setSelection(position + 1);
                }

                @Override
                public void onCharSwitched(String unpickedString, int unpickedIndex, String pickedString, int pickedIndex) {

                }

                @Override
                public void onCharUnpicked(String pickedString, int pickedIndex) {
                }

                @Override
                public void onPickCancelled(String pickedString, int pickedIndex) {
                    // The toast stays visible, with its letter replaced, across successive picks,
                    // and is hidden only when the pick is cancelled.
                    mToastView.setVisibility(View.GONE);
                }
            });
            if (mAlphabetView.getVisibility() != View.VISIBLE) {
                mAlphabetView.setVisibility(View.VISIBLE);
            }
        } else {
            // Removing the listener stops a hidden bar from moving the toast or scrolling the
            // list.
            mAlphabetView.setOnTouchedCharListener(null);
            if (mAlphabetView.getVisibility() != View.GONE) {
                mAlphabetView.setVisibility(View.GONE);
            }
        }
    }

    private void updateMultiChooseButton() {
        if (SelectionManager.getInstance().getInMultiChooseMode()) {
            // 多选模式，显示取消按钮
            multiEditView.setText("取消");
        } else {
            // 非多选模式，显示编辑按钮
            multiEditView.setText("编辑");
        }
    }

    private void toggleMultiChooseMode() {

        if (SelectionManager.getInstance().getInMultiChooseMode()) {
            // 多选模式，取消多选
            SelectionManager.getInstance().setMultiChooseMode(false);
            EventBus.getDefault().post(new EventMultiChooseOff());
        } else {
            // 非多选模式，进入多选
            SelectionManager.getInstance().setMultiChooseMode(true);
            // Clears selections left over from an earlier session so the counter starts at zero.
            SelectionManager.getInstance().clearSelection();
            EventBus.getDefault().post(new EventMultiChooseOn());
        }
    }

    private void selectAll() {
        // EventMultiChooseUpdateCount is posted last so its handler reads the selection size after
        // selectAll has run.
        EventBus.getDefault().post(new EventMultiChooseAll());
        SelectionManager.getInstance().selectAll();
        EventBus.getDefault().post(new EventMultiChooseUpdateCount());
    }

    private void batchDeleteCustomers() {
        // Checked before anything else, so with no network neither the dialog nor a request is
        // started.
        if (!NetworkUtils.isNetworkAvailable(getContext())) {
            ToastMessages.showToast(getString(R.string.network_fail));
            return;
        }

        // Each selected item is cast to String and used as a customer id; a non-String item throws
        // ClassCastException. A null list only shows a toast, while an empty non-null list still
        // sends a request whose JSON is [].
        List<Object> customers = SelectionManager.getInstance().getSelectedItems();
        if (customers != null) {

            List<CustomerDelete> customerDeletes = new ArrayList<>();
            for (Object customer : customers) {
                customerDeletes.add(new CustomerDelete((String) customer));
            }
            Gson gson = new Gson();
            // The whole array is serialized into one JSON string, which is then sent as a single
            // field of the request body.
            String delCustomerJson = gson.toJson(customerDeletes);

            CustomerBatchDelete customerBatchDelete = new CustomerBatchDelete();
            customerBatchDelete.setCustomerBatchDelete(delCustomerJson);

            showProgressDialog();

            ApiManager.getService().deleteBatchCustomer(customerBatchDelete)
                    .compose(RxTransformers.forFragment(FragmentCustomerMain.this)).subscribe(createBatchDeleteObserver());

        } else {
            ToastMessages.showToast("请选则客户");
        }
    }

    /**
     * 创建订阅者
     */
    private Observer createBatchDeleteObserver() {
        return new Observer<CustomerCRUDRetJson>() {
            @Override
            public void onSubscribe(Disposable d) {
            }

            @Override
            public void onNext(CustomerCRUDRetJson retJson) {
                dismissProgressDialog();

                // Checks run in order: no response, a server error, missing data, then success;
                // each failure shows a toast and stops.
                if (retJson == null) {
                    ToastMessages.showToast("客户批量删除失败");
                    return;
                }

                if (retJson.error != null) {
                    ToastMessages.showToast("客户批量删除失败 \n出错代码为:"
                            + retJson.error.message);
                    return;
                }

                if (retJson.error == null) {
                    if (retJson.data == null) {
                        ToastMessages.showToast("客户批量删除失败");
                        return;
                    }

                    // Passes the server-returned customerBatchDelete field, not the locally built
                    // list, to CustomerData.
                    new CustomerData(getContext()).deleteCustomerFromContact(
                            retJson.data.customerBatchDelete);
                    ToastMessages.showToast("客户批量删除成功");

                    // EventMultiChooseOff leaves multi-select and clears the selection;
                    // EventCustomerListRefresh re-binds the list listener here and empties the
                    // section cache.
                    EventBus.getDefault().post(new EventMultiChooseOff());
                    EventBus.getDefault().post(new EventCustomerListRefresh());

                }

            }

            @Override
            public void onError(Throwable e) {
                dismissProgressDialog();
                ToastMessages.showToast("客户批量删除失败" + e.getMessage());
            }

            @Override
            public void onComplete() {
                dismissProgressDialog();
            }
        };
    }

    /**
     * Cache from section index to the first list position whose sort key's first character is at
     * or after that section's letter.
     */
    private HashMap<Integer, Integer> sectionPositions = new HashMap<>();

    private void resetSectionPositions() {
        if (sectionPositions == null) {
            sectionPositions = new HashMap<>();
        } else {
            sectionPositions.clear();
        }
    }

    /**
     * Sections 27 and above return −1 before indexLetters is read. For an uncached section, the
     * scan starts at the cached position of the nearest lower section. For example, if only
     * section 1 is cached at 12, section 3 is searched from 12 onward; this relies on customerList
     * being ordered by sortKeyChar. A miss returns −1 and is not cached, so it is searched again
     * on the next call; an empty list always misses.
     */
    public int getPositionForSection(int section) {
        if (section >= 26 + 1) {
            return -1;
        }

        // 已经有过明确的定义与记录
        Integer pickedPositionObject = sectionPositions.get(section);
        if (pickedPositionObject != null) {
            return pickedPositionObject.intValue();
        }

        // 开始查找和定义
        int startPosition = 0;
        for (int i = section; i >= 0; i--) {
            if (sectionPositions.containsKey(i)) {
                startPosition = sectionPositions.get(i).intValue();
                break;
            }
        }

        char c = CustomerConstants.IndexLetters.indexLetters[section];

        int searchedPosition = -1;
        for (int i = startPosition, size = customerList.size(); i < size; i++) {
            CustomerModelNew customer = customerList.get(i);
            if (customer.sortKeyChar.charAt(0) >= c) {
                searchedPosition = i;
                break;
            }
        }
        if (searchedPosition >= 0) {
            sectionPositions.put(section, searchedPosition);
        }
        return searchedPosition;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Positions refer to the list of this instance and are dropped with it.
        if (sectionPositions != null) {
            sectionPositions.clear();
        }
        EventBus.getDefault().unregister(this);

        // 需要清除上下文！！！
        ActivityUtils.setContext(getActivity(), null);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventCustomerListRefresh event) {

        // Registration happens in onCreate, so this event can arrive before onCreateView has set
        // the view.
        if (customerContentView != null) {
            bindContentListener();
        }

        // Re-binding replaces the previous list listener, and the old positions no longer match a
        // reloaded list.
        resetSectionPositions();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventMultiChooseOff event) {
        SelectionManager.getInstance().clearSelection();
        SelectionManager.getInstance().setMultiChooseMode(false);
        updateMultiChooseButton();
        // Called directly instead of posted, so the counter shows 0 before this handler returns.
        onEventMainThread(new EventMultiChooseUpdateCount());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventMultiChooseDelete delete) {
        // Lets another component start the same delete path as the bottom button.
        batchDeleteCustomers();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventMultiChooseOn event) {
        SelectionManager.getInstance().clearSelection();
        SelectionManager.getInstance().setMultiChooseMode(true);
        updateMultiChooseButton();
        // Called directly so the counter resets at once on entering multi-select.
        onEventMainThread(new EventMultiChooseUpdateCount());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventMultiChooseUpdateCount event) {

        int count = SelectionManager.getInstance().getSelectedItems().size();
        multiSelectCountView.setText("已选择" + count + "个");

        int itemCount = SelectionManager.getInstance().getItemCount();

        // With 5 of 5 selected, IsAll(true) is posted; with 3 of 5, IsAll(false) is posted. With 0
        // of 0, or with count above itemCount, neither branch posts anything.
        if (count == itemCount && itemCount > 0) {
            EventBus.getDefault().post(new EventMultiChooseIsAll(true));
        } else {
            if (count < itemCount && itemCount >= 0) {
                EventBus.getDefault().post(new EventMultiChooseIsAll(false));
            }
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Runs the EventMultiChooseOff handler directly so the singleton's selection and mode do
        // not carry over once this fragment is detached.
        onEventMainThread(new EventMultiChooseOff());
    }

}
