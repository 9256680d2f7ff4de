/*
 * Maps file extensions to a type, an accent colour, a row icon, a small black or white name icon,
 * and a type badge, then applies them to one file row. Static blocks first fill typeExtensions and
 * then derive the other lookup tables from it, so textual order matters: each later block reads
 * entries the first one put. Lookups lowercase the extension and fall back to an "other" or "none"
 * icon or a grey colour when an extension is unknown. showFileIcon picks icons from the row's
 * EbtFile fields and then, by the type inferred from the path, starts an icon load, a video
 * thumbnail or an image display on the row's views.
 */
package com.calvivik.m.repository.provider;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.calvivik.m.R;
import com.calvivik.m.common.bean.EbtFile;
import com.calvivik.m.repository.listener.IconLoadFinishListener;
import com.nostra13.universalimageloader.core.download.ImageDownloader;

import java.util.HashMap;
import java.util.Map;

public class FileIconHelper implements IconLoadFinishListener {

	// 类型与后缀的对应图
	public static HashMap<FileTypeHelper.FileTypeAll, String[]> typeExtensions = new HashMap<FileTypeHelper.FileTypeAll, String[]>();

	// 后缀与颜色的对应图
	private static HashMap<String, String> colorMap;
	/**
	 * Keyed by lowercase extension, like colorMap, whiteIconMap and typeIconMap.
	 */
	private static HashMap<String, Integer> blackIconMap;
	private static HashMap<String, Integer> whiteIconMap;
	private static HashMap<String, Integer> typeIconMap;

	/**
	 * Constructed with this helper as its completion listener.
	 */
	private FileIconLoader iconLoader;

	private Context context;

	// 初始化后缀为各种类型的数组
	static {
		// No extension appears under two types, so getFileType gets the same answer whatever the
		// map's iteration order.
		typeExtensions.put(FileTypeHelper.FileTypeAll.FILE_TYPE_IMAGE, new String[] { "jpg", "jpeg", "gif", "png", "bmp", "wbmp" });
		typeExtensions.put(FileTypeHelper.FileTypeAll.FILE_TYPE_AUDIO, new String[] { "mp3", "ogg", "wma", "wav", "mid" });
		typeExtensions.put(FileTypeHelper.FileTypeAll.FILE_TYPE_VIDEO, new String[] { "mp4", "wmv", "mpg", "mpeg", "m4v", "3gp", "3gpp", "3g2", "3gpp2", "asf", "rmvb" });
		typeExtensions.put(FileTypeHelper.FileTypeAll.FILE_TYPE_PPT, new String[] { "ppt", "pptx" });
		typeExtensions.put(FileTypeHelper.FileTypeAll.FILE_TYPE_WORD, new String[] { "doc", "docx" });
		typeExtensions.put(FileTypeHelper.FileTypeAll.FILE_TYPE_EXCEL, new String[] { "xls", "xlsx" });
		typeExtensions.put(FileTypeHelper.FileTypeAll.FILE_TYPE_APK, new String[] { "apk" });
		typeExtensions.put(FileTypeHelper.FileTypeAll.FILE_TYPE_PDF, new String[] { "pdf" });
		typeExtensions.put(FileTypeHelper.FileTypeAll.FILE_TYPE_WEB, new String[] { "htm", "html" });
		typeExtensions.put(FileTypeHelper.FileTypeAll.FILE_TYPE_TEXT, new String[] { "txt", "log", "xml", "ini", "lrc" });
	}

	static {
		// TEXT and WORD share one colour, and TEXT also shares the word icons below.
		colorMap = new HashMap<String, String>();

		registerColors(typeExtensions.get(FileTypeHelper.FileTypeAll.FILE_TYPE_AUDIO), "#653ebf");
		registerColors(typeExtensions.get(FileTypeHelper.FileTypeAll.FILE_TYPE_VIDEO), "#002d8a");
		registerColors(typeExtensions.get(FileTypeHelper.FileTypeAll.FILE_TYPE_IMAGE), "#ffffff");
		registerColors(typeExtensions.get(FileTypeHelper.FileTypeAll.FILE_TYPE_TEXT), "#2f93e8");
		registerColors(typeExtensions.get(FileTypeHelper.FileTypeAll.FILE_TYPE_WORD), "#2f93e8");
		registerColors(typeExtensions.get(FileTypeHelper.FileTypeAll.FILE_TYPE_EXCEL), "#00a51b");
		registerColors(typeExtensions.get(FileTypeHelper.FileTypeAll.FILE_TYPE_PPT), "#e87731");
		registerColors(typeExtensions.get(FileTypeHelper.FileTypeAll.FILE_TYPE_PDF), "#be1d49");
		registerColors(typeExtensions.get(FileTypeHelper.FileTypeAll.FILE_TYPE_APK), "#019eaf");
		registerColors(typeExtensions.get(FileTypeHelper.FileTypeAll.FILE_TYPE_WEB), "#e39f18");
	}

