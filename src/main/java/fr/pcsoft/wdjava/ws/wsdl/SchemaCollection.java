package fr.pcsoft.wdjava.ws.wsdl;

import fr.pcsoft.wdjava.ws.wsdl.schema.Schema;
import fr.pcsoft.wdjava.ws.wsdl.schema.SchemaType;
import fr.pcsoft.wdjava.xml.XmlQualifiedName;

import java.util.LinkedList;
import java.util.List;

/**
 * Schémas XML des définitions WSDL : ceux de la section types et ceux importés.
 */
public class SchemaCollection {

	private final WsdlDefinitions definitions;
	private final List<Schema> schemas = new LinkedList<>();

	SchemaCollection(WsdlDefinitions definitions) {
		this.definitions = definitions;
	}

	public WsdlDefinitions getDefinitions() {
		return definitions;
	}

	public Schema addSchema(String filePath) {
		Schema schema = new Schema(this, filePath);
		schemas.add(schema);
		return schema;
	}

	/**
	 * Type nommé déclaré au premier niveau d'un des schémas, ou <code>null</code>.
	 */
	public SchemaType findType(XmlQualifiedName name) {
		for (Schema schema : schemas) {
			SchemaType type = schema.findType(name);
			if (type != null) {
				return type;
			}
		}
		return null;
	}
}
