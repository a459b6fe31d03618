package fr.pcsoft.wdjava.ws.wsdl;

/**
 * Port d'un service : son binding et l'adresse de son point d'accès.
 */
public class WsdlPort {

	private final String name;
	private WsdlBinding binding;
	private String address;

	WsdlPort(String name) {
		this.name = name;
	}

	public void setBinding(WsdlBinding binding) {
		this.binding = binding;
	}

	public void setAddress(String address) {
		this.address = address;
	}
}
