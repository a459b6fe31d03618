/*
 * Opens the main window, then checks which PlatformCompat the runtime settled on and the screen
 * size it reports. The window is opened the same way as in the launch tests: init, lancerProjet,
 * then creating a WDActivite from the started Intent.
 */
package fr.pcsoft.wdjava.compat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.graphics.Point;

import com.fendenex.express_mon_projet.wdgen.GWDPEXPRESS_Mon_Projet;

import fr.pcsoft.wdjava.core.application.WDAppManager;
import fr.pcsoft.wdjava.ui.activite.WDActivite;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PlatformCompatTest {

	@Test
	public void sdk35GetsTheNougatCompatAndTheWindowsScreenSize() {
		Application app = RuntimeEnvironment.getApplication();
		WDAppManager.setContext(app);
		new GWDPEXPRESS_Mon_Projet.WDLanceur().init();
		GWDPEXPRESS_Mon_Projet.ms_Project.lancerProjet();
		Robolectric.buildActivity(WDActivite.class, shadowOf(app).getNextStartedActivity()).create();

		PlatformCompat compat = PlatformCompat.getInstance();
		// The single instance must satisfy both types at once.
		assertTrue(compat instanceof NougatCompat);
		assertTrue(compat instanceof LollipopSettingsCompat);
		// Robolectric's default screen: 320x470 dp at mdpi
		assertEquals(new Point(320, 470), compat.getScreenSize(false));
		// On this screen the boolean argument makes no difference to the size reported.
		assertEquals(new Point(320, 470), compat.getScreenSize(true));
	}
}
