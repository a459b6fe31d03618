package fr.pcsoft.wdjava.xml;

import android.content.res.Resources;
import android.content.res.XmlResourceParser;

import fr.pcsoft.wdjava.core.application.WDAppManager;
import fr.pcsoft.wdjava.core.ressources.ResourceLoader;
import fr.pcsoft.wdjava.core.utils.StreamUtils;
import fr.pcsoft.wdjava.file.FileUtils;

import java.io.IOException;
import java.io.InputStream;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Attr;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xml.sax.SAXException;

/**
 * Fonctions utilitaires de lecture de documents XML (DOM avec espaces de noms).
 */
public final class XmlUtils {

	private XmlUtils() {
	}

	/**
	 * Valeur de l'attribut sans espace de nom, ou <code>defaut</code> s'il est absent.
	 */
	public static String getAttribute(String name, String defaut, Element element) {
		Attr attr = element.getAttributeNodeNS(null, name);
		return attr != null ? attr.getValue() : defaut;
	}

	/**
	 * Valeur "préfixe:nom" de l'attribut, résolue en nom qualifié avec les espaces de noms en vigueur sur l'élément.
	 * Sans préfixe, l'espace de nom est <code>defaultNs</code>, ou l'espace de nom par défaut de l'élément.
	 *
	 * @param attrNs espace de nom de l'attribut, <code>null</code> pour aucun.
	 * @return <code>null</code> si l'attribut est absent ; un préfixe inconnu donne un espace de nom vide.
	 */
	public static XmlQualifiedName getQNameAttribute(Element element, String name, String defaultNs, String attrNs) {
		Attr attr = element.getAttributeNodeNS(attrNs, name);
		if (attr == null) {
			return null;
		}
		String value = attr.getValue().trim();
		int colon = value.indexOf(':');
		String prefix = colon < 0 ? null : value.substring(0, colon);
		String namespace = prefix == null && defaultNs != null ? defaultNs : element.lookupNamespaceURI(prefix);
		return new XmlQualifiedName(namespace, value.substring(colon + 1), prefix);
	}

	/**
	 * Nom qualifié d'un élément ou d'un attribut.
	 */
	public static XmlQualifiedName getQName(Node node) {
		return new XmlQualifiedName(node.getNamespaceURI(), node.getLocalName(), node.getPrefix());
	}

	public static <T extends Node> T getFirstChild(Node node, Class<T> type) {
		return next(node.getFirstChild(), type);
	}

	public static <T extends Node> T getNextSibling(Node node, Class<T> type) {
		return next(node.getNextSibling(), type);
	}

	private static <T extends Node> T next(Node node, Class<T> type) {
		while (node != null && !type.isInstance(node)) {
			node = node.getNextSibling();
		}
		return type.cast(node);
	}

	public static DocumentBuilder getDocumentBuilder() throws XmlException {
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		factory.setNamespaceAware(true);
		try {
			return factory.newDocumentBuilder();
		} catch (ParserConfigurationException e) {
			throw new XmlException(e.getMessage());
		}
	}

	/**
	 * Lit le document enregistré sous ce nom parmi les fichiers associés du projet, sinon le fichier de ce chemin.
	 */
	public static Document parse(DocumentBuilder builder, String path) throws XmlException {
		try {
			int id = ResourceLoader.lookupId(path);
			if (id >= 0) {
				Resources resources = WDAppManager.getResources();
				if ("xml".equals(resources.getResourceTypeName(id))) {
					// res/xml est compilé en XML binaire : on le relit par son analyseur.
					XmlResourceParser parser = resources.getXml(id);
					try {
						return toDocument(builder.newDocument(), parser);
					} finally {
						parser.close();
					}
				}
			}
			InputStream in = ResourceLoader.openRawStream(path);
			if (in == null) {
				return builder.parse(FileUtils.getFile(path));
			}
			try {
				return builder.parse(in);
			} finally {
				StreamUtils.closeQuietly(in);
			}
		} catch (SAXException | IOException | XmlPullParserException e) {
			throw new XmlException(e.getMessage());
		}
	}

	/**
	 * Éléments et attributs, avec leurs espaces de noms, d'un XML compilé ; ni texte, ni déclarations de préfixes
	 * (l'analyseur d'Android ne les donne pas).
	 */
	private static Document toDocument(Document document, XmlPullParser parser) throws XmlPullParserException, IOException {
		Node parent = document;
		for (int event = parser.next(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
			if (event == XmlPullParser.START_TAG) {
				Element element = document.createElementNS(emptyToNull(parser.getNamespace()), parser.getName());
				for (int i = 0; i < parser.getAttributeCount(); i++) {
					element.setAttributeNS(emptyToNull(parser.getAttributeNamespace(i)), parser.getAttributeName(i), parser.getAttributeValue(i));
				}
				parent = parent.appendChild(element);
			} else if (event == XmlPullParser.END_TAG) {
				parent = parent.getParentNode();
			}
		}
		return document;
	}

	private static String emptyToNull(String text) {
		return text == null || text.isEmpty() ? null : text;
	}
}
