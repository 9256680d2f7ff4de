/*
 * Binds a list of file-explorer entries to ListView rows, each showing the entry's name and a file
 * or folder icon chosen by isFile().
 */
package com.calvivik.m.fileExplore.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.calvivik.m.R;
import com.calvivik.m.fileExplore.model.ItemFile;

import java.util.ArrayList;

public class FileListAdapter extends BaseAdapter {
    /**
     * Held by reference, not copied: the owner clears and refills this same list and then calls
     * notifyDataSetChanged to refresh the rows.
     */
    private ArrayList<ItemFile> items;
    private Bitmap folderIcon, fileIcon;
    private LayoutInflater inflater;

    public FileListAdapter(Context context, ArrayList<ItemFile> items) {
        this.items = items;
        // Both icons are decoded once here and shared by every row, not decoded on each getView
        // call.
        folderIcon = BitmapFactory.decodeResource(context.getResources(), R.drawable.folder);
        fileIcon = BitmapFactory.decodeResource(context.getResources(), R.drawable.file);
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids do not stay with an entry when the list is
        // reloaded or resorted.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ItemFile itemFile = items.get(position);
        ViewHolder holder;
        // Recycled rows keep their ViewHolder in the view tag, so findViewById runs only when a
        // row is first inflated.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.view_file_explore_item, parent, false);
            holder = new ViewHolder();
            holder.titleView     = (TextView) convertView.findViewById(R.id.textView);
            holder.iconView      = (ImageView) convertView.findViewById(R.id.imageView);
            convertView.setTag(holder);
        }else{
            holder = (ViewHolder) convertView.getTag();
        }

        holder.titleView.setText(itemFile.name);

        // Both branches set an icon, so a recycled row never keeps the icon of the item it showed
        // before.
        if (itemFile.isFile()) {
            holder.iconView.setImageBitmap(fileIcon);
        } else {
            holder.iconView.setImageBitmap(folderIcon);
        }

        return convertView;
    }

    private class ViewHolder {
        private TextView titleView;
        private ImageView iconView;
    }

}
