package fr.pcsoft.wdjava.ws.wsdl;

import fr.pcsoft.wdjava.xml.XmlQualifiedName;

import java.util.LinkedList;
import java.util.List;

public class WsdlService extends WsdlItem {

	private final List<WsdlPort> ports = new LinkedList<>();

	WsdlService(WsdlNamespace namespace, XmlQualifiedName name) {
		super(namespace, name);
	}

	public WsdlDefinitions getDefinitions() {
		return getNamespace().getDefinitions();
	}

	public WsdlPort addPort(String name) {
		WsdlPort port = new WsdlPort(name);
		ports.add(port);
		return port;
	}
}
