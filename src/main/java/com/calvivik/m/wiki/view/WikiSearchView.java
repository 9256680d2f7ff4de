/*
 * A filter panel that counts active search criteria and reports that count to a single
 * OnSearchChangedListener. setDataProvider must run first, because it wires every click and switch
 * listener and groups the provider's items under their categories. Tapping a category stores it as
 * selectedInfo and flips a ViewFlipper to a sub-list. The sub-list's adapter depends on the
 * category's FieldName: multi-select checkboxes or single-select radio rows. A change to any
 * selection, switch or the search text recomputes the count through notifyChanged. The two
 * switches and the recommended type selection are persisted through StateManager.
 */
package com.calvivik.m.wiki.view;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.calvivik.m.R;
import com.calvivik.m.config.EbtConfig;
import com.calvivik.m.config.SimpleInfo;
import com.calvivik.m.data.entity.WikiSearchInfo;
import com.calvivik.m.data.entity.WikiSearchItemInfo;
import com.calvivik.m.data.provider.WikiProvider;
import com.calvivik.m.utils.StateManager;
import com.calvivik.m.utils.UIHelper;
import com.calvivik.m.wiki.adapter.EbtBaseAdapter;

import java.util.ArrayList;
import java.util.List;

public class WikiSearchView extends LinearLayout
        implements
        android.view.View.OnClickListener {
    /**
     * Every callback receives the count computed by getSearchCount. A change of the last-product
     * switch reports through onLastProductChanged rather than onCountChanged.
     */
    public interface OnSearchChangedListener {
        void onCountChanged(int count);

        void onHideClicked();

        void onLastProductChanged(int count);
    }

    private ListView listView, subListView;
    private Switch ruleSwitch, lastProductSwitch;
    private List<WikiSearchInfo> searchInfos;
    /**
     * The category whose sub-list is open. It is null until a category row is tapped.
     * isRecommendField, updateSubList and the sub-list handlers read its fields directly, so they
     * need it set first.
     */
    private WikiSearchInfo selectedInfo;
    private OnSearchChangedListener changeListener;
    private EditText searchContent;
    /**
     * Any edit to the search text, including a programmatic setText, triggers notifyChanged. reset
     * detaches this watcher around its own clearing so that the step stays silent.
     */
    private TextWatcher contentWatcher = new TextWatcher() {
        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                int count) {
            notifyChanged();
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    };

    public WikiSearchView(Context context) {
        this(context, null);
    }

    /**
     * Key-value store used for the two switch states and for the recommended type ids and names.
     */
    private StateManager stateManager;

    public WikiSearchView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Checkbox rows for multi-select categories. Each row shows the item's Name and mirrors its
     * Checked flag. The looked-up CheckBox is kept in the row's tag so recycled rows skip
     * findViewById.
     */
    class SearchItemMultiAdapter extends EbtBaseAdapter<WikiSearchItemInfo> {
        class ItemView {
            CheckBox checkBox;
        }

        public SearchItemMultiAdapter(Context context,
                                      List<WikiSearchItemInfo> items) {
            super(context, items);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = createListItemView(
                        R.layout.wiki_view_search_griditem, parent);
                ItemView view = new ItemView();
                view.checkBox = (CheckBox) convertView
                        .findViewById(R.id.wiki_checkbox);

                convertView.setTag(view);
            }
            // Recycled and new rows both get their text and check state rebound here, so a reused
            // row never keeps another item's state.
            WikiSearchItemInfo item = list.get(position);
            ItemView view = (ItemView) convertView.getTag();

            view.checkBox.setText(item.Name);
            view.checkBox.setChecked(item.Checked);

            return convertView;
        }
    }

    /**
     * Radio rows for single-select categories. The check image and the radio both mirror the
     * item's Checked flag.
     */
    class SearchItemListAdapter extends EbtBaseAdapter<WikiSearchItemInfo> {


        public SearchItemListAdapter(Context context,
                                     List<WikiSearchItemInfo> items) {
            super(context, items);
        }
        class ItemView {
            RadioButton titleRadio;
            ImageView checkImage;
        }
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                // The row layout is chosen from the open category's FieldName only when a row is
                // first inflated. Recycled rows keep the layout they were built with.
                if (WikiSearchView.this.isRecommendField()) {
                    convertView = createListItemView(
                            R.layout.wiki_view_search_sublistitem2, parent);
                } else {
                    convertView = createListItemView(
                            R.layout.wiki_view_search_sublistitem, parent);
                }

                ItemView view = new ItemView();

                view.titleRadio = (RadioButton) convertView
                        .findViewById(R.id.wiki_listitem_title);
                view.checkImage = (ImageView) convertView
                        .findViewById(R.id.wiki_listitem_checkimg);
                convertView.setTag(view);
            }

            WikiSearchItemInfo item = list.get(position);
            ItemView view = (ItemView) convertView.getTag();
            view.titleRadio.setText(item.Name);
            // Unchecked rows use INVISIBLE rather than GONE, so the image keeps its space and the
            // titles stay aligned.
            if (item.Checked) {
                view.checkImage.setVisibility(View.VISIBLE);
            } else {
                view.checkImage.setVisibility(View.INVISIBLE);
            }
            view.titleRadio.setChecked(item.Checked);
            return convertView;
        }
    }

    /**
     * Top-level category rows show the category name and, when any of its items is checked, the
     * names returned by getCheckedName.
     */
    class SearchListAdapter extends EbtBaseAdapter<WikiSearchInfo> {
        class ItemView {
            TextView nameText, checkedText;
            ImageView checkImage;
        }

        public SearchListAdapter(Context context, List<WikiSearchInfo> list) {
            super(context, list);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = createListItemView(
                        R.layout.wiki_view_search_listitem, parent);

                ItemView view = new ItemView();
                view.nameText = (TextView) convertView
                        .findViewById(R.id.wiki_listitem_name);

                view.checkedText = (TextView) convertView
                        .findViewById(R.id.wiki_listitem_checkedtitle);

                view.checkImage = (ImageView) convertView
                        .findViewById(R.id.wiki_listitem_checkimg);

                convertView.setTag(view);
            }

            WikiSearchInfo item = list.get(position);
            ItemView view = (ItemView) convertView.getTag();

            view.nameText.setText(item.Name);

            if (item.hasChecked()) {
                view.checkedText.setText(item.getCheckedName());

                view.checkImage.setVisibility(View.VISIBLE);
            } else {
                // The summary is cleared explicitly so that a recycled row does not show another
                // category's selection.
                view.checkedText.setText("");
                view.checkImage.setVisibility(View.INVISIBLE);
            }
            view.checkImage.setVisibility(View.GONE);
            return convertView;
        }
    }

    /**
     * In the layout editor, only the empty LinearLayout is built and every field stays unset.
     */
    public WikiSearchView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        if (this.isInEditMode()) {
            return;
        }

        inflate(context, R.layout.wiki_view_search, this);

        listView = (ListView) findViewById(R.id.wiki_listview);
        subListView = (ListView) findViewById(R.id.wiki_sublistview);
        ruleSwitch = (Switch) findViewById(R.id.wiki_switch);
        lastProductSwitch = (Switch) findViewById(R.id.wiki_switch2);
        stateManager = StateManager.getInstance(getContext());
        // Switches start from stored state, and the last-product key falls back to false when
        // absent. No change listeners exist yet because setSwitchListener runs later from
        // setDataProvider, so this restore neither persists nor notifies.
        ruleSwitch.setChecked(stateManager.getBoolean("wiki_show_rule_product"));
        lastProductSwitch.setChecked(stateManager.getBooleanOrDefault("wiki_show_last_product", false));
        searchContent = (EditText) findViewById(R.id.wiki2_searchContent);

        findViewById(R.id.wiki2_btnClear).setOnClickListener(this);
        findViewById(R.id.wiki2_btnSearch).setOnClickListener(this);
        searchContent.addTextChangedListener(contentWatcher);
    }


    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    /**
     * The clear button empties the text and falls through to the shared break, so both buttons end
     * in notifyChanged. The text watcher also fires on setText, so clearing can report the count
     * once more.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.wiki2_btnClear:
                searchContent.setText("");
            case R.id.wiki2_btnSearch:
                break;

        }
        notifyChanged();
    }

    /**
     * Returns the raw text with no trimming, so a single space already counts as a criterion in
     * getSearchCount.
     */
    public String getSearchContent() {
        return searchContent.getText().toString();
    }

    /**
     * Re-syncs the switches from StateManager with their listeners detached, so the sync neither
     * writes state back nor notifies. It then rebuilds the recommend options from the stored ids,
     * redraws the lists and reattaches the switch listeners.
     */
    public void refresh() {

        if (getVerticalFadingEdgeLength() == 0) {
            ruleSwitch.setOnCheckedChangeListener(null);
            ruleSwitch.setChecked(stateManager.getBoolean("wiki_show_rule_product"));
            lastProductSwitch.setOnCheckedChangeListener(null);
            lastProductSwitch.setChecked(stateManager.getBooleanOrDefault("wiki_show_last_product", false));
        }
        if (selectedInfo != null && isRecommendField()) {
            selectedInfo.setItems(getRecommendList());
        }
        refreshList();
        setSwitchListener();
    }

    public void setDataProvider(WikiProvider provider) {
        setupListener();
        searchInfos = provider.getSearchList();
        List<WikiSearchItemInfo> itemInfos = provider.getSearchItemList();
        List<WikiSearchItemInfo> subItemInfos;
        // Each category gets a fresh list of the items whose SearchId equals its Id. For example,
        // items with SearchId 2, 5 and 2 give category 2 two items and category 5 one. Items
        // matching no category are left out, and the work grows as categories times items.
        for (WikiSearchInfo searchInfo : searchInfos) {
            subItemInfos = new ArrayList<WikiSearchItemInfo>();

            for (WikiSearchItemInfo item : itemInfos) {
                if (item.SearchId == searchInfo.Id) {
                    subItemInfos.add(item);
                }
            }

            searchInfo.setItems(subItemInfos);
        }
        listView.setAdapter(new SearchListAdapter(getContext(), searchInfos));
    }

    public List<WikiSearchInfo> getSearchInfos() {
        return searchInfos;
    }

    /**
     * Flips back and returns true while the sub-list page is showing, so the caller can consume a
     * back press. On the first page (child 0), it returns false and does nothing.
     */
    public boolean goBack() {
        boolean isGoback = false;
        ViewFlipper flipper = (ViewFlipper) findViewById(R.id.wiki_flipper);
        if (flipper.getDisplayedChild() != 0) {
            switchFlipper(false);
            isGoback = true;
        }
        return isGoback;
    }

    public boolean isRuleChecked() {
        return ruleSwitch.isChecked();
    }

    /**
     * Both listeners persist the new value asynchronously before notifying. Callers that change a
     * switch silently must clear these listeners first and call this again afterwards, as refresh
     * and reset do.
     */
    private void setSwitchListener() {

        ruleSwitch
                .setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView,
                            boolean isChecked) {
                        stateManager.putBooleanAsync("wiki_show_rule_product", isChecked);
                        notifyChanged();
                    }
                });
        lastProductSwitch
                .setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView,
                            boolean isChecked) {
                        stateManager.putBooleanAsync("wiki_show_last_product", isChecked);
                        if (changeListener != null) {
                            changeListener.onLastProductChanged(getSearchCount());
                        }
                    }
                });
    }

    /**
     * An option is checked when its id appears as a whole token of the stored id string, so id 1
     * does not match a stored 12.
     */
    private List<WikiSearchItemInfo> getRecommendList() {

        String fieldValue = stateManager.getString("wiki_recommended_product_type_id");
        List<SimpleInfo> recommendTypeList = EbtConfig.getSimpleInfos("recommended_product_type");
        List<WikiSearchItemInfo> itemInfos = new ArrayList<WikiSearchItemInfo>();
        // Options are rebuilt on every call from the configured type list. Their checked state
        // therefore comes only from the stored id string that the sub-list click handler writes.
        for (SimpleInfo item : recommendTypeList) {
            WikiSearchItemInfo itemInfo = new WikiSearchItemInfo();

            itemInfo.Checked = containsId(fieldValue, String.valueOf(item.id));
            itemInfo.Id = item.id;
            itemInfo.FieldValue = item.id;
            itemInfo.Name = item.name;

            itemInfos.add(itemInfo);
        }

        return itemInfos;
    }

    /**
     * Splits on runs of non-word characters, so "3, 12" yields the tokens 3 and 12. Id 12 then
     * matches and id 2 does not.
     */
    private static boolean containsId(String fieldValue, String id) {
        for (String part : fieldValue.split("\\W+")) {
            if (part.equals(id)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Clears every category, turns both switches off, persists false for each, and empties the
     * search text, all with listeners and the watcher detached so nothing fires midway. The
     * previous last-product state is captured first because it picks the single final
     * notification. If it was on, onLastProductChanged fires. Otherwise refreshList runs, which
     * ends in notifyChanged. With needNotify false, nothing is reported.
     */
    public void reset(boolean needNotify) {
        for (WikiSearchInfo info : searchInfos) {
            info.clearChecked();
        }
        boolean isChecked = lastProductSwitch.isChecked();
        ruleSwitch.setOnCheckedChangeListener(null);
        ruleSwitch.setChecked(false);
        stateManager.putBooleanAsync("wiki_show_rule_product", false);
        lastProductSwitch.setOnCheckedChangeListener(null);
        lastProductSwitch.setChecked(false);
        stateManager.putBooleanAsync("wiki_show_last_product", false);

        searchContent.removeTextChangedListener(contentWatcher);
        searchContent.setText("");
        setSwitchListener();
        searchContent.addTextChangedListener(contentWatcher);
        if (needNotify) {
            if (isChecked) {
                changeListener.onLastProductChanged(getSearchCount());
            } else {
                refreshList();
            }
        }
    }

    /**
     * Attaches handlers to the header buttons and to both lists. It runs from setDataProvider
     * before the top list has an adapter.
     */
    private void setupListener() {
        setSwitchListener();
        View clearButton = findViewById(R.id.wiki_btnclear), hideButton = findViewById(R.id.wiki_btnhide), subBackButton = findViewById(R.id.wiki_btnsubback), subClearButton = findViewById(R.id.wiki_btnsubclear);

        clearButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                reset(true);
            }
        });

        hideButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (changeListener != null) {
                    changeListener.onHideClicked();
                }
            }
        });

        subBackButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                switchFlipper(false);
            }
        });

        // Empties the open category's selection and redraws. The button lives on the sub-list
        // page, which is only reached after selectedInfo is set.
        subClearButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedInfo.clearChecked();
                refreshList();
            }
        });

        // Records the tapped category, titles the sub-page, binds its items and then flips
        // forward. updateSubList and switchFlipper both read selectedInfo, so it must be assigned
        // before either runs.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                    int position, long id) {
                TextView titleView = (TextView) findViewById(R.id.wiki_subtitle);
                selectedInfo = (WikiSearchInfo) parent
                        .getItemAtPosition(position);
                titleView.setText(selectedInfo.Name);

                updateSubList();
                switchFlipper(true);
            }
        });

        // The adapter type decides the behaviour. A radio list replaces the selection with the
        // tapped item, while a checkbox list toggles it. For the recommend field, the checked
        // values and names are also persisted so getRecommendList can rebuild the checks later.
        subListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                    int position, long id) {
                WikiSearchItemInfo item = (WikiSearchItemInfo) parent
                        .getItemAtPosition(position);

                if (item != null) {
                    if (parent.getAdapter() instanceof SearchItemListAdapter) {
                        selectedInfo.setSingleSelectedItem(item);
                    } else {
                        selectedInfo.toogleCheckedItem(item);
                        //设置关联类别
                        if (isRecommendField()) {
                            String typeName = selectedInfo.getCheckedName();

                            System.out.println(typeName);
                            System.out.println(selectedInfo.getCheckedValue());

                            stateManager.putStringAsync("wiki_recommended_product_type_id", selectedInfo.getCheckedValue());
                            stateManager.putStringAsync("wiki_recommended_product_type_Name", typeName);
                        }
                    }

                    refreshList();
                }
            }
        });
    }

    /**
     * With no category open, only the count is reported. Otherwise both lists get new adapters, so
     * the top list shows the updated selection summary before the count is sent.
     */
    private void refreshList() {
        if (selectedInfo == null) {
            notifyChanged();
        } else {
            updateSubList();
            listView.setAdapter(new SearchListAdapter(getContext(), searchInfos));
            notifyChanged();
        }
    }

    /**
     * Counts criteria, not items: one per category with any checked item, plus one each for the
     * rule switch, the last-product switch and non-empty search text. For example, two categories
     * holding three checked items, with the rule switch on and text typed, give 2 + 1 + 1 = 4.
     */
    private int getSearchCount(){
        int count = 0;
        for (WikiSearchInfo searchInfo : searchInfos){
            if(searchInfo.hasChecked())  count++;
        }
        if (ruleSwitch.isChecked()) count++;
        if (lastProductSwitch.isChecked()) count++;
        if (getSearchContent().length()>0) count++;
        return count;
    }

    private void notifyChanged() {
        if (changeListener != null) {
            changeListener.onCountChanged(getSearchCount());
        }
    }

    /**
     * Chooses the adapter from FieldName, compared case-insensitively. The sale-channel field and
     * the recommend field get checkbox rows, and every other field gets radio rows. The sub clear
     * button is shown first and then hidden only for recommend.
     */
    private void updateSubList() {
        findViewById(R.id.wiki_btnsubclear).setVisibility(View.VISIBLE);

        showSubView(R.id.wiki_sublistview);
        if (selectedInfo.FieldName.equalsIgnoreCase("d_SaleChannelIDs")) {
            subListView.setAdapter(new SearchItemMultiAdapter(getContext(),
                    selectedInfo.getItems()));
        } else if (isRecommendField()) {
            subListView.setAdapter(new SearchItemMultiAdapter(getContext(),
                    selectedInfo.getItems()));
            findViewById(R.id.wiki_btnsubclear).setVisibility(View.GONE);
        } else {
            subListView.setAdapter(new SearchItemListAdapter(getContext(),
                    selectedInfo.getItems()));
        }
    }

    /**
     * Hides the sub list, then shows the view with the given id. The only call passes the sub list
     * id, so that list ends up visible.
     */
    private void showSubView(int id) {
        findViewById(R.id.wiki_sublistview).setVisibility(View.GONE);
        findViewById(id).setVisibility(View.VISIBLE);

    }

    /**
     * Compares the open category's FieldName case-insensitively, so selectedInfo must be set.
     */
    private boolean isRecommendField() {
        return selectedInfo.FieldName.equalsIgnoreCase("recommend");
    }

    /**
     * Going forward sets the sub clear button to INVISIBLE for the recommend field and VISIBLE
     * otherwise, then animates. Going back touches neither the button nor selectedInfo.
     */
    private void switchFlipper(boolean next) {
        ViewFlipper flipper = (ViewFlipper) findViewById(R.id.wiki_flipper);

        if (next) {
            View clearButton = findViewById(R.id.wiki_btnsubclear);

            if (isRecommendField()) {
                clearButton.setVisibility(View.INVISIBLE);
            } else {
                clearButton.setVisibility(View.VISIBLE);
            }
            UIHelper.showNextPage(getContext(), flipper);
        } else {
            UIHelper.showPreviousPage(getContext(), flipper);
        }
    }

    public void setOnSearchChangedListener(OnSearchChangedListener listener) {
        changeListener = listener;
    }

}
