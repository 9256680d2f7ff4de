/*
 * Popup listing image folders. Each row shows the folder name, its image count, a cover thumbnail
 * and a check mark for the folder whose path matches selectedDir. init copies the folder list into
 * the adapter once, and setSelectedDir redraws the rows to move the check mark. A row click passes
 * the matching folder to the registered OnDirSelectedListener.
 */
package com.calvivik.m.widget.image_chooser;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.calvivik.m.R;

import java.util.List;

public class DirPopupWindow extends BasePopupWindow<ImageDirectory> {


    private OnDirSelectedListener dirListener;
    private ListView dirList;
    private BaseListAdapter adapter;
    private String selectedDir;

    public DirPopupWindow(int width, int height, List<ImageDirectory> dirs, View contentView) {
        super(contentView, width, height, true,dirs);
    }


    @Override
    public void initViews() {
        dirList = (ListView) findViewById(R.id.id_list_dir);
        adapter = new BaseListAdapter<ImageDirectory>(context, R.layout.img_chooser_list_dir_item) {
            @Override
            public void convert(View root, int position, ImageDirectory dir) {
                TextView fName = (TextView) root.findViewById(R.id.id_dir_item_name);
                TextView fCount = (TextView) root.findViewById(R.id.id_dir_item_count);

                fName.setText(dir.getName());
                // The count is followed by the character "张", so 12 becomes "12张".
                fCount.setText(dir.getCount() + "张");

                ImageView mImg = (ImageView) root.findViewById(R.id.id_dir_item_image);
                ImageView mImgDir = (ImageView) root.findViewById(R.id.id_dir_item_checked);

                // The cover path is turned into a file URI for Glide, so it is expected to be an
                // absolute local path.
                Glide.with(mContext).load("file://" + dir.getCoverPath()).crossFade().into(mImg);

                // Paths match ignoring case; while selectedDir is null, no row is checked.
                if (selectedDir != null && selectedDir.equalsIgnoreCase(dir.getDirPath())) {
                    mImgDir.setVisibility(View.VISIBLE);
                } else {
                    // INVISIBLE rather than GONE keeps the mark's space, so rows keep the same
                    // layout whether or not they are checked.
                    mImgDir.setVisibility(View.INVISIBLE);
                }
            }
        };
        dirList.setAdapter(adapter);
    }


    public void setOnDirSelectedListener(OnDirSelectedListener dirListener) {
        this.dirListener = dirListener;
    }

    public static interface OnDirSelectedListener {
        void onDirSelected(ImageDirectory dir);
    }

    @Override
    public void setListeners() {
         dirList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
             @Override
             public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                   if(dirListener != null){
                       // Reads from the popup's own list. This lines up with the adapter's rows
                       // because init filled the adapter from the same list, in the same order.
                       dirListener.onDirSelected(items.get(position));
                   }
             }
         });
    }

    @Override
    public void init() {
        // ArrayList.addAll throws on null, so the dirs given to the constructor must be non-null.
        adapter.addAll(items);
    }

    public void setSelectedDir(String dir){
        this.selectedDir = dir;
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void bindArgs(Object... args) {

    }
}
