/*
 * Lazily created singleton that builds accordion views: units start with their content hidden,
 * addUnits places them in the wrapper's inner container, and initTitles then tags each title with
 * its position and makes the wrapper its click listener, which is what lets a click toggle
 * sections. initTitles should run after all units are added, since units added later get no tag or
 * listener.
 */
package com.calvivik.m.view;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public class AccordionManager {

   private static AccordionManager instance;
   private AccordionManager(){}

   public static AccordionManager getInstance(){
       if(instance==null){
           synchronized (AccordionManager.class){
               if(instance==null){
                   instance =new AccordionManager();
               }
           }
       }
       return instance;
   }

    public AccordionViewWrapper createWrapper(Context context){
        return new AccordionViewWrapper(context);
    }

    public AccordionViewUnit createUnit(Context context,View titleView,View contentView){
        AccordionViewUnit unit = new AccordionViewUnit(context);
        unit.addTitleView(titleView);
        unit.addContentView(contentView);
        unit.hideContent();
        return unit;
    }

    /**
     * Adds the unit to the wrapper layout itself rather than to its inner container, which
     * initTitles does not scan.
     */
    public AccordionViewWrapper addUnit(AccordionViewWrapper wrapper,AccordionViewUnit unit){
        wrapper.addView(unit);
        return wrapper;
    }

    public AccordionViewWrapper addUnits(AccordionViewWrapper wrapper,List<AccordionViewUnit> units){
        for(AccordionViewUnit unit:units){
            wrapper.addItem(unit);
        }
        return wrapper;
    }

    public void initTitles(AccordionViewWrapper wrapper){
        ViewGroup wrapperView = wrapper.getContainer();
        int groupSize = wrapperView.getChildCount();
        // Every container child is cast to AccordionViewUnit, so any other view there throws
        // ClassCastException.
        for(int i =0;i<groupSize;i++){
            Log.d("tag", "wrapperView child class is " +wrapperView.getChildAt(i).getClass());
            ((AccordionViewUnit) wrapperView.getChildAt(i)).getTitleView().setTag(Integer.valueOf(i));
            ((AccordionViewUnit) wrapperView.getChildAt(i)).getTitleView().setOnClickListener(wrapper);
        }
    }

    public View getChildAt(AccordionViewWrapper wrapper,int i){
        return wrapper.getChildAt(i);
    }

}
