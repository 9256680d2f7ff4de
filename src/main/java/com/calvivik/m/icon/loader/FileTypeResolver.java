/*
 * Derives a file's kind, icon resource and background color from its path extension and binds them
 * to a pair of views. Three static tables are built at class load: kinds to extensions, then
 * extensions to colors and extensions to icons. The last two are read from the first, so the
 * static blocks must keep this textual order. bind sets the immediate icon and color, then hands
 * APK and video loading to its own IconLoader and images to ImageLoader2.
 */
package com.calvivik.m.icon.loader;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.calvivik.m.icon.callback.IconCallback;
import com.calvivik.m.icon.loader.FileKinds.FileType;
import com.calvivik.m.utils.image.ImageLoader2;
import com.calvivik.m.utils.image.ImageRequest;
import com.calvivik.m.AppContext;
import com.calvivik.m.R;
import com.calvivik.m.data.bean.EbtFile;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map.Entry;

public class FileTypeResolver implements IconCallback {

	/**
	 * 注意:文件的图标和颜色必须要和key相匹配
	 */
	public static HashMap<FileType, String[]> typeExtensions = new HashMap<FileType, String[]>();

	static {
		// Each extension appears under only one kind, so getTypeByPath's result does not depend on
		// HashMap iteration order; listing an extension under two kinds would make it
		// unpredictable.
		typeExtensions.put(FileType.FILE_TYPE_IMAGE, new String[] { "jpg",
				"jpeg", "gif", "png", "bmp", "wbmp" });
		typeExtensions.put(FileType.FILE_TYPE_AUDIO, new String[] { "mp3",
				"ogg", "wma", "wav", "mid" });
		typeExtensions.put(FileType.FILE_TYPE_VIDEO, new String[] { "mp4",
				"wmv", "mpg", "mpeg", "m4v", "3gp", "3gpp", "3g2", "3gpp2",
				"asf", "rmvb" });
		typeExtensions.put(FileType.FILE_TYPE_PPT, new String[] { "ppt", "pptx" });
		typeExtensions.put(FileType.FILE_TYPE_WORD, new String[] { "doc", "docx" });
		typeExtensions.put(FileType.FILE_TYPE_EXCEL, new String[] { "xls", "xlsx" });
		typeExtensions.put(FileType.FILE_TYPE_APK, new String[] { "apk" });
		typeExtensions.put(FileType.FILE_TYPE_PDF, new String[] { "pdf" });
		typeExtensions.put(FileType.FILE_TYPE_WEB, new String[] { "htm", "html" });
		typeExtensions.put(FileType.FILE_TYPE_TEXT, new String[] { "txt", "log", "xml", "ini", "lrc"});
	}

	/**
	 * Compares the path's extension case-insensitively with each kind's list; for example, "MP4"
	 * matches "mp4" and gives FILE_TYPE_VIDEO. No match, including a null extension, gives
	 * FILE_TYPE_OTHER, so folder, app, shortcut and FILE_TYPE_DOC are never returned here.
	 */
	public static FileType getTypeByPath(String path) {
		String extendName = FileIconUtil.getExtension(path);
		Iterator<Entry<FileType, String[]>> iter = typeExtensions.entrySet()
				.iterator();
		Entry ent = null;
		String[] extensions = null;
		while (iter.hasNext()) {
			ent = iter.next();
			extensions = (String[]) ent.getValue();
			if (extensions == null) {
				continue;
			}
			for (int i = 0; i < extensions.length; i++) {
				if (extensions[i].equalsIgnoreCase(extendName)) {
					return (FileType) ent.getKey();
				}
			}
		}
		return FileType.FILE_TYPE_OTHER;
	}

	/**
	 * Keyed by lower-case extension and filled from typeExtensions by the next block; getColor
	 * lowercases its argument to match.
	 */
	private static HashMap<String, String> colorByExtension = new HashMap<String, String>();

	static {
		registerColors(typeExtensions.get(FileType.FILE_TYPE_AUDIO), "#653ebf");
		registerColors(typeExtensions.get(FileType.FILE_TYPE_VIDEO), "#002d8a");
		registerColors(typeExtensions.get(FileType.FILE_TYPE_IMAGE), "#ffffff");
		registerColors(typeExtensions.get(FileType.FILE_TYPE_TEXT), "#2f93e8");
		registerColors(typeExtensions.get(FileType.FILE_TYPE_WORD), "#2f93e8");
		registerColors(typeExtensions.get(FileType.FILE_TYPE_EXCEL), "#00a51b");
		registerColors(typeExtensions.get(FileType.FILE_TYPE_PPT), "#e87731");
		registerColors(typeExtensions.get(FileType.FILE_TYPE_PDF), "#be1d49");
		registerColors(typeExtensions.get(FileType.FILE_TYPE_APK), "#019eaf");
		registerColors(typeExtensions.get(FileType.FILE_TYPE_WEB), "#e39f18");
	}

	/**
	 * A null list, meaning a kind absent from typeExtensions, is skipped without error.
	 */
	private static void registerColors(String[] extList, String color) {
		if (extList != null) {
			for (String ext : extList) {
				colorByExtension.put(ext.toLowerCase(), color);
			}
		}
	}

