/*
 * Builds a one-row table header with two fixed cells followed by one clickable cell per configured
 * item, then shares the leftover width evenly among the item cells. setConfig must be called after
 * construction: it reads the items, creates the cell array that buildHead uses and builds the row.
 * A pre-draw listener sets the widths once. Clicks on item cells go to one shared listener, which
 * highlights the cell and reports the item's position to the config's selection listener.
 */
package com.calvivik.graph.indemnify.tablechart;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.calvivik.graph.indemnify.IndemnifyConfig;
import com.calvivik.graph.indemnify.ResourceUtil;
import com.example.umbrellalib.R;

public class TableHead extends TableLayout {

	private TableRow headRow;
	private LayoutInflater inflater;
	private Context context;
	private IndemnifyConfig config;
	private int bodyCount = 0;
	private Object[] items = null;
	private View[] cells = null;

	public TableHead(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		inflater = (LayoutInflater) getContext().getSystemService(
				Context.LAYOUT_INFLATER_SERVICE);
		// The row is inflated without a parent and then added to this table; removeAllViews drops
		// any children declared in that layout.
		headRow = (TableRow) inflater.inflate(R.layout.table_head_row, null);
		addView(headRow);
		headRow.removeAllViews();

	}

	public void setConfig(IndemnifyConfig config) {
		this.config = config;
		loadItems();
		buildHead();
	}
	
	private void loadItems() {
		items = config.getItems();
		bodyCount = items.length;
		// Two slots are enough because buildHead reuses slot 0 for the fixed cells and slot 1 for
		// each item cell; the row itself holds the cells.
		cells = new View[2];
	}

	/**
	 * Adds the two fixed header cells followed by one cell per item,
	 * then waits for the first draw to spread the item cells' widths.
	 */
	public void buildHead() {
		cells[0] = (TextView) inflater.inflate(ResourceUtil.getLayoutId(context, "table_head_cell1"), headRow, false);
		((TextView) cells[0]).setText(getResources().getString(R.string.insurance_year));
		headRow.addView(cells[0]);
		
		cells[0] = (TextView) inflater.inflate(ResourceUtil.getLayoutId(context, "table_head_cell1"), headRow, false);
		((TextView) cells[0]).setText(getResources().getString(R.string.year_end_age));
		TableRow.LayoutParams  params1 = (TableRow.LayoutParams) cells[0].getLayoutParams();
		params1.leftMargin = 0;
		cells[0].setLayoutParams(params1);
		headRow.addView(cells[0]);
		
		addItemCells();
		viewTreeObserver = getViewTreeObserver();
		viewTreeObserver.addOnPreDrawListener(preDrawListener);
	}
	
	private void addItemCells(){
		for (int i = 0; i < bodyCount; i++) {
			// Each item cell is labelled with the config item at the same position, so item i
			// becomes row child i+2.
			cells[1] = (TextView) inflater.inflate(ResourceUtil.getLayoutId(context, "table_head_cell2"), headRow, false);
			((TextView) cells[1]).setText((String) items[i]);
			cells[1].setOnClickListener(cellClickListener);
			headRow.addView(cells[1]);
		}
	}
	
	private boolean drawn = false;
	private ViewTreeObserver.OnPreDrawListener preDrawListener = new ViewTreeObserver.OnPreDrawListener() {
		@Override
		public boolean onPreDraw() {
			// The flag limits the width change to the first pre-draw; returning true lets the draw
			// go ahead.
			if (!drawn) {
				drawn = true;
				adjustWidths();
			}
			return true;
		}
	};
	
