package fr.pcsoft.wdjava.ws.wsdl.schema;

import fr.pcsoft.wdjava.ws.wsdl.SchemaCollection;
import fr.pcsoft.wdjava.xml.XmlQualifiedName;

import java.util.LinkedList;
import java.util.List;

/**
 * Schéma XML : ses types et ses éléments déclarés au premier niveau.<br>
 * Les types déclarés au sein d'un élément et les éléments locaux n'y sont pas recherchés.
 */
public class Schema {

	private final SchemaCollection collection;
	private final String filePath;
	private String targetNamespace;
	private String elementFormDefault;
	private final List<SchemaType> types = new LinkedList<>();
	private final List<ElementDeclaration> elements = new LinkedList<>();

	public Schema(SchemaCollection collection, String filePath) {
		this.collection = collection;
		this.filePath = filePath;
	}

	SchemaCollection getCollection() {
		return collection;
	}

	public void setTargetNamespace(String targetNamespace) {
		this.targetNamespace = targetNamespace;
	}

	public String getTargetNamespace() {
		return targetNamespace;
	}

	public void setElementFormDefault(String elementFormDefault) {
		this.elementFormDefault = elementFormDefault;
	}

	public SimpleType addSimpleType(String name, boolean inline) {
		return addType(new SimpleType(this, name), inline);
	}

	public ComplexType addComplexType(String name, boolean inline) {
		return addType(new ComplexType(this, name), inline);
	}

	private <T extends SchemaType> T addType(T type, boolean inline) {
		if (!inline) {
			types.add(type);
		}
		return type;
	}

	public ElementDeclaration addElement(String name, boolean global) {
		ElementDeclaration element = new ElementDeclaration(name);
		if (global) {
			elements.add(element);
		}
		return element;
	}

	public SchemaType findType(XmlQualifiedName name) {
		for (SchemaType type : types) {
			if (new XmlQualifiedName(targetNamespace, type.getName()).equals(name)) {
				return type;
			}
		}
		return null;
	}
}
