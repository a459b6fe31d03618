package fr.pcsoft.wdjava.ws.wsdl.schema;

import fr.pcsoft.wdjava.ws.wsdl.SchemaCollection;
import fr.pcsoft.wdjava.xml.XmlQualifiedName;

import java.util.Map;

/**
 * Déclaration d'élément ; -1 pour une borne non bornée.
 */
public class ElementDeclaration {

	private final String name;
	private XmlQualifiedName typeName;
	private SchemaType type;
	private SchemaType inlineType;
	private boolean nillable;
	private int minOccurs = 1;
	private int maxOccurs = 1;
	private Map<XmlQualifiedName, XmlQualifiedName> attributes;

	ElementDeclaration(String name) {
		this.name = name;
	}

	public void setTypeName(XmlQualifiedName typeName) {
		this.typeName = typeName;
	}

	public XmlQualifiedName getTypeName() {
		return typeName;
	}

	public void setNillable(boolean nillable) {
		this.nillable = nillable;
	}

	public void setMinOccurs(int minOccurs) {
		this.minOccurs = minOccurs;
	}

	public void setMaxOccurs(int maxOccurs) {
		this.maxOccurs = maxOccurs;
	}

	public void setInlineType(SchemaType inlineType) {
		this.inlineType = inlineType;
	}

	public void setAttributes(Map<XmlQualifiedName, XmlQualifiedName> attributes) {
		this.attributes = attributes;
	}

	/**
	 * Type de l'élément : le type nommé lu dans les schémas, sinon son type déclaré en son sein.
	 */
	void resolve(SchemaCollection schemas) {
		type = typeName != null ? schemas.findType(typeName) : inlineType;
	}
}
