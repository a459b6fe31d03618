package fr.pcsoft.wdjava.file;

import fr.pcsoft.wdjava.core.exceptions.AppException;

/**
 * Erreur d'accès à un fichier.
 */
public class WDFileException extends AppException {

	private int code = 0;

	public WDFileException(String message, String description) {
		super(message, description);
	}

	public WDFileException(String message) {
		super(message);
	}

	public WDFileException(int code, String message) {
		super(message);
		this.code = code;
	}

	@Override
	public int getIntValue() {
		return code;
	}
}
