/*
 * Holds accordion units in an inner container and serves as the click listener for their titles,
 * finding the clicked unit by the Integer tag that AccordionManager.initTitles sets to its index.
 * Opening a section closes every other one; closing a section leaves the rest as they are.
 */
package com.calvivik.m.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;

import com.calvivik.m.R;

public class AccordionViewWrapper extends LinearLayout implements View.OnClickListener{

    private LinearLayout container;

    public AccordionViewWrapper(Context context) {
        this(context,null);
    }

    public AccordionViewWrapper(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    public AccordionViewWrapper(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        View real = inflate(context, getLayoutResource(), this);
        container = (LinearLayout) real.findViewById(R.id.accordion_wrapper_container);
    }

    private int getLayoutResource(){
        return R.layout.view_accordion_wrapper;
    }

    public LinearLayout getContainer(){
        return container;
    }


    public void addItem(View item){
        container.addView(item);
    }

    @Override
    public void onClick(View v) {
        // The tag must be the Integer index of a container child; an untagged view gives null and
        // the unboxing below throws.
        Integer tag = (Integer) v.getTag();
        // Read once before the loop, so every iteration decides from the state the clicked section
        // had before the click.
        int oriVisibility = ((AccordionViewUnit)getContainer().getChildAt(tag)).getContentView().getVisibility();
        int size = getContainer().getChildCount();
        for(int i = 0; i< size; i++){
            // Example with three units and unit 1 clicked while collapsed: unit 1 is shown and
            // units 0 and 2 are hidden; clicking unit 1 again while shown hides only unit 1. An
            // INVISIBLE state matches neither branch, so nothing changes.
            if( oriVisibility==GONE){
                if(i==tag){
                    if(((AccordionViewUnit)getContainer().getChildAt(i)).getContentView().getVisibility()!=VISIBLE){
                        ((AccordionViewUnit)getContainer().getChildAt(i)).showContent();
                        Log.d("tag", "51 onclick --> getChildAt " + tag + " showContentView()");
                    }
                }else{
                    if(((AccordionViewUnit)getContainer().getChildAt(i)).getContentView().getVisibility()!=GONE){
                        ((AccordionViewUnit)getContainer().getChildAt(i)).hideContent();
                        Log.d("tag", "56 onclick --> getChildAt " + i + " hideContentView()");
                    }
                }
            }else if(oriVisibility==VISIBLE){
                if(i==tag){
                    if(((AccordionViewUnit)getContainer().getChildAt(i)).getContentView().getVisibility()!=GONE){
                        ((AccordionViewUnit)getContainer().getChildAt(i)).hideContent();
                        Log.d("tag", "63 onclick --> getChildAt " + tag + " showContentView()");
                    }
                }
            }
        }
    }
}