	static {
		blackIconMap = new HashMap<String, Integer>();
		whiteIconMap = new HashMap<String, Integer>();

		registerBlackIcons(typeExtensions.get(FileTypeHelper.FileTypeAll.FILE_TYPE_AUDIO), R.drawable.widget_file_audio_black);
		registerBlackIcons(typeExtensions.get(FileTypeHelper.FileTypeAll.FILE_TYPE_VIDEO), R.drawable.widget_file_video_black);
		registerBlackIcons(typeExtensions.get(FileTypeHelper.FileTypeAll.FILE_TYPE_IMAGE), R.drawable.widget_file_image_black);
		registerBlackIcons(typeExtensions.get(FileTypeHelper.FileTypeAll.FILE_TYPE_TEXT), R.drawable.widget_file_word_black);
		registerBlackIcons(typeExtensions.get(FileTypeHelper.FileTypeAll.FILE_TYPE_WORD), R.drawable.widget_file_word_black);
		registerBlackIcons(typeExtensions.get(FileTypeHelper.FileTypeAll.FILE_TYPE_EXCEL), R.drawable.widget_file_excel_black);
		registerBlackIcons(typeExtensions.get(FileTypeHelper.FileTypeAll.FILE_TYPE_PPT), R.drawable.widget_file_ppt_black);
		registerBlackIcons(typeExtensions.get(FileTypeHelper.FileTypeAll.FILE_TYPE_PDF), R.drawable.widget_file_pdf_black);
		registerBlackIcons(typeExtensions.get(FileTypeHelper.FileTypeAll.FILE_TYPE_APK), R.drawable.widget_file_app_black);
		registerBlackIcons(typeExtensions.get(FileTypeHelper.FileTypeAll.FILE_TYPE_WEB), R.drawable.widget_file_web_black);
		// FOLDER has no entry in typeExtensions, so get returns null and the register methods'
		// null check skips it; folders get their icon in showFileIcon instead.
		registerBlackIcons(typeExtensions.get(FileTypeHelper.FileTypeAll.FILE_TYPE_FOLDER), R.drawable.widget_file_folder_black);

		registerWhiteIcons(typeExtensions.get(FileTypeHelper.FileTypeAll.FILE_TYPE_AUDIO), R.drawable.widget_file_audio_white);
		registerWhiteIcons(typeExtensions.get(FileTypeHelper.FileTypeAll.FILE_TYPE_VIDEO), R.drawable.widget_file_video_white);
		registerWhiteIcons(typeExtensions.get(FileTypeHelper.FileTypeAll.FILE_TYPE_IMAGE), R.drawable.widget_file_image_white);
		registerWhiteIcons(typeExtensions.get(FileTypeHelper.FileTypeAll.FILE_TYPE_TEXT), R.drawable.widget_file_word_white);
		registerWhiteIcons(typeExtensions.get(FileTypeHelper.FileTypeAll.FILE_TYPE_WORD), R.drawable.widget_file_word_white);
		registerWhiteIcons(typeExtensions.get(FileTypeHelper.FileTypeAll.FILE_TYPE_EXCEL), R.drawable.widget_file_excel_white);
		registerWhiteIcons(typeExtensions.get(FileTypeHelper.FileTypeAll.FILE_TYPE_PPT), R.drawable.widget_file_ppt_white);
		registerWhiteIcons(typeExtensions.get(FileTypeHelper.FileTypeAll.FILE_TYPE_PDF), R.drawable.widget_file_pdf_white);
		registerWhiteIcons(typeExtensions.get(FileTypeHelper.FileTypeAll.FILE_TYPE_APK), R.drawable.widget_file_app_white);
		registerWhiteIcons(typeExtensions.get(FileTypeHelper.FileTypeAll.FILE_TYPE_WEB), R.drawable.widget_file_web_white);
		registerWhiteIcons(typeExtensions.get(FileTypeHelper.FileTypeAll.FILE_TYPE_FOLDER), R.drawable.widget_file_folder_white);
	}

