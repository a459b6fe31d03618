/*
 * Checks ResourceLoader against the WSDL resource that project init registers. It covers the raw
 * id lookup, extraction to a named file or by name into a directory, raw streaming, and the CRC32
 * of the resource. Expected bytes are read straight from src/main/res/raw, so every copy is
 * compared with the packaged file. The remaining tests cover getUri for files and network
 * addresses, errors for unregistered names and for a file used as a directory, the no-overwrite
 * case, and getTypeface for an asset that is absent.
 */
package fr.pcsoft.wdjava.core.ressources;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import android.net.Uri;

import com.fendenex.express_mon_projet.R;
import com.fendenex.express_mon_projet.wdgen.GWDPEXPRESS_Mon_Projet;

import fr.pcsoft.wdjava.core.application.WDAppManager;
import fr.pcsoft.wdjava.file.WDFileException;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.zip.CRC32;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ResourceLoaderTest {

	/** The WSDL file the app registers (GWDPEXPRESS_Mon_Projet.declarerRessources). */
	private static final String WSDL = "http://localhost:8080/wsdl/IMyService";

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private byte[] wsdlBytes;

	@Before
	public void setUp() throws Exception {
		WDAppManager.setContext(RuntimeEnvironment.getApplication());
		// init registers the resource names; without it every lookup below would give -1, as an
		// unregistered name does.
		new GWDPEXPRESS_Mon_Projet.WDLanceur().init();
		// The path is relative to the module directory, which is Gradle's working directory for
		// unit tests.
		wsdlBytes = Files.readAllBytes(Paths.get("src/main/res/raw/ws1468839266"));
	}

	@Test
	public void registeredWsdlIsFoundAndExtractedToAFile() throws Exception {
		assertEquals(R.raw.ws1468839266, ResourceLoader.lookupId(WSDL));
		// The "sub" directory does not exist yet, so extractResource has to create the parent
		// directories of its target.
		File target = new File(tmp.getRoot(), "sub/IMyService.wsdl");
		ResourceLoader.extractResource(WSDL, target.getPath(), true);
		assertArrayEquals(wsdlBytes, Files.readAllBytes(target.toPath()));
	}

	@Test
	public void extractMatchingCopiesANamedResourceIntoADirectory() throws Exception {
		// The return value is the number of resources copied. The copy is named after the last
		// path segment of the resource name, here "IMyService".
		assertEquals(1, ResourceLoader.extractMatching(WSDL, tmp.getRoot().getPath()));
		assertArrayEquals(wsdlBytes, Files.readAllBytes(new File(tmp.getRoot(), "IMyService").toPath()));
	}

	@Test
	public void rawStreamAndCrcOfARegisteredResource() throws Exception {
		try (InputStream in = ResourceLoader.openRawStream(WSDL)) {
			assertArrayEquals(wsdlBytes, in.readAllBytes());
		}
		CRC32 crc = new CRC32();
		crc.update(wsdlBytes);
		// computeRawCrc takes the raw resource id rather than the name, and must match
		// java.util.zip.CRC32 computed over the same bytes.
		assertEquals(crc.getValue(), ResourceLoader.computeRawCrc(R.raw.ws1468839266));
	}

	@Test
	public void uriOfAFileAndOfANetworkAddress() throws Exception {
		File file = tmp.newFile("data.txt");
		assertEquals(Uri.fromFile(file), ResourceLoader.getUri(file.getPath()));
		assertEquals(Uri.parse("http://example.com/a"), ResourceLoader.getUri("http://example.com/a"));
		// A path with no file behind it gives null rather than a file Uri.
		assertEquals(null, ResourceLoader.getUri(new File(tmp.getRoot(), "none").getPath()));
	}

	@Test
	public void extractionErrors() throws Exception {
		assertEquals(-1, ResourceLoader.lookupId("not_registered.txt"));
		assertThrows(WDFileException.class, () -> ResourceLoader.extractResource("not_registered.txt", tmp.getRoot().getPath(), true));
		File file = tmp.newFile("plain");
		// The target is an ordinary file, not a directory, so extraction by pattern is refused.
		assertThrows(WDFileException.class, () -> ResourceLoader.extractMatching("*.png", file.getPath()));
		// an existing file is kept unless overwriting is asked
		ResourceLoader.extractResource(WSDL, file.getPath(), false);
		assertEquals(0, file.length());
	}

	@Test
	public void typefaceOfAMissingAssetIsNone() {
		// The cache entry maps the name to an asset path that the app does not ship, so
		// getTypeface returns null rather than throwing.
		ResourceLoader.putCacheEntry("font://missing", "fonts/missing.ttf");
		assertEquals(null, ResourceLoader.getTypeface("font://missing", 0));
	}
}
