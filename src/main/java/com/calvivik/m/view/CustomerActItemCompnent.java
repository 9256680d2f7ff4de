/*
 * A row that inflates a layout with one detail TextView and fills it by type: plain text, text in
 * square brackets, or the file name taken from a CustomerInteraction's description.
 */
package com.calvivik.m.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calvivik.m.R;
import com.calvivik.m.customer.db.CustomerInteraction;

public class CustomerActItemCompnent extends LinearLayout{
	
	public static final int TYPE_TEXT = 0x1;
	public static final int TYPE_BRACKETED = 0x2;
	public static final int TYPE_INTERACTION = 0x3;
	public static final int TYPE_DEFAULT = 0x4;
	
	private TextView detailView;
	
	public CustomerActItemCompnent(Context context) {
		this(context, null);
	}
	
	public CustomerActItemCompnent(Context context,AttributeSet attrs) {
		this(context, attrs, 0);
	}
	
	public CustomerActItemCompnent(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
        View.inflate(context,R.layout.layout_customeract_compnent_item,this);
        detailView = (TextView)findViewById(R.id.act_detail);
	}
	
	public void setContent(int type,Object... objs){
		// Every type reads objs[0] as a String, so at least one String is required even for
		// TYPE_INTERACTION, which also needs the interaction at objs[1].
		String detail = (String)objs[0];
		switch (type) {
		case TYPE_TEXT:
			detailView.setText(detail);
			break;
		case TYPE_BRACKETED:
			detailView.setText("["+detail+"]");
			break;
		case TYPE_INTERACTION:
			CustomerInteraction interaction = (CustomerInteraction)objs[1];
			detailView.setText(extractFileName(interaction.getDescription()));
			break;
			// TYPE_DEFAULT and any unknown type show the text unchanged, as TYPE_TEXT does.
			default:
				detailView.setText(detail);
				break;
		}
	}

	/**
	 * 从文件路径中提取文件名
	 */
	public String extractFileName(String filePath){
		String name = null;
		try {
			if(!TextUtils.isEmpty(filePath)){
				// Keeps what follows the last slash: "a/b/c.pdf" gives "c.pdf", a path with no
				// slash is returned whole since -1 + 1 is 0, and null or empty input returns null.
				name = filePath.substring(filePath.lastIndexOf("/")+1,filePath.length());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return name;
	}
}
