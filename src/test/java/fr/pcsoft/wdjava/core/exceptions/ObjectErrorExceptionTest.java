/*
 * Builds ObjectErrorException messages for a field of the main window for every code from 998 to
 * 1021. It also builds one for the window itself and one for a null object, both with code 1001.
 * The anonymous field returns no view and answers true to isObjetAPCode, so no Android view has to
 * exist for the messages to be built.
 */
package fr.pcsoft.wdjava.core.exceptions;

import static org.junit.Assert.assertEquals;

import android.view.View;

import com.fendenex.express_mon_projet.wdgen.GWDPEXPRESS_Mon_Projet;

import fr.pcsoft.wdjava.ui.champs.ChampBase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ObjectErrorExceptionTest {

	@Test
	public void aMessageIsBuiltForEveryCodeOfAFieldOfTheApp() {
		ChampBase field = new ChampBase("BTN_OK", GWDPEXPRESS_Mon_Projet.ms_Project.mWD_EXPRESS_FEN_Principal) {
			@Override
			public View getCompPrincipal() {
				return null;
			}

			@Override
			public boolean isObjetAPCode() {
				return true;
			}
		};
		ObjectErrorException error = new ObjectErrorException(field);
		for (int code = 998; code <= 1021; code++) {
			// every message text is a hidden string: each message is empty (1004 joins two by a line break)
			assertEquals("", error.buildMessage(code).trim());
		}
		assertEquals("", new ObjectErrorException(GWDPEXPRESS_Mon_Projet.ms_Project.mWD_EXPRESS_FEN_Principal).buildMessage(1001));
		// A null object is accepted both by the constructor and by buildMessage.
		assertEquals("", new ObjectErrorException(null).buildMessage(1001));
	}
}
