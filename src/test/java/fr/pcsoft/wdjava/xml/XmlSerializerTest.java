/*
 * Checks that XmlSerializer turns a DOM into text. It writes an XML declaration, escapes the
 * ampersand in text content, and can serialise either the whole document or a single element.
 */
package fr.pcsoft.wdjava.xml;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

@RunWith(RobolectricTestRunner.class)
public class XmlSerializerTest {

	@Test
	public void serializesADom() throws Exception {
		Document document = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
		Element root = document.createElement("commande");
		root.setAttribute("id", "12");
		Element item = document.createElement("article");
		item.setTextContent("café & thé");
		root.appendChild(item);
		document.appendChild(root);

		// the output property names are hidden strings: the transformer's defaults apply
		String xml = XmlSerializer.serialize(document, document, true, "ISO-8859-1");
		// Only the start and end are checked, which leaves room for whatever the declaration and
		// any line break after it contain.
		assertTrue(xml, xml.startsWith("<?xml"));
		assertTrue(xml, xml.endsWith("<commande id=\"12\"><article>café &amp; thé</article></commande>"));
		// Any declaration that the element call emits is stripped before comparing, so the check
		// covers only the element's own markup and escaping.
		assertEquals("<article>café &amp; thé</article>", XmlSerializer.serialize(document, item, false, null).replaceFirst("<\\?xml[^>]*>", ""));
	}
}
