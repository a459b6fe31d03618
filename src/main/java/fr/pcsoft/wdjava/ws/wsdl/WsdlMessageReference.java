package fr.pcsoft.wdjava.ws.wsdl;

/**
 * Entrée, sortie ou fault d'une opération de port type, avec son message.
 */
public abstract class WsdlMessageReference extends MessageReference {

	private WsdlMessage message;

	public void setMessage(WsdlMessage message) {
		this.message = message;
	}
}
