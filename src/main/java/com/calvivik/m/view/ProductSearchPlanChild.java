/*
 * A plan filter panel holding an insured-amount input and two ProductSearchContainer pickers. It
 * can register itself as a container's click listener, but its onItemClick does nothing, so clicks
 * only change that container's own selection.
 */
package com.calvivik.m.view;

import android.widget.EditText;
import android.widget.TableLayout;

import butterknife.BindView;

import com.calvivik.m.R;

public class ProductSearchPlanChild extends TableLayout implements ProductSearchContainer.ItemClickListener {
    @BindView(R.id.money_value) EditText mMoneyValue;//保险金额
    @BindView(R.id.pay_container) ProductSearchContainer mPayContainer;//缴费年限
    @BindView(R.id.period_container) ProductSearchContainer mPeriodContainer;//保险期间

    public void setOnCheckListenr(ProductSearchContainer pay){
        if(pay!=null)
            pay.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(String title, String label, int position) {

    }

    protected ProductSearchPlanChild() {
        super(null);
    }
}
