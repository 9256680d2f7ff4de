/*
 * An adapter for phone contacts offered for import, grouped under sort-key headers. Each row takes
 * one of three states. A contact neither imported nor flagged shows a check icon that follows the
 * ListView's checked state. An imported contact shows a fixed text label. A flagged contact shows
 * either the checked icon or a clickable label. The adapter listens to that label, reads the row
 * index from its tag and marks the row checked in the ListView captured on the first getView call.
 * A row shows its header only when it is the first position of its sort key, found through a
 * cached lookup.
 */
package com.calvivik.m.customer.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.calvivik.m.R;
import com.calvivik.m.customer.model.ImportedContact;
import com.calvivik.m.customer.view.AvatarView;

import java.util.HashMap;
import java.util.List;

public class ContactCustomerAdapter extends BaseAdapter implements View.OnClickListener {

    private List<ImportedContact> customers;
    private LayoutInflater inflater;
    /**
     * Maps a sort key value to the first position that holds it, filled lazily by
     * getPositionForSection.
     */
    private HashMap<Integer, Integer> positionCache = new HashMap<>();
    /**
     * Set once from the parent of the first getView call. checkItem relies on it, so the adapter
     * must have been shown in a ListView before a label is clicked.
     */
    ListView listView;

    public ContactCustomerAdapter(Context context, List<ImportedContact> customers) {
        this.customers = customers;
        inflater = LayoutInflater.from(context);
        if (positionCache != null)
            positionCache.clear();
    }

    @Override
    public int getCount() {
        return customers.size();
    }

    @Override
    public Object getItem(int position) {
        return customers.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        if (listView == null)
            listView = (ListView) parent;
        ContactViewHolder holder;
        if (view == null) {
            holder = new ContactViewHolder();
            view = inflater.inflate(R.layout.view_customer_item_from_contact, null);
            holder.avatar = (AvatarView) view.findViewById(R.id.iv_avatar);
            holder.sortKeyText = (TextView) view.findViewById(R.id.view_item_customer_from_contact_tv_sort_key);
            holder.nameText = (TextView) view.findViewById(R.id.view_item_customer_from_contact_tv_name);
            holder.importedText = (TextView) view.findViewById(R.id.view_item_customer_from_contact_tv_imported);
            holder.checkIcon = (ImageView) view.findViewById(R.id.view_item_customer_from_contact_ib_check);
            view.setTag(holder);
        } else {
            holder = (ContactViewHolder) view.getTag();
        }

        ImportedContact importedContact = (ImportedContact) getItem(position);
        if (importedContact != null) {
            holder.sortKeyText.setText(String.valueOf(importedContact.getSortKeyChar()));
            holder.nameText.setText(importedContact.getName());

            // A flagged contact takes the flagged branch even when it is also imported. Only
            // contacts with neither flag get the plain check icon.
            if (!importedContact.hasImported && !importedContact.flagged) {
                holder.importedText.setVisibility(View.GONE);
                holder.checkIcon.setVisibility(View.VISIBLE);
                // The checked state lives in the ListView's choices, not in the contact, so each
                // bind reads it again for the recycled row.
                if (((ListView) parent).isItemChecked(position))
                    holder.checkIcon.setImageResource(R.drawable.compoundbutton_checked);
                else
                    holder.checkIcon.setImageResource(R.drawable.compoundbutton_unchecked);
            } else {
                holder.checkIcon.setVisibility(View.GONE);
                if (importedContact.flagged) {
                    if (((ListView) parent).isItemChecked(position))
                        showChecked((ViewGroup) view);
                    else
                        showCancelIgnore((ViewGroup) view, position);
                } else {
                    holder.importedText.setVisibility(View.VISIBLE);
                    holder.importedText.setText("已导入");
                    // Clearing the tag and listener stops a recycled row that last showed a
                    // cancel-ignore label from checking this position when clicked.
                    holder.importedText.setTag(null);
                    holder.importedText.setOnClickListener(null);
                }
            }

            // An empty or blank name gets a single space as avatar text. Otherwise the first
            // character of the name is used, and the full name is passed along with it.
            if (!TextUtils.isEmpty(importedContact.name) && !TextUtils.isEmpty(importedContact.name.trim()))
                holder.avatar.setTextAvatar(importedContact.name.substring(0, 1), importedContact.name);
            else
                holder.avatar.setTextAvatar(" ", " ");
        }
        // The header shows only on the first row with a given sort key. For example, keys A, A, B
        // put headers on rows 0 and 2 and hide them on row 1.
        int section = getSectionForPosition(position);
        if (position == getPositionForSection(section)) {
            holder.sortKeyText.setText(String.valueOf(importedContact.getSortKeyChar()));
            if (holder.sortKeyText.getVisibility() != View.VISIBLE)
                holder.sortKeyText.setVisibility(View.VISIBLE);
        } else {
            if (holder.sortKeyText.getVisibility() != View.GONE)
                holder.sortKeyText.setVisibility(View.GONE);
        }
        return view;
    }

    private static class ContactViewHolder {
        AvatarView avatar;
        TextView sortKeyText;
        TextView nameText;
        TextView importedText;
        ImageView checkIcon;
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.view_item_customer_from_contact_tv_imported) {
            if (view.getTag() != null)
                checkItem((int) view.getTag());
        }
    }

    /**
     * The row is marked checked in the ListView and then repainted directly if visible. Off-screen
     * rows pick up the checked state later in getView through isItemChecked.
     */
    private void checkItem(int index) {
        listView.setItemChecked(index, true);
        if (listView.getFirstVisiblePosition() <= index && index <= listView.getLastVisiblePosition()) {
            View rootView = listView.getChildAt(index - listView.getFirstVisiblePosition());
            showChecked((ViewGroup) rootView);
        }
    }

    private void showChecked(ViewGroup view) {
        view.findViewById(R.id.view_item_customer_from_contact_tv_imported).setVisibility(View.GONE);
        ImageView checkIcon = (ImageView) view.findViewById(R.id.view_item_customer_from_contact_ib_check);
        checkIcon.setVisibility(View.VISIBLE);
        checkIcon.setImageResource(R.drawable.compoundbutton_checked);
    }

    /**
     * Hides the check icon and turns the label into a clickable control whose tag is the row
     * index, which onClick passes to checkItem.
     */
    private void showCancelIgnore(ViewGroup view, int index) {
        view.findViewById(R.id.view_item_customer_from_contact_ib_check).setVisibility(View.GONE);

        TextView cancelIgnoreText = (TextView) view.findViewById(R.id.view_item_customer_from_contact_tv_imported);
        cancelIgnoreText.setVisibility(View.VISIBLE);
        cancelIgnoreText.setVisibility(View.VISIBLE);
        cancelIgnoreText.setText("取消忽略");
        cancelIgnoreText.setTag(index);
        cancelIgnoreText.setOnClickListener(this);
    }

    /**
     * The section of a row is the contact's sortKeyChar value itself.
     */
    public int getSectionForPosition(int position) {
        ImportedContact customer = customers.get(position);
        return customer.sortKeyChar;
    }

    /**
     * Scans from the start and caches the first index that matches each section. It returns -1
     * when no contact has that key, and that miss is not cached, so the next call scans again.
     */
    public int getPositionForSection(int section) {
        Integer position = positionCache.get(section);
        if (position != null)
            return position;
        int total = customers.size();
        for (int i = 0; i < total; i++) {
            ImportedContact customer = customers.get(i);
            if (customer.sortKeyChar == section) {
                positionCache.put(section, i);
                return i;
            }
        }
        return -1;
    }
}
