/*
 * Looks up resource ids by name and type in the app's own package through Resources.getIdentifier,
 * which returns 0 when no resource of that name and type exists. This lets code refer to layouts,
 * strings, views and other resources by string instead of by generated R constants.
 */
package com.calvivik.graph.umbrella;

import android.content.Context;

public class ResourceUtil {
	public static int getLayoutId(Context context, String name) {
		return context.getResources().getIdentifier(name, "layout",
				context.getPackageName());

	}

	public static int getStringId(Context context, String name) {
		return context.getResources().getIdentifier(name, "string",
				context.getPackageName());

	}

	public static int getDrawableId(Context context, String name) {
		return context.getResources().getIdentifier(name, "drawable",
				context.getPackageName());

	}

	public static int getStyleId(Context context, String name) {
		return context.getResources().getIdentifier(name, "style",
				context.getPackageName());

	}

	/**
	 * The controller uses this to find its panel views by their id names.
	 */
	public static int getViewId(Context context, String name) {
		return context.getResources().getIdentifier(name, "id",
				context.getPackageName());

	}

	public static int getColorId(Context context, String name) {
		return context.getResources().getIdentifier(name, "color",
				context.getPackageName());

	}
	
	public static int getRawId(Context context, String name) {
		return context.getResources().getIdentifier(name, "raw",
				context.getPackageName());

	}
}
