/*
 * Shows one page of a customer header pager: a period label plus three customer counts for a date
 * range. Callers choose the range with setPeriod or loadThisQuarter, and both resolve a start and
 * end date through DateUtils and pass them to loadStats with a label. loadStats creates a
 * CustomerData the first time it is needed, runs the three range queries and the label choice
 * inside an Observable, and packs the results into a string map. The subscriber unpacks that map
 * into the four text views that initViews looked up, so initViews must run, as every constructor
 * does, before any load.
 */
package com.calvivik.m.customer.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.TextAppearanceSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calvivik.m.R;
import com.calvivik.m.customer.drawable.RoundDrawable;
import com.calvivik.m.data.CustomerData;
import com.calvivik.m.utils.DateUtils;

import java.util.Date;
import java.util.HashMap;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class CustomerHeaderViewPagerItem extends RelativeLayout{

    private TextView timeView;
    private TextView newView;
    private TextView proposalView;
    private TextView intouchView;
    /**
     * Created on the first loadStats call and reused by every later load from this item.
     */
    private CustomerData customerData;

	/**
	 * These four keys are the only link between the map built in loadStats and the subscriber that
	 * reads it, so both sides must use the same constants.
	 */
	private static final String NEW_KEY = "NEW";
	private static final String PROPOSAL_KEY = "PROPOSAL";
	private static final String INTOUCH_KEY = "INTOUCH";
	private static final String TIME_KEY = "TIME";

    public CustomerHeaderViewPagerItem(Context context) {
        super(context);
        initViews(context);
    }

    public CustomerHeaderViewPagerItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public CustomerHeaderViewPagerItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    /**
     * Inflating with this item as the root attaches the layout's children directly to it and
     * returns the item itself, so the lookups below search this item's own children.
     */
    private void initViews(Context context){
        View view = inflate(context, R.layout.view_customer_header_view_pager_item, this);

        timeView = (TextView) view.findViewById(R.id.text_view_time);
        newView = (TextView) view.findViewById(R.id.text_view_new);
        proposalView = (TextView) view.findViewById(R.id.text_view_proposal);
        intouchView = (TextView) view.findViewById(R.id.text_view_intouch);
    }

    /**
     * The mode goes straight to loadStatsForMonth, where only mode 0 gets a fixed label and every
     * other mode falls back to a label formatted from the start month.
     */
    public void setPeriod(int period){
        loadStatsForMonth(period);
    }

    /**
     * Passes a fixed label, so the time view never falls back to the formatted start month for a
     * quarter.
     */
    public void loadThisQuarter(){
        Date dates[] = DateUtils.getThisQuarterRange();
        loadStats(dates[0],dates[1],"本季度");
    }
    
    /**
     * Relies on getPeriodRange returning the start date at index 0 and the end date at index 1.
     */
    private void loadStatsForMonth(final int mode){
        Date dates[] = DateUtils.getPeriodRange(mode);
        loadStats(dates[0],dates[1],getPeriodLabel(mode));
    }

    /**
     * Only mode 0 maps to a fixed label. Any other value, for example 1, returns null, and
     * loadStats then formats the start date with the pattern yyyy年M月, so a start in the third
     * month ends in 3月 with no zero padding.
     */
    private String getPeriodLabel(final int mode){
        if(mode==0){
            return "本月";
        }

        return null;
    }

    // Counts are queried off the main thread; a null label falls back to the formatted start month
    private void loadStats(final Date startDate,final Date endDate,final String label){
        // Uses the application context, so the cached CustomerData does not hold this view's own
        // context.
        if(customerData==null){
            customerData = new CustomerData(getContext().getApplicationContext());
        }

        Observable.a(new Observable.OnSubscribe<HashMap<String, String>>() {
            @Override
            public void call(Subscriber<? super HashMap<String, String>> subscriber) {

                // The three counts are queried one after another over the same start and end dates
                // and converted to strings before they go into the map.
                String numberOfCustomerNewInWeek = String.valueOf(customerData.getNumberOfCustomerNewInDateRegion( startDate, endDate));
                String numberOfCustomerProposalInWeek = String.valueOf(customerData.getNumberOfCustomerProposalInDateRegion(startDate, endDate));
                String numberOfCustomerIntouchInWeek = String.valueOf(customerData.getNumberOfCustomerIntouchInDateRegion(startDate, endDate));

                HashMap<String,String> result = new HashMap<>();

                result.put(NEW_KEY, numberOfCustomerNewInWeek);
                result.put(INTOUCH_KEY, numberOfCustomerIntouchInWeek);
                result.put(PROPOSAL_KEY, numberOfCustomerProposalInWeek);
                // A null label is resolved here, inside the producer, so the subscriber only ever
                // copies the time text through.
                result.put(TIME_KEY,label==null? DateUtils.formatDate(startDate, "yyyy年M月"):label);

                // Emits exactly one map and then completes, so the subscriber's onNext runs at
                // most once per load.
                subscriber.onNext(result);
                subscriber.onCompleted();
            }
        }).a(AndroidSchedulers.mainThread()).d(Schedulers.io()).b(new Subscriber<HashMap<String, String>>() {
            @Override
            public void onCompleted() {

            }

            // Does nothing, so if a load fails the views keep whatever text they showed before.
            @Override
            public void onError(Throwable throwable) {

            }

            @Override
            public void onNext(HashMap<String, String> map) {
                String time = map.get(CustomerHeaderViewPagerItem.TIME_KEY);
                String n = map.get(CustomerHeaderViewPagerItem.NEW_KEY);
                String i = map.get(CustomerHeaderViewPagerItem.INTOUCH_KEY);
                String p = map.get(CustomerHeaderViewPagerItem.PROPOSAL_KEY);

                // The period label is shown as plain text, while each count gets the 人 suffix and
                // the large text style.
                timeView.setText(time);

                setSpannableTextAndBgForTVNew(newView,n+"人");
                setSpannableTextAndBgForTVNew(proposalView,p+"人");
                setSpannableTextAndBgForTVNew(intouchView,i+"人");
            }
        });
    }
    
    private void setSpannableTextAndBgForTV(TextView textView,String largeText,String smallText,int bgColor){
        SpannableString sp = new SpannableString(largeText+smallText);
        sp.setSpan(new TextAppearanceSpan(getContext(), R.style.customer_header_textview_large), 0, largeText.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        sp.setSpan(new TextAppearanceSpan(getContext(), R.style.customer_header_textview_small), largeText.length(),sp.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        textView.setText(sp, TextView.BufferType.SPANNABLE);
        textView.setBackgroundDrawable(new RoundDrawable(new ColorDrawable(bgColor)));
    }

    /**
     * The large style spans the whole string, including the suffix: a count of 12 becomes "12人"
     * with the span over indices 0 to 3. No background is set here.
     */
    private void setSpannableTextAndBgForTVNew(TextView textView,String largeText){
        SpannableString sp = new SpannableString(largeText);
        sp.setSpan(new TextAppearanceSpan(getContext(), R.style.customer_header_textview_large), 0, largeText.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        textView.setText(sp, TextView.BufferType.SPANNABLE);
    }
}
