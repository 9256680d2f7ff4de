/*
 * Lets the user pick phone contacts and import them as customers. After READ_CONTACTS is granted,
 * contacts are queried on an io thread and shown on the main thread in a multiple-choice ListView,
 * with a sticky section header and an alphabet bar that jumps to sections. Both read section start
 * positions from the sectionPositions cache, which resetAndLoad clears before each load. Import
 * removes stored rows for flagged contacts inside one transaction, stamps each new pick with a
 * random name and a shared time, records interactions, and hands the list to FetchCustomerService.
 * EventBus events keep the select-all label in step, and a list-refresh event closes the screen.
 */
package com.calvivik.m.customer.ui;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.os.Bundle;
import android.util.SparseBooleanArray;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.jakewharton.rxbinding2.view.RxView;
import com.calvivik.m.commons.buscomponent.permission.PermissionRequester;
import com.calvivik.m.utils.android.NetworkUtils;
import com.calvivik.m.R;
import com.calvivik.m.customer.adapter.ContactCustomerAdapter;
import com.calvivik.m.customer.constant.CustomerConstants;
import com.calvivik.m.customer.model.ImportedContact;
import com.calvivik.m.customer.event.CustomerSelectAllStringEvent;
import com.calvivik.m.customer.event.EventCustomerListRefresh;
import com.calvivik.m.customer.helper.InteractionHelper;
import com.calvivik.m.customer.helper.ToastMessages;
import com.calvivik.m.customer.service.FetchCustomerService;
import com.calvivik.m.customer.view.VerticalStraightTextView;
import com.calvivik.m.data.CustomerData;
import com.calvivik.m.data.DatabaseManager;
import com.calvivik.m.widget.MaterialishProgressDialog;
import com.tendcloud.tenddata.TCAgent;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 导入客户
 */
public class ActivityCustomerImport extends Activity {

    private ListView listView;
    private TextView importButton, stickyHeader, stickyToast, importAllText;
    private View cancelButton, emptyView;
    private VerticalStraightTextView alphabetView;

    /**
     * Maps an alphabet index to the first list position of that section. getSectionPosition fills
     * it lazily. It must be emptied whenever customers changes, or jumps land on stale positions.
     */
    private HashMap<Integer, Integer> sectionPositions = new HashMap<>();
    private RelativeLayout importAllLayout;
    /**
     * The sticky header and the alphabet toast take their letter from this string by section
     * index. It must stay in the same order as CustomerConstants.IndexLetters.indexLetters, which
     * the section lookups search.
     */
    private String alphabet = "#ABCDEFGHIJKLMNOPQRSTUVWXYZ";

    private List<ImportedContact> customers = new ArrayList<>();
    /**
     * Set to customers.size() after each load and reset to 0 in onDestroy. getSectionPosition
     * scans only this many entries.
     */
    private int customerCount = 0;
    /**
     * Starts at -1, which no list position can equal, so the first onScroll call always sets the
     * header text.
     */
    private int lastFirstVisibleItem = -1;
    private WaitDialog loadingDialog = null;
    private ContactCustomerAdapter customerAdapter;
    private PermissionRequester permissionRequester;
    private MaterialishProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Must run before initViews calls setContentView, because Android rejects window feature
        // requests once content has been set.
        requestNoTitle();

        initViews();
        // Paired with unregister in onDestroy. It delivers the select-all label events and the
        // list-refresh event handled at the end of this class.
        EventBus.getDefault().register(this);

