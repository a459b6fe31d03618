package fr.pcsoft.wdjava.ws.wsdl;

import fr.pcsoft.wdjava.xml.XmlQualifiedName;

import java.util.LinkedList;
import java.util.List;

public class WsdlMessage extends WsdlItem {

	private final List<WsdlPart> parts = new LinkedList<>();

	WsdlMessage(WsdlNamespace namespace, XmlQualifiedName name) {
		super(namespace, name);
	}

	public WsdlPart addPart(String name) {
		WsdlPart part = new WsdlPart(name);
		parts.add(part);
		return part;
	}
}
