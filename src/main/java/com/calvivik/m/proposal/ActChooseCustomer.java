/*
 * Shows the cached customer list in a ListView with a side alphabet bar and a floating section
 * header, and opens ActDesignPro with the chosen customer. onCreate builds the adapter over the
 * customers list, then loadCustomers copies CustomerGeneralCache's list into it and posts
 * MSG_REFRESH, whose handler runs refreshList to show or hide the list and bar and set the header
 * letter. Touches on the bar map a letter index to a list position through
 * getListPositionForSection, and scrolling maps the top row back to a letter through
 * getSectionForPosition; positionCache memoises the first mapping and is emptied on every refresh.
 */
package com.calvivik.m.proposal;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.calvivik.m.AppLog;
import com.calvivik.m.R;
import com.calvivik.m.customer.cache.CustomerGeneralCache;
import com.calvivik.m.customer.constant.CustomerConstant;
import com.calvivik.m.customer.model2.CustomerModel;
import com.calvivik.m.customer.task.CustomerTask;
import com.calvivik.m.customer.view.VerticalStraightTextView;
import com.calvivik.m.data.CustomerData;
import com.calvivik.m.proposal.adapter.AdapterCus;
import com.calvivik.m.widget.BaseActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 *
 * 客户列表页面
 */
public class ActChooseCustomer extends BaseActivity {
    private String logTag = ActChooseCustomer.class.getSimpleName();
    private static final int MSG_REFRESH = 1;
    /**
     * Filled in place by loadCustomers, so the list instance passed to AdapterCus in initAdapter
     * is the one whose contents change; indexes into it are the ListView positions.
     */
    private List<CustomerModel> customers = new ArrayList<>(); // 可视/待显示客户
    /**
     * totalCount counts allCustomers and visibleCount counts customers; both are recomputed in
     * refreshList, and visibleCount bounds the scan in getListPositionForSection.
     */
    private int totalCount = 0;
    private int visibleCount = 0;
    /**
     * Only the value 1 enables loading in loadCustomers, and nothing in this class assigns
     * another.
     */
    private int loadMode = 1;
    /**
     * Maps a section index to the first list position at or after that section's letter; a cached
     * position only holds for the customers contents it was computed from.
     */
    private HashMap<Integer, Integer> positionCache = new HashMap<>();
    @BindView(R.id.fragment_customer_lv_content)
    ListView fragment_customer_lv_content;
    @BindView(R.id.btn_cancel_pro)
    Button btn_cancel_pro;
    @BindView(R.id.fragment_customer_import_v_alphabet)
    VerticalStraightTextView fragment_customer_import_v_alphabet;
    @BindView(R.id.fragment_customer_import_tv_toast)
    TextView fragment_customer_import_tv_toast;
    @BindView(R.id.fragment_customer_import_tv_title)
    TextView fragment_customer_import_tv_title;
    /**
     * Letter index under the finger on the alphabet bar, and the one from the previous touch
     * event, used to skip repeated scrolling during a drag.
     */
    int pickedIndex = -1, lastPickedIndex = -1;

    /**
     * 27 characters, '#' first then A to Z, so section numbers 0 to 26 index straight into it.
     */
    private String alphabet = "#ABCDEFGHIJKLMNOPQRSTUVWXYZ";
    private CustomerGeneralCache customerCache;
    private List<CustomerModel> allCustomers; // All

    /**
     * Starts at -1 so the first onScroll call, whichever row is on top, resets the header margin
     * and sets its letter.
     */
    private int lastFirstVisible = -1;

    /**
     * 适配器
     */
    private AdapterCus adapter;
    /**
     * 句柄
     */
    private Handler handler;

