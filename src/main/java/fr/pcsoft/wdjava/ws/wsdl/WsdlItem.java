package fr.pcsoft.wdjava.ws.wsdl;

import fr.pcsoft.wdjava.xml.XmlQualifiedName;

/**
 * Élément nommé d'un espace de nom WSDL (message, port type, binding, service).<br>
 * Un élément seulement référencé reste "non défini" jusqu'à la lecture de sa définition.
 */
public abstract class WsdlItem {

	private final WsdlNamespace namespace;
	private final XmlQualifiedName qname;
	private boolean undefined = false;

	WsdlItem(WsdlNamespace namespace, XmlQualifiedName qname) {
		this.namespace = namespace;
		this.qname = qname;
	}

	public WsdlNamespace getNamespace() {
		return namespace;
	}

	public XmlQualifiedName getQName() {
		return qname;
	}

	public void setUndefined(boolean undefined) {
		this.undefined = undefined;
	}
}