	/**
	 * The row width left after the two fixed cells is split equally among the item cells. Each
	 * fixed cell counts as its declared layout width plus its margins. Example: a 1000 px row with
	 * fixed cells of 150 and 130 and five items gives round(720 / 5) = 144 px per slot, so a cell
	 * with 4 px margins on each side gets width 136.
	 */
	private void adjustWidths() {
		int tableWidth = headRow.getMeasuredWidth();
		
		TextView firstTv = (TextView) headRow.getChildAt(0);
		TableRow.LayoutParams firstWidth = (TableRow.LayoutParams) firstTv.getLayoutParams();
		int firstTvMaxWidth = firstWidth.leftMargin + firstWidth.rightMargin
				+ firstWidth.width;
		
		TextView secondTv =  (TextView) headRow.getChildAt(1);
		TableRow.LayoutParams secondWidth = (TableRow.LayoutParams) secondTv.getLayoutParams();
		int secondTvMaxWidth = secondWidth.leftMargin + secondWidth.rightMargin
				+ secondWidth.width;
		
		int count = headRow.getChildCount();
		int itemWidth = (int) Math.round((tableWidth - firstTvMaxWidth - secondTvMaxWidth + 0.0) / (count-2));

		Log.i("my", "  firstWidth=" + firstTvMaxWidth + ", count = " + count
				+ ", itemWidth=" + itemWidth);

		// Starting at 2 skips the fixed cells; with no items the loop does nothing.
		for (int i = 2; i < count; i++) {
			TextView tv = (TextView) headRow.getChildAt(i);
			TableRow.LayoutParams params = (TableRow.LayoutParams) tv.getLayoutParams();
			params.width = itemWidth - params.leftMargin - params.rightMargin;
			tv.setLayoutParams(params);
		}

	}

	private ViewTreeObserver viewTreeObserver;
	private CellOnClickListener cellClickListener = new CellOnClickListener();
		
	  //底部表格头部点击事件  
    public class CellOnClickListener implements View.OnClickListener {
		/**
		 * The last highlighted cell, kept so the next selection can return it to the grey
		 * background.
		 */
		private TextView selectedCell = null;  
        @Override  
        public void onClick(View v) {  
        	if(selectedCell!=null){
        		selectedCell.setBackgroundColor(Color.rgb(144, 148, 155));
        	}
        	selectedCell = (TextView) v ;
        	selectedCell.setBackgroundColor(context.getResources().getColor(R.color.list_item_focused));
        	config.getItemSelectedListener().onItemSelected(indexOfItem(selectedCell.getText()));
        } 
        
        /**
         * Finds an item by comparing its string with the cell text. The first match wins when
         * items repeat, and -1 comes back when nothing matches.
         */
        private int indexOfItem(CharSequence charSequence){
        	int index = -1;
        	for(int i=0; i < items.length; i++){
        		if(((String)items[i]).equals(charSequence.toString())){
        			return i;
        		}
        	}
        	return index;
        }
        
        public void setSelectedCell(boolean selected,int index){
        	if(selected){
        		if(selectedCell!=null){
            		selectedCell.setBackgroundColor(Color.rgb(144, 148, 155));
            	}
        		// index is a row child index, so the fixed cells are at 0 and 1; selecting one of
        		// them reports -1 unless its text equals an item.
        		selectedCell = (TextView) headRow.getChildAt(index) ;
        		selectedCell.setBackgroundColor(context.getResources().getColor(R.color.list_item_focused));
        		
        		config.getItemSelectedListener().onItemSelected(indexOfItem(selectedCell.getText()));
        	} else {
        		if(selectedCell!=null){
            		selectedCell.setBackgroundColor(Color.rgb(144, 148, 155));
            	}
        	}
        }
        
        public void clearSelection(){
        	if(selectedCell!=null){
        		selectedCell.setBackgroundColor(Color.rgb(144, 148, 155));
        	}
        }
    }  

	public CellOnClickListener getmElementOnClickListener() {
		return cellClickListener;
	}

	/**
	 * Cells that are already built keep the listener they were given, so a replacement only
	 * reaches cells that buildHead adds later.
	 */
	public void setmElementOnClickListener(CellOnClickListener mElementOnClickListener) {
		this.cellClickListener = mElementOnClickListener;
	}
	
	public void hideSecondCell(){
		if(headRow != null && headRow.getChildCount() > 2){
			TextView tv = (TextView) headRow.getChildAt(1);
			tv.setVisibility(View.GONE);
		}
	}
	
	public void showSecondCell(){
		if(headRow != null && headRow.getChildCount() > 2){
			TextView tv = (TextView) headRow.getChildAt(1);
			tv.setVisibility(View.VISIBLE);
		}
	}

	public IndemnifyConfig getConfig() {
		return config;
	}

	/**
	 * Rounds half up: for example, 10 dp at density 2.0 gives 20 px, and 10.3 dp gives (int)(20.6
	 * + 0.5) = 21.
	 */
	public int dpToPx(Context context, float dp) {
		// Get the screen's density scale
		final float scale = context.getResources().getDisplayMetrics().density;
		// Convert the dps to pixels, based on density scale
		return (int) (dp * scale + 0.5f);
	}

}