	static {
		typeIconMap = new HashMap<String, Integer>();

		registerTypeIcons(typeExtensions.get(FileTypeHelper.FileTypeAll.FILE_TYPE_AUDIO), R.drawable.type_audio);
		registerTypeIcons(typeExtensions.get(FileTypeHelper.FileTypeAll.FILE_TYPE_VIDEO), R.drawable.type_video);
		registerTypeIcons(typeExtensions.get(FileTypeHelper.FileTypeAll.FILE_TYPE_IMAGE), R.drawable.type_image);
		registerTypeIcons(typeExtensions.get(FileTypeHelper.FileTypeAll.FILE_TYPE_TEXT), R.drawable.type_word);
		registerTypeIcons(typeExtensions.get(FileTypeHelper.FileTypeAll.FILE_TYPE_WORD), R.drawable.type_word);
		registerTypeIcons(typeExtensions.get(FileTypeHelper.FileTypeAll.FILE_TYPE_EXCEL), R.drawable.type_excel);
		registerTypeIcons(typeExtensions.get(FileTypeHelper.FileTypeAll.FILE_TYPE_PPT), R.drawable.type_ppt);
		registerTypeIcons(typeExtensions.get(FileTypeHelper.FileTypeAll.FILE_TYPE_PDF), R.drawable.type_pdf);
		registerTypeIcons(typeExtensions.get(FileTypeHelper.FileTypeAll.FILE_TYPE_APK), R.drawable.type_apk);
		registerTypeIcons(typeExtensions.get(FileTypeHelper.FileTypeAll.FILE_TYPE_WEB), R.drawable.type_www);
	}

	public FileIconHelper(Context context) {
		this.context = context;
		iconLoader = new FileIconLoader(context, this);
	}

	public static HashMap<FileTypeHelper.FileTypeAll, String[]> getTypeExtensions() {
		return typeExtensions;
	}

	/**
	 * Compares case-insensitively, so "PHOTO.JPG" gives FILE_TYPE_IMAGE. Any extension not listed,
	 * including none at all, gives FILE_TYPE_OTHER.
	 */
	public static FileTypeHelper.FileTypeAll getFileType(String fName) {
		String end = Util.getExtension(fName);
		for (Map.Entry<FileTypeHelper.FileTypeAll, String[]> entry : typeExtensions.entrySet()) {
			String[] list = entry.getValue();
			if (list != null) {
				for (int i = 0; i < list.length; i++) {
					if (list[i].equalsIgnoreCase(end))
						return entry.getKey();
				}
			}
		}
		return FileTypeHelper.FileTypeAll.FILE_TYPE_OTHER;
	}

	/**
	 * Extensions are lowercased when stored, and lookups lowercase too, so mixed-case input still
	 * matches.
	 */
	private static void registerColors(String[] exts, String value) {
		if (exts != null) {
			for (int i = 0; i < exts.length; i++) {
				colorMap.put(exts[i].toLowerCase(), value);
			}
		}
	}

	private static void registerBlackIcons(String[] exts, int id) {
		if (exts != null) {
			for (int i = 0; i < exts.length; i++) {
				blackIconMap.put(exts[i].toLowerCase(), id);
			}
		}
	}

	private static void registerWhiteIcons(String[] exts, int id) {
		if (exts != null) {
			for (int i = 0; i < exts.length; i++) {
				whiteIconMap.put(exts[i].toLowerCase(), id);
			}
		}
	}

	private static void registerTypeIcons(String[] exts, int id) {
		if (exts != null) {
			for (int i = 0; i < exts.length; i++) {
				typeIconMap.put(exts[i].toLowerCase(), id);
			}
		}
	}

	/**
	 * extension must be non-null because it is lowercased.
	 */
	public static int getFileIcon(int viewType, String extension) {
		Integer i;
		// A viewType of 11 selects the white icon set; every other value selects black.
		if (viewType != 11) {
			i = blackIconMap.get(extension.toLowerCase());
			if (i != null) {
				return i;
			}
			return R.drawable.widget_file_other_black;
		} else {
			i = whiteIconMap.get(extension.toLowerCase());
			if (i != null) {
				return i;
			}
			return R.drawable.widget_file_other_white;
		}
	}

