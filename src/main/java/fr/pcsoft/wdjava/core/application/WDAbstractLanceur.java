/*
 * Launcher activity whose onCreate runs the whole start-up sequence synchronously and then
 * finishes itself.
 */
package fr.pcsoft.wdjava.core.application;

import android.app.Activity;
import android.os.Bundle;
import android.widget.FrameLayout;

import fr.pcsoft.wdjava.splash.Splash;

/**
 * Activité de lancement du projet : vérifie la version d'essai, initialise le projet puis ouvre sa
 * première fenêtre.
 */
public abstract class WDAbstractLanceur extends Activity implements Runnable {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// This must come first: WDAppManager's getters and WDProjet.ouvrirFenetre read the context
		// stored here.
		WDAppManager.setContext(this);
		Splash.checkTrialExpired();
		FrameLayout cadre = new FrameLayout(this);
		setContentView(cadre);
		Splash.showSplashImage(this, cadre);
		// The subclass's init must run before run, which the subclass also provides. finish then
		// removes this launcher activity from the screen.
		init();
		run();
		finish();
	}

	/**
	 * Initialise le projet.
	 */
	public abstract void init();
}
