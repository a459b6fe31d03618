package fr.pcsoft.wdjava.ui.utils;

import android.view.View;
import android.view.ViewGroup;

public final class LayoutUtils {

	private LayoutUtils() {
	}

	public static void setSize(View view, int width, int height) {
		ViewGroup.LayoutParams params = view.getLayoutParams();
		if (params == null) {
			view.setLayoutParams(new ViewGroup.LayoutParams(width, height));
		} else {
			params.width = width;
			params.height = height;
			view.setLayoutParams(params);
		}
	}
}
