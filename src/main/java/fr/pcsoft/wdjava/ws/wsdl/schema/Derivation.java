package fr.pcsoft.wdjava.ws.wsdl.schema;

import fr.pcsoft.wdjava.ws.wsdl.SchemaCollection;
import fr.pcsoft.wdjava.xml.XmlQualifiedName;

import java.util.LinkedList;
import java.util.List;

/**
 * Extension ou restriction d'un type de base : ses attributs et ses éléments.
 */
public class Derivation implements ElementContainer {

	private XmlQualifiedName base;
	private SchemaType baseType;
	private final SchemaAttributes attributes = new SchemaAttributes();
	private final List<ElementDeclaration> elements = new LinkedList<>();

	public void setBase(XmlQualifiedName base) {
		this.base = base;
	}

	public SchemaAttributes getAttributes() {
		return attributes;
	}

	@Override
	public void addElement(ElementDeclaration element) {
		elements.add(element);
	}

	void resolve(SchemaCollection schemas) {
		baseType = base != null ? schemas.findType(base) : null;
		for (ElementDeclaration element : elements) {
			element.resolve(schemas);
		}
	}
}
