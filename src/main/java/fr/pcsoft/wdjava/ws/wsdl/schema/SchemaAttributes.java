package fr.pcsoft.wdjava.ws.wsdl.schema;

import fr.pcsoft.wdjava.xml.XmlQualifiedName;

import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * Attributs déclarés par une extension ou une restriction : pour chacun, ses attributs XML en noms qualifiés.
 */
public class SchemaAttributes {

	private final List<Map<XmlQualifiedName, XmlQualifiedName>> declarations = new LinkedList<>();

	public void addAttributes(Map<XmlQualifiedName, XmlQualifiedName> attributes) {
		declarations.add(attributes);
	}
}