	/**
	 * Keyed by lower-case extension like colorByExtension; text extensions share the Word icon
	 * resource.
	 */
	private static HashMap<String, Integer> iconByExtension = new HashMap<String, Integer>();

	static {
		registerIcons(typeExtensions.get(FileType.FILE_TYPE_AUDIO),
				R.drawable.type_audio);
		registerIcons(typeExtensions.get(FileType.FILE_TYPE_VIDEO),
				R.drawable.type_video);
		registerIcons(typeExtensions.get(FileType.FILE_TYPE_IMAGE),
				R.drawable.type_image);
		registerIcons(typeExtensions.get(FileType.FILE_TYPE_TEXT),
				R.drawable.type_word);
		registerIcons(typeExtensions.get(FileType.FILE_TYPE_WORD),
				R.drawable.type_word);
		registerIcons(typeExtensions.get(FileType.FILE_TYPE_EXCEL),
				R.drawable.type_excel);
		registerIcons(typeExtensions.get(FileType.FILE_TYPE_PPT),
				R.drawable.type_ppt);
		registerIcons(typeExtensions.get(FileType.FILE_TYPE_PDF),
				R.drawable.type_pdf);
		registerIcons(typeExtensions.get(FileType.FILE_TYPE_APK),
				R.drawable.type_apk);
		registerIcons(typeExtensions.get(FileType.FILE_TYPE_WEB),
				R.drawable.type_www);
	}

	private static void registerIcons(String[] exList, int res) {
		if (exList != null) {
			for (String ex : exList) {
				iconByExtension.put(ex.toLowerCase(), res);
			}
		}
	}

	private Context context;
	private IconLoader iconLoader;

	public FileTypeResolver(Context context) {
		this.context = context;
		this.iconLoader = new IconLoader(context, this);
	}

	/**
	 * An unknown extension falls back to "#999999"; for example, "PDF" is lowercased to "pdf" and
	 * gives "#be1d49". The extension must be non-null because it is lowercased before the lookup.
	 */
	public static int getColor(int index, String extension) {
		String colorString = colorByExtension.get(extension.toLowerCase());
		if (colorString == null || colorString.equals("")) {
			colorString = "#999999";
		}
		return Color.parseColor(colorString);
	}

	/**
	 * Unknown extensions get R.drawable.type_none; matching ignores case because the argument is
	 * lowercased.
	 */
	public static int getIcon(int index, String extension) {
		Integer res = iconByExtension.get(extension.toLowerCase());
		if (res != null) {
			return res.intValue();
		} else {
			return R.drawable.type_none;
		}
	}

	/**
	 * The icon is chosen from the item itself (folder flag, shortcut bytes or extension), but the
	 * loading switch below uses the kind derived from the path, not firstItem.type.
	 */
	public void bind(EbtFile firstItem, int index, TextView text1, ImageView typeIcon,
					  final ImageView icon) {

		String path = firstItem.path;
		long id = firstItem.dbId;
		String extension = FileIconUtil.getExtension(path);

		if (firstItem.isFolder) {
			typeIcon.setImageResource(R.drawable.folder_close);
		} else if(firstItem.type  == FileType.FILE_TYPE_SHORTCUT){
			byte[] bytes = firstItem.shortcutIcon;
			if (bytes != null && bytes.length > 0) {
				typeIcon.setImageDrawable(new BitmapDrawable(BitmapFactory
						.decodeByteArray(bytes, 0, bytes.length)));
			}
		} else {
			typeIcon.setImageResource(getIcon(index, extension));
		}

		// Set before any asynchronous load, so the view shows the extension's color while the
		// picture is pending.
		icon.setBackgroundColor(getColor(index, extension));

		String url = "";

		// Drops any request still pending for this reused view. Otherwise, a load queued for the
		// previous file could later paint its picture here, above all when the new file starts no
		// load of its own.
		iconLoader.cancel(icon);
		typeIcon.setVisibility(View.VISIBLE);
		FileType type = getTypeByPath(path);
		switch (type) {
		case FILE_TYPE_APK:
			// APK icons load into the type view. For images and videos, the picture goes to the
			// larger icon view and the type view is hidden.
			iconLoader.load(typeIcon, path, id , type);
			break;
		case FILE_TYPE_IMAGE:
			url = path;
			typeIcon.setVisibility(View.GONE);
			ImageRequest imageRequest = new ImageRequest.ImageRequestBuilder()
					.setUrl(url).setImageView(icon).build();
			ImageLoader2.getInstance().load(AppContext.getInstance2(),
					imageRequest);
			break;
		case FILE_TYPE_SHORTCUT:
            icon.setBackgroundColor(Color.parseColor("#f2f1f9"));
			break;
		case FILE_TYPE_VIDEO:
			typeIcon.setVisibility(View.GONE);
			iconLoader.load(icon, path, id , type);
			break;
		}
	}

	/**
	 * The IconLoader has already set the image on the view before calling this, so nothing more is
	 * done here.
	 */
	@Override
	public void onIconLoaded(ImageView imageView) {

	}

}
