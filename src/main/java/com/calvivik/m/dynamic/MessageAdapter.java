/*
 * Backs a message list whose rows are sorted newest first, with a date header shown on the first
 * row of each date group. setMessages copies the given messages into the adapter's own list, sorts
 * them by create date (null dates last), and rebuilds sectionIndexes. sectionIndexes maps each
 * formatted date to the index of its first row. getView consults that map to decide header
 * visibility, fills title, content, icon, colours and time, and reuses row views through a
 * ViewHolder stored as the view tag. getNextSectionStart and getView both need sectionIndexes,
 * which exists only after setMessages has received a non-empty list.
 */
package com.calvivik.m.dynamic;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.calvivik.app.widget.EbtTextView;
import com.calvivik.m.R;
import com.calvivik.m.data.bean.EBTMessage;
import com.calvivik.m.utils.InputCheckUtil;
import com.calvivik.m.utils.TimeUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MessageAdapter extends BaseAdapter {

    /**
     * The adapter owns this list. setMessages copies into it, and getMessages hands out the live
     * list rather than a copy.
     */
    private List<EBTMessage> messages = new ArrayList<EBTMessage>();

    private Context context;
    private LayoutInflater inflater;

    /**
     * Maps each formatted create date to the lowest row index carrying it. It stays null until a
     * non-empty list is set.
     */
    public Map<String, Integer> sectionIndexes;

    @Override
    public Object getItem(int position) {
        return getMessage(position);
    }

    public MessageAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(this.context);
    }

    @Override
    public int getCount() {
        return messages.size();
    }

    public EBTMessage getMessage(int position) {
        // A negative position falls back to the first message. Example: -1 with 3 messages returns
        // item 0, while 3 returns null, and an empty list always returns null.
        if (position < 0 && messages != null && messages.size() > 0) {
            return messages.get(0);
        } else if (messages != null && position >= 0 && position < messages.size()) {
            return messages.get(position);
        } else {
            return null;
        }
    }

    @Override
    public long getItemId(int position) {
        // The id is just the row position, so it changes whenever the list is re-sorted.
        return position;
    }

    /**
     * Smallest section start after the given position, or -1 if there is none.
     */
    public int getNextSectionStart(int currentPos) {
        // A linear scan over every group start. Example: starts {0, 4, 9} with currentPos 4
        // returns 9, and with 9 returns -1.
        Collection<Integer> starts = sectionIndexes.values();
        Integer nextStart = null;
        for (Integer i : starts) {
            if (i.intValue() > currentPos && (nextStart == null || i.intValue() < nextStart.intValue())) {
                nextStart = i;
            }
        }
        return nextStart == null ? -1 : nextStart.intValue();
    }


    private void sortAndIndexSections(List<EBTMessage> msgs) {

        // Sorts the passed list in place, which is the adapter's own list when called from
        // setMessages.
        Collections.sort(msgs, new Comparator<EBTMessage>() {
            @Override
            public int compare(EBTMessage lhs, EBTMessage rhs) {
                return compareByCreateDateDesc(lhs, rhs);
            }

            public int compareByCreateDateDesc(EBTMessage msg1, EBTMessage msg2) {
                Date d1 = msg1.getCreateDate();
                Date d2 = msg2.getCreateDate();
                // A null date sorts after any real date, and two null dates compare equal.
                // d2.compareTo(d1) reverses the natural order, giving newest first.
                if (d1 == null) {
                    return d2 == null ? 0 : 1;
                }
                if (d2 == null) {
                    return -1;
                }
                return d2.compareTo(d1);
            }

        });

        // Rebuilt from scratch on every call. Messages with a null date get no entry and so never
        // show a header.
        sectionIndexes = new HashMap<String, Integer>();
        for (int i = 0; i < msgs.size(); i++) {
            Date d = msgs.get(i).getCreateDate();
            if (d != null) {
                String group = TimeUtils.formatDate(d);
                // Because the scan runs upward from index 0, the first index seen for a group is
                // its lowest and is the one kept.
                if (!sectionIndexes.containsKey(group)) {
                    sectionIndexes.put(group, i);
                }
            }
        }
    }

    class ViewHolder {
        TextView dateHeaderView;
        EbtTextView titleView;
        EbtTextView contentView;
        EbtTextView timeView;
        ImageView iconView;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // Indexes the list directly, without the range fallback that getMessage applies.
        EBTMessage msg = messages.get(position);
        if (convertView == null) {
            holder = new ViewHolder();
            // Inflated with a null parent, so the root's layout parameters from the XML are not
            // applied against the ListView.
            convertView = inflater.inflate(R.layout.desktop_message_item_view, null);
            holder.dateHeaderView = (TextView) convertView.findViewById(R.id.sort_key);
            holder.titleView = (EbtTextView) convertView.findViewById(R.id.desktop_message_item_title);
            holder.contentView = (EbtTextView) convertView.findViewById(R.id.desktop_message_item_content);
            holder.timeView = (EbtTextView) convertView.findViewById(R.id.desktop_message_item_time);
            holder.iconView = (ImageView) convertView.findViewById(R.id.desktop_message_item_img);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        Date date = msg.getCreateDate();
        Integer positionForGroup = null;
        String group = null;
        if (date != null) {
            group = TimeUtils.formatDate(date);
            positionForGroup = sectionIndexes.get(group);
            if (positionForGroup != null) {
                // The header shows only on the row recorded as its group's start. Every other
                // branch hides it, because a recycled view may still carry a visible header.
                if (positionForGroup.intValue() == position) {
                    holder.dateHeaderView.setText(TimeUtils.format(msg.getCreateDate(), "yyyy-MM-dd") + "  " + TimeUtils.getDayLabel(msg.getCreateDate()));
                    holder.dateHeaderView.setVisibility(View.VISIBLE);
                } else {
                    holder.dateHeaderView.setVisibility(View.GONE);
                }
            } else {
                holder.dateHeaderView.setVisibility(View.GONE);
            }
        } else {
            holder.dateHeaderView.setVisibility(View.GONE);
        }

        holder.dateHeaderView.setTag(Integer.valueOf(position));
        holder.titleView.setText(msg.getTitle());
        // Content is shown only for type 3 messages with non-empty content. The HTML is reduced to
        // plain text, then leading whitespace is stripped.
        if (!TextUtils.isEmpty(msg.getCotent()) && Integer.valueOf(3).equals(msg.getType())) {
            holder.contentView.setVisibility(View.VISIBLE);
            String contentStr = Html.fromHtml(msg.getCotent()).toString();
            holder.contentView.setText(InputCheckUtil.removeLeadingWhitespace(contentStr));
        } else {
            holder.contentView.setText("");
            holder.contentView.setVisibility(View.GONE);
        }

        // A null type or category counts as 0. getIconResId returns 0 for any type other than 1,
        // 2, 3 or 5, and a background resource of 0 clears the icon.
        int type = msg.getType() != null ? msg.getType().intValue() : 0;
        int categoryId = msg.getCategoryId() != null ? msg.getCategoryId().intValue() : 0;
        if (msg.getIsRead()) {
            holder.iconView.setBackgroundResource(getIconResId(type, categoryId, true));
            holder.titleView.setTextColor(context.getResources().getColor(R.color.news_text_comm));
            holder.contentView.setTextColor(context.getResources().getColor(R.color.news_readed));
        } else {
            holder.iconView.setBackgroundResource(getIconResId(type, categoryId, false));
            holder.titleView.setTextColor(context.getResources().getColor(R.color.public_black));
            holder.contentView.setTextColor(context.getResources().getColor(R.color.news_text_comm));
        }

        if (msg.getCreateTime() != null) {
            // Times from today get a period-of-day prefix chosen by hour: 0–11, 12–17, or 18 and
            // later. Example: 14:05 takes the second prefix. Older messages show only HH:mm.
            if (TimeUtils.isSameDay(msg.getCreateTime(), new Date())) {
                Date dateCreat = msg.getCreateTime();
                String timeStr = new String();
                if (dateCreat.getHours() >= 0 && dateCreat.getHours() < 12)
                    timeStr = "上午 " + TimeUtils.format(dateCreat, "HH:mm");
                else if (dateCreat.getHours() >= 12 && dateCreat.getHours() < 18)
                    timeStr = "下午 " + TimeUtils.format(dateCreat, "HH:mm");
                else if (dateCreat.getHours() >= 18)
                    timeStr = "晚上 " + TimeUtils.format(dateCreat, "HH:mm");
                holder.timeView.setText(timeStr);
            } else {
                holder.timeView.setText(TimeUtils.format(msg.getCreateTime(), "HH:mm"));
            }
        } else {

            // Cleared explicitly because a recycled row may still show a previous message's time.
            holder.timeView.setText("");
        }


        return convertView;
    }

    public List<EBTMessage> getMessages() {
        return messages;
    }

    public void setMessages(List<EBTMessage> msgs) {
        // A null list is ignored without notifying. An empty list clears the rows but skips
        // sorting, so sectionIndexes keeps whatever map was built before.
        if (msgs != null) {
            this.messages.clear();
            this.messages.addAll(msgs);
            if (messages.size() > 0)
                sortAndIndexSections(messages);
            notifyDataSetChanged();
        }
    }

    /**
     * Each read state has its own drawable per type. categoryId does not affect the choice.
     */
    private int getIconResId(int type, int categoryId, boolean isRead) {
        if (isRead) {
            if (type == 1)
                return R.drawable.message_type_corp_r;
            else if (type == 2)
                return R.drawable.message_type_blog_r;
            else if (type == 3)
                return R.drawable.message_type_proposal_r;
            else if (type == 5)
                return R.drawable.message_type_account_r;
        } else {
            if (type == 1)
                return R.drawable.message_type_corp;
            else if (type == 2)
                return R.drawable.message_type_blog;
            else if (type == 3)
                return R.drawable.message_type_proposal;
            else if (type == 5)
                return R.drawable.message_type_account;
        }

        return 0;
    }

}
