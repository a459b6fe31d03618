package fr.pcsoft.wdjava.ws.wsdl;

public class WsdlOutput extends WsdlMessageReference {

	public WsdlOutput() {
	}

	public WsdlOutput(String name) {
		setName(name);
	}
}
