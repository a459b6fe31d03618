/*
 * Singleton base for a generated project: the most recently constructed subclass becomes the
 * instance. Windows are kept in insertion order, and subclasses supply project settings through
 * abstract getters. initialiserProjet calls the subclass's declarerRessources, which can register
 * associated files with ResourceLoader through ajouterFichierAssocie. lancerProjet opens the first
 * window added by starting WDActivite in a new task, with the window's name as an extra. Language,
 * template palette and the window-open counter are plain mutable fields with no synchronisation.
 */
package fr.pcsoft.wdjava.core.application;

import android.content.Context;
import android.content.Intent;
import android.os.Build;

import fr.pcsoft.wdjava.core.ressources.ResourceLoader;
import fr.pcsoft.wdjava.ui.activite.WDActivite;
import fr.pcsoft.wdjava.ui.champs.fenetre.WDFenetre;

import java.util.LinkedHashMap;

/**
 * Base du projet généré : ses paramètres, ses fenêtres et ses fichiers associés.
 */
public abstract class WDProjet {

	/**
	 * Overwritten by every WDProjet constructor; null until a project has been built.
	 */
	private static WDProjet instance = null;

	/**
	 * Insertion order makes the first window added the launch window. Adding an existing name
	 * again replaces its window but keeps its original position.
	 */
	private final LinkedHashMap<String, WDFenetre> fenetres = new LinkedHashMap<String, WDFenetre>();
	private int langueCourante = 0;
	private int[] paletteCouleurGabarit = new int[0];
	private int nbOuvertureFenetre = 0;

	protected WDProjet() {
		// Publishes the object before the subclass constructor has run, so getInstance can return
		// it while subclass fields are still unset.
		instance = this;
	}

	/**
	 * Projet en cours d'exécution.
	 */
	public static WDProjet getInstance() {
		return instance;
	}

	/**
	 * Indique si le framework est celui de la version US.
	 */
	public static boolean isFrameworkUS() {
		return false;
	}

	public void setLangueProjet(int[] langues, int[] languesAlternatives, int langueCourante, boolean langueSysteme) {
		this.langueCourante = langueCourante;
	}

	public int getLangueCourante() {
		return langueCourante;
	}

	/**
	 * Noms des collections de procédures du projet ; le runtime présent n'en charge aucune.
	 */
	public void setNomCollectionProcedure(String[] noms) {
	}

	public void setPaletteCouleurGabarit(int[] palette) {
		// Stores the caller's array itself, not a copy, so later changes to that array show
		// through getPaletteCouleurGabarit.
		paletteCouleurGabarit = palette;
	}

	public int[] getPaletteCouleurGabarit() {
		return paletteCouleurGabarit;
	}

	/**
	 * Ajoute une fenêtre au projet ; la première ajoutée est la fenêtre de lancement.
	 */
	public void ajouterFenetre(String nom, WDFenetre fenetre) {
		fenetres.put(nom, fenetre);
	}

	public WDFenetre getFenetre(String nom) {
		return fenetres.get(nom);
	}

	protected void ajouterFichierAssocie(String nom, int id, String extraireVers) {
		ResourceLoader.registerResource(nom, id, extraireVers);
	}

	public void initialiserProjet(String nom, String description, String[] arguments) {
		// Calls the subclass's declarerRessources, so associated files are registered while the
		// project is being initialised.
		declarerRessources();
	}

	/**
	 * Ouvre la première fenêtre du projet.
	 */
	public void lancerProjet() {
		// If no window has been added, next() throws NoSuchElementException.
		ouvrirFenetre(fenetres.values().iterator().next());
	}

	public void ouvrirFenetre(WDFenetre fenetre) {
		Context context = WDAppManager.getContext();
		// Only the window's name travels in the Intent. FLAG_ACTIVITY_NEW_TASK is required because
		// the context is the application context, not an activity.
		Intent intent = new Intent(context, WDActivite.class);
		intent.putExtra(WDActivite.EXTRA_FENETRE, fenetre.getNomFenetre());
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	/**
	 * Compte une ouverture de fenêtre.
	 */
	public void onOuvertureFenetre() {
		// The count only grows when a caller reports an opening; ouvrirFenetre does not call this
		// method.
		nbOuvertureFenetre++;
	}

	public int getNbOuvertureFenetre() {
		return nbOuvertureFenetre;
	}

	/**
	 * Vrai si l'appareil est au moins du niveau d'API donné.
	 */
	public boolean isVersionCompatible(int api) {
		// For example, api 21 on a device at SDK 24 gives true.
		return Build.VERSION.SDK_INT >= api;
	}

	public abstract String getVersionApplication();

	public abstract String getNomSociete();

	public abstract String getNomAPK();

	public abstract int getIdNomApplication();

	protected abstract void declarerRessources();

	public abstract boolean isModeAnsi();

	public abstract boolean isUniteAffichageLogique();

	public abstract String getPackageRacine();

	public abstract int getIdIconeApplication();

	public abstract boolean isAssistanceAutoHFActive();

	public abstract String getAdresseEmail();

	public abstract boolean isIgnoreErreurCertificatHTTPS();

	public abstract String getFichierWDM();

	public abstract int getInfoPlateforme(EWDInfoPlateforme info);

	public abstract boolean isActiveThemeMaterialDesign();

	/**
	 * Masque d'affichage des dates par défaut du projet ("" : le projet n'en donne pas).
	 */
	public String getFormatMasqueDate() {
		// An empty string means the project gives no mask; subclasses override this to supply one.
		return "";
	}

	/**
	 * Masque d'affichage des heures par défaut du projet ("" : le projet n'en donne pas).
	 */
	public String getFormatMasqueHeure() {
		return "";
	}

	/**
	 * Libellé d'une durée relative (code 0 à 23 : il y a / dans, de secondes à années, hier, demain,
	 * aujourd'hui), ou null si le projet n'en donne pas.
	 */
	public String getFormatMasqueDureeRelative(int code) {
		// null means no label for this code; subclasses override this to supply labels.
		return null;
	}
}
