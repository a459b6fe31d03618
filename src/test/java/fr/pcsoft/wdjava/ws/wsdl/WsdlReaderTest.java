/*
 * Tests the WSDL support. It checks that loading the generated project registers the service
 * location, how WsdlReader reports a rejected or malformed document, how element attributes become
 * qualified names, and that XmlQualifiedName compares without regard to case. Reading a location
 * goes through WsdlReader.read, and every failure comes out of it as a WSException.
 */
package fr.pcsoft.wdjava.ws.wsdl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import com.fendenex.express_mon_projet.wdgen.GWDPEXPRESS_Mon_Projet;

import fr.pcsoft.wdjava.core.application.WDAppManager;
import fr.pcsoft.wdjava.ws.WDWSManager;
import fr.pcsoft.wdjava.ws.WSException;
import fr.pcsoft.wdjava.ws.wsdl.schema.Schema;
import fr.pcsoft.wdjava.xml.XmlQualifiedName;
import fr.pcsoft.wdjava.xml.XmlUtils;

import java.io.File;
import java.io.StringReader;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.w3c.dom.Element;
import org.xml.sax.InputSource;
import org.xml.sax.SAXParseException;

@RunWith(RobolectricTestRunner.class)
public class WsdlReaderTest {

	/**
	 * Used both as the value expected in the service map and as a location passed to read.
	 */
	private static final String WSDL_URL = "http://localhost:8080/wsdl/IMyService";

	@Before
	public void setUp() {
		WDAppManager.setContext(RuntimeEnvironment.getApplication());
	}

	@Test
	public void loadingTheProjectDeclaresItsWebService() throws Exception {
		// The registry is a private static map, so reflection opens it, and get(null) reads the
		// static value.
		Field declared = WDWSManager.class.getDeclaredField("webServices");
		declared.setAccessible(true);
		// Reading ms_Project makes the generated project class initialise before the map is
		// inspected.
		assertTrue(GWDPEXPRESS_Mon_Projet.ms_Project != null);
		assertEquals(WSDL_URL, ((Map<?, ?>) declared.get(null)).get("IMyServiceservice"));
	}

	@Test
	public void readingTheAppsWsdlEndsAtTheRootCheck() {
		new GWDPEXPRESS_Mon_Projet.WDLanceur().init();
		// Both registered files parse (res/xml through its compiled form); the root check, whose names
		// stay hidden, then rejects them with its own message (hidden too), not the parser's.
		for (String location : new String[] { WSDL_URL, "http://schemas.xmlsoap.org/soap/encoding/" }) {
			WSException e = assertThrows(WSException.class, () -> new WsdlReader().read(location));
			assertEquals("", e.getMessage());
		}
	}

	@Test
	public void malformedDocumentGivesTheParsersMessage() throws Exception {
		assertTrue(GWDPEXPRESS_Mon_Projet.ms_Project != null); // the reader checks the project's version
		File file = File.createTempFile("malformed", ".wsdl");
		file.deleteOnExit();
		Files.write(file.toPath(), "<definitions><message></definitions>".getBytes(StandardCharsets.UTF_8));
		// The same file is parsed directly first to get the parser's own message; the reader's
		// message must end with it, after any prefix the reader adds.
		SAXParseException parserError = assertThrows(SAXParseException.class, () -> XmlUtils.getDocumentBuilder().parse(file));
		WSException e = assertThrows(WSException.class, () -> new WsdlReader().read(file.getPath()));
		assertTrue(e.getMessage(), e.getMessage().endsWith(parserError.getMessage()));
	}

	@Test
	public void readAttributesMapsAttributesToQualifiedNames() throws Exception {
		Element element = XmlUtils.getDocumentBuilder().parse(new InputSource(new StringReader(
				"<e xmlns:t='urn:t' name='a' type='t:T' nillable='true'/>"))).getDocumentElement();
		// A schema created through a fresh WsdlDefinitions gets a target namespace that
		// readAttributes can use for unprefixed values.
		Schema schema = new WsdlDefinitions().getNamespace().getSchemas().addSchema("schema.xsd");
		schema.setTargetNamespace("urn:target");
		Map<XmlQualifiedName, XmlQualifiedName> attributes = WsdlReader.readAttributes(element, schema);
		// Four attributes are counted: name, type, nillable and the xmlns:t declaration.
		assertEquals(4, attributes.size());
		// Unprefixed values, even a plain one like true, take the schema's target namespace; the
		// prefixed value t:T resolves through the element's xmlns:t.
		assertEquals(new XmlQualifiedName("urn:target", "a"), attributes.get(new XmlQualifiedName("name")));
		assertEquals(new XmlQualifiedName("urn:t", "T"), attributes.get(new XmlQualifiedName("type")));
		assertEquals(new XmlQualifiedName("urn:target", "true"), attributes.get(new XmlQualifiedName("nillable")));
	}

	@Test
	public void qualifiedNamesAreEqualIgnoringCase() {
		// The prefix p plays no part in equality, and the namespace and local name are compared
		// without regard to case; the hash codes must match too, so the names can serve as map
		// keys.
		XmlQualifiedName name = new XmlQualifiedName("urn:Ns", "Name", "p");
		XmlQualifiedName sameName = new XmlQualifiedName("URN:NS", "name");
		assertEquals(name, sameName);
		assertEquals(name.hashCode(), sameName.hashCode());
		assertNotEquals(name, new XmlQualifiedName("urn:Ns", "Other"));
	}
}
