/*
 * Screen for saving the current proposal content as a named custom template and for deleting
 * existing custom templates. initViews reads the product list and content from the Intent extras
 * and queries every ProposalModule row whose IsCustom flag is true. It shows each row as a
 * CheckBox, tagged with the row id, inside a FlowLayout that becomes the first child of
 * ll_custom_module. The delete button starts hidden and is toggled by the shared checkbox listener
 * and updateDeleteButton. Both read that FlowLayout, so initViews must run before any checkbox or
 * delete click. addCustomModule validates its inputs and inserts a new row, closing the screen on
 * success; deleteModule removes checked rows from the database and from the layout.
 */
package com.calvivik.m.proposal;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.calvivik.m.AppContext;
import com.calvivik.m.R;
import com.calvivik.m.data.bean.ProposalModule;
import com.calvivik.m.data.dao.ProposalModuleDao;
import com.calvivik.m.widget.flowlayout.FlowLayout;
import com.calvivik.m.widget.BaseActivity;
import com.calvivik.m.proposal_v2.utils.DateUtils;

import de.greenrobot.dao.query.QueryBuilder;

import java.util.Date;
import java.util.List;
import java.util.UUID;

public class ActProCustomModule extends BaseActivity {

    /**
     * Both come from Intent extras and can be null when the caller omits them; addCustomModule
     * refuses to save while either is empty.
     */
    String subProducts;
    String moduleContent;

