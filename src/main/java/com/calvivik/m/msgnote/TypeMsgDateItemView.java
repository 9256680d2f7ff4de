/*
 * Date header row for a message list. update shows the word for today when the given date falls on
 * the current day, the text as given on any other day, and an empty label for a null or empty
 * date.
 */
package com.calvivik.m.msgnote;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.calvivik.m.R;
import com.calvivik.m.commons.buscomponent.listview.ItemView;
import com.calvivik.m.utils.DateUtils3;

import java.util.Date;

public class TypeMsgDateItemView extends ItemView {
    @BindView(R.id.tvDate)
    TextView tvDate;

    public TypeMsgDateItemView(Context context) {
        this(context, null);
        ButterKnife.bind(this);
    }

    public TypeMsgDateItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }


    public TypeMsgDateItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        inflate(context, R.layout.msg_type_date, this);
    }

    @Override
    public void update(Object... contents) {
        // contents[0] must be a CharSequence or null; any other type fails the cast.
        CharSequence noteDate = (CharSequence) contents[0];
        if (TextUtils.isEmpty(noteDate)) {
            tvDate.setText("");
        } else {
            // Both sides are reduced to yyyy-MM-dd before comparing, so any time part of noteDate
            // is ignored and only the calendar day decides.
            String backdateStr = DateUtils3.formatDate(new Date(), "yyyy-MM-dd");
            String noteDateStr = DateUtils3.formatDateString(noteDate.toString(), "yyyy-MM-dd");

            if (backdateStr.equals(noteDateStr)) {
                tvDate.setText("今天");
            } else {
                // Other days show noteDate exactly as passed in, not reformatted.
                tvDate.setText(noteDate);
            }
        }
    }
}
