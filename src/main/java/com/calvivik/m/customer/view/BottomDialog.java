/*
 * Shows a full-width dialog at the bottom of the screen for picking either a customer level or a
 * birthday on a Gregorian/lunar calendar. The content type, title, arguments and listener must be
 * set before the dialog is first shown, because onCreate runs initViews, which reads them once.
 * Confirm reports the choice to OnSelectedListener as a Bundle with KEY_TYPE (the enum name) and
 * KEY_VALUE, then dismisses. Cancel and outside touches only dismiss.
 */
package com.calvivik.m.customer.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calvivik.m.R;
import com.calvivik.m.customer.calendar.GregorianLunarCalendarView;
import com.calvivik.m.proposal_v2.utils.DateUtils;

import java.util.Calendar;
import java.util.Date;

public class BottomDialog extends Dialog implements View.OnClickListener {

    /**
     * KEY carries the initial value in the arguments Bundle. KEY_TYPE and KEY_VALUE name the
     * entries of the result Bundle.
     */
    public static final String KEY = "key";
    public static final String KEY_TYPE = "key1";
    public static final String KEY_VALUE = "key2";

    private TextView titleView;
    private Button cancelButton;
    private Button confirmButton;
    private LinearLayout container;
    private View contentView;
    private GregorianLunarCalendarView calendarView;

    private LayoutInflater inflater;
    private Context context;

    private String title;
    private Bundle arguments;

    /**
     * Must be set before onCreate, because a null value makes the switches in initViews and
     * confirmSelection throw NullPointerException.
     */
    private ContentType contentType;

    private OnSelectedListener selectedListener;

    public BottomDialog(Context context) {
        super(context, R.style.dialog);
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bottom_dialog);
        initWindow();
        initViews();
    }

    public static enum ContentType {
        Level, Birthday, Address;
    }

    public void initViews() {
        container = (LinearLayout) findViewById(R.id.container);
        titleView = (TextView) findViewById(R.id.textview_title);
        cancelButton = (Button) findViewById(R.id.button_cancel);
        confirmButton = (Button) findViewById(R.id.button_confirm);

        cancelButton.setOnClickListener(this);
        confirmButton.setOnClickListener(this);


        // This title stays only for Address, which has no case below and adds no content view.
        // Level and Birthday overwrite it with fixed text.
        titleView.setText(title);
        switch (contentType) {
            case Level:
                contentView = inflater.inflate(R.layout.view_customer_levels, null);
                addContent(container, contentView, null);
                // KEY must hold a decimal index, or a NumberFormatException is thrown. The
                // inflated root must be a VariedRadioButton.
                if (arguments != null && !TextUtils.isEmpty(arguments.getString(KEY))) {
                    ((VariedRadioButton) contentView).setSelectedIndex(Integer.valueOf(arguments.getString(KEY)));
                }
                titleView.setText("请选择客户等级");
                break;
            case Birthday:
                contentView = inflater.inflate(R.layout.view_customer_calendar, null);
                addContent(container, contentView, null);
                calendarView = (GregorianLunarCalendarView) contentView.findViewById(R.id.calendar);
                Calendar calendar = Calendar.getInstance();
                // With no KEY the calendar shows today. A parse exception also gives today, while
                // a null parse result gives today's date thirty years back.
                if (arguments != null && !TextUtils.isEmpty(arguments.getString(KEY))) {
                    Date date = null;
                    try {
                        date = DateUtils.parseDate(arguments.getString(KEY));
                    } catch (Exception e) {
                        date = new Date();
                    }
                    if (date == null) {
                        date = new Date();
                        date.setYear(date.getYear() - 30);
                    }
                    // Date.getYear counts from 1900 and getMonth from 0 as Calendar.MONTH does, so
                    // only the year needs the 1900 offset.
                    calendar.set(date.getYear() + 1900, date.getMonth(), date.getDate());
                }
                calendarView.setDate(calendar);
                titleView.setText("请选择客户生日");
                break;
        }
    }


    public void initWindow() {
        Window dialogWindow = getWindow();
        // Clearing the decor padding lets the MATCH_PARENT width reach both screen edges.
        dialogWindow.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;

        lp.gravity = Gravity.BOTTOM;
        dialogWindow.setAttributes(lp);
        dialogWindow.setWindowAnimations(R.style.mystyle);
        setCanceledOnTouchOutside(true);
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setContentType(ContentType contentType) {
        this.contentType = contentType;
    }

    public void setArguments(Bundle arguments) {
        this.arguments = arguments;
    }

    public View getContainer() {
        return container;
    }

    public void addContent(ViewGroup parent, View view, RelativeLayout.LayoutParams params) {
        // addView throws IllegalStateException for a view that still has a parent, so the view is
        // detached first.
        if (view.getParent() != null) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        if (params == null) {
            parent.addView(view);
        } else {
            parent.addView(view, params);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.button_cancel:
                dismiss();
                break;
            case R.id.button_confirm:
                // The selection is read and reported before the views go away.
                confirmSelection();
                dismiss();
                break;
        }
    }

    private void confirmSelection() {
        // Without a listener, confirm only dismisses.
        if (selectedListener != null) {
            Bundle bundle = new Bundle();
            bundle.putString(KEY_TYPE, contentType.toString());
            switch (contentType) {
                case Level:
                    bundle.putString(KEY_VALUE, ((VariedRadioButton) contentView).getSelectedString());
                    break;
                case Birthday:
                    GregorianLunarCalendarView.CalendarData calendarData = calendarView.getCalendarData();
                    int year = calendarData.getCalendar().get(Calendar.YEAR);
                    int month = calendarData.getCalendar().get(Calendar.MONTH);
                    int day = calendarData.getCalendar().get(Calendar.DAY_OF_MONTH);
                    // Starts from the first day of the current month before setting its fields, so
                    // setYear and setMonth cannot roll into the next month before setDate runs.
                    Date date = new Date();
                    date.setDate(1);
                    date.setYear(year - 1900);
                    date.setMonth(month);
                    date.setDate(day);
                    // For example, year 1990, month 4 and day 7 give "1990-05-07", because Date
                    // months are 0-based like Calendar's.
                    bundle.putString(KEY_VALUE, DateUtils.formatDate(date, "yyyy-MM-dd"));
                    break;
            }
            selectedListener.onSelected(bundle);
        }
    }

    public void setOnSelectedListener(OnSelectedListener listener) {
        selectedListener = listener;
    }

    public interface OnSelectedListener {
        void onSelected(Bundle bundle);
    }
}
