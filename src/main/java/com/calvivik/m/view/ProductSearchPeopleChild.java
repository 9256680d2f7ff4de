/*
 * A filter panel for the insured person: sex and occupation category radio groups, plus an age
 * text that follows the label picked in a ProductSearchContainer once setOnCheckListenr links the
 * two. fillParams turns the checked radio buttons into numeric AccSex and AccOccupation codes, and
 * clear restores the default choices.
 */
package com.calvivik.m.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TableLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.calvivik.m.R;

import java.util.Map;

public class ProductSearchPeopleChild extends TableLayout implements RadioGroup.OnCheckedChangeListener, ProductSearchContainer.ItemClickListener {

    @BindView(R.id.sex_group)
    RadioGroup mSexGroup;//性别

    @BindView(R.id.age_label)
    TextView mAgeLabel;//年龄选择

    @BindView(R.id.people_category_group)
    RadioGroup mPeopleCategoryGroup;//人群分类

    @BindView(R.id.sex_women_rb)
    RadioButton mWomenRb;

    @BindView(R.id.sex_all_rb)
    RadioButton mAllRb;

    @BindView(R.id.sex_men_rb)
    RadioButton mMenRb;

    @BindView(R.id.category_one)
    RadioButton mCategoryOne;



    public ProductSearchPeopleChild(Context context) {
        this(context, null);
    }

    public ProductSearchPeopleChild(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The layout must be inflated into this view before ButterKnife.bind, which looks the
        // annotated views up among its children; the default checks below rely on those fields
        // being set.
        inflate(context, R.layout.layout_search_people_child, this);
        ButterKnife.bind(this);
        mAllRb.setChecked(true);
        mCategoryOne.setChecked(true);
        // Both groups report to onCheckedChanged, which does nothing, so the choices are read only
        // when fillParams runs.
        mSexGroup.setOnCheckedChangeListener(this);
        mPeopleCategoryGroup.setOnCheckedChangeListener(this);
    }

    public void setOnCheckListenr(ProductSearchContainer age){
        if(age!=null)
            age.setOnItemClickListener(this);
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {

    }

    @Override
    public void onItemClick(String title, String label, int position) {
        // Any label other than the first two texts, including an unexpected one, shows the 61 to
        // 105 band; the three bands match the age conditions in ProductSearchContainer.fillParams.
        if(label.equalsIgnoreCase("成人")){
            mAgeLabel.setText("18-60岁");
        }else if(label.equalsIgnoreCase("儿童")){
            mAgeLabel.setText("0-17岁");
        }else{
            mAgeLabel.setText("61-105岁");
        }
    }

    public void fillParams(Map<String,Object> map){
        // All maps to 0, men maps to 2, and women or no check at all (id -1) maps to 1.
        int id = mSexGroup.getCheckedRadioButtonId();
        if(id == R.id.sex_all_rb){
            map.put("AccSex",0);
        }else if(id==R.id.sex_men_rb){
            map.put("AccSex",2);
        }else{
            map.put("AccSex",1);
        }
        int oc_id = mPeopleCategoryGroup.getCheckedRadioButtonId();
        // Only the six category ids add AccOccupation; when none of them is checked, the key is
        // left out.
        switch (oc_id){
            case R.id.category_one:
                map.put("AccOccupation",1);
                break;
            case R.id.category_two:
                map.put("AccOccupation",2);
                break;
            case R.id.category_three:
                map.put("AccOccupation",3);
                break;
            case R.id.category_four:
                map.put("AccOccupation",4);
                break;
            case R.id.category_five:
                map.put("AccOccupation",5);
                break;
            case R.id.category_six:
                map.put("AccOccupation",6);
                break;
            default:break;
        }
    }

    /**
     * Restores the constructor's default checks and the text of the first age band.
     */
    public void clear(){
        mAllRb.setChecked(true);
        mCategoryOne.setChecked(true);
        mAgeLabel.setText("18-60岁");
    }
}
