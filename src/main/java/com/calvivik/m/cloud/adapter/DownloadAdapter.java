/*
 * Binds each DownloadInfo to a row showing its cover, name, progress bar and state text, and turns
 * a tap into one of three actions. In edit mode the tap marks or unmarks the row in a map keyed by
 * download id, which the screen reads through getSelected. Otherwise a finished file opens, a
 * paused or failed one resumes, and a waiting or running one pauses, all through the shared
 * DownloadManager. Those calls post DownloadStatusChanged events, and the screen then reloads the
 * rows with setData.
 */
package com.calvivik.m.cloud.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.MimeTypeMap;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.calvivik.m.R;
import com.calvivik.m.cloud.EbtVideoActivity;
import com.calvivik.m.cloud.bean.MyBusinessInfLocal;
import com.calvivik.m.cloud.db.DBController;
import com.calvivik.m.cloud.downloader.DownloadService;
import com.calvivik.m.cloud.downloader.callback.DownloadManager;
import com.calvivik.m.cloud.downloader.domain.DownloadInfo;
import com.calvivik.m.utils.file.FileSizeFormatter;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The rows of the cache pages: cover, name, size and state. In edit mode a click marks a row;
 * otherwise a finished file opens (videos in EbtVideoActivity) and an unfinished one pauses or
 * goes on.
 */
public class DownloadAdapter extends RecyclerView.Adapter<DownloadAdapter.ViewHolder> {

    private final Context context;
    private List<DownloadInfo> data = new ArrayList<>();
    /**
     * Keyed by download id rather than by row, so a mark stays with its download when the list is
     * reloaded or reordered; an id with no entry counts as unmarked.
     */
    private final Map<Integer, Boolean> selected = new HashMap<>();
    private boolean editMode;

    public DownloadAdapter(Context context) {
        this.context = context;
    }

    public void setData(List<DownloadInfo> data) {
        this.data = data;
        notifyDataSetChanged();
    }

    public List<DownloadInfo> getData() {
        return data;
    }

    /**
     * Returns the live map, so the caller sees later taps and any changes the caller makes show
     * here.
     */
    public Map<Integer, Boolean> getSelected() {
        return selected;
    }

    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
        // Every row is redrawn so that all the checkboxes appear or hide together.
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_cloud_download, parent, false));
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        final DownloadInfo info = data.get(position);
        holder.tvName.setText(info.getName());
        // The cover comes from the stored record that has the same id as the download, and it is
        // loaded only when that record exists and has an icon.
        MyBusinessInfLocal business = DBController.getInstance().findMyDownloadInfoById(info.getId());
        if (business != null && business.getIcon() != null) {
            Glide.with(context).load(business.getIcon()).into(holder.imgCover);
        }
        boolean finished = info.getStatus() == DownloadInfo.STATUS_COMPLETED;
        holder.progressBar.setVisibility(finished ? View.GONE : View.VISIBLE);
        // The bar shows progress as a percent of the size, for example 512 of 2048 bytes gives 512
        // * 100 / 2048 = 25. A size of 0 or less, such as the -1 used while the length is unknown,
        // shows 0 and avoids dividing by zero.
        holder.progressBar.setProgress(info.getSize() > 0 ? (int) (info.getProgress() * 100 / info.getSize()) : 0);
        // A finished row shows only its final size; an unfinished row shows its state from
        // stateText.
        holder.tvState.setText(finished ? FileSizeFormatter.formatSize(info.getSize()) : stateText(info));
        holder.checkBox.setVisibility(editMode ? View.VISIBLE : View.GONE);
        Boolean checked = selected.get(info.getId());
        // A missing entry is treated as unchecked, which also avoids unboxing null.
        holder.checkBox.setChecked(checked != null && checked);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (editMode) {
                    // The new mark is the opposite of what the checkbox shows now, so each tap
                    // flips it; the redraw then brings the checkbox up to date.
                    selected.put(info.getId(), !holder.checkBox.isChecked());
                    notifyDataSetChanged();
                } else if (info.getStatus() == DownloadInfo.STATUS_COMPLETED) {
                    open(info);
                } else {
                    DownloadManager manager = DownloadService.getDownloadManager(context.getApplicationContext());
                    // Paused and failed downloads start again. Any other unfinished state, such as
                    // waiting or downloading, is paused.
                    if (info.getStatus() == DownloadInfo.STATUS_PAUSED || info.getStatus() == DownloadInfo.STATUS_ERROR) {
                        manager.resume(info);
                    } else {
                        manager.pause(info);
                    }
                }
            }
        });
    }

    /**
     * A download in the waiting state, or in any state not listed, falls to the default case. Only
     * a running download shows bytes done out of the total.
     */
    private String stateText(DownloadInfo info) {
        switch (info.getStatus()) {
            case DownloadInfo.STATUS_PAUSED:
                return context.getString(R.string.cloud_download_paused);
            case DownloadInfo.STATUS_ERROR:
                return context.getString(R.string.cloud_download_failed);
            case DownloadInfo.STATUS_DOWNLOADING:
                return FileSizeFormatter.formatSize(info.getProgress()) + "/" + FileSizeFormatter.formatSize(info.getSize());
            default:
                return context.getString(R.string.cloud_download_waiting);
        }
    }

    /** The file is stored as ".data"; its type comes from the name it was downloaded under. */
    private void open(DownloadInfo info) {
        String name = info.getName() == null ? "" : info.getName();
        // The name is encoded first so that characters the extension lookup will not accept, such
        // as spaces, don't leave the extension empty. For example "a b.mp4" becomes "a%20b.mp4",
        // which gives the extension "mp4" and the type "video/mp4".
        String ext = MimeTypeMap.getFileExtensionFromUrl(Uri.encode(name)).toLowerCase();
        String mime = MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext);
        Intent intent;
        // Video files play in the app's own player. Any other type goes to whatever app handles a
        // view intent for it.
        if (mime != null && mime.startsWith("video/")) {
            intent = new Intent(context, EbtVideoActivity.class);
            intent.putExtra("video_path", info.getPath());
            intent.putExtra("title", name);
        } else {
            intent = new Intent(Intent.ACTION_VIEW);
            intent.setDataAndType(Uri.fromFile(new File(info.getPath())), mime == null ? "*/*" : mime);
        }
        // The flag is needed because the context given to the constructor may not be an Activity,
        // and starting an activity from a non-Activity context requires a new task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final ImageView imgCover;
        final TextView tvName;
        final TextView tvState;
        final ProgressBar progressBar;
        final CheckBox checkBox;

        ViewHolder(View itemView) {
            super(itemView);
            imgCover = (ImageView) itemView.findViewById(R.id.img_cover);
            tvName = (TextView) itemView.findViewById(R.id.tv_name);
            tvState = (TextView) itemView.findViewById(R.id.tv_state);
            progressBar = (ProgressBar) itemView.findViewById(R.id.progress_bar);
            checkBox = (CheckBox) itemView.findViewById(R.id.cb_select);
        }
    }
}
