/*
 * Lists companies by name with an icon that marks either the card company or a primary company.
 * Only position 0 can get the card icon, and only when its Id matches a positive cardCompanyId.
 * Otherwise a Weight below 10000 earns the primary icon, and every other row hides the icon.
 */
package com.calvivik.m.wiki.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.calvivik.m.R;
import com.calvivik.m.data.entity.CompanyInfo;

import java.util.List;

public class CorpsAdapter extends ListDataAdapter<CompanyInfo>{

	private Integer cardCompanyId;

	public CorpsAdapter(Context context, List<CompanyInfo> list, Integer cardCompanyId) {
		super(context, list);
		this.cardCompanyId = cardCompanyId;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		CompanyInfo ele = list.get(position);
		ViewHolder viewHolder;

		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.wiki_item_company, null);
			viewHolder.tvTitle = (TextView) convertView.findViewById(R.id.title);
			viewHolder.cardIcon = (ImageView)convertView.findViewById(R.id.iv_card_corp);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		viewHolder.tvTitle.setText(ele.Name);
		// Every branch sets visibility, because a recycled row may still show the icon of an
		// earlier item. Example: Weight 9999 shows the primary icon, while 10000 shows none.
		if(cardCompanyId != null && cardCompanyId > 0 && position == 0 && ele.Id == cardCompanyId){
			viewHolder.cardIcon.setVisibility(View.VISIBLE);
			viewHolder.cardIcon.setImageResource(R.drawable.icon_card_corp);
		}else if(ele.Weight<10000) {
			viewHolder.cardIcon.setVisibility(View.VISIBLE);
			viewHolder.cardIcon.setImageResource(R.drawable.icon_primary_corp);
		}else{
			// INVISIBLE still reserves the icon's space in the row layout.
			viewHolder.cardIcon.setVisibility(View.INVISIBLE);
		}

		return convertView;
	}

	class ViewHolder {
		TextView tvTitle;
		ImageView cardIcon;
	}
}
