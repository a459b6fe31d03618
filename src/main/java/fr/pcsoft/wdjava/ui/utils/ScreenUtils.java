package fr.pcsoft.wdjava.ui.utils;

import fr.pcsoft.wdjava.core.application.WDAppManager;

public final class ScreenUtils {

	private ScreenUtils() {
	}

	public static int getDensityDpi() {
		return WDAppManager.getResources().getDisplayMetrics().densityDpi;
	}
}
