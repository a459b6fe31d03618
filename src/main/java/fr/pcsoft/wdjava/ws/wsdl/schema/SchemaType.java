package fr.pcsoft.wdjava.ws.wsdl.schema;

/**
 * Type simple ou complexe d'un schéma.
 */
public abstract class SchemaType {

	private final Schema schema;
	private final String name;

	SchemaType(Schema schema, String name) {
		this.schema = schema;
		this.name = name;
	}

	public Schema getSchema() {
		return schema;
	}

	public String getName() {
		return name;
	}
}
