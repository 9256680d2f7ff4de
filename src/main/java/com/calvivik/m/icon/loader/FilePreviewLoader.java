/*
 * Fills the image views of a file entry according to the file's kind: a background color per kind,
 * a loaded picture for images, a media thumbnail for videos, a package or APK icon for apps,
 * decoded bytes for shortcuts, and a static type icon otherwise. Images go straight to
 * ImageLoader2, while videos are delegated to a FileTypeResolver, which drives an asynchronous
 * IconLoader. bindThumbnail works on a preview view and a type-icon view; bindIcon puts everything
 * into one view. Both clear their views first, so that a reused view does not keep the previous
 * entry's image.
 */
package com.calvivik.m.icon.loader;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;

import com.calvivik.m.icon.loader.FileKinds.FileType;
import com.calvivik.m.utils.file.FileUtils;
import com.calvivik.m.utils.image.ImageLoader2;
import com.calvivik.m.utils.image.ImageRequest;
import com.calvivik.m.AppContext;
import com.calvivik.m.R;
import com.calvivik.m.data.bean.EbtFile;

import java.io.File;

/**
 * 文件类型绑定类
 *
 */
public class FilePreviewLoader {
    private Context context;

    public FilePreviewLoader(Context context) {
        this.context = context;
        this.iconBinder = new FileTypeResolver(context);
    }

    /**
     * Created in the constructor with the same context and used only for videos, where it owns the
     * asynchronous thumbnail loading.
     */
    FileTypeResolver iconBinder;

    /**
     * 根据文件类型，获取文件类型图片的背景色值
     *
     * @param type 文件类型
     * @return 背景色
     */
    public int getTypeColor(FileType type) {
        // Kinds without their own case, FILE_TYPE_FOLDER and FILE_TYPE_DOC, reach the default
        // branch and get "#ffffff", not this initial value. The type must not be null, since
        // switching on a null enum throws NullPointerException. The values match
        // FileTypeResolver's per-extension colors for the same kinds.
        String color = "#404040";
        switch (type) {
            case FILE_TYPE_AUDIO:
                color = "#653ebf";
                break;
            case FILE_TYPE_VIDEO:
                color = "#002d8a";
                break;
            case FILE_TYPE_IMAGE:
                color = "#ffffff";
                break;
            case FILE_TYPE_PDF:
                color = "#be1d49";
                break;
            case FILE_TYPE_EXCEL:
                color = "#00a51b";
                break;
            case FILE_TYPE_TEXT:
                color = "#2f93e8";
                break;
            case FILE_TYPE_PPT:
                color = "#e87731";
                break;
            case FILE_TYPE_WEB:
                color = "#e39f18";
                break;
            case FILE_TYPE_WORD:
                color = "#2f93e8";
                break;
            case FILE_TYPE_APP:
            case FILE_TYPE_APK:
                color = "#019eaf";
                break;
            case FILE_TYPE_SHORTCUT:
                color = "#f2f1f9";
                break;
            case FILE_TYPE_OTHER:
                color = "#404040";
                break;
            default:
            		color = "#ffffff";
                break;
        }
        return Color.parseColor(color);
    }

