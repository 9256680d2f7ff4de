/*
 * A tappable key/value row whose type selects profession or relation behaviour. Title, value and
 * type come from attributes or setters, and the value shows a right arrow. On attach, a profession
 * row with a complete BusinessConfig shows the configured default occupation label and keeps the
 * Profession. getExceptedDataIndex then uses that Profession to list which of six entries to
 * exclude. setType and setBusinessConfig must be called before the view is attached for the
 * default to appear.
 */
package com.calvivik.m.proposal_v2.widget.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.calvivik.m.R;
import com.calvivik.m.ResStyles;
import com.calvivik.m.customer.constant.CustomerDictionary;
import com.calvivik.m.proposal_v2.dao.response.BusinessConfig;
import com.calvivik.m.proposal_v2.interfaces.OnRxClickListener;
import com.calvivik.m.proposal_v2.utils.RxUtils;
import com.calvivik.m.proposal_v2.widget.base.CompatLinearLayout;

import java.util.ArrayList;

public class ProposalPropertyItem extends CompatLinearLayout {
	@BindView(R.id.root)
	RelativeLayout root;
	@BindView(R.id.key)
	TextView keyView;
	@BindView(R.id.value)
	TextView valueView;
	Drawable drawableRight;

	private BusinessConfig businessConfig;
	
	public static final int TYPE_PROFESSION = 2;// 职业
	
	public static final int TYPE_RELATION = 1;// 关系

	private int type = 0;
	
	public ProposalPropertyItem(Context context) {
		super(context);
	}

	public ProposalPropertyItem(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Index 0 is the title, 2 is the value and 1 is the type. The type defaults to 0, which
		// matches neither constant.
		TypedArray ta = context.obtainStyledAttributes(attrs, ResStyles.Styleable.proposalPropertyItem);
		setTitle(ta.getString(0));
		setValue(ta.getString(2));
		type = ta.getInt(1, 0);
	}

	private void resetDrawableRight() {
		drawableRight = getDrawable(R.drawable.ic_arrow_right);
		// The bounds are a fixed 20x40 px at any density. setCompoundDrawables uses these bounds
		// rather than the drawable's intrinsic size.
		drawableRight.setBounds(0, 0, 20, 40);
		valueView.setCompoundDrawables(null, null, drawableRight, null);
	}

	@Override
	protected int setContentView() {
		return R.layout.proposal_v2_pick;
	}

	@Override
	protected void onBindView() {
		resetDrawableRight();
	}
	
	public void setTitle(String title) {
		keyView.setText(title);
	}

	public void setValue(String value) {
		valueView.setText(value);
	}
	
	public String getValue(){
		// The text is trimmed, so a value of surrounding spaces comes back as an empty string.
		return valueView.getText().toString().trim();
	}

	public void addPropertyChooseListener(OnRxClickListener listener) {
		RxUtils.click(root, listener);
	}
	
	public void setBusinessConfig(BusinessConfig businessConfig){
		this.businessConfig = businessConfig;
	}
	
	public BusinessConfig getBusinessConfig(){
		return this.businessConfig;
	}
	
	public void setType(int type){
		this.type = type;
	}
	
	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// Each link of the config chain is checked for null. If any link is missing, the value and
		// the stored profession stay unchanged. The default is applied only on attach.
		if(type==TYPE_PROFESSION){
			if(businessConfig!=null){
				if(businessConfig.proposal_other_insured!=null){
					if(businessConfig.proposal_other_insured.profession!=null){
						setDefaultProfession(businessConfig.proposal_other_insured.profession);
					}
				}
			}
		}
	}
	
	private void setDefaultProfession(BusinessConfig.ProposalOtherInsured.Profession pf){
		profession = pf;
		if(valueView!=null){
			// This local String shadows the profession field, which was set on the previous line.
			String profession = CustomerDictionary.DictionaryLookup.getOccupationLevelLabel(pf.defaultValue);
			valueView.setText(profession);
		}
	}

	BusinessConfig.ProposalOtherInsured.Profession profession;

	/**
	 * Returns an empty list unless the type is profession and a Profession with a list was stored
	 * on attach. For example, a list of [1,3] keeps indices 0 and 2 and returns [1,3,4,5]. An
	 * empty list returns all six indices, 0 to 5.
	 */
	public ArrayList<Integer> getExceptedDataIndex(){
		ArrayList<Integer> exceptedList = new ArrayList<>();
		if(type==TYPE_PROFESSION) {
		    if(profession!=null) {
		        if(profession.list!=null) {
		            for (int i = 0; i < 6; i++) {
		                boolean shouldExcept = shouldExceptProfession(i);
		                if(shouldExcept)exceptedList.add(i);
		            }
		        }
		    }
		}
		
		return exceptedList;
	}
	
	/**
	 * The list holds 1-based values checked against a 0-based index, so index i is kept when i+1
	 * is present. Null entries are skipped and duplicates change nothing.
	 */
	private boolean shouldExceptProfession(int dataIndex){
		boolean shouldDelete = true;

		for(Integer data : profession.list){
			if(data!=null) {
			    if(data.intValue() == (dataIndex + 1)){
	                shouldDelete = false;
	            }
			}
		}
		
		return shouldDelete;
	}
	
	private boolean shouldExceptRelation(int dataIndex){
		boolean shouldDelete = true;

		// Unlike the profession check, values are compared to the index with no +1 offset. The
		// config chain is not null-checked here, so it must be complete before this is called.
		for(Integer data : businessConfig.proposal_other_insured.relation.list){
            if(data!=null) {
                if(data.intValue() == dataIndex){
                    shouldDelete = false;
                }
            }
		}
		
		return shouldDelete;
	}

	
	/**
	 * Returns -1 for any type other than relation. Otherwise it returns whatever code the
	 * dictionary gives for the trimmed value text.
	 */
	public int getRelation() {
		int relation = -1;
		if (type == TYPE_RELATION) {
			String relationValue = valueView.getText().toString().trim();
			relation = CustomerDictionary.DictionaryLookup.getRelationCode(relationValue);
		}

		return relation;
	}
}
