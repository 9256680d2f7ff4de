/*
 * A bar with a collapse image and left and right buttons that forwards each tap to one
 * OnAllCollapsedListener, dispatching on the tapped view's id. Clicks are wired only in
 * setAllCollapseOnClickListener, so until that call the buttons react to nothing. Subclasses can
 * inflate another layout by overriding getLayoutResource, provided it keeps the three ids.
 */
package com.calvivik.m.wiki.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.calvivik.m.R;

public class WikiTab2CollapseView extends LinearLayout implements View.OnClickListener{
    public interface OnAllCollapsedListener {
        void OnLeftButtonClick();
        void OnRightButtonClick();
        void  OnCollapseClick();
    }

    private OnAllCollapsedListener collapseListener;
    private ImageView collapseButton;
    private Button leftButton,rightButton;

    public WikiTab2CollapseView(Context context) {
        this(context, null);
    }

    public WikiTab2CollapseView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WikiTab2CollapseView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        // getLayoutResource is overridable and called from the constructor, so a subclass override
        // runs before that subclass's own fields are initialised and cannot rely on them.
        inflate(context, getLayoutResource(), this);

        collapseButton = (ImageView)findViewById(R.id.wiki_collapse_button);
        leftButton = (Button)findViewById(R.id.wiki_collapse_button_left);
        rightButton = (Button)findViewById(R.id.wiki_collapse_button_right);
    }

    protected int getLayoutResource() {
        return R.layout.wiki_view_tab2_collapse;
    }

    @Override
    public void onClick(View v) {
        // A null listener turns every tap into a no-op, and ids other than the three are ignored.
        if(collapseListener != null){
            switch (v.getId()){
                case R.id.wiki_collapse_button_left:
                    collapseListener.OnLeftButtonClick();

                    break;
                case R.id.wiki_collapse_button_right:
                    collapseListener.OnRightButtonClick();
                    break;
                case R.id.wiki_collapse_button:
                    collapseListener.OnCollapseClick();
                    break;
            }
        }
    }

    public void setAllCollapseOnClickListener(OnAllCollapsedListener listener) {
        this.collapseListener = listener;
        collapseButton.setOnClickListener(this);
        leftButton.setOnClickListener(this);
        rightButton.setOnClickListener(this);
    }

}