	public static int getFileColor(int position, String extension) {
		String color = colorMap.get(extension.toLowerCase());
		// Extensions with no colour fall back to grey "#999999"; for example "DOCX" lowercases to
		// "docx" and gets "#2f93e8".
		if (color == null || color.equals("")) {
			color = "#999999";
		}
		// Color.parseColor returns an opaque ARGB int for six-digit hex, and the boxing through
		// Integer.valueOf unboxes straight back.
		return Integer.valueOf(Color.parseColor(color));
	}

	/**
	 * The position argument is not used; only the extension decides the badge, with type_none for
	 * unknown ones.
	 */
	public static int getTypeIcon(int position, String extension) {
		Integer i = typeIconMap.get(extension.toLowerCase());
		if (i != null) {
			return i;
		}
		return R.drawable.type_none;
	}

	/**
	 * position is passed to getFileIcon as its viewType and checked against 11 for folders, so 11
	 * picks white name icons. The row's EbtFile fields choose the static icons, while the later
	 * switch uses the type inferred from the path.
	 */
	public void showFileIcon(EbtFile dn, int position, TextView nameView, ImageView iconView, ImageView typeBgView) {
		String path = dn.path;
		long lastModifyTime = dn.modifiedTime;
		String extendName = Util.getExtension(path);

		// dirs show folder icon, files show different icons
		Drawable dIcon = null;
		// A directory gets the closed-folder badge; its extension still sets the background colour
		// below.
		if (dn.isDir) {
			iconView.setImageResource(R.drawable.folder_close);
			if(position == 11){
				dIcon = context.getResources().getDrawable(R.drawable.widget_file_folder_white);
			} else {
				dIcon = context.getResources().getDrawable(R.drawable.widget_file_folder_black);
			}
		} else if(dn.fileType == FileTypeHelper.FileTypeAll.FILE_TYPE_SHORTCUT) {
			Drawable d = null;
			byte[] data = dn.iconData;
			// A shortcut with no icon bytes keeps whatever drawable the recycled iconView held,
			// and dIcon stays null, so no name icon is shown.
			if(data != null && data.length > 0) {
				Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
				d = new BitmapDrawable(bitmap);
				iconView.setImageDrawable(d);
			}
		} else {
			// Regular files get the type badge and a black or white name icon looked up from the
			// extension.
			iconView.setImageResource(FileIconHelper.getTypeIcon(position, extendName));
			int iconId = FileIconHelper.getFileIcon(position, extendName);
			dIcon = context.getResources().getDrawable(iconId);
		}

		// set compound drawable icons for name view
		if(nameView != null){
			nameView.setCompoundDrawablesWithIntrinsicBounds(dIcon, null, null, null);
		}
		// Applied to every row, then overridden for shortcuts or covered by thumbnails in the
		// switch.
		typeBgView.setBackgroundColor(FileIconHelper.getFileColor(position, extendName));

		// load type view
		iconLoader.cancelLoad(typeBgView);
		iconView.setVisibility(View.VISIBLE);
		
		// Inferred from the path extension, independently of dn.fileType.
		FileTypeHelper.FileTypeAll fileType = getFileType(path);
		switch (fileType) {
		case FILE_TYPE_SHORTCUT:
			typeBgView.setBackgroundColor(Color.parseColor("#f2f1f9"));
			break;
		case FILE_TYPE_APK:
			// APK icons load into iconView, which stays visible.
			iconLoader.loadIcon(iconView, path, lastModifyTime, fileType);
			break;
		case FILE_TYPE_VIDEO:
			// Video and image thumbnails replace the icon, so the icon view is hidden; it is
			// made visible again above for other rows.
			iconView.setVisibility(View.GONE);
			iconLoader.loadIcon(typeBgView, path, lastModifyTime, fileType);
			break;
		case FILE_TYPE_IMAGE:
			iconView.setVisibility(View.GONE);
			// Image files are shown through ImageMgr with the FILE scheme on typeBgView, not
			// through iconLoader.
			ImageMgr.getInstance().displayImage(typeBgView, path, ImageDownloader.Scheme.FILE, "defalut");
			break;

		default:
			break;
		}
	}

	/**
	 * Registered with FileIconLoader through the constructor; the empty body means a finished load
	 * triggers nothing further here.
	 */
	@Override
	public void onIconLoaded(ImageView iv) {
	}
}
