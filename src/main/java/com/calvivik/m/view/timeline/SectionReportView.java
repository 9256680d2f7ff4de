/*
 * Timeline row that shows one ProductCompareBean as a name and an hour:minute time, with a
 * selection toggle shown only in choice mode. The constructor inflates the row layout into this
 * view and binds its children, so bindData can run only after construction. bindData fills the
 * text, sets the toggle's visibility and installs click handlers that report the item and its
 * checked state to the inherited listener.
 */
package com.calvivik.m.view.timeline;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.calvivik.m.R;
import com.calvivik.m.data.bean.ProductCompareBean;

import java.util.Calendar;

public class SectionReportView extends IView {

    @BindView(R.id.label_container)
    LinearLayout labelContainer;
    @BindView(R.id.wiki_product_select)
    ToggleButton wikiProductSelect;
    @BindView(R.id.report_name)
    TextView reportName;
    @BindView(R.id.right_layout)
    RelativeLayout rightLayout;

    public SectionReportView(Context context) {
        this(context, null);
    }

    public SectionReportView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    // 0: selection toggle hidden; 1: a click toggles the selection
    private int mode;
    @BindView(R.id.report_time)
    TextView reportTime;
    public SectionReportView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Binding must follow inflation, because the children are looked up inside this view.
        inflate(context, R.layout.layout_4report_item, this);
        ButterKnife.bind(this);
    }


    // data: ProductCompareBean; mode: the adapter's choice mode
    @Override
    public void bindData(Object data) {
        final ProductCompareBean compareBean = (ProductCompareBean) data;
        // Copy of the inherited choiceMode taken at bind time; the click handler reads this copy.
        mode = choiceMode;
        reportName.setText(compareBean.getCompareName());
        Calendar instance = Calendar.getInstance();
        instance.setTimeInMillis(compareBean.getLongtime());
        // 显示14:03而不是14:3
        reportTime.setText(instance.get(Calendar.HOUR_OF_DAY)+":"+(instance.get(Calendar.MINUTE)<10? "0"+instance.get(Calendar.MINUTE):""+instance.get(Calendar.MINUTE)));
        wikiProductSelect.setVisibility(mode==0?GONE:VISIBLE);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mode==1)
                    wikiProductSelect.toggle();
                // In mode 0 the toggle is hidden and not flipped, so this passes whatever checked
                // state it already holds.
                onClickListener.onItemClick(v, compareBean, wikiProductSelect.isChecked());
            }
        });
        setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                ((TimelineItem.OnClickViewListener) onClickListener).onChoiceModeToggle(v);
                return true;
            }
        });
    }

}
