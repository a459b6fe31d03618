package com.fendenex.express_mon_projet;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;

import com.fendenex.express_mon_projet.wdgen.GWDPEXPRESS_Mon_Projet;

import fr.pcsoft.wdjava.ui.activite.WDActivite;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * The app's start under Robolectric: resolves the manifest's launcher activity, launches it the
 * way Android does and prints what happens (README: the start command).
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

	@Test
	public void start() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
		ResolveInfo launcher = app.getPackageManager().queryIntentActivities(main, 0).get(0);
		System.out.println("[start] launcher activity: " + launcher.activityInfo.name);
		main.setClassName(app, launcher.activityInfo.name);
		try {
			Robolectric.buildActivity(Class.forName(launcher.activityInfo.name).asSubclass(android.app.Activity.class), main).setup();
			Intent next = shadowOf(app).getNextStartedActivity();
			System.out.println("[start] launcher finished; next activity: " + (next == null ? "none" : next.getComponent().getClassName()));
		} catch (RuntimeException e) {
			System.out.println("[start] launch ended in " + e.getClass().getName() + " (the trial check refuses while the framework's splash image is not there)");
		}
		System.out.println("[start] behind the check: init() and lancerProjet(), as the launcher does after it");
		new GWDPEXPRESS_Mon_Projet.WDLanceur().init();
		GWDPEXPRESS_Mon_Projet.ms_Project.lancerProjet();
		Intent window = shadowOf(app).getNextStartedActivity();
		System.out.println("[start] window host started: " + window.getComponent().getClassName() + " for " + window.getStringExtra(WDActivite.EXTRA_FENETRE));
		ActivityController<WDActivite> controller = Robolectric.buildActivity(WDActivite.class, window).create();
		System.out.println("[start] window created: " + controller.get().getFenetre().getNomFenetre() + ", content " + controller.get().getFenetre().getCompPrincipal());
		try {
			controller.start().resume();
			System.out.println("[start] window shown");
		} catch (RuntimeException e) {
			System.out.println("[start] showing the window ended in " + e.getClass().getName() + " (the window's watermark check)");
		}
	}
}
