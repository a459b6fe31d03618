/*
 * File-access error carried as a CodedException, with a message, a message and description, or a
 * numeric code. The code constructor hands its arguments to super as message first, then code.
 */
package fr.pcsoft.wdjava.file;

import fr.pcsoft.wdjava.core.exceptions.CodedException;

/**
 * Erreur d'accès à un fichier.
 */
public class WDFileException extends CodedException {

	public WDFileException(String message, String description) {
		super(message, description);
	}

	public WDFileException(String message) {
		super(message);
	}

	public WDFileException(int code, String message) {
		super(message, code);
	}
}
