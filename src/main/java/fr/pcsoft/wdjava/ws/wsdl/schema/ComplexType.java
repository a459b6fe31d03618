package fr.pcsoft.wdjava.ws.wsdl.schema;

import fr.pcsoft.wdjava.ws.wsdl.Resolvable;
import fr.pcsoft.wdjava.ws.wsdl.SchemaCollection;

import java.util.LinkedList;
import java.util.List;

/**
 * Type complexe : ses éléments et son contenu complexe (extension ou restriction d'un type de base).
 */
public class ComplexType extends SchemaType implements ElementContainer, Resolvable {

	private final ComplexContent content = new ComplexContent();
	private final List<ElementDeclaration> elements = new LinkedList<>();

	ComplexType(Schema schema, String name) {
		super(schema, name);
	}

	public ComplexContent getContent() {
		return content;
	}

	@Override
	public void addElement(ElementDeclaration element) {
		elements.add(element);
	}

	/**
	 * Relie les types de base et les types des éléments aux types lus dans les schémas.
	 */
	@Override
	public void resolve() {
		SchemaCollection schemas = getSchema().getCollection();
		content.getExtension().resolve(schemas);
		content.getRestriction().resolve(schemas);
		for (ElementDeclaration element : elements) {
			element.resolve(schemas);
		}
	}
}
