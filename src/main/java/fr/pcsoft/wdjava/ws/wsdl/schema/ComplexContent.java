package fr.pcsoft.wdjava.ws.wsdl.schema;

/**
 * Contenu complexe d'un type : extension et restriction.
 */
public class ComplexContent {

	private final Derivation extension = new Derivation();
	private final Derivation restriction = new Derivation();

	public Derivation getExtension() {
		return extension;
	}

	public Derivation getRestriction() {
		return restriction;
	}
}
