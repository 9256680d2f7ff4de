/*
 * Container that shows one TapeMessageView per tape stored for a note. loadTapes queries
 * RecordManager for the note's tapes, rebinds existing children by index, appends new views for
 * extra tapes and hides leftover children. This lets views be reused across reloads rather than
 * rebuilt. A listener set before loading is passed to new child views; otherwise a default one
 * plays and pauses through the shared RecorderWrapper.
 */
package com.calvivik.m.customer.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;

import com.calvivik.m.AppContext;
import com.calvivik.m.customer.util.RecordManager;
import com.calvivik.m.customer.util.TapeViewUtil;
import com.calvivik.m.data.bean.BeanCustomerTape;

import java.util.List;

public class TapeMessageContainerView extends LinearLayout {
    /**
     * Package-private; if it is still null at load time, loadTapes fills it with the default
     * listener.
     */
    TapeMessageView.TapeOperateListener tapeOperate;
    private RecorderWrapper recorderWrapper;
    private RecordManager recordManager;

    public TapeMessageContainerView(Context context) {
        super(context);
    }

    public TapeMessageContainerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TapeMessageContainerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setTapeMessageViewCallback(TapeMessageView.TapeOperateListener tapeOperate) {
        this.tapeOperate = tapeOperate;
    }

    public void loadTapes(String noteUuid) {
        if(recordManager == null){
            // Bound lazily on first load; the cast requires the application object to be an
            // AppContext and otherwise throws ClassCastException.
            recordManager = RecordManager.getInstance().setAppContext((AppContext)getContext().getApplicationContext());
        }

        if(TextUtils.isEmpty(noteUuid)){
            // An empty id is only logged; the query still runs with it.
            Log.d("TapeMessageContainer","noteUuid in TapeMessageContainerView, noteUuid is empty!");
        }
        List<BeanCustomerTape> beanCustomerTapes = recordManager.queryTapes( noteUuid );
        if( beanCustomerTapes == null || beanCustomerTapes.size() == 0 ){
            // A null or empty result hides every child but keeps them for reuse on the next load.
            setAllChildGone();
            return;
        }

        int tapeCount = beanCustomerTapes.size();
        int currTapeCount = getChildCount();
        if( tapeOperate == null ){
            // Created once before the loop, so all views added in this pass share one listener.
            tapeOperate = createTapeOperate();
        }
        for( int i=0;i<tapeCount; i++ ){
            if( i<currTapeCount ){
                View view = getChildAt(i);
                // A child at this index that is not a TapeMessageView is left untouched, and its
                // tape is not shown.
                if( view instanceof TapeMessageView ){
                    ((TapeMessageView)view).setTape( beanCustomerTapes.get(i) );
                    view.setVisibility(VISIBLE);
                }
            }
            else {
                // New views get the whole list and an index; for example, 2 children and 3 tapes
                // reuse indexes 0 and 1 and add one view for index 2.
                addView(
                        TapeViewUtil.createTapeMessageView(getContext(), beanCustomerTapes, i, tapeOperate)
                );
            }
        }

        // Surplus children are hidden, not removed: 5 children and 3 tapes hide indexes 3 and 4.
        if( tapeCount<currTapeCount) {
            for (int i = tapeCount; i < currTapeCount; i++) {
                getChildAt(i).setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void addView(View child) {
        // Only this one-argument overload is checked; a null child passes the check and goes to
        // the superclass.
        if(child!=null && !(child instanceof TapeMessageView) )
        {
            throw new IllegalArgumentException("view in TapeMessageContainerView should be instance of class TapeMessageView");
        }
        super.addView(child);
    }

    private void setAllChildGone(){
        int currTapeCount = getChildCount();
        for( int i=0;i<currTapeCount;i++){
            getChildAt(i).setVisibility(View.GONE);
        }
    }

    private TapeMessageView.TapeOperateListener  createTapeOperate(){
        // recorderWrapper is assigned only here, so it stays null when a caller supplies its own
        // listener.
        recorderWrapper = RecorderWrapper.getInstance();
        return new TapeMessageView.TapeOperateListener(){

            @Override
            public void onPlayStart(TapeMessageView tapeView, BeanCustomerTape beanCustomerTape, float progress) {
                // Progress is ignored: playFile starts the file from its beginning each time.
                recorderWrapper.playFile(beanCustomerTape.getFilePath());
            }

            @Override
            public void onPlayPause(TapeMessageView tapeView, BeanCustomerTape beanCustomerTape, float progress) {
                recorderWrapper.pausePlayback();
            }
        };
    }
}
