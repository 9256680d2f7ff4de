/*
 * Lists common customer profiles, one row each showing a sex label, an age with a years suffix, a
 * career name and an avatar. Rows are recycled through a ViewHolder kept in the view's tag, so the
 * four view lookups happen only when a row is first inflated.
 */
package com.calvivik.m.wiki.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.calvivik.m.R;
import com.calvivik.m.data.bean.CommonCustomer;
import com.calvivik.m.dbversion.AvatarResolver;
import com.calvivik.m.utils.file.FileUtils;
import com.calvivik.m.view.CircleImageView;

import java.util.List;

public class CommonCustomerAdapter extends BaseAdapter {

	private Context mContext;
	private List<CommonCustomer> customers;

	public CommonCustomerAdapter(Context context, List<CommonCustomer> customers) {
		this.customers = customers;
		this.mContext = context;
	}

	@Override
	public int getCount() {
		// A null list reports zero rows, and getItem then returns null.
		return customers == null ? 0 : customers.size();
	}

	@Override
	public Object getItem(int position) {
		return customers == null ? null : customers.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup viewGroup) {

		ViewHolder holder = null;

		if (convertView == null) {

			holder = new ViewHolder();

			convertView = LayoutInflater.from(mContext).inflate(R.layout.wiki_item_common_customer, viewGroup, false);
			holder.sexView = (TextView) convertView.findViewById(R.id.sex);
			holder.ageView = (TextView) convertView.findViewById(R.id.age);
			holder.careerView = (TextView) convertView.findViewById(R.id.pro);
			holder.avatarView = (CircleImageView) convertView.findViewById(R.id.avatar);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		if (customers != null) {

			CommonCustomer bean = customers.get(position);
			// Sex code 0 shows the female label, and any other code shows the male label.
			holder.sexView.setText(bean.getSex() == 0 ? "女" : "男");
			holder.ageView.setText(bean.getAge() + "岁");
			holder.careerView.setText(FileUtils.getCareerCategoryCn(bean.getPro()));
			// The avatar resource is picked from both sex and age, so it matches the two labels
			// above.
			int avatarResId = AvatarResolver.getAvatarResource(bean.getSex(), bean.getAge());
			holder.avatarView.setImageResource(avatarResId);
		}
		return convertView;
	}

	/**
	 * Caches the row's four views; it is stored as the row's tag on first inflate.
	 */
	class ViewHolder {

		TextView sexView;

		TextView ageView;

		TextView careerView;

		CircleImageView avatarView;
	}
}