    /**
     * 绑定文件缩略图
     *
     * 文件缩略图的显示问题,预览状态下的显示和缩略状态下的显示
     *
     * @param extra 扩展图片
     * @param thumbnail 文件缩略图
     * @param item 文件实体
     */
    public void bindThumbnail(ImageView extra, ImageView thumbnail, EbtFile item) {
        FileType type = item.type;
        extra.setImageBitmap(null);
        thumbnail.setImageBitmap(null);
        thumbnail.setBackgroundDrawable(null);
        FilePreviewLoader binder = new FilePreviewLoader(context);

        // extra: 图片和视频才有的预览图
        // thumbnail: 各种类型的缩略占位图
        extra.setBackgroundColor(binder.getTypeColor(type));


        switch (type) {
            case FILE_TYPE_IMAGE:
                // Uri.decode turns percent escapes such as %20 back into characters before the
                // path is used as the load URL for the extra view.
                String url = Uri.decode(item.path);
                ImageRequest imageRequest = new ImageRequest.ImageRequestBuilder()
                        .setUrl(url).setImageView(extra).build();

                ImageLoader2.getInstance().load(AppContext.getInstance2(),
                        imageRequest);

                break;
            case FILE_TYPE_VIDEO:
                try {
                    File file = new File(item.path);
                    // For an existing file, the resolver sets a type icon on thumbnail and
                    // recolors extra by extension. When the path has a video extension, it also
                    // hides thumbnail and queues the video thumbnail for extra. A missing file, or
                    // any exception such as a null path in the File constructor, shows the
                    // broken-file image instead.
                    if (file.exists()) {
                        iconBinder.bind(item, 11, null, thumbnail, extra);
                    } else {
                        extra.setImageResource(R.drawable.repository_file_broken);
                    }
                } catch(Exception e) {
                    e.printStackTrace();
                    extra.setImageResource(R.drawable.repository_file_broken);
                }
                break;
            case FILE_TYPE_APP:
                if (item.packageName != null && item.packageName != null) {
                    thumbnail.setImageDrawable(FileUtils.getAppIcon(context, item.packageName, item.activityName));
                }
                break;
            case FILE_TYPE_APK:
                thumbnail.setImageDrawable(FileUtils.getApkIcon(context, item.path));
                break;
            case FILE_TYPE_SHORTCUT:

                byte[] bytes = item.shortcutIcon;
                // Shortcut icons are stored as encoded image bytes; a null or empty array leaves
                // the thumbnail blank rather than decoding nothing.
                if (bytes != null && bytes.length > 0) {
                    thumbnail.setImageDrawable(new BitmapDrawable(BitmapFactory.decodeByteArray(bytes, 0, bytes.length)));
                }
                break;
            default:
                // All remaining kinds, including folders, documents, text, web pages and audio,
                // get a static resource from FileUtils as the thumbnail's background.
                thumbnail.setBackgroundResource(FileUtils.getFileTypeIcon(type));
                break;
        }
    }

    /**
     * Applies the same per-kind choices as bindThumbnail to a single view, without a per-kind
     * background color.
     */
    public void bindIcon(ImageView extra, EbtFile item) {
        FileType type = item.type;
        extra.setImageBitmap(null);
        extra.setBackgroundDrawable(null);

        switch (type) {
            case FILE_TYPE_IMAGE:
                String url = Uri.decode(item.path);
                ImageRequest imageRequest = new ImageRequest.ImageRequestBuilder()
                        .setUrl(url).setImageView(extra).build();

                ImageLoader2.getInstance().load(AppContext.getInstance2(),
                        imageRequest);
                break;
            case FILE_TYPE_VIDEO:
                File file = new File(item.path);
                if (file.exists()) {
                    // The same view is passed as both type icon and thumbnail target. So when the
                    // path has a video extension, the resolver hides it with GONE, and the next
                    // line must make it visible again or the loaded thumbnail would never be seen.
                    iconBinder.bind(item, 11, null, extra, extra);
                    extra.setVisibility(View.VISIBLE);
                } else {
                    extra.setImageResource(R.drawable.repository_file_broken);
                }
                break;
            case FILE_TYPE_APK:
                extra.setImageDrawable(FileUtils.getApkIcon(context, item.path));
                break;
            case FILE_TYPE_APP:
                if (item.packageName != null && item.packageName != null) {
                    extra.setImageDrawable(FileUtils.getAppIcon(context, item.packageName, item.activityName));
                }
                break;
            case FILE_TYPE_SHORTCUT:
                byte[] bytes = item.shortcutIcon;
                if (bytes != null && bytes.length > 0) {
                    extra.setImageDrawable(new BitmapDrawable(BitmapFactory.decodeByteArray(bytes, 0, bytes.length)));
                }
                break;
            default:
                extra.setBackgroundResource(FileUtils.getFileTypeIcon(type));
                break;
        }
    }
}
