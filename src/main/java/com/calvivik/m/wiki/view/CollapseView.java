/*
 * A header-style bar that inflates a layout holding a collapse image and left and right buttons,
 * then sends taps on those three views to one OnCollapseClickListener. No clicks are handled until
 * setAllCollapseOnClickListener is called, because that is where the view registers itself with
 * each child; onClick then dispatches by view id.
 */
package com.calvivik.m.wiki.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.calvivik.m.R;

public class CollapseView extends LinearLayout implements View.OnClickListener
{
    private Button leftButton;
    private Button rightButton;
    private ImageView collapseButton;
    private OnCollapseClickListener listener;

    public CollapseView(Context context)
    {
        this(context, null);
    }

    public CollapseView(Context context, AttributeSet attrs)
    {
        this(context, attrs, 0);
    }

    public CollapseView(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        // getLayoutResource is called here from the constructor, so an override runs before the
        // subclass's own fields are set; any layout it returns must contain the three ids looked
        // up below.
        inflate(context, getLayoutResource(), this);
        collapseButton = (ImageView) findViewById(R.id.wiki_collapse_button);
        leftButton = (Button) findViewById(R.id.wiki_collapse_button_left);
        rightButton = (Button) findViewById(R.id.wiki_collapse_button_right);
    }

    protected int getLayoutResource()
    {
        return R.layout.wiki_view_tab2_collapse;
    }

    @Override
    public void onClick(View v)
    {
        // A null listener turns every tap into a no-op.
        if (listener == null)
        {
            return;
        }
        switch (v.getId())
        {
            case R.id.wiki_collapse_button:
                listener.OnCollapseClick();
                break;
            case R.id.wiki_collapse_button_left:
                listener.OnLeftButtonClick();
                break;
            case R.id.wiki_collapse_button_right:
                listener.OnRightButtonClick();
                break;
        }
    }

    public void setAllCollapseOnClickListener(OnCollapseClickListener listener)
    {
        this.listener = listener;
        collapseButton.setOnClickListener(this);
        leftButton.setOnClickListener(this);
        rightButton.setOnClickListener(this);
    }

    public interface OnCollapseClickListener
    {
        public void OnCollapseClick();

        public void OnLeftButtonClick();

        public void OnRightButtonClick();
    }
}