    /**
     * Package-visible because the binder assigns these fields directly.
     */
    @BindView(R.id.btn_finish)
    Button btn_finish;
    @BindView(R.id.btn_cancel_setModule)
    Button btn_cancel_setModule;
    @BindView(R.id.btn_delete_module)
    Button btn_delete_module;
    @BindView(R.id.et_moduleName)
    EditText et_moduleName;
    @BindView(R.id.ll_custom_module)
    LinearLayout ll_custom_module;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pro_custom_module);
        // Binding must come before initViews and initData, which dereference ll_custom_module and
        // btn_delete_module.
        ButterKnife.bind(this);
        initViews();
        initData();
    }

    @Override
     public void initData() {
        super.initData();
        // Hidden at start because no checkbox has been checked yet.
        btn_delete_module.setVisibility(View.GONE);
    }

    @Override
    public void initViews() {
        super.initViews();
        this.subProducts = getIntent().getStringExtra("SubProducts");
        this.moduleContent = getIntent().getStringExtra("EXTRA_CUSTOM_MODULE_CONTENT");

        //显示当前已有自定义模板
        ProposalModuleDao customModuleDao = ((AppContext) context.getApplicationContext()).getDaoSession().getProposalModuleDao();
        QueryBuilder<ProposalModule> query = customModuleDao.queryBuilder();
        // Only templates flagged as custom are listed, so only those can be selected for deletion
        // here.
        query.where( ProposalModuleDao.Properties.IsCustom.eq(true));
        List<ProposalModule> customModules = query.list();

        final FlowLayout viewGroupAutoLines  = new FlowLayout(this);
        for (int i = 0, len = customModules.size(); i < len; i++)
        {
            ProposalModule m = customModules.get(i);

            CheckBox cb = new CheckBox(context);
            cb.setOnCheckedChangeListener(checkChangeListener);
            // The tag holds the row's Long id, which deleteModule casts back and passes to
            // deleteByKey.
            cb.setTag(m.getId());
            String name = m.getModuleName();
            cb.setText(name);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // setMargins takes pixels, so each box gets 50 px on every side regardless of screen
            // density.
            lp.setMargins(50, 50, 50, 50);
            cb.setLayoutParams(lp);
            viewGroupAutoLines.addView(cb);
        }
        // The FlowLayout must stay the first child: deleteModule and updateDeleteButton reach it
        // with getChildAt(0).
        ll_custom_module.addView(viewGroupAutoLines);

    }

    @OnClick(R.id.btn_finish)
     public void addCustomModule(View view) {
        // The checks run in order and stop at the first empty value, showing a toast and leaving
        // the screen open so the user can correct it.
        String moduleName = getTrimmedText(this.et_moduleName);
        if (TextUtils.isEmpty(moduleName))
        {
            this.showToastMessage("请输入模板名称");
            return;
        }
        if (TextUtils.isEmpty(this.subProducts))
        {
            this.showToastMessage("未获取到模板产品");
            return;
        }
        if (TextUtils.isEmpty(this.moduleContent))
        {
            this.showToastMessage("未获取到模板内容");
            return;
        }
        Date now = new Date();
        ProposalModule moduleCustom = new ProposalModule();
        // A null id lets the DAO assign the key during insert.
        moduleCustom.setId(null);
        moduleCustom.setIsCustom(true) ;
        moduleCustom.setModuleName(moduleName);
        moduleCustom.setSubProducts(subProducts);
        // The version string, creation time and update time all come from the same now value, so
        // they agree.
        moduleCustom.setModuleVer(DateUtils.formatDate(now));
        moduleCustom.setCorpId(null);
        moduleCustom.setModuleContent(moduleContent);
        moduleCustom.setModuleCreateTime(now);
        moduleCustom.setModuleUpdateTime(now);
        moduleCustom.setModuleOrder(null);
        moduleCustom.setModuleType(100);
        moduleCustom.setUuid(UUID.randomUUID().toString());
        // insert returns the new row id; only a positive id counts as success and closes the
        // screen, otherwise the user stays with the form filled in.
        long customModuleId = ((AppContext) context.getApplicationContext()).getDaoSession().getProposalModuleDao().insert(moduleCustom);
        if (customModuleId > 0) {
            this.showToastMessage("保存模板成功。");
            finish();
        } else {
            this.showToastMessage("保存模板失败。");
        }
    }

    @OnClick(R.id.btn_cancel_setModule)
    public void cancel(View view) {
        finish();
    }

    @OnClick(R.id.btn_delete_module)
    public void deleteModule(View view) {

        ProposalModuleDao customModuleDao = ((AppContext) context.getApplicationContext()).getDaoSession().getProposalModuleDao();

        // the check boxes live in the auto-lines group added in initViews
        FlowLayout autoViewGroup = (FlowLayout) ll_custom_module.getChildAt(0);
        int childCount = autoViewGroup.getChildCount();
        // Walking backward keeps indices valid while removing. With three boxes where 0 and 1 are
        // checked, the loop removes 1 and then 0. A forward loop would shift box 1 into slot 0
        // after the first removal and skip it.
        for (int i = childCount - 1; i >= 0; i--) {
            final CheckBox cb = (CheckBox) autoViewGroup.getChildAt(i);
            boolean isChecked = cb.isChecked();
            if (isChecked) {
                Long id = (Long) cb.getTag();
                customModuleDao.deleteByKey(id);
                autoViewGroup.removeView(cb);
            }

        }
        // All checked boxes were just removed, so this rescan normally hides the delete button
        // again.
        this.updateDeleteButton();
    }



    /**
     * All checkboxes share this listener. A check can show the button at once, but an uncheck
     * needs a full scan because another box may still be checked.
     */
    CompoundButton.OnCheckedChangeListener checkChangeListener = new CompoundButton.OnCheckedChangeListener() {

        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            if (isChecked) {
                ActProCustomModule.this.btn_delete_module.setVisibility(View.VISIBLE);
            } else
                updateDeleteButton();
        }
    };

    /**
     * Stops at the first checked box. Every child is cast to CheckBox, so nothing else may be
     * added to the FlowLayout.
     */
    private void updateDeleteButton() {
        FlowLayout autoViewGroup = (FlowLayout) ll_custom_module.getChildAt(0);
        int count = autoViewGroup.getChildCount();
        boolean isAnyChecked = false;
        for (int i = 0; i < count; i++) {
            CheckBox ui = (CheckBox) autoViewGroup.getChildAt(i);
            if (ui.isChecked()) {
                isAnyChecked = true;
                break;
            }
        }
        if (isAnyChecked) {
            ActProCustomModule.this.btn_delete_module.setVisibility(View.VISIBLE);
        } else {
            ActProCustomModule.this.btn_delete_module.setVisibility(View.GONE);
        }
    }

}
