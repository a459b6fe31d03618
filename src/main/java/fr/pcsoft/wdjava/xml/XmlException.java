package fr.pcsoft.wdjava.xml;

import fr.pcsoft.wdjava.core.exceptions.AppException;

/**
 * Erreur de lecture ou d'écriture d'un document XML.
 */
public class XmlException extends AppException {

	public XmlException(String message) {
		super(message);
	}
}
