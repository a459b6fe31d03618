package fr.pcsoft.wdjava.ws.wsdl;

import fr.pcsoft.wdjava.xml.XmlQualifiedName;

/**
 * Partie d'un message ; son type est le nom qualifié de son type ou de son élément.
 */
public class WsdlPart {

	private final String name;
	private XmlQualifiedName typeName;

	WsdlPart(String name) {
		this.name = name;
	}

	public void setTypeName(XmlQualifiedName typeName) {
		this.typeName = typeName;
	}
}
