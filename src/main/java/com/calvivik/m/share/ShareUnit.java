/*
 * A share button that inflates share_unit into itself and shows an icon above or beside a label.
 * The icon and label come from its styleable attributes and can be replaced later through the
 * setters. The getters return the stored values and the inner views.
 */
package com.calvivik.m.share;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calvivik.m.R;
import com.calvivik.m.ResStyles;

public class ShareUnit extends LinearLayout {

	Context mContext;
	private String text;
	private int imageResId;
	private TextView textView;
	private ImageView imageButton;

	public ShareUnit(Context context) {
		this(context, null);
	}

	public ShareUnit(Context context, AttributeSet attrs) {
		// Both shorter constructors delegate here with a null attrs or a zero default style.
		this(context, attrs, 0);
	}

	public ShareUnit(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.mContext = context;
		View view = inflate(context, R.layout.share_unit, this);
		TypedArray array = context.obtainStyledAttributes(attrs, ResStyles.Styleable.shareUnit);
		int indexCount = array.getIndexCount();
        // getIndexCount covers only the attributes actually set, so an attribute that is left
        // unset keeps its field default: null text or a zero image id.
        for (int i = 0; i < indexCount; i++) {
            int index = array.getIndex(i);
            switch (index) {
                // Index 0 of the shareUnit styleable is the image resource, and index 1 is the
                // label text.
                case 0:
                    imageResId = array.getResourceId(index, 0);
                    break;

                case 1:
                	text = array.getString(index);
                    break;
            }
        }

        array.recycle();

        textView = ((TextView) view.findViewById(R.id.share_unit_text));
        imageButton = ((ImageView) view.findViewById(R.id.share_unit_image));

        // Every unit starts with black text, whatever the layout sets.
        textView.setTextColor(Color.BLACK);

    	// An empty or missing label leaves the layout's own text in place.
    	if(text != null && text.length() > 0)
    		textView.setText(text);

    	// A zero image id means no image was given, so the layout's image stays.
    	if(imageResId > 0)
    		imageButton.setImageResource(imageResId);
	}

	/**
	 * Stores the text and shows it at once; the views always exist after construction.
	 */
	public void setShareUnitText(String shareUnitText){
		this.text = shareUnitText;
		if(textView != null)
			textView.setText(this.text);
	}

	public void setShareUnitImage(int resId){
		this.imageResId = resId;
		if(imageButton != null)
			imageButton.setImageResource(this.imageResId);
	}
	
	/**
	 * Returns the stored text, which is null when none was set. It is not read back from the
	 * TextView.
	 */
	public String getShareUnitText(){
		return text;
	}

	public int getShareUnitImage(){
		return imageResId;
	}
	
	public TextView getShareUnitTextView(){
		return textView;
	}
	
	public ImageView getShareUnitImageButton(){
		return imageButton;
	}
	
}
