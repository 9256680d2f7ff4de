/*
 * Fills a ListView with contacts. Each row shows an avatar, a name, an alphabetic section header
 * and either a check icon or a text label. Whether a row is checked comes from the ListView's own
 * check state through isItemChecked, not from the Contact. Section headers appear only on the
 * first row of each sortKeyChar group, and that first position is cached in positionCache. Tapping
 * the "取消忽略" label routes through onClick to checkItem, which marks the row checked in the
 * ListView and redraws it in place if it is visible.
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
import com.calvivik.m.customer.item.Contact;
import com.calvivik.m.customer.view.AvatarView;

import java.util.HashMap;
import java.util.List;

public class AdapterContact extends BaseAdapter implements View.OnClickListener {

    private List<Contact> contacts;
    private LayoutInflater inflater;
    /**
     * Maps a sortKeyChar to the index of the first contact with it. Entries go stale if the
     * contact list changes, unless clearPositionCache is called.
     */
    private HashMap<Integer, Integer> positionCache = new HashMap<Integer, Integer>();
    /**
     * Captured from the parent on the first getView call so that checkItem can later set check
     * state and find visible rows.
     */
    ListView listView;

    public AdapterContact(Context context, List<Contact> contacts) {
        this.contacts = contacts;
        this.inflater = LayoutInflater.from(context);
        if (positionCache != null)
            positionCache.clear();
    }

    @Override
    public int getCount() {
        return contacts.size();
    }

    @Override
    public Object getItem(int pos) {
        return contacts.get(pos);
    }

    @Override
    public long getItemId(int pos) {
        return pos;
    }


    @Override
    public View getView(int pos, View view, ViewGroup viewGroup) {
        if (listView == null) {
            listView = (ListView) viewGroup;
        }

        ViewHolder holder = null;
        if (view == null) {
            holder = new ViewHolder();
            view = inflater.inflate(R.layout.view_customer_item_from_contact, null);
            holder.avatar = (AvatarView) view.findViewById(R.id.iv_avatar);
            holder.sortKeyView = (TextView) view.findViewById(R.id.view_item_customer_from_contact_tv_sort_key);
            holder.nameView = (TextView) view.findViewById(R.id.view_item_customer_from_contact_tv_name);
            holder.importedView = (TextView) view.findViewById(R.id.view_item_customer_from_contact_tv_imported);
            holder.checkView = (ImageView) view.findViewById(R.id.view_item_customer_from_contact_ib_check);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        Contact item = (Contact) getItem(pos);
        if (item != null) {
            holder.sortKeyView.setText(String.valueOf(item.getSortKeyChar()));
            holder.nameView.setText(item.getName());
            // Imported or selected contacts never show the check icon. Selected ones show the
            // checked state once the ListView has checked them, and otherwise offer the "取消忽略"
            // action.
            if (item.hasImported || item.selected) {
                holder.checkView.setVisibility(View.GONE);
                if (item.selected) {
                    if (((ListView) viewGroup).isItemChecked(pos)) {
                        showCheckedState((ViewGroup) view);
                    } else {
                        showUnignoreAction((ViewGroup) view, pos);
                    }
                } else {
                    holder.importedView.setVisibility(View.VISIBLE);
                    holder.importedView.setText("已导入");
                    // Clearing the tag and listener matters for recycled rows: a view that earlier
                    // carried a position from showUnignoreAction would otherwise still call
                    // checkItem when tapped.
                    holder.importedView.setTag(null);
                    holder.importedView.setOnClickListener(null);
                }
            } else {
                holder.importedView.setVisibility(View.GONE);
                holder.checkView.setVisibility(View.VISIBLE);
                if (((ListView) viewGroup).isItemChecked(pos)) {
                    holder.checkView.setImageResource(R.drawable.compoundbutton_checked);
                } else {
                    holder.checkView.setImageResource(R.drawable.compoundbutton_unchecked);
                }
            }
            // A null, empty or all-whitespace name gets blank placeholders. Otherwise the first
            // character becomes the avatar text.
            if (TextUtils.isEmpty(item.name) || TextUtils.isEmpty(item.name.trim())) {
                holder.avatar.setTextAvatar(" ", " ");
            } else {
                holder.avatar.setTextAvatar(item.name.substring(0, 1), item.name);
            }
        }

        // For sort keys A, A, B, row 1 has section 'A' (65), whose first position is 0, so its
        // header is hidden. Row 2 is the first with 'B', so it shows 'B'.
        int section = getSectionOf(pos);
        int headerPos = getFirstPositionOfSection(section);
        if (pos == headerPos) {
            holder.sortKeyView.setText(String.valueOf(item.getSortKeyChar()));
            if (holder.sortKeyView.getVisibility() != View.VISIBLE) {
                holder.sortKeyView.setVisibility(View.VISIBLE);
            }
        } else {
            if (holder.sortKeyView.getVisibility() != View.GONE) {
                holder.sortKeyView.setVisibility(View.GONE);
            }
        }

        return view;
    }

    static class ViewHolder {
        TextView sortKeyView;
        TextView nameView;
        TextView importedView;
        ImageView checkView;
        AvatarView avatar;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.view_item_customer_from_contact_tv_imported:
                if (view.getTag() != null) {
                    checkItem((Integer) view.getTag());
                }
                break;
        }
    }

    /**
     * Visible rows are redrawn at once. Child index is pos minus the first visible position, for
     * example 12 − 10 = 2. Offscreen rows pick up the checked state on their next getView through
     * isItemChecked.
     */
    private void checkItem(int pos) {
        listView.setItemChecked(pos, true);

        if (listView.getFirstVisiblePosition() <= pos && pos <= listView.getLastVisiblePosition()) {
            View v = listView.getChildAt(pos - listView.getFirstVisiblePosition());
            showCheckedState((ViewGroup) v);
        }
    }

    private void showCheckedState(ViewGroup view) {
        TextView importedView = (TextView) view.findViewById(R.id.view_item_customer_from_contact_tv_imported);
        importedView.setVisibility(View.GONE);
        ImageView checkView = (ImageView) view.findViewById(R.id.view_item_customer_from_contact_ib_check);
        checkView.setVisibility(View.VISIBLE);
        checkView.setImageResource(R.drawable.compoundbutton_checked);
    }

    private void showUnignoreAction(ViewGroup view, int pos) {
        ImageView checkView = (ImageView) view.findViewById(R.id.view_item_customer_from_contact_ib_check);
        checkView.setVisibility(View.GONE);
        TextView importedView = (TextView) view.findViewById(R.id.view_item_customer_from_contact_tv_imported);
        importedView.setVisibility(View.VISIBLE);
        importedView.setVisibility(View.VISIBLE);
        importedView.setText("取消忽略");
        importedView.setTag(pos);
        importedView.setOnClickListener(this);
    }

    public int getSectionOf(int position) {
        return contacts.get(position).sortKeyChar;
    }

    /**
     * Scans for the first contact with this sort key and caches the hit. A key with no contact
     * returns -1, which is not cached, so it is rescanned each time.
     */
    public int getFirstPositionOfSection(int section) {
        Integer positionObj = positionCache.get(section);
        int position = -1;

        if (positionObj == null) {
            int size = contacts.size();
            for (int i = 0; i < size; i++) {
                if (contacts.get(i).sortKeyChar == section) {
                    position = i;
                    positionCache.put(section, position);
                    break;
                }
            }
        } else {
            position = positionObj;
        }

        return position;
    }

    /**
     * Call after the contact list changes so that section starts are recomputed.
     */
    public void clearPositionCache() {
        if (positionCache != null)
            positionCache.clear();
    }
}
