/*
 * Process-wide singleton that records the UI object currently being processed together with a set
 * of state bits, and hasState tests both at once.
 */
package fr.pcsoft.wdjava.core.context;

import fr.pcsoft.wdjava.ui.UiObject;

/**
 * Contexte d'exécution du code : l'objet de l'interface en cours.
 */
public final class WDAppelContexte {

	private static final WDAppelContexte contexte = new WDAppelContexte();

	private UiObject currentUiObject = null;

	private WDAppelContexte() {
	}

	public static WDAppelContexte getContexte() {
		return contexte;
	}

	public UiObject getCurrentUiObject() {
		return currentUiObject;
	}

	private int etat = 0;

	/**
	 * Vrai si le traitement en cours porte sur l'objet et se trouve dans l'état donné.
	 */
	public boolean hasState(int etatCherche, UiObject objet) {
		// Every bit of etatCherche must be set. With etat 0b110, etatCherche 0b010 gives true and
		// 0b011 gives false. An etatCherche of 0 is true whenever the object matches.
		return objet == currentUiObject && (etat & etatCherche) == etatCherche;
	}
}
