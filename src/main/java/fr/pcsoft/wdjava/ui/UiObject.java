/*
 * Common base for windows and fields. It answers the UIElement kind questions, with isChamp always
 * the opposite of isFenetre. It also stores the persistence node name together with the type of
 * support that built it, and provides a typed-cast helper.
 */
package fr.pcsoft.wdjava.ui;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.ui.champs.fenetre.WDFenetre;

/**
 * Objet de l'interface : fenêtre ou champ.
 */
public abstract class UiObject extends WDObjet implements UIElement {

	public abstract String getName();

	public boolean isFenetre() {
		return false;
	}

	/**
	 * Fenêtre qui contient l'objet.
	 */
	public abstract WDFenetre getFenetreMere();

	/**
	 * L'objet s'il est du type demandé, sinon null.
	 */
	public <T> T checkType(Class<T> type) {
		// isInstance is false for any unrelated type, so this returns null instead of throwing
		// ClassCastException.
		return type.isInstance(this) ? type.cast(this) : null;
	}

	/**
	 * Donne le focus à l'objet.
	 */
	public abstract void prendreFocus();

	/**
	 * "" and -1 mean no persistence support has named this object yet; setNomNoeudPersistance
	 * always replaces both values together.
	 */
	private String nomNoeudPersistance = "";
	private int typeSupportPersistance = -1;

	/**
	 * Vrai pour un champ : un objet de l'interface est une fenêtre ou un champ.
	 */
	public boolean isChamp() {
		// A column that does not override isFenetre also counts as a field here.
		return !isFenetre();
	}

	public boolean isColonne() {
		return false;
	}

	public String getNomNoeudPersistance() {
		return nomNoeudPersistance;
	}

	public int getTypeSupportPersistance() {
		return typeSupportPersistance;
	}

	public void setNomNoeudPersistance(String nom, int typePersistance) {
		nomNoeudPersistance = nom;
		typeSupportPersistance = typePersistance;
	}
}
