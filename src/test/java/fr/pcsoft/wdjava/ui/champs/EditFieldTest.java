/*
 * Exercises EditField masks on fields that have no parent window. One mask upper-cases typed text,
 * validation regroups phone and number input, and date and time masks store their values as digits
 * in fixed forms. RelativeDateFormatter picks the project's labels for yesterday, tomorrow, today
 * and longer gaps. That test lets an anonymous project take over WDProjet's static instance, and
 * its finally block restores the saved project so the other tests keep reading the real one.
 */
package fr.pcsoft.wdjava.ui.champs;

import static org.junit.Assert.assertEquals;

import android.widget.EditText;

import com.fendenex.express_mon_projet.wdgen.GWDPEXPRESS_Mon_Projet;

import fr.pcsoft.wdjava.core.NameUtils;
import fr.pcsoft.wdjava.core.application.WDAppManager;
import fr.pcsoft.wdjava.core.application.WDProjet;
import fr.pcsoft.wdjava.ui.datetime.MaskFilter;
import fr.pcsoft.wdjava.ui.datetime.RelativeDateFormatter;

import java.lang.reflect.Field;
import java.util.Calendar;
import java.util.Date;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class EditFieldTest {

	/**
	 * One day in milliseconds: 86,400,000.
	 */
	private static final long JOUR = 24L * 3600 * 1000;

	private WDProjet projet;

	@Before
	public void setUp() {
		WDAppManager.setContext(RuntimeEnvironment.getApplication());
		projet = GWDPEXPRESS_Mon_Projet.ms_Project;
	}

	/** Types the text key by key over the field's selection, as the keyboard does. */
	private static void taper(EditField champ, String texte) {
		EditText saisie = (EditText) champ.getCompPrincipal();
		for (char c : texte.toCharArray()) {
			// Each character replaces the text between selection start and end, so it overwrites a
			// selection or inserts at the caret. The field's filters therefore run once per key.
			saisie.getText().replace(saisie.getSelectionStart(), saisie.getSelectionEnd(), String.valueOf(c));
		}
	}

	@Test
	public void textMaskFormatsTypedTextAndValidatedText() {
		EditField nom = new EditField("SAI_Nom", null);
		nom.setMasqueSaisie(MaskFilter.MODE_2);
		taper(nom, "dupont");
		assertEquals("DUPONT", nom.getString());

		EditField telephone = new EditField("SAI_Telephone", null);
		telephone.setMasqueSaisie(MaskFilter.MODE_21);
		// Ten digits are grouped in pairs with dots on validation: 0123456789 becomes
		// 01.23.45.67.89.
		telephone.setValeur("0123456789");
		telephone.validerSaisie();
		assertEquals("01.23.45.67.89", telephone.getString());
	}

	@Test
	public void validationCutsTheTypedTextBeforeGrouping() {
		EditField montant = new EditField("SAI_Montant", null);
		montant.setMasqueSaisie(MaskFilter.MODE_24);
		montant.setValeur("123456789");
		montant.validerSaisie();
		assertEquals("123 456 789", montant.getString());
		// past the mask's maximum length, the typed text is cut first
		montant.setValeur("1234567890");
		montant.validerSaisie();
		assertEquals("123 456 789", montant.getString());
	}

	@Test
	public void dateMaskStoresYearMonthDayDigits() {
		EditField date = new EditField("SAI_Date", null);
		date.setMasqueDateHeure(true, null, "JJ/MM/AAAA");
		date.setValeur("20240315");
		// The value is stored as year, month and day digits with no separators.
		assertEquals("20240315", date.getString());
	}

	@Test
	public void timeMaskStoresItsValueAsHHMMSS() {
		EditField heure = new EditField("SAI_Heure", null);
		heure.setMasqueDateHeure(false, null, "HH:MM");
		heure.setValeur("1430");
		// The four digits entered are stored padded with 00 for the seconds.
		assertEquals("143000", heure.getString());
	}

	@Test
	public void relativeDateGivesTheProjectLabelOfTheGap() throws Exception {
		Field instance = WDProjet.class.getDeclaredField("instance");
		instance.setAccessible(true);
		// The anonymous project answers fixed formats: 7, 15 and 23 give the three day labels, and
		// any other code gives a four-part pattern filled with years, months, weeks and days.
		new GWDPEXPRESS_Mon_Projet() {
			@Override
			public String getFormatMasqueDureeRelative(int code) {
				return code == 7 ? "hier" : code == 15 ? "demain" : code == 23 ? "aujourd'hui" : "%1 %2 %3 %4";
			}
		};
		try {
			long maintenant = System.currentTimeMillis();
			RelativeDateFormatter relatif = new RelativeDateFormatter();
			assertEquals("hier", relatif.formatRelativeDate(jour(maintenant - JOUR)));
			assertEquals("demain", relatif.formatRelativeDate(jour(maintenant + JOUR)));
			assertEquals("aujourd'hui", relatif.formatRelativeDate(jour(maintenant)));

			// years, months, weeks and days: the 1st of a month 2 months back, 2 and 14 months ahead
			Calendar aujourdhui = Calendar.getInstance();
			int jourDuMois = aujourdhui.get(Calendar.DAY_OF_MONTH);
			int finDuMois = aujourdhui.getActualMaximum(Calendar.DAY_OF_MONTH);
			// For example, on the 20th, the 1st two months back is 2 months and 19 days away,
			// which gives "0 2 2 5".
			assertEquals(ecart(0, 2, jourDuMois - 1), relatif.formatRelativeDate(premierDuMois(-2)));
			// For example, on the 20th of a 31-day month, the 1st two months ahead gives 1 month
			// and 31 - 20 + 1 = 12 days, which is "0 1 1 5". On the 1st itself the gap is exactly
			// 2 months.
			assertEquals(jourDuMois == 1 ? ecart(0, 2, 0) : ecart(0, 1, finDuMois - jourDuMois + 1),
					relatif.formatRelativeDate(premierDuMois(2)));
			assertEquals(ecart(1, 2, 0), relatif.formatRelativeDate(premierDuMois(14)));
		} finally {
			instance.set(null, projet);
		}
	}

	private static String jour(long millisecondes) {
		// Only the first eight characters are kept: the date digits without any time part.
		return NameUtils.dateToString(new Date(millisecondes)).substring(0, 8);
	}

	private static String premierDuMois(int mois) {
		Calendar c = Calendar.getInstance();
		// The day is set to 1 before the months are added, so adding a month never has to clamp a
		// day, for example 31 January plus one month.
		c.set(Calendar.DAY_OF_MONTH, 1);
		c.add(Calendar.MONTH, mois);
		return jour(c.getTimeInMillis());
	}

	private static String ecart(int annees, int mois, int jours) {
		// Days are split into whole weeks and the rest: 19 days gives "2 5".
		return annees + " " + mois + " " + jours / 7 + " " + jours % 7;
	}
}
