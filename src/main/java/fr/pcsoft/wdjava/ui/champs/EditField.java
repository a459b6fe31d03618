/*
 * Edit field built on an EditText. Every edit goes through an InputFilter, then through a
 * TextWatcher. The filter asks the input mask for the text to insert. An editable mask returns it
 * directly. A mask that rewrites the whole text leaves it in texteMasque, and afterTextChanged
 * applies it and the mask's selection once Android has made the edit. enModification keeps the
 * field's own text changes from going back through the mask.
 */
package fr.pcsoft.wdjava.ui.champs;

import android.text.Editable;
import android.text.TextWatcher;
import android.text.InputFilter;
import android.view.View;
import android.widget.EditText;

import fr.pcsoft.wdjava.core.application.WDAppManager;
import fr.pcsoft.wdjava.ui.datetime.DateTimeMask;
import fr.pcsoft.wdjava.ui.datetime.MaskFilter;
import fr.pcsoft.wdjava.ui.datetime.TextEditor;

/**
 * Champ de saisie : le texte affiché, sa sélection et la valeur mémorisée.
 * Son masque de saisie (MaskFilter ou DateTimeMask) traite chaque modification du texte.
 */
public class EditField extends ChampBase implements InputControl {

	private final EditText saisie;
	/**
	 * null means no mask: every edit is kept as typed and validerSaisie always succeeds.
	 */
	private TextEditor masque = null;
	/**
	 * Written by the mask through modifValeurInterne; getString returns it only for a date or time
	 * mask.
	 */
	private String valeur = "";
	/** Texte complet rendu par un masque qui réécrit tout le texte, à appliquer après la modification. */
	private String texteMasque = null;
	/**
	 * -1 means no selection is waiting; filtrer sets these from the mask and appliquerMasque uses
	 * them and then resets them.
	 */
	private int debutSelectionMasque = -1;
	private int finSelectionMasque = -1;
	/**
	 * True while the field changes its own text; filtrer and appliquerMasque do nothing then, so
	 * the change is neither masked again nor looped.
	 */
	private boolean enModification = false;

