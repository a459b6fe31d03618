/*
 * Checks AmountToWords.toWords on amounts passed as WDObjet text, under two project languages
 * switched through setLangueProjet. It compares the separators and the caller's unit names that
 * appear in the output. Language 1 is restored after each test, so the next test starts in the
 * project's language.
 */
package fr.pcsoft.wdjava.text;

import static org.junit.Assert.assertEquals;

import com.fendenex.express_mon_projet.wdgen.GWDPEXPRESS_Mon_Projet;

import fr.pcsoft.wdjava.core.WDObjet;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The number words are hidden (empty) strings: what stays visible is the separators between the
 * groups and the unit names given by the caller.
 */
@RunWith(RobolectricTestRunner.class)
public class AmountToWordsTest {

	private static WDObjet amount(String value) {
		// Only getString is overridden, so toWords must read the amount as text.
		return new WDObjet() {
			@Override
			public String getString() {
				return value;
			}
		};
	}

	private static void setLanguage(int langue) {
		// The project language is set to a single language, using one-element arrays.
		GWDPEXPRESS_Mon_Projet.ms_Project.setLangueProjet(new int[] {langue}, new int[] {0}, langue, false);
	}

	@After
	public void restoreLanguage() {
		setLanguage(1);
	}

	@Test
	public void amountWithCentsGivesItsGroupsAndTheCallersUnitNames() {
		// the project's language (French word set): the cents, worded by hidden strings only, are dropped
		setLanguage(1);
		assertEquals("euro", AmountToWords.toWords(amount("1234.56"), "euro", "centime"));
		// another language (plain word set): thousands group, hundreds group, unit, cents, sub-unit
		setLanguage(2);
		assertEquals("      euro    centime", AmountToWords.toWords(amount("1234.56"), "euro", "centime"));
		// 2000000 has no cents, so neither the sub-unit name nor the separators of the cents group
		// appear.
		assertEquals("   euro", AmountToWords.toWords(amount("2000000"), "euro", "centime"));
	}

	@Test
	public void shortUnitNamesAndRoundingToTheNextUnit() {
		// unit names shorter than the connector cut once were
		setLanguage(1);
		assertEquals("eu", AmountToWords.toWords(amount("-3.5"), "eu", "ct"));
		setLanguage(2);
		assertEquals("      eu    ct", AmountToWords.toWords(amount("1234.56"), "eu", "ct"));
		// cents rounding up to a whole unit keep the sign
		assertEquals(AmountToWords.toWords(amount("-2"), "eu", "ct"), AmountToWords.toWords(amount("-1.999"), "eu", "ct"));
		assertEquals(AmountToWords.toWords(amount("3"), "eu", "ct"), AmountToWords.toWords(amount("2.999"), "eu", "ct"));
	}
}
