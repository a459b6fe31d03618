/*
 * Project window. It is the root of the field tree, with a null container. ouvrir creates its
 * content view inside an activity, and fermer drops it, with ouverte tracking which of the two ran
 * last. It keeps its fields in creation order for focus navigation. It forwards the end of its
 * activity to the registered listeners.
 */
package fr.pcsoft.wdjava.ui.champs.fenetre;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.ui.activite.WDActivityListener;
import fr.pcsoft.wdjava.ui.champs.ChampBase;
import fr.pcsoft.wdjava.ui.champs.ChampNavigable;

import java.util.ArrayList;
import java.util.List;

/**
 * Fenêtre du projet, affichée dans sa propre activité.
 */
public abstract class WDFenetre extends ChampBase implements Fenetre, FenetreGabarit {

	/**
	 * activite and compPrincipal are set by ouvrir and set back to null by fermer, together with
	 * ouverte.
	 */
	private Activity activite = null;
	private ViewGroup compPrincipal = null;
	private boolean ouverte = false;
	private int idThemeActivity = 0;
	/**
	 * Notified in registration order by onFinish; the same listener added twice is called twice.
	 */
	private final List<WDActivityListener> ecouteurs = new ArrayList<WDActivityListener>();
	private final List<ChampBase> champs = new ArrayList<ChampBase>();

	protected WDFenetre(String nom) {
		super(nom, null);
	}

	@Override
	public boolean isFenetre() {
		return true;
	}

	@Override
	public String getNomFenetre() {
		return getName();
	}

	@Override
	public String getNomGabarit() {
		return "";
	}

	public boolean isThemeDark() {
		return false;
	}

	public boolean isMaximisee() {
		return true;
	}

	public boolean isAvecActionBarExt() {
		return false;
	}

	public void setIdThemeActivity(int id) {
		idThemeActivity = id;
	}

	/**
	 * Ouvre la fenêtre dans l'activité donnée : crée son contenu.
	 */
	public void ouvrir(Activity activity) {
		// Each call replaces the content view, so any view added to the previous one is dropped.
		activite = activity;
		compPrincipal = new FrameLayout(activity);
		ouverte = true;
	}

	/**
	 * Ferme la fenêtre : l'activité est détruite.
	 */
	public void fermer() {
		ouverte = false;
		activite = null;
		compPrincipal = null;
	}

	/**
	 * Vérifie que la fenêtre est ouverte, sinon déclenche une erreur.
	 */
	public void verifierOuverte() {
		if (!ouverte) {
			WDErreurManager.raiseError(getNomFenetre());
		}
	}

	public boolean estOuverteEtAffichee() {
		// When the window is closed, compPrincipal is null, and the ouverte test stops isShown
		// from being called on it.
		return ouverte && compPrincipal.isShown();
	}

	public Activity getActivite() {
		return activite;
	}

	@Override
	public View getCompPrincipal() {
		return compPrincipal;
	}

	/**
	 * Zone cliente de la fenêtre.
	 */
	public View getCompConteneur() {
		// The client area is the same view as the main view.
		return compPrincipal;
	}

	/**
	 * Ajoute un champ à la fenêtre, dans l'ordre de création.
	 */
	public void ajouterChamp(ChampBase champ) {
		champs.add(champ);
	}

	public ChampBase getPremierChamp() {
		// null for a window with no fields.
		return champs.isEmpty() ? null : champs.get(0);
	}

	public void ajouterEcouteurActivite(WDActivityListener ecouteur) {
		ecouteurs.add(ecouteur);
	}

	public void supprimerEcouteurActivite(WDActivityListener ecouteur) {
		ecouteurs.remove(ecouteur);
	}

	/**
	 * Prévient les écouteurs que l'activité de la fenêtre se termine.
	 */
	public void onFinish(Activity activity) {
		// A listener can remove itself, or another, from inside onFinish, because the loop runs
		// over a copy.
		for (WDActivityListener ecouteur : new ArrayList<WDActivityListener>(ecouteurs)) {
			ecouteur.onFinish(activity);
		}
	}

	@Override
	public ChampNavigable getChampNavigableSuivant() {
		return getChampNavigable(1);
	}

	@Override
	public ChampNavigable getChampNavigablePrecedent() {
		return getChampNavigable(-1);
	}

	/**
	 * Premier champ navigable dans l'ordre des champs, en partant du champ qui a le focus, dans le sens donné (1 ou -1).
	 */
	private ChampNavigable getChampNavigable(int sens) {
		// The last field in the list whose view has or contains the focus becomes the start.
		// courant stays -1 if none does, so forward navigation starts at the first field and
		// backward navigation finds nothing.
		int courant = -1;
		for (int i = 0; i < champs.size(); i++) {
			if (champs.get(i).getCompPrincipal().hasFocus()) {
				courant = i;
			}
		}
		// The search stops at either end of the list without wrapping. For fields [A nav, B, C
		// nav] with focus in A, direction 1 skips B and returns C, while direction -1 returns
		// null.
		for (int i = courant + sens; i >= 0 && i < champs.size(); i += sens) {
			if (champs.get(i) instanceof ChampNavigable) {
				return (ChampNavigable) champs.get(i);
			}
		}
		return null;
	}
}
