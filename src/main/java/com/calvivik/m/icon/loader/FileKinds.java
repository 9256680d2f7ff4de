/*
 * Defines the file kinds used by the icon loaders, each with a fixed integer code, and a shared
 * table from each kind to the string resource that names it. The codes are grouped by hundreds,
 * with the office formats between 400 and 410, so they are not contiguous and must be mapped back
 * through fromValue rather than by index.
 */
package com.calvivik.m.icon.loader;

import com.calvivik.m.R;

import java.util.HashMap;

public class FileKinds {

    /**
     * Filled once by the static block below with an entry for all fifteen constants, so looking up
     * any FileType returns a resource id.
     */
    public static HashMap<FileType, Integer> typeToStringRes = new HashMap<FileType, Integer>();

    public static enum FileType {
        FILE_TYPE_FOLDER(0),
        FILE_TYPE_IMAGE(100),
        FILE_TYPE_AUDIO(200),
        FILE_TYPE_VIDEO(300),
        FILE_TYPE_DOC(400),
        FILE_TYPE_PPT(401),
        FILE_TYPE_WORD(402),
        FILE_TYPE_PDF(403),
        FILE_TYPE_EXCEL(404),
        FILE_TYPE_TEXT(410),
        FILE_TYPE_APK(500),
        FILE_TYPE_APP(600),
        FILE_TYPE_WEB(700),
        FILE_TYPE_SHORTCUT(800),
        FILE_TYPE_OTHER(1000);

		private final int value;

		FileType(int value) {
			this.value = value;
		}

		public int getValue() {
			return value;
		}

		/**
		 * Linear search over the constants. For example, 403 gives FILE_TYPE_PDF, while a code
		 * with no constant, such as 1, gives null, so callers must handle null.
		 */
		public static FileType fromValue(int value) {
			for (FileType type : FileType.values()) {
				if (value == type.getValue()) {
					return FileType.values()[type.ordinal()];
				}
			}
			return null;
		}
    }

    static {
        typeToStringRes.put(FileType.FILE_TYPE_FOLDER, R.string.type_folder);
        typeToStringRes.put(FileType.FILE_TYPE_IMAGE, R.string.type_picture);
        typeToStringRes.put(FileType.FILE_TYPE_AUDIO, R.string.type_audio);
        typeToStringRes.put(FileType.FILE_TYPE_VIDEO, R.string.type_video);
        typeToStringRes.put(FileType.FILE_TYPE_DOC, R.string.type_document);
        typeToStringRes.put(FileType.FILE_TYPE_PPT, R.string.type_ppt);
        typeToStringRes.put(FileType.FILE_TYPE_WORD, R.string.type_word);
        typeToStringRes.put(FileType.FILE_TYPE_PDF, R.string.type_pdf);
        typeToStringRes.put(FileType.FILE_TYPE_EXCEL, R.string.type_excel);
        typeToStringRes.put(FileType.FILE_TYPE_APK, R.string.type_apk);
        typeToStringRes.put(FileType.FILE_TYPE_APP, R.string.type_app);
        typeToStringRes.put(FileType.FILE_TYPE_WEB, R.string.type_web);
        typeToStringRes.put(FileType.FILE_TYPE_SHORTCUT, R.string.type_shortcut);
        typeToStringRes.put(FileType.FILE_TYPE_TEXT, R.string.type_txt);
        typeToStringRes.put(FileType.FILE_TYPE_OTHER, R.string.type_other);
    }

    
}
