/*
 * Stores values through PreferencesPersistence and reads them back both through it and straight
 * from the app's SharedPreferences, named by getNomAPK. Keys are lower-cased, so names that differ
 * only in case reach the same entry. For fields, the test's Field supplies a fixed QUID and
 * checksum and no view, and setNodeValue stores the value under the window name followed by the
 * field name.
 */
package fr.pcsoft.wdjava.persistence;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.SharedPreferences;
import android.view.View;

import com.fendenex.express_mon_projet.wdgen.GWDPEXPRESS_Mon_Projet;

import fr.pcsoft.wdjava.core.application.WDAppManager;
import fr.pcsoft.wdjava.ui.champs.ChampBase;
import fr.pcsoft.wdjava.ui.champs.PersistentField;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PreferencesPersistenceTest {

	/** A field of the app's main window whose value persists. */
	static class Field extends ChampBase implements PersistentField {
		Field(ChampBase parent) {
			super("SAI_Nom", parent);
		}

		@Override
		public View getCompPrincipal() {
			return null;
		}

		@Override
		public long getQUID() {
			return 42L;
		}

		@Override
		public String getChecksum() {
			return "c1";
		}
	}

	private PreferencesPersistence persistence;
	private SharedPreferences appPreferences;

	@Before
	public void setUp() {
		WDAppManager.setContext(RuntimeEnvironment.getApplication());
		new GWDPEXPRESS_Mon_Projet.WDLanceur().init();
		persistence = new PreferencesPersistence("EXPRESS_Mon_Projet");
		// These are the same preferences the persistence writes to, so the test can inspect the
		// raw keys.
		appPreferences = WDAppManager.getSharedPreferences(GWDPEXPRESS_Mon_Projet.ms_Project.getNomAPK());
	}

	@Test
	public void aValueIsStoredAndReadBackInTheAppPreferences() {
		persistence.setValue("Options Couleur", "bleu");
		// "Options Couleur" is written and read back as the key "options couleur".
		assertEquals("bleu", persistence.getValue("options couleur"));
		assertEquals("bleu", appPreferences.getString("options couleur", null));

		// removeValue answers true only when a key was present, so removing the same key a second
		// time gives false.
		assertTrue(persistence.removeValue("OPTIONS COULEUR"));
		assertNull(persistence.getValue("Options Couleur"));
		assertFalse(persistence.removeValue("Options Couleur"));

		persistence.setValue("a", "1");
		// clearAll empties the whole app preferences file, not only the keys this test set.
		assertTrue(persistence.clearAll());
		assertTrue(appPreferences.getAll().isEmpty());
	}

	@Test
	public void aFieldValueIsStoredUnderItsWindowAndName() {
		Field field = new Field(GWDPEXPRESS_Mon_Projet.ms_Project.mWD_EXPRESS_FEN_Principal);
		persistence.setNodeValue(field, "Dupont");
		// "EXPRESS_FEN_Principal" and "SAI_Nom" are lower-cased and joined with no separator.
		assertEquals("express_fen_principalsai_nom", field.getNomNoeudPersistance());
		assertTrue(appPreferences.contains("express_fen_principalsai_nom"));
		// value, QUID and checksum share one key while their hidden names are empty: nothing valid to restore
		assertNull(persistence.getNodeValue(field));
	}
}