    protected Context context2 = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The order matters: ButterKnife must fill the view fields before initData uses the
        // ListView, context2 must be set before initAdapter passes it to AdapterCus, and
        // initAdapter must run before initData and loadCustomers because it creates both adapter
        // and handler.
        setContentView(R.layout.pro_cus_list);
        /**@contact--绑定views**/
        ButterKnife.bind(this);
        /**@contact--初始化上下文**/
        context2 = this;
        /**@contact--初始化适配器**/
        initAdapter();
        /**@contact--初始化数据**/
        initData();
        /**@contact--加载客户数据**/
        CustomerTask.getInstance().setContext(getApplicationContext());
        CustomerTask.getInstance().run();
        loadCustomers();
    }
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        AppLog.log("-------------"+logTag+"ActChooseCustomer onSaveInstanceState -------------------");
    }
    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        AppLog.log("-------------"+logTag+"ActChooseCustomer onRestoreInstanceState -------------------");
    }
    @Override
    public void initData() {
        fragment_customer_lv_content.setAdapter(adapter);
        fragment_customer_lv_content.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The clicked customer's stored record goes to ActDesignPro as a Serializable extra
                // under "PROPOSAL_APPLICANT", where it reads the applicant, and this picker then
                // closes so back does not return to it.
                CustomerModel model = (CustomerModel)adapter.getItem(position);
                Bundle buddle = new Bundle();
                buddle.putSerializable("PROPOSAL_APPLICANT", new CustomerData(context2).getCustomerByUUID(model.uuid));
                Intent intent = new Intent(context2,ActDesignPro.class);
                intent.putExtras(buddle);

                startActivity(intent);
                finish();
            }
        });
    }
    private void initAdapter() {
        adapter = new AdapterCus(context2, customers);
        initHandler();
    }
    private void initHandler() {
        // Created on the main thread during onCreate, so it uses the main looper and refreshList
        // runs there after onCreate returns.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case MSG_REFRESH:
                        refreshList(true);
                        break;
                }
            }
        };
    }
    /**
     * 供外部使用，加载客户信息
     */
    public void loadCustomers(){
        if (loadMode == 1) {
            customerCache = CustomerGeneralCache.getInstance();
            allCustomers = customerCache.getCustomers();  //获取数据
            // A null from the cache leaves customers unchanged and only replaces allCustomers with
            // an empty list; the refresh is still posted and hides the list if customers is empty.
            if (allCustomers != null) {
                visibleCount = totalCount = allCustomers.size();
                customers.clear();               // 清除客户   → 客户移除
                customers.addAll(allCustomers);  // 加载客户   → 重新加载
            } else {
                allCustomers = new ArrayList<>();
            }
            // 通知更新界面
            handler.sendEmptyMessage(MSG_REFRESH);
        }
    }
    /**
     * 刷新列表及侧边字母栏
     */
    private void refreshList(boolean isResetAdapter) {
        // Positions cached for the previous contents would point at the wrong rows now, so both
        // this cache and the adapter's are emptied first.
        if (positionCache == null) {
            positionCache = new HashMap<>();
        } else {
            positionCache.clear();
        }

        /**@contact--重置Adapter**/
        adapter.clearPositionCache();
        if (allCustomers == null) {
            allCustomers = new ArrayList<>();
        }
        if (customers == null) {
            customers = new ArrayList<>();
        }

        totalCount = allCustomers.size(); // 所有
        visibleCount = customers.size();  // 可视

        // notifyDataSetChanged runs only for a false argument; the MSG_REFRESH handler passes
        // true.
        if (isResetAdapter == false) {
            adapter.notifyDataSetChanged(); // 通知更新
        }

        /**@contact--判断可视化**/
        if (visibleCount == 0) {
            // With no visible customers the bar and list are hidden and their touch and scroll
            // listeners removed, so no lookup into an empty list is triggered from them.
            setAlphabetBarVisible(false);
            setListVisible(false);
        } else {
            // 设置侧边字母栏可见性，和列表可见性
            setAlphabetBarVisible(true);
            setListVisible(true);
            // Reached only when customers is non-empty, so there is a row whose key can be read.
            updateTitleLetter(); // 第一个可见的item字母
        }
    }
    /**
     * 更新title字母
     * 根据firstVisibleItem的位置更新
     */
    private void updateTitleLetter() {
        // Shows the raw sortKeyChar of the first visible row, whereas onScroll shows the alphabet
        // character for the row's section.
        fragment_customer_import_tv_title.setText(String.valueOf(customers.get(fragment_customer_lv_content.getFirstVisiblePosition()).sortKeyChar));
    }

    /**
     * 设置A-Z字母的可见性和可操作性，根据传参visible来判断
     * @param visible 当其为true时，A-Z字母的可见性和可操作性可见和可用；否则不可见、不可用。
     */
    private void setAlphabetBarVisible(boolean visible) {
        if (visible) {
            fragment_customer_import_v_alphabet.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // The index is computed for every event type, including the final up or
                    // cancel, before the switch uses it.
                    pickedIndex = fragment_customer_import_v_alphabet.getCharIndexAt(event.getY()); // 坐标
                    switch (event.getAction()) {
                        case MotionEvent.ACTION_DOWN:
                            fragment_customer_import_v_alphabet.setCurrPickedCharIndex(pickedIndex);
                            String ch = String.valueOf(alphabet.charAt(pickedIndex));
                            fragment_customer_import_tv_toast.setText(ch);
                            int position = getListPositionForSection(pickedIndex);
                            fragment_customer_import_tv_toast.setVisibility(View.VISIBLE);
                            fragment_customer_lv_content.setSelection(position);
                            break;
                        case MotionEvent.ACTION_MOVE:
                            fragment_customer_import_v_alphabet.setCurrPickedCharIndex(pickedIndex);
                            // During a drag the list is repositioned only when the finger crosses
                            // into another letter: a move from index 3 to 3 does nothing, from 3
                            // to 4 scrolls to the new letter's first row.
                            if (pickedIndex != lastPickedIndex) {
                                String ch2 = String.valueOf(alphabet.charAt(pickedIndex));
                                fragment_customer_import_tv_toast.setText(ch2);
                                int position2 = getListPositionForSection(pickedIndex);
                                fragment_customer_import_tv_toast.setVisibility(View.VISIBLE);
                                fragment_customer_lv_content.setSelection(position2);
                            }
                            break;
                        case MotionEvent.ACTION_UP:
                        case MotionEvent.ACTION_CANCEL:
                            fragment_customer_import_v_alphabet.setCurrPickedCharIndex(-1);
                            lastPickedIndex = -1;
                            fragment_customer_import_tv_toast.setVisibility(View.GONE);
                            break;
                    }
                    // 记录
                    lastPickedIndex = pickedIndex;
                    // Consuming the down event is what makes the bar receive the following move
                    // and up events.
                    return true;
                }
            });

            // 根据情况设置其可见性
            if (fragment_customer_import_v_alphabet.getVisibility() != View.VISIBLE) {
                fragment_customer_import_v_alphabet.setVisibility(View.VISIBLE);
            }
        } else {
            fragment_customer_import_v_alphabet.setOnTouchListener(null);
            if (fragment_customer_import_v_alphabet.getVisibility() != View.GONE) {
                fragment_customer_import_v_alphabet.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 根据参数section来判断其具体的数值，使用缓存机制，使查找速度更快。
     * @param section 参数section表示一个首字母
     * @return 返回其对应的position
     */
    public int getListPositionForSection(int section) {
        int val = 0;

        // 27 and above lies past the last of the 27 letters, so there is no group to find;
        // onScroll asks for section + 1 and gets -1 here after the last letter.
        if (section >= 27) {
            val = -1;
        } else {
            Integer integer = positionCache.get(section);
            // On a cache miss the visible customers are scanned in order for the first key not
            // below the section's letter, which relies on customers being sorted by sortKeyChar:
            // with keys A, A, C, D and a section whose letter is B, position 2 is returned and
            // cached. A letter above every key gives -1, which is not cached, so that case rescans
            // each time.
            if (integer == null) {
                char currChar = CustomerConstant.INDEX_LETTERS[section]; // 获取当前字母

                int size = visibleCount; // 可视客户的个数
                for (int i = 0; i < size; i++) {
                    char thisChar = customers.get(i).sortKeyChar;
                    if (thisChar >= currChar) { // 遍历客户列表 → 字符进行比较
                        val = i;
                        positionCache.put(section, val);
                        return val;
                    }
                }
                val = -1;
            } else {
                val = integer;
            }
        }
        return val;
    }
    /**
     * 设置列表的可见性和可操作性
     * @param visible 当其为true时，列表的可见性和可操作性可见和可用；否则不可见、不可用。
     */
    private void setListVisible(boolean visible) {
        if (visible) {
            fragment_customer_lv_content.setOnScrollListener(new AbsListView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(AbsListView view, int scrollState) {
                    //Not used
                }
                @Override
                public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                    /**
                     * 获取第一个可见的字母
                     */
                    int section = getSectionForPosition(firstVisibleItem);
                    // section is the letter group of the top row and nextSecPosition the row where
                    // the following group begins, or -1 when there is none.
                    int nextSecPosition = getListPositionForSection(section + 1);
                    // A new top row first undoes any upward shift left from the previous group, so
                    // the push-up below starts from a zero margin.
                    if (firstVisibleItem != lastFirstVisible) {
                        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) fragment_customer_import_tv_title.getLayoutParams();
                        params.topMargin = 0;
                        fragment_customer_import_tv_title.setLayoutParams(params);
                        // alphabet.charAt with section -1 throws, so every sort key must be one of
                        // the INDEX_LETTERS.
                        fragment_customer_import_tv_title.setText(String.valueOf(alphabet.charAt(section)));
                    }
                    // When the second visible row starts the next group, the header is pushed up
                    // by the part that would overlap it: with a header height of 40 and the top
                    // row's bottom at 25, topMargin becomes -15; once the bottom is at or below 40
                    // the margin returns to 0.
                    if (nextSecPosition == firstVisibleItem + 1) { // 下一个字母分组从第二个可见项开始
                        View childView = view.getChildAt(0);
                        if (childView != null) {
                            int titleHeight = fragment_customer_import_tv_title.getHeight();
                            int bottom = childView.getBottom(); // 与父View顶边的距离。
                            // 动态设置当前字母顶部（fragment_customer_import_tv_title）的位置，相当于偏移动画。
                            ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams) fragment_customer_import_tv_title.getLayoutParams();
                            if (bottom < titleHeight) {
                                mlp.topMargin = bottom - titleHeight;
                                fragment_customer_import_tv_title.setLayoutParams(mlp);
                            } else {
                                if (mlp.topMargin != 0) {
                                    mlp.topMargin = 0;
                                    fragment_customer_import_tv_title.setLayoutParams(mlp);
                                }
                            }
                        }
                    }
                    // Recorded after both steps so the header text is only rewritten when the top
                    // row changes, not on every scroll callback.
                    lastFirstVisible = firstVisibleItem;
                }
            });
            if (fragment_customer_lv_content.getVisibility() != View.VISIBLE) {
                fragment_customer_lv_content.setVisibility(View.VISIBLE);
            }
        } else {
            fragment_customer_lv_content.setOnScrollListener(null);
            if (fragment_customer_lv_content.getVisibility() != View.GONE) {
                fragment_customer_lv_content.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 根据参数index来获取对应的字母在A-Z的位置。
     * @param index 参数index表示在整个ListView中的位置
     * @return 对应的字母在A-Z的位置；超出范围或未找到时返回-1。
     */
    public int getSectionForPosition(int index) {
        // Linear search of the 27 INDEX_LETTERS entries for an exact match of the row's sort key;
        // unlike getListPositionForSection, the result is not cached.
        int val = 0;
        if (index < customers.size()) { // 通过position获取相应的Customer对象，他自带有sortKeyChar属性
            char currChar = customers.get(index).sortKeyChar; // 例如'A'
            for (int i = 0; i < 27; i++) {
                if (currChar == CustomerConstant.INDEX_LETTERS[i]) {
                    val = i;
                    return val;
                }
            }
            val = -1;
        } else {
            val = -1;
        }
        return val;
    }

    /**
     * 关闭按钮
     * @param v
     */
    @OnClick(R.id.btn_cancel_pro)
    public void cancel(View v) {
        // Closes the picker without starting ActDesignPro, so no customer is passed on.
        finish();
    }
}
