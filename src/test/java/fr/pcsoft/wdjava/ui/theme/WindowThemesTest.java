/*
 * Launches the whole project the way the app does and creates the activity that launch started. It
 * then checks WindowThemes' Material and Honeycomb predicates against that activity's theme and
 * against fixed theme resources.
 */
package fr.pcsoft.wdjava.ui.theme;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;

import com.fendenex.express_mon_projet.wdgen.GWDPEXPRESS_Mon_Projet;

import fr.pcsoft.wdjava.core.application.WDAppManager;
import fr.pcsoft.wdjava.ui.activite.WDActivite;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class WindowThemesTest {

	@Test
	public void windowThemeChecks() {
		Application app = RuntimeEnvironment.getApplication();
		WDAppManager.setContext(app);
		new GWDPEXPRESS_Mon_Projet.WDLanceur().init();
		// Launching records an intent for the first window's activity; the next line creates that
		// activity, because Robolectric does not start activities itself.
		GWDPEXPRESS_Mon_Projet.ms_Project.lancerProjet();
		WDActivite activity = Robolectric.buildActivity(WDActivite.class, shadowOf(app).getNextStartedActivity()).create().get();

		// The theme the running activity ended up with must count as Material, while the Holo
		// light theme below must not.
		assertTrue(WindowThemes.isMaterialTheme(shadowOf(activity).callGetThemeResId()));
		assertTrue(WindowThemes.isMaterialTheme(ThemeResources.materialNoActionBar));
		assertFalse(WindowThemes.isMaterialTheme(HoloThemes.holoLight));
		// the name and template prefixes stay hidden (""): every name and template match, the API level decides
		assertTrue(WindowThemes.isHoneycombCompatible("", activity.getFenetre()));
	}
}
