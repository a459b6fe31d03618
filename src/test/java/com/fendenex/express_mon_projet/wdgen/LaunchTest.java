/*
 * Drives the app's launcher and main window under Robolectric to check how the app starts.
 * Starting the launcher activity ends in a SplashException. Initialising the project registers its
 * resources and binds its first window to a WDActivite. The trial check fails once the stored
 * first-launch time is more than thirty days back. An AlertDialog appears when the window-open
 * count reaches a multiple of ten. openMainWindow must call init before lancerProjet, because the
 * window activity is built from the Intent that lancerProjet starts, read back from the
 * application's shadow.
 */
package com.fendenex.express_mon_projet.wdgen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;

import com.fendenex.express_mon_projet.R;

import fr.pcsoft.wdjava.core.application.WDAppManager;
import fr.pcsoft.wdjava.core.application.WDProjet;
import fr.pcsoft.wdjava.core.ressources.ResourceLoader;
import fr.pcsoft.wdjava.splash.Splash;
import fr.pcsoft.wdjava.splash.SplashException;
import fr.pcsoft.wdjava.ui.activite.WDActivite;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

	private Application app;

	@Before
	public void setUp() {
		// Every test starts with Robolectric's application set as WDAppManager's context, before
		// the project or its preferences are touched.
		app = RuntimeEnvironment.getApplication();
		WDAppManager.setContext(app);
	}

	/** Opens the project's first window in the window host, as the launcher does behind its check. */
	static ActivityController<WDActivite> openMainWindow(Application app) {
		new GWDPEXPRESS_Mon_Projet.WDLanceur().init();
		GWDPEXPRESS_Mon_Projet.ms_Project.lancerProjet();
		Intent intent = shadowOf(app).getNextStartedActivity();
		// Only create() runs here, so onResume is left to the caller; the window test relies on
		// this to trigger resume itself.
		return Robolectric.buildActivity(WDActivite.class, intent).create();
	}

	@Test
	public void launchingTheAppEndsInTheTrialCheck() {
		// setup() runs create, start and resume in turn; the exception may come from any of them,
		// and the test only requires that one is thrown.
		assertThrows(SplashException.class, () -> Robolectric.buildActivity(GWDPEXPRESS_Mon_Projet.WDLanceur.class).setup());
	}

	@Test
	public void projectRegistersItsFilesAndOpensItsMainWindow() {
		ActivityController<WDActivite> controller = openMainWindow(app);
		// After init, the template image name resolves to its drawable id instead of -1.
		assertEquals(R.drawable.wm_rupture, ResourceLoader.lookupId("MATERIAL DESIGN BLUE GREY_TABLE_COLPICT.PNG"));

		WDActivite activity = controller.get();
		GWDFEXPRESS_FEN_Principal window = GWDPEXPRESS_Mon_Projet.ms_Project.getEXPRESS_FEN_Principal();
		// The window and the activity point at each other, and the window's main view sits
		// directly under the activity's content frame.
		assertSame(window, activity.getFenetre());
		assertSame(activity, window.getActivite());
		assertSame(activity.findViewById(android.R.id.content), window.getCompPrincipal().getParent());
		assertEquals(android.R.style.Theme_Material_Light, (int) shadowOf(activity).callGetThemeResId());
		// the window's watermark check stays in force when the window is shown
		assertThrows(SplashException.class, controller::resume);
	}

	@Test
	public void trialExpiresAfterThirtyDays() {
		// A first check must not throw, so the state the test starts from is inside the trial.
		Splash.checkTrialExpired();
		// One day is 86,400,000 ms, so 31 days back is 2,678,400,000 ms, one day past the
		// thirty-day limit.
		long day = 24L * 3600 * 1000;
		WDAppManager.getSharedPreferences(app.getPackageName()).edit()
				.putLong("first_launch_time", System.currentTimeMillis() - 31 * day).commit();
		assertThrows(SplashException.class, Splash::checkTrialExpired);
	}

	@Test
	public void nagShowsOnTheTenthWindow() {
		openMainWindow(app);
		// The count may already be non-zero from the first opening. For example, at 3 the loop
		// opens six more windows to reach 9, so the next opening is the tenth of its cycle.
		int opened = WDProjet.getInstance().getNbOuvertureFenetre();
		while (opened % 10 != 9) {
			openMainWindow(app);
			opened++;
		}
		// One opening short of a multiple of ten, no dialog has been shown yet.
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		openMainWindow(app);
		AlertDialog nag = ShadowAlertDialog.getLatestAlertDialog();
		assertNotNull(nag);
		assertTrue(nag.isShowing());
		// The opening that showed the dialog brought the count to a multiple of ten.
		assertEquals(0, WDProjet.getInstance().getNbOuvertureFenetre() % 10);
	}
}
