/*
 * The mask's view of an edit field: the current text and selection to read, and a way to record
 * the field's value apart from what is displayed.
 */
package fr.pcsoft.wdjava.ui.champs;

/**
 * Champ de saisie tel que le voit son masque de saisie.
 */
public interface InputControl {

	/**
	 * Texte affiché, avant la modification en cours ; jamais null.
	 */
	String getTexteAffiche();

	/**
	 * Selection bounds in the displayed text, as the EditText reports them.
	 */
	int getDebutSelection();

	int getFinSelection();

	/**
	 * Mémorise la valeur du champ (pour une date : année, mois, jour en chiffres) sans toucher au texte affiché.
	 */
	void modifValeurInterne(String valeur);
}
