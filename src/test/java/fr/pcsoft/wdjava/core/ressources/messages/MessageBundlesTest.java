/*
 * Checks the WDFileException codes that MessageBundles.loadMessages raises. Code 1 is for a path
 * with no file behind it, and code 2 is for a registered resource that can be read but is not a
 * messages file. init registers the app's resources, so the WSDL name resolves.
 */
package fr.pcsoft.wdjava.core.ressources.messages;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import com.fendenex.express_mon_projet.wdgen.GWDPEXPRESS_Mon_Projet;

import fr.pcsoft.wdjava.core.application.WDAppManager;
import fr.pcsoft.wdjava.file.WDFileException;

import java.io.File;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MessageBundlesTest {

	@Before
	public void setUp() {
		WDAppManager.setContext(RuntimeEnvironment.getApplication());
		new GWDPEXPRESS_Mon_Projet.WDLanceur().init();
	}

	@Test
	public void aMessagesFileThatIsNotThereGivesWDFileException() {
		// The path is under the app's files directory and is never created.
		String path = new File(RuntimeEnvironment.getApplication().getFilesDir(), "none.wdm").getPath();
		WDFileException e = assertThrows(WDFileException.class, () -> MessageBundles.loadMessages(path));
		assertEquals(1, e.getIntValue());
	}

	@Test
	public void aRegisteredResourceThatIsNoMessagesFileIsCopiedAndRefused() {
		// the app's WSDL: copied to a temporary file, opened, then refused on its header
		WDFileException e = assertThrows(WDFileException.class,
				() -> MessageBundles.loadMessages("http://localhost:8080/wsdl/IMyService"));
		assertEquals(2, e.getIntValue());
	}
}
