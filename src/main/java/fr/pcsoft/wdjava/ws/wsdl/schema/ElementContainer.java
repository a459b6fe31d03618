package fr.pcsoft.wdjava.ws.wsdl.schema;

/**
 * Objet recevant les déclarations d'éléments d'une séquence.
 */
public interface ElementContainer {

	void addElement(ElementDeclaration element);
}