	public EditField(String nom, ChampBase parent) {
		super(nom, parent);
		saisie = new EditText(WDAppManager.getContext());
		// Only the inserted slice source[start, end) reaches the mask, along with the replaced
		// range dstart..dend of the current text.
		saisie.setFilters(new InputFilter[] { (source, start, end, dest, dstart, dend) ->
				filtrer(source.subSequence(start, end).toString(), dstart, dend) });
		saisie.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void afterTextChanged(Editable texte) {
				appliquerMasque(texte);
			}
		});
	}

	/**
	 * Masque de saisie de texte, selon son mode (MaskFilter.MODE_*).
	 */
	public void setMasqueSaisie(int mode) {
		// Replaces any earlier mask, including a date mask, so getString goes back to returning
		// the displayed text.
		masque = new MaskFilter(mode);
	}

	/**
	 * Masque de saisie de date et/ou d'heure.
	 * @param avecDate vrai pour une date (ou date et heure), faux pour une heure
	 * @param formatValeur format de la valeur mémorisée, null pour celui par défaut (année, mois, jour en chiffres)
	 * @param masqueAffichage masque du texte affiché
	 */
	public void setMasqueDateHeure(boolean avecDate, String formatValeur, String masqueAffichage) {
		DateTimeMask masqueDate = new DateTimeMask(this, avecDate);
		// When formatValeur is null, setMaskType is not called and the mask keeps its own value
		// format.
		if (formatValeur != null) {
			masqueDate.setMaskType(formatValeur);
		}
		masqueDate.setText(masqueAffichage);
		masque = masqueDate;
	}

	/**
	 * Affecte la valeur du champ par programmation : le masque n'est appliqué qu'au texte affiché.
	 */
	public void setValeur(String nouvelleValeur) {
		String texte = nouvelleValeur;
		if (masque instanceof DateTimeMask) {
			// A date mask turns the value into display text. Any other mask, or none, puts the
			// value in as is, bypassing filtrer.
			texte = ((DateTimeMask) masque).setValueFrom(nouvelleValeur, false, null);
		}
		remplacerTexte(texte);
	}

	/**
	 * Valeur du champ : la valeur mémorisée par un masque de date ou d'heure, sinon le texte affiché.
	 */
	@Override
	public String getString() {
		return masque instanceof DateTimeMask ? valeur : getTexteAffiche();
	}

	/**
	 * Valide la saisie (sortie du champ) : le texte saisi, coupé à la taille maximum du masque, est normalisé par le masque.
	 * @return faux si le texte ne respecte pas le masque ; son message d'erreur est alors affiché sur le champ
	 */
	public boolean validerSaisie() {
		String saisi = getTexteAffiche();
		MaskFilter filtre = masque instanceof MaskFilter ? (MaskFilter) masque : null;
		// For example, with a maximum length of 5, "abcdefg" is cut to "abcde" before the mask
		// sees it; a maximum of 0 or less means no limit.
		if (filtre != null && filtre.getMaxLength() > 0 && saisi.length() > filtre.getMaxLength()) {
			saisi = saisi.substring(0, filtre.getMaxLength());
		}
		String texte = masque == null ? null : masque.processInputFull(this, saisi, 0, 0, true, false, null);
		// With no mask, a mask that returns null, or a date or time mask, the input is accepted
		// without change or error.
		if (texte == null || filtre == null) {
			return true;
		}
		// The normalized text replaces the display before the secondary pattern is checked. An
		// error clears any message left from an earlier failed check.
		remplacerTexte(texte);
		boolean valide = filtre.matchesSecondaryPattern(texte);
		saisie.setError(valide ? null : filtre.getErrorMessage());
		return valide;
	}

	/**
	 * Modification du texte (frappe, effacement) : le masque donne le texte à insérer, ou tout le nouveau texte.
	 * @return le texte à insérer, null pour garder celui saisi
	 */
	private CharSequence filtrer(String saisi, int debut, int fin) {
		if (masque == null || enModification) {
			return null;
		}
		// The replaced length is fin - debut: 0 for plain typing, the size of the range for a
		// deletion or an overwrite.
		String resultat = masque.processInput(this, saisi, debut, fin - debut, null);
		debutSelectionMasque = masque.getSelectionStart();
		finSelectionMasque = masque.getSelectionEnd();
		// An editable mask returns the text that replaces the typed slice. Any other mask keeps
		// what was typed for now, and its full text is put in afterwards by appliquerMasque.
		if (masque.isEditable()) {
			return resultat;
		}
		texteMasque = resultat;
		return null;
	}

	private void appliquerMasque(Editable texte) {
		// texte.replace below fires the filter and this watcher again; the flag makes those calls
		// return at once.
		if (enModification) {
			return;
		}
		enModification = true;
		if (texteMasque != null) {
			texte.replace(0, texte.length(), texteMasque);
			texteMasque = null;
		}
		if (debutSelectionMasque >= 0) {
			// Both ends are clamped to the new length, and the end is never before the start;
			// start 3, end 1 on a 2-character text gives the selection (2, 2).
			saisie.setSelection(Math.min(debutSelectionMasque, texte.length()),
					Math.min(Math.max(finSelectionMasque, debutSelectionMasque), texte.length()));
		}
		// Reset so a later change with no mask selection does not reuse these positions.
		debutSelectionMasque = finSelectionMasque = -1;
		enModification = false;
	}

	private void remplacerTexte(String texte) {
		// setText goes through the filters and the watcher; the flag keeps the mask out, and the
		// cursor is then put after the last character.
		enModification = true;
		saisie.setText(texte);
		saisie.setSelection(texte.length());
		enModification = false;
	}

	@Override
	public String getTexteAffiche() {
		return saisie.getText().toString();
	}

	@Override
	public int getDebutSelection() {
		return saisie.getSelectionStart();
	}

	@Override
	public int getFinSelection() {
		return saisie.getSelectionEnd();
	}

	@Override
	public void modifValeurInterne(String nouvelleValeur) {
		valeur = nouvelleValeur;
	}

	@Override
	public View getCompPrincipal() {
		return saisie;
	}
}
