/*
 * Checks that the focus navigator moves focus forward and backward over the fields of an open
 * window, skips a field that is not navigable, and returns false at either end. The test window
 * holds three edit boxes, and only the first and third implement ChampNavigable. The window is
 * registered and opened through the project. Robolectric then creates the activity that this
 * opening started, and once it exists the navigator is asked to move focus.
 */
package fr.pcsoft.wdjava.ui.navigation;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.fendenex.express_mon_projet.wdgen.GWDPEXPRESS_Mon_Projet;

import fr.pcsoft.wdjava.core.application.WDAppManager;
import fr.pcsoft.wdjava.core.application.WDProjet;
import fr.pcsoft.wdjava.ui.activite.WDActivite;
import fr.pcsoft.wdjava.ui.champs.ChampBase;
import fr.pcsoft.wdjava.ui.champs.ChampNavigable;
import fr.pcsoft.wdjava.ui.champs.fenetre.WDFenetre;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class FocusNavigatorTest {

	/** A field shown by an edit box. */
	static class Champ extends ChampBase {
		/**
		 * Set in ouvrir rather than in the constructor, because an EditText needs the activity as
		 * its context; until then getCompPrincipal returns null.
		 */
		View vue;

		Champ(String nom, ChampBase parent) {
			super(nom, parent);
		}

		@Override
		public View getCompPrincipal() {
			return vue;
		}
	}

	/**
	 * Implementing the interface is all that makes a field navigable here; Saisie adds no
	 * behaviour to Champ.
	 */
	static class Saisie extends Champ implements ChampNavigable {
		Saisie(String nom, ChampBase parent) {
			super(nom, parent);
		}
	}

	/** A window with two navigable fields around one that is not. */
	static class FenSaisie extends WDFenetre {
		/**
		 * Field initialisers run before the constructor body, so ajouterChamp never receives null.
		 * Fields are added and views are attached in this same order, and the expected focus order
		 * relies on it.
		 */
		final Champ saisie1 = new Saisie("SAI_1", this);
		final Champ libelle = new Champ("LIB_1", this);
		final Champ saisie2 = new Saisie("SAI_2", this);

		FenSaisie() {
			super("FEN_Saisie");
			ajouterChamp(saisie1);
			ajouterChamp(libelle);
			ajouterChamp(saisie2);
		}

		@Override
		public void ouvrir(Activity activity) {
			super.ouvrir(activity);
			// LIB_1 also gets an ordinary focusable EditText, so if the navigator skips it, that
			// comes from the field not being ChampNavigable, not from its view.
			for (Champ champ : new Champ[] { saisie1, libelle, saisie2 }) {
				champ.vue = new EditText(activity);
				((ViewGroup) getCompPrincipal()).addView(champ.vue);
			}
		}
	}

	private Application app;

	@Before
	public void setUp() {
		app = RuntimeEnvironment.getApplication();
		WDAppManager.setContext(app);
	}

	@Test
	public void focusMovesToTheNextAndPreviousNavigableField() {
		// Runs the project launcher's init before any WDProjet call below.
		new GWDPEXPRESS_Mon_Projet.WDLanceur().init();
		FenSaisie fenetre = new FenSaisie();
		WDProjet.getInstance().ajouterFenetre(fenetre.getNomFenetre(), fenetre);
		WDProjet.getInstance().ouvrirFenetre(fenetre);
		// Builds and creates the WDActivite from the intent that opening the window recorded;
		// Robolectric records started activities but does not create them by itself.
		Robolectric.buildActivity(WDActivite.class, shadowOf(app).getNextStartedActivity()).create();
		FocusNavigator navigator = FocusNavigator.getInstance();

		assertTrue(navigator.focusNext());
		assertTrue(fenetre.saisie1.vue.isFocused());
		assertTrue(navigator.focusNext());
		assertTrue(fenetre.saisie2.vue.isFocused());
		// After SAI_2 there is no later navigable field, so focusNext reports false; the test does
		// not check where focus is left.
		assertFalse(navigator.focusNext());
		assertTrue(navigator.focusPrevious());
		assertTrue(fenetre.saisie1.vue.isFocused());
		// SAI_1 is the first navigable field, so a further move back also fails.
		assertFalse(navigator.focusPrevious());
	}
}
