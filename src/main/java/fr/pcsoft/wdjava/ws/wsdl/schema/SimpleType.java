package fr.pcsoft.wdjava.ws.wsdl.schema;

import fr.pcsoft.wdjava.xml.XmlQualifiedName;

public class SimpleType extends SchemaType {

	private XmlQualifiedName typeName;

	SimpleType(Schema schema, String name) {
		super(schema, name);
	}

	public void setTypeName(XmlQualifiedName typeName) {
		this.typeName = typeName;
	}
}
