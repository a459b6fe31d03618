package fr.pcsoft.wdjava.ws.wsdl;

import java.util.LinkedList;
import java.util.List;

/**
 * Entrée, sortie ou fault d'une opération de binding, avec ses messages d'en-tête SOAP.
 */
public abstract class BindingMessageReference extends MessageReference {

	private final List<WsdlMessage> headerMessages = new LinkedList<>();

	public void addHeaderMessage(WsdlMessage message) {
		headerMessages.add(message);
	}
}
