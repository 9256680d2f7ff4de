/*
 * Base RecyclerView adapter that mixes two kinds of rows in one list. NamedItem entries become tab
 * rows drawn by a SimpleTextView built in code. All other entries become content rows inflated
 * from the layout id given to the constructor. getItemViewType chooses the kind from each item's
 * runtime class, createItemViewHolder builds the matching holder, and bindItemView either sets the
 * tab text and count or wires the click listener and calls the subclass's bindContentItem.
 */
package com.calvivik.m.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.calvivik.m.widget.SimpleTextView;

import java.util.List;

public abstract class RecyclerAdapter<T> extends RecyclerView.Adapter {

    protected List<T> items;

    protected Context mContext;

    protected int mLayout;

    private OnItemClickListener listener;

    public RecyclerAdapter(Context context, int layoutId, List<T> data) {
        this.mContext = context;
        this.mLayout = layoutId;
        this.items = data;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        RecyclerViewHolder recyclerViewHolder = (RecyclerViewHolder)holder;
        bindItemView(recyclerViewHolder, position);
    }

    @Override
    public int getItemViewType(int position) {
        // The kind is decided per item by its class, so the list may mix NamedItem objects with
        // content objects.
        if(items.get(position) instanceof NamedItem){
            return TAB_ITEM_TYPE;
        }
        return CONTENT_ITEM_TYPE;
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return items==null ? 0 : items.size();
    }

    private static final int TAB_ITEM_TYPE = 101;
    private static final int CONTENT_ITEM_TYPE = 110;

    public void setOnItemClickListener(final OnItemClickListener listener){
        this.listener = listener;
    }

    public abstract void bindContentItem(RecyclerViewHolder holder, int position);
    public RecyclerViewHolder createItemViewHolder(ViewGroup parent, int viewType){
        // Tab rows ignore mLayout and are built directly, filling the parent in both directions.
        if(TAB_ITEM_TYPE == viewType){
            SimpleTextView simpleTextView = new SimpleTextView(mContext);
            simpleTextView.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT,RecyclerView.LayoutParams.MATCH_PARENT));
            RecyclerViewHolder holder = new RecyclerViewHolder(simpleTextView);
            return holder;
        }
        // attachToRoot is false because RecyclerView attaches the row itself. The parent is passed
        // so the layout's params are resolved.
        View itemView = LayoutInflater.from(mContext).inflate(mLayout,parent,false);
        RecyclerViewHolder holder = new RecyclerViewHolder(itemView);
        return holder;
    }

    public void bindItemView(final RecyclerViewHolder holder, int position){
        int itemViewType = getItemViewType(position);
        switch (itemViewType){
            case TAB_ITEM_TYPE:
                SimpleTextView itemView = (SimpleTextView)holder.itemView;
                NamedItem item = (NamedItem)items.get(position);
                itemView.setTextAndIcon(item.name,item.count);
                break;
            case CONTENT_ITEM_TYPE:
                // Only content rows get a click handler, and it is replaced on every bind.
                holder.getItemView().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The listener is read at click time, so one set after binding still
                        // receives clicks.
                        if(listener != null){
                            // The position is read when the click happens, not taken from the bind
                            // argument, so it stays correct after rows move without a rebind.
                            int layoutPosition = holder.getLayoutPosition();
                            listener.onItemClick(holder.getItemView(),layoutPosition);
                        }
                    }
                });
                bindContentItem(holder, position);
                break;
        }
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }
}