        // Contacts are loaded only from the permission callback, so nothing is queried until the
        // user answers.
        requestContactPermission();
    }

    private void requestContactPermission() {
        if (permissionRequester == null) {
            permissionRequester = new PermissionRequester(this);
        }
        final ActivityCustomerImport aci = this;
        permissionRequester.request(Manifest.permission.READ_CONTACTS)
                .subscribe(aci::handlePermissionResult);
    }

    /**
     * A denial closes the screen. A grant clears the section cache, starts the load and schedules
     * setPassedName one second later.
     */
    private void handlePermissionResult(Boolean granted) {
        if (granted) {
            resetAndLoad();
            setPassedNameDelayed();
        } else finish();
    }

    /**
     * The runnable is posted on the decor view, so it runs on the main thread 1000 ms after the
     * grant.
     */
    private void setPassedNameDelayed() {
        getWindow().getDecorView().postDelayed(new Runnable() {

            @Override
            public void run() {
                new CustomerData(ActivityCustomerImport.this).setPassedName();
            }
        }, 1000);
    }

    /**
     * The cache is cleared before the reload so that section positions are recomputed against the
     * new list.
     */
    private void resetAndLoad() {
        if (sectionPositions == null) {
            sectionPositions = new HashMap<>();
        } else {
            sectionPositions.clear();
        }
        showLoading();
        loadContacts();
    }

    private void loadContacts() {

        // subscribeOn puts queryContacts on an io thread, and observeOn brings the result back to
        // the main thread, where showContacts touches views. The emitter sends exactly one list
        // and then completes.
        Observable.create(new ObservableOnSubscribe<List<ImportedContact>>() {

            @Override
            public void subscribe(ObservableEmitter<List<ImportedContact>> e) {
                e.onNext(queryContacts());
                e.onComplete();
            }
        })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Observer<List<ImportedContact>>() {

                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(List<ImportedContact> list) {
                        showContacts(list);
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }

                    // A null result is treated as an empty list. customers is refilled in place,
                    // and the new adapter is given that same list instance.
                    private void showContacts(List<ImportedContact> list) {
                        if (list == null) {
                            list = new ArrayList<ImportedContact>();
                        }

                        customerCount = list.size();
                        customers.clear();
                        customers.addAll(list);

                        customerAdapter = new ContactCustomerAdapter(ActivityCustomerImport.this, customers);

                        // With no contacts, the header, alphabet bar and select-all row are hidden
                        // and the empty view is shown. No adapter or listeners are attached, so
                        // the scroll and section code never indexes an empty list.
                        if (customerCount > 0) {
                            setupListView();
                            setupAlphabetBar();
                        } else {
                            alphabetView.setVisibility(View.GONE);
                            stickyHeader.setVisibility(View.GONE);
                            importAllLayout.setVisibility(View.GONE);
                            emptyView.setVisibility(View.VISIBLE);
                        }

                        hideLoading();
                    }
                });
    }

    private List<ImportedContact> queryContacts() {
        return new CustomerData(ActivityCustomerImport.this).getListOfContactForCustomerImport();
    }

    /**
     * CHOICE_MODE_MULTIPLE makes the ListView itself track checked positions, which the select-all
     * toggle, the item-click check and importSelected all read.
     */
    public void initViews() {
        setContentView(R.layout.activity_customer_import);

        stickyHeader = (TextView) findViewById(R.id.fragment_customer_import_tv_title);
        stickyToast = (TextView) findViewById(R.id.fragment_customer_import_tv_toast);
        emptyView = findViewById(R.id.fragment_customer_import_tv_empty);
        alphabetView = (VerticalStraightTextView) findViewById(R.id.fragment_customer_import_v_alphabet);
        listView = (ListView) findViewById(R.id.fragment_customer_import_lv_content);
        listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        cancelButton = findViewById(R.id.fragment_customer_import_btn_cancel);
        importButton = (TextView) findViewById(R.id.fragment_customer_import_btn_import);
        importAllLayout = (RelativeLayout) findViewById(R.id.rl_import_all);
        importAllText = (TextView) findViewById(R.id.tv_import_all);

        final ActivityCustomerImport aci = this;
        // throttleFirst passes the first click and drops any further clicks for the next 500 ms.
        RxView.clicks(cancelButton)
                .throttleFirst(500, TimeUnit.MILLISECONDS)//防抖动
                .subscribe(aci::onCancelClick);

        RxView.clicks(importButton)
                .throttleFirst(500, TimeUnit.MILLISECONDS)//防抖动
                .subscribe(aci::onImportClick);

        RxView.clicks(importAllText)
                .throttleFirst(500, TimeUnit.MILLISECONDS)//防抖动
                .subscribe(aci::onSelectAllClick);
    }

    private void onCancelClick(Object ignored) {
        onBackPressed();
    }

    /**
     * With no network, a toast is shown and nothing is imported. When connected, the analytics
     * event is logged after importSelected, even if nothing was selected.
     */
    private void onImportClick(Object ignored) {
        if (!NetworkUtils.isNetworkConnected(this)) {
            ToastMessages.showToast(getString(R.string.network_fail));
            return;
        }
        importSelected();
        TCAgent.onEvent(this, "import_customer_batch");
    }

    /**
     * The empty loop counts the checked rows from the top and stops at the first unchecked one.
     * With 5 rows where rows 0 and 1 are checked and row 2 is not, selectCount is 2, which is
     * below 5, so every row is checked. Only when all 5 are checked does the click uncheck them
     * all.
     */
    private void onSelectAllClick(Object ignored) {
        if (customers != null) {
            int count = customerAdapter.getCount();
            int selectCount = 0;
            for (int i = 0; i < count && listView.isItemChecked(i); i++, selectCount++) {
            }

            //从头到尾都是选中的则再次点击时，全部取消；
            //否则，点击时全部选中
            if (selectCount < count) {
                for (int i = 0; i < count; i++) {
                    listView.setItemChecked(i, true);
                }
                importAllText.setText("取消全选");
            } else {
                for (int i = 0; i < count; i++) {
                    listView.setItemChecked(i, false);
                }
                importAllText.setText("全选");
            }

            customerAdapter.notifyDataSetChanged();
        }
    }

    /**
     * The dialog is created once and reused. Dismissing it before show leaves a single visible
     * dialog when this is called again.
     */
    private void showLoading() {
        if (loadingDialog == null) {
            loadingDialog = new WaitDialog(this);
        }
        if (loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        loadingDialog.show();
    }

    private void hideLoading() {
        if (loadingDialog == null) {
            loadingDialog = new WaitDialog(this);
        }
        if (loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    public void requestNoTitle() {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    /**
     * In multiple-choice mode, the ListView flips the row's checked state before onItemClick runs,
     * so the recount sees the new state. The event carries true while any row is unchecked, which
     * makes the handler show the select-all text.
     */
    private void setupListView() {
        listView.setAdapter(customerAdapter);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                customerAdapter.notifyDataSetChanged();
                int count = customerAdapter.getCount();
                int selectCount = 0;
                for (int i = 0; i < count && listView.isItemChecked(i); i++, selectCount++) {
                }
                if (selectCount < count) {
                    EventBus.getDefault().post(new CustomerSelectAllStringEvent(true));
                } else {
                    EventBus.getDefault().post(new CustomerSelectAllStringEvent(false));
                }
            }
        });

        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // When the header is hidden, no header work is done.
                if ((stickyHeader.getVisibility() != View.VISIBLE)) {
                    return;
                }

                int sectionIndex = getSectionIndex(firstVisibleItem);
                // This is the first position of the next letter's section. Past the last letter it
                // is -1, which never equals firstVisibleItem + 1.
                int nextSectionPosition = getSectionPosition(sectionIndex + 1);
                //是否需要更新内容
                if (firstVisibleItem != lastFirstVisibleItem) {
                    // Whenever the top item changes, the margin is reset to 0 to undo any earlier
                    // push, and the header shows the current section's letter.
                    ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams)
                            stickyHeader.getLayoutParams();
                    params.topMargin = 0;
                    stickyHeader.setLayoutParams(params);
                    stickyHeader.setText(String.valueOf(alphabet.charAt(sectionIndex)));
                }
                //如果当前顶部位置加一的item是新的section Header，就更新当前section Header所
                //属section的悬浮样式状态，包括marigin top以及值等
                if (nextSectionPosition == (firstVisibleItem + 1)) {
                    View childView = view.getChildAt(0);
                    if (childView != null) {
                        // Push-up effect: with a 40 px header and the top child's bottom at 25 px,
                        // topMargin becomes 25 - 40 = -15, so the header slides up as the next
                        // section's first row arrives. Once the bottom reaches 40 px or more, the
                        // margin returns to 0.
                        int titleHeight = stickyHeader.getHeight();
                        int bottom = childView.getBottom();

                        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams)
                                stickyHeader.getLayoutParams();

                        if (bottom < titleHeight) {
                            float pushedDistance = bottom - titleHeight;
                            layoutParams.topMargin = (int) pushedDistance;
                            stickyHeader.setLayoutParams(layoutParams);
                        } else {
                            if (layoutParams.topMargin != 0) {
                                layoutParams.topMargin = 0;
                                stickyHeader.setLayoutParams(layoutParams);
                            }
                        }
                    }
                }

                // Remembering the top item keeps the text and margin reset from running on every
                // scroll frame.
                lastFirstVisibleItem = firstVisibleItem;
            }
        });
    }

    /**
     * Built once on first use, with no title, no buttons and no way to cancel it. It is dismissed
     * only by hideProgress in onDestroy.
     */
    private void showProgress() {
        if (progressDialog == null) {
            progressDialog = new MaterialishProgressDialog.Builder(this)
                    .setShowTitle(false)
                    .setShowButtons(false)
                    .setCancelable(false)
                    .setCanceledOnTouchOutside(false)
                    .setMessage("正在导入，可能要花费些时间，请耐心等待")
                    .create();
        }
        progressDialog.show();
    }

    private void hideProgress() {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    /**
     * The slide animation is applied after finishing. The cancel button and the refresh event both
     * come through here.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.slide_left_in, R.anim.slide_right_out);
    }

    /**
     * The transaction covers all delete statements. If any step throws, the transaction is not
     * marked successful and the deletes are rolled back, but contacts already added to
     * selectedContacts still go on to the interaction and service step below.
     */
    private void importSelected() {
        // One timestamp is shared by every contact picked in this pass.
        long now = System.currentTimeMillis();
        SparseBooleanArray checkedArray = listView.getCheckedItemPositions();
        // The sparse array's size counts every position ever toggled, not only checked ones, so
        // valueAt must be tested below. A size of 0 means nothing was touched, which brings up the
        // no-import toast.
        int checkedItemsCount = checkedArray.size();
        ArrayList<ImportedContact> selectedContacts = new ArrayList<>();
        if (checkedItemsCount > 0) {
            StringBuffer deleteSql = new StringBuffer()
                    .append("DELETE FROM customer_from_contact WHERE uuid=?;");
            DatabaseManager manager = DatabaseManager.getInstance(this);
            manager.open();
            SQLiteDatabase db = manager.getSqliteDatabase();
            SQLiteStatement statement = db.compileStatement(deleteSql.toString());

            db.beginTransaction();
            try {
                for (int i = 0; i < checkedItemsCount; ++i) {
                    // Keys are list positions, so they index customers directly.
                    int position = checkedArray.keyAt(i);
                    boolean checked = checkedArray.valueAt(i);
                    if (checked) {
                        ImportedContact c = customers.get(position);
                        // Contacts already marked as imported are skipped, so selecting them again
                        // does nothing.
                        if (c.hasImported) {
                            continue;
                        } else {
                            if (c.flagged) {
                                // The uuid parameter is bound to the contact's accountType value,
                                // and the compiled statement is reused for each flagged contact.
                                statement.bindString(1, c.accountType);
                                statement.executeUpdateDelete();
                            }

                            // The ImportedContact is changed in place, so the entry in customers
                            // shows the new name and time too.
                            c.accountName = UUID.randomUUID().toString() + "_remark";
                            c.lastActiveTime = now;
                            selectedContacts.add(c);
                        }
                    }
                }

                db.setTransactionSuccessful();
            } catch (Exception e) {
                e.printStackTrace();
                Toast.makeText(this, "联系人导入失败", Toast.LENGTH_SHORT).show();
            } finally {
                db.endTransaction();
            }

            // The manager is closed only after the transaction has ended in the finally block.
            manager.close();
        } else {
            Toast.makeText(this, "未导入联系人", Toast.LENGTH_SHORT).show();
        }

        if (selectedContacts.size() > 0) {
            showProgress();
            // A single contact gets one interaction call. Two or more get a merged interaction
            // plus import interactions. The numeric arguments are passed through as written.
            if (selectedContacts.size() == 1) {
                InteractionHelper.addInteractionsForCustomers(
                        getApplicationContext(), selectedContacts, 1, "导入客户");
            } else {
                InteractionHelper.addMergedInteraction(getApplicationContext(), selectedContacts, 7);
                InteractionHelper.insertImportInteractions(getApplicationContext(), selectedContacts, 9);
            }

            // The whole list goes to the service in one intent under the CONTACTS_WITH_CUUID key,
            // with mode 2. The progress dialog shown above stays up after this method returns.
            Intent intent = new Intent(this, FetchCustomerService.class);
            intent.putExtra("mode", 2);
            intent.putExtra("CONTACTS_WITH_CUUID", selectedContacts);
            startService(intent);
        }
    }

    /**
     * Touching letter idx shows it in the floating toast and jumps the list to that section's
     * first position. Cancelling the pick hides the toast again.
     */
    private void setupAlphabetBar() {
        alphabetView.setOnTouchedCharListener(new VerticalStraightTextView.OnTouchedCharListener() {
            @Override
            public void onCharPicked(String character, int idx) {
                String selected = String.valueOf(alphabet.charAt(idx));
                stickyToast.setText(selected);
                stickyToast.setVisibility(View.VISIBLE);
                int position = getSectionPosition(idx);
                listView.setSelection(position);
            }

            @Override
            public void onCharUnpicked(String character, int i) {
            }

            @Override
            public void onPickCancelled(String character, int i) {
                stickyToast.setVisibility(View.GONE);
            }

            @Override
            public void onCharSwitched(String current, int currentIndex, String old, int oldIndex) {

            }
        });
    }

    /**
     * Unregisters from EventBus, drops the loaded data and cache, and dismisses the import
     * progress dialog if it was shown.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        sectionPositions.clear();
        customers.clear();
        customerCount = 0;

        hideProgress();
    }

    /**
     * Searches the 27 index letters for the item's sortKeyChar and returns the matching index. For
     * example, if the char equals indexLetters[3], it returns 3. It returns -1 when there is no
     * match.
     */
    public int getSectionIndex(int position) {
        char firstChar = (customers.get(position)).sortKeyChar;
        for (int i = 0; i < 27; i++) {
            if (firstChar == CustomerConstants.IndexLetters.indexLetters[i]) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Returns the first position whose sortKeyChar is at or after the letter, so this assumes
     * customers is sorted by sortKeyChar. For sort keys A, A, C, the index for C resolves to
     * position 2, and so does the index for a missing B. A hit is cached, but -1 is never cached.
     */
    public int getSectionPosition(int itemIndex) {
        if (itemIndex >= 27) {
            return -1;
        }
        Integer storage = sectionPositions.get(itemIndex);
        if (storage != null) {
            return storage;
        } else {
            char indexLetter = CustomerConstants.IndexLetters.indexLetters[itemIndex];
            for (int i = 0, count = customerCount; i < count; ++i) {
                if ((customers.get(i)).sortKeyChar >= indexLetter) {
                    sectionPositions.put(itemIndex, i);
                    return i;
                }
            }
            return -1;
        }
    }

    /**
     * true means some row is unchecked, so the label offers select-all. false means every row is
     * checked, so it offers to clear the selection.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(CustomerSelectAllStringEvent event) {
        if (event == null) {
            return;
        }

        if (event.selectAll) {
            importAllText.setText("全选");
        } else {
            importAllText.setText("取消全选");
        }
    }

    /**
     * Any customer list refresh event closes this screen through the animated back path.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventCustomerListRefresh event) {
        onBackPressed();
    }
}
