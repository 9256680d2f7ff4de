/*
 * Feeds a RecyclerView from SectionItem entries. getItemViewType passes each section's type to
 * onCreateViewHolder, which asks the ISectionFactory for a matching IView sized to the screen
 * width. onBindViewHolder then hands that row the current choice mode and the section's data.
 * refresh toggles and resizes an optional empty view and then notifies the list; setSections calls
 * it, and setImageSize should come first because refresh reads those sizes.
 */
package com.calvivik.m.view.timeline;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;

import java.util.List;

public class TimeLineRecyclerAdapter extends RecyclerView.Adapter {

    Context context;
    List<SectionItem> sections;
    protected ISectionFactory sectionFactory;
    private View emptyView;
    private int choiceMode;

    /** Handed to each row as it is bound (0: display mode, 1: choice mode). */
    public void setChoiceMode(int choiceMode) {
        this.choiceMode = choiceMode;
    }

    /**
     * All three default to 0, and refresh uses them to place or size the empty view.
     */
    public void setImageSize(int imageHeight, int imageWidth, int targetWidth) {
        this.imageHeight = imageHeight;
        this.imageWidth = imageWidth;
        this.targetWidth = targetWidth;
    }

    private int imageHeight;
    private int imageWidth;
    private int targetWidth;

    public TimeLineRecyclerAdapter(Context context, List<SectionItem> sections, ISectionFactory sectionFactory) {
        this.sections = sections;
        this.context = context;
        this.sectionFactory = sectionFactory;
    }

    public void setEmptyView(View emptyView) {
        this.emptyView = emptyView;
    }

    public void setSections(List<SectionItem> sections) {
        this.sections = sections;
        refresh();
    }

    /**
     * The list is notified whether or not an empty view is set, same as TimeLineAdapter.
     */
    public void refresh() {
        if (emptyView != null) {

            if (emptyView != null) {
                // The cast requires the empty view's layout params to be FrameLayout ones; any
                // other kind throws ClassCastException.
                FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) emptyView.getLayoutParams();
                // With imageHeight 400 and targetWidth 200, dx is 100 and becomes the top margin;
                // with imageHeight 100 and targetWidth 300, dx is -100, so the view becomes 100
                // high and 100*imageWidth/300 wide, for example 200 for imageWidth 600.
                int dx = imageHeight / 2 - targetWidth / 2;
                if (dx >= 0) {
                    params.setMargins(0, dx, 0, 0);
                } else {
                    params.height = imageHeight;
                    params.width =  imageHeight * imageWidth / targetWidth ;
                }
            }

            if (sections != null && sections.size() > 0) {
                emptyView.setVisibility(View.GONE);
            } else {
                emptyView.setVisibility(View.VISIBLE);
            }
        }
        super.notifyDataSetChanged();
    }

    public SectionItem getSection(int position) {
        // Returns null when the list is null or the position is past its end.
        return sections != null && sections.size() > position ? sections.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public int getItemCount() {
        return sections == null ? 0 : sections.size();
    }

    class TimeLineViewHolder extends RecyclerView.ViewHolder {

        public TimeLineViewHolder(View itemView) {
            super(itemView);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // i is the view type, which getItemViewType takes from the section's type.
        IView item = sectionFactory.create(i);

        WindowManager wm = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        int width = wm.getDefaultDisplay().getWidth();
        int height = wm.getDefaultDisplay().getHeight();
        // Each row gets the full display width and wraps its content height.
        item.setLayoutParams(new RecyclerView.LayoutParams(width, RecyclerView.LayoutParams.WRAP_CONTENT));

        return new TimeLineViewHolder(item);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        IView item = (IView) viewHolder.itemView;
        SectionItem sectionItem = getSection(i);

        item.setChoiceMode(choiceMode);
        item.bindData(sectionItem.data);
    }

    @Override
    public int getItemViewType(int position) {
        return getSection(position).type;
    }


}
