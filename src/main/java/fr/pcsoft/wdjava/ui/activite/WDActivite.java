/*
 * Activity that shows one project window. onCreate looks the window up by the name passed in
 * EXTRA_FENETRE. If found, it claims the activity tracker and focus owner, themes the activity,
 * opens the window, and sets its view as the content. onResume re-claims the tracker and focus
 * owner. onDestroy releases both and closes the window, but only while they still point at this
 * activity.
 */
package fr.pcsoft.wdjava.ui.activite;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import fr.pcsoft.wdjava.compat.PlatformCompat;
import fr.pcsoft.wdjava.core.application.WDProjet;
import fr.pcsoft.wdjava.splash.Splash;
import fr.pcsoft.wdjava.splash.SplashWindow;
import fr.pcsoft.wdjava.ui.anim.ActivityTransition;
import fr.pcsoft.wdjava.ui.champs.fenetre.WDFenetre;
import fr.pcsoft.wdjava.ui.navigation.FocusNavigator;
import fr.pcsoft.wdjava.ui.theme.WindowThemes;

/**
 * Activité qui affiche une fenêtre du projet ; l'extra EXTRA_FENETRE donne le nom de la fenêtre.
 */
public class WDActivite extends Activity implements ActivityHolder {

	public static final String EXTRA_FENETRE = "fr.pcsoft.wdjava.FENETRE";

	private WDFenetre fenetre = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		WDProjet projet = WDProjet.getInstance();
		// fenetre stays null if WDProjet has no instance, or if the project has no window for the
		// extra's name (including a missing extra).
		fenetre = projet == null ? null : projet.getFenetre(getIntent().getStringExtra(EXTRA_FENETRE));
		if (fenetre == null) {
			// activité recréée sans le lanceur (fin du processus) : le projet repart du lanceur
			Intent lanceur = getPackageManager().getLaunchIntentForPackage(getPackageName());
			if (lanceur != null) {
				startActivity(lanceur);
			}
			// Activity.finish is called directly. With fenetre null, nothing would be notified
			// anyway, and the rest of onCreate is skipped.
			super.finish();
			return;
		}
		ActivityTracker.setCurrentActivity(this);
		FocusNavigator.getInstance().setOwner(fenetre);
		WindowThemes.applyWindowTheme(this, fenetre);
		PlatformCompat.getInstance().prepareActivity(this);
		// ouvrir must run before setContentView, because it creates the FrameLayout that
		// getCompPrincipal returns; before that the view is null.
		fenetre.ouvrir(this);
		setContentView(fenetre.getCompPrincipal());
		projet.onOuvertureFenetre();
		Splash.maybeShowNag();
		ActivityTransition.applyActivityTransition(this, ActivityTransition.NO_CHANGE);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Another activity may have claimed the tracker and the focus owner while this one was in
		// the background, so both are taken back on every resume.
		ActivityTracker.setCurrentActivity(this);
		FocusNavigator.getInstance().setOwner(fenetre);
		SplashWindow.ensureWindowBackground(fenetre);
	}

	@Override
	public void finish() {
		if (fenetre != null) {
			// Lets the window's activity listeners react before the activity finishes. It is
			// skipped when onCreate found no window.
			fenetre.onFinish(this);
		}
		super.finish();
	}

	@Override
	protected void onDestroy() {
		ActivityTracker.clearCurrentActivity(this);
		// The owner is reset only if it is still this window, so a window that took over meanwhile
		// keeps the focus navigation.
		if (FocusNavigator.getInstance().getOwner() == fenetre) {
			FocusNavigator.getInstance().setOwner(null);
		}
		// If the same window was reopened in a later activity, getActivite points there and the
		// window must stay open.
		if (fenetre != null && fenetre.getActivite() == this) {
			fenetre.fermer();
		}
		super.onDestroy();
	}

	@Override
	public Activity getActivity() {
		return this;
	}

	@Override
	public WDFenetre getFenetre() {
		return fenetre;
	}
}
