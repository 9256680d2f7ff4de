/*
 * Looks up resource ids by name at runtime through Resources.getIdentifier, always in the calling
 * context's own package. The methods differ only in the resource type they ask for, and each
 * returns 0 when no resource of that name and type exists.
 */
package com.calvivik.graph.indemnify;

import android.content.Context;

public class ResourceUtil {
	
	public static int getLayoutId(Context context, String layoutName) {
		return context.getResources().getIdentifier(layoutName, "layout",
				context.getPackageName());
	}

	public static int getStringId(Context context, String stringName) {
		return context.getResources().getIdentifier(stringName, "string",
				context.getPackageName());
	}

	public static int getDrawableId(Context context, String drawableName) {
		return context.getResources().getIdentifier(drawableName, "drawable",
				context.getPackageName());
	}

	public static int getStyleId(Context context, String styleName) {
		return context.getResources().getIdentifier(styleName, "style",
				context.getPackageName());
	}

	public static int getViewId(Context context, String idName) {
		return context.getResources().getIdentifier(idName, "id",
				context.getPackageName());
	}

	public static int getColorId(Context context, String colorName) {
		return context.getResources().getIdentifier(colorName, "color",
				context.getPackageName());
	}
	
	public static int getRawId(Context context, String rawName) {
		return context.getResources().getIdentifier(rawName, "raw",
				context.getPackageName());
	}
}
