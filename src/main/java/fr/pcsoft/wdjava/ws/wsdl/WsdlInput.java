package fr.pcsoft.wdjava.ws.wsdl;

public class WsdlInput extends WsdlMessageReference {

	public WsdlInput() {
	}

	public WsdlInput(String name) {
		setName(name);
	}
}
