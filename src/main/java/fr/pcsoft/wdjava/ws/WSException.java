package fr.pcsoft.wdjava.ws;

import fr.pcsoft.wdjava.core.exceptions.AppException;

/**
 * Erreur de lecture ou d'appel d'un webservice.
 */
public class WSException extends AppException {

	public WSException(String message) {
		super(message);
	}

	public WSException(String message, String detail) {
		super(message, detail);
	}
}
