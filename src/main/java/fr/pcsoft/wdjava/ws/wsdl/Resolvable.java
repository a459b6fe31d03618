package fr.pcsoft.wdjava.ws.wsdl;

import fr.pcsoft.wdjava.ws.WSException;

/**
 * Élément dont les références sont résolues une fois toute la lecture terminée.
 */
public interface Resolvable {

	void resolve() throws WSException;
}
