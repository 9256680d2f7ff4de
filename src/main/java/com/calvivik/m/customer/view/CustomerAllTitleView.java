/*
 * A title bar that inflates its layout into itself and forwards clicks on its back, add, edit and
 * delete image buttons to one OnTitleOperatedListener, chosen by view id. Clicks made while no
 * listener is set are ignored.
 */
package com.calvivik.m.customer.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;

import com.calvivik.m.R;

/**
 * 视图中有四个按钮：分别是
 * 1. 添加（add）
 * 2. 编辑（edit）
 * 3. 删除（delete）
 * 4. 返回（back）
 */
public class CustomerAllTitleView extends FrameLayout implements View.OnClickListener {

    private OnTitleOperatedListener listener;
    private ViewGroup container;
    private ImageButton backButton, addButton, editButton,deleteButton;

    public CustomerAllTitleView(Context context) {
        this(context, null);
    }

    public CustomerAllTitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Inflating with this as the root attaches the layout and returns this view, so container
        // is the view itself. The layout must provide ImageButtons with all four ids, or the casts
        // or the listener setup fail.
        container = (ViewGroup) inflate(context, R.layout.view_customer_all_title, this);
        backButton = (ImageButton) container.findViewById(R.id.back);
        addButton = (ImageButton) container.findViewById(R.id.add);
        editButton = (ImageButton) container.findViewById(R.id.edit);
        deleteButton = (ImageButton) container.findViewById(R.id.delete);
        backButton.setOnClickListener(this);
        addButton.setOnClickListener(this);
        editButton.setOnClickListener(this);
        deleteButton.setOnClickListener(this);
    }

    /**
     * Holds a single listener: a new call replaces the old one, and null silences the buttons.
     */
    public void setOnTitleOperatedListener(OnTitleOperatedListener listener){
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        // Ids other than the four buttons fall through with no action.
        switch (v.getId()){
            case R.id.back:
                if (listener!= null)
                    listener.onBack();
                break;
            case R.id.delete:
                if (listener!= null)
                    listener.onDelete();
                break;
            case R.id.edit:
                if (listener != null)
                    listener.onEdit();
                break;
            case R.id.add:
                if (listener != null)
                    listener.onAdd();
                break;
        }
    }

    public interface OnTitleOperatedListener{

        void onBack();

        void onAdd();

        void onEdit();

        void onDelete();

    }
}
