/*
 * Adapts a list of Attachment objects into image cells for a grid. It can optionally append a
 * trailing "plus" cell. getCount adds that extra cell when addButtonEnabled is set. getView tells
 * the plus cell apart by comparing the position with the attachment count. Each real cell is bound
 * through a view holder kept in the recycled view's tag, and the holder loads the image with
 * Glide.
 */
package com.calvivik.m.customer.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.calvivik.m.R;
import com.calvivik.m.customer.entity.Attachment;

import java.util.List;

public class AttachmentAdapter2 extends BaseAdapter {

    private Context context;
    private List<Attachment> attachments;
    /**
     * When true, one extra cell is shown after the last attachment, at index attachments.size().
     */
    private boolean addButtonEnabled;//是否允许添加(+)号按钮
    private LayoutInflater inflater;

    public AttachmentAdapter2(Context context, List<Attachment> data, boolean addButtonEnabled) {
        this.context = context;
        this.attachments = data;
        this.addButtonEnabled = addButtonEnabled;
        inflater = LayoutInflater.from(context);
    }

    /**
     * Compares against getCount, so with the plus cell enabled this is true for the plus cell
     * rather than the last attachment.
     */
    public boolean isLastPosition(int position) {
        return position == getCount() - 1;
    }

    @Override
    public int getCount() {
        // A null list still yields the single plus cell; for example, three attachments with the
        // button enabled give a count of 4.
        if (addButtonEnabled) {
            if (attachments != null) {
                return 1 + attachments.size();
            } else {
                return 1;
            }
        }
        return attachments == null ? 0 : attachments.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself, not the Attachment, so callers must index into their own
        // list.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        AttachmentViewHolder viewHolder = null;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_grid_pics, null);
            viewHolder = new AttachmentViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (AttachmentViewHolder) convertView.getTag();
        }
        // Only the index equal to the attachment count can be the plus cell; with the button
        // disabled getCount equals length(), so this branch is never reached.
        if (position == length()) {
            viewHolder.img.setImageResource(R.drawable.selector_plus_bounded);
        } else {
            viewHolder.bindAttachment(attachments.get(position));
        }
        return convertView;
    }

    private int length() {
        return attachments == null ? 0 : attachments.size();
    }

    private class AttachmentViewHolder {
        private ImageView img;

        public AttachmentViewHolder(View itemView) {
            img = (ImageView) itemView.findViewById(R.id.gridItem_pic_add);
        }

        public void bindAttachment(Attachment attachment) {
            if (attachment == null) return;

            // A local path takes precedence over the remote URL; with neither set, nothing is
            // loaded into the cell.
            if (!TextUtils.isEmpty(attachment.getPath())) {
                loadImage(attachment.getPath());
            } else if (!TextUtils.isEmpty(attachment.getUrl())) {
                loadImage(attachment.getUrl());
            }
        }

        public void loadImage(String url) {
            // DiskCacheStrategy.ALL caches both the source data and the resized result on disk.
            Glide.with(context).load(url).diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(img);
        }
    }


}
