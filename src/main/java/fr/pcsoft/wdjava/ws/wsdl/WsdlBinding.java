package fr.pcsoft.wdjava.ws.wsdl;

import fr.pcsoft.wdjava.ws.protocol.ProtocolVersion;
import fr.pcsoft.wdjava.xml.XmlQualifiedName;

import java.util.LinkedList;
import java.util.List;

public class WsdlBinding extends WsdlItem {

	private WsdlPortType portType;
	private ProtocolVersion version;
	private String style;
	private final List<WsdlBindingOperation> operations = new LinkedList<>();

	WsdlBinding(WsdlNamespace namespace, XmlQualifiedName name) {
		super(namespace, name);
	}

	public void setPortType(WsdlPortType portType) {
		this.portType = portType;
	}

	public WsdlPortType getPortType() {
		return portType;
	}

	public void setVersion(ProtocolVersion version) {
		this.version = version;
	}

	public void setStyle(String style) {
		this.style = style;
	}

	public WsdlBindingOperation addOperation(String name) {
		WsdlBindingOperation operation = new WsdlBindingOperation(this, name);
		operations.add(operation);
		return operation;
	}
}
