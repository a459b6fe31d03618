/*
 * Opens the main window and checks its transitions. No enter or exit animation is pending after
 * creation or after finish, even when one was requested. A snapshot overlay from
 * captureTransitionRect is added to the decor view, played once by playTransition, removed when
 * its animation ends, and refused if played a second time. The main looper is advanced by hand,
 * because work posted to it runs only when the test idles it.
 */
package fr.pcsoft.wdjava.ui.anim;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.fendenex.express_mon_projet.wdgen.GWDPEXPRESS_Mon_Projet;

import fr.pcsoft.wdjava.core.application.WDAppManager;
import fr.pcsoft.wdjava.ui.activite.WDActivite;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class ActivityTransitionTest {

	private Application app;

	@Before
	public void setUp() {
		app = RuntimeEnvironment.getApplication();
		WDAppManager.setContext(app);
	}

	private WDActivite openMainWindow() {
		new GWDPEXPRESS_Mon_Projet.WDLanceur().init();
		GWDPEXPRESS_Mon_Projet.ms_Project.lancerProjet();
		return Robolectric.buildActivity(WDActivite.class, shadowOf(app).getNextStartedActivity()).create().get();
	}

	@Test
	public void windowOpensAndClosesWithItsTransition() {
		WDActivite activity = openMainWindow();
		ShadowActivity shadow = shadowOf(activity);
		// the animations' names stay hidden: their ids are 0, no animation
		assertEquals(0, shadow.getPendingTransitionEnterAnimationResourceId());
		assertEquals(0, shadow.getPendingTransitionExitAnimationResourceId());
		// A fade pair requested just before finish still leaves no pending animation ids
		// afterwards.
		activity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
		activity.finish();
		assertEquals(0, shadow.getPendingTransitionEnterAnimationResourceId());
		assertEquals(0, shadow.getPendingTransitionExitAnimationResourceId());
	}

	@Test
	public void snapshotTransitionPlaysOnceThenDetaches() {
		WDActivite activity = openMainWindow();
		ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
		// NO_CHANGE is given for all four arguments.
		int all = ActivityTransition.NO_CHANGE;
		ActivityTransition.captureTransitionRect(activity.getFenetre(), all, all, all, all);
		// The overlay is expected as the last child added to the decor view.
		View overlay = decor.getChildAt(decor.getChildCount() - 1);
		assertTrue(overlay instanceof PendingOverlay);
		assertNotNull(((PendingOverlay) overlay).getDrawable());

		ActivityTransition.playTransition(0, 50);
		// Right after playTransition the overlay is still attached; it detaches only once the
		// looper has run the animation.
		assertSame(decor, overlay.getParent());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
		assertNull(overlay.getParent());
		// The captured snapshot is used up by the first play, so a second play throws
		// IllegalStateException.
		assertThrows(IllegalStateException.class, () -> ActivityTransition.playTransition(0, 50));
	}
}
