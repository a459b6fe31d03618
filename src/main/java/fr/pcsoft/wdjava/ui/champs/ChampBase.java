/*
 * Base class for every field. It keeps a name and a link to its container, walks that chain to
 * find typed ancestors and the window, and gives focus to the main view that subclasses provide.
 */
package fr.pcsoft.wdjava.ui.champs;

import android.view.View;

import fr.pcsoft.wdjava.ui.UiObject;
import fr.pcsoft.wdjava.ui.champs.fenetre.WDFenetre;

/**
 * Champ d'une fenêtre, placé dans un conteneur (la fenêtre ou un autre champ).
 */
public abstract class ChampBase extends UiObject {

	private final String nom;
	private final ChampBase parent;

	protected ChampBase(String nom, ChampBase parent) {
		this.nom = nom;
		this.parent = parent;
	}

	@Override
	public String getName() {
		return nom;
	}

	public abstract View getCompPrincipal();

	/**
	 * Premier conteneur du champ du type donné, ou null.
	 */
	public ChampBase getChampParent(Class<?> type) {
		// The search starts at the direct container and never tests the field itself, so a window
		// asking for WDFenetre gets null.
		for (ChampBase p = parent; p != null; p = p.parent) {
			if (type.isInstance(p)) {
				return p;
			}
		}
		return null;
	}

	@Override
	public WDFenetre getFenetreMere() {
		// A field that is not inside any WDFenetre gives null.
		return (WDFenetre) getChampParent(WDFenetre.class);
	}

	@Override
	public void prendreFocus() {
		// getCompPrincipal must not be null here, so for a window this needs ouvrir to have run.
		getCompPrincipal().requestFocus();
	}
}
