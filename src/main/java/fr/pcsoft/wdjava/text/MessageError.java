package fr.pcsoft.wdjava.text;

import fr.pcsoft.wdjava.core.exceptions.AppException;

public class MessageError extends AppException {
	public MessageError(String strMessage) {
		super(strMessage);
	}
}
