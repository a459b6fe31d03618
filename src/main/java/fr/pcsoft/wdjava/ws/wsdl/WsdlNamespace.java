package fr.pcsoft.wdjava.ws.wsdl;

import fr.pcsoft.wdjava.xml.XmlQualifiedName;

import java.util.LinkedList;
import java.util.List;

/**
 * Éléments et schémas des définitions WSDL ; chaque élément ajouté est nommé dans l'espace de nom cible courant.
 */
public class WsdlNamespace {

	private final WsdlDefinitions definitions;
	private final SchemaCollection schemas;
	private String targetNamespace;
	final List<WsdlMessage> messages = new LinkedList<>();
	final List<WsdlPortType> portTypes = new LinkedList<>();
	final List<WsdlBinding> bindings = new LinkedList<>();
	private final List<WsdlService> services = new LinkedList<>();

	WsdlNamespace(WsdlDefinitions definitions) {
		this.definitions = definitions;
		schemas = new SchemaCollection(definitions);
	}

	public WsdlDefinitions getDefinitions() {
		return definitions;
	}

	public void setTargetNamespace(String targetNamespace) {
		this.targetNamespace = targetNamespace;
	}

	public String getTargetNamespace() {
		return targetNamespace;
	}

	public SchemaCollection getSchemas() {
		return schemas;
	}

	XmlQualifiedName qualify(String name) {
		return new XmlQualifiedName(targetNamespace, name);
	}

	public WsdlMessage addMessage(String name) {
		return createMessageReference(qualify(name));
	}

	public WsdlMessage createMessageReference(XmlQualifiedName name) {
		WsdlMessage message = new WsdlMessage(this, name);
		messages.add(message);
		return message;
	}

	public WsdlPortType addPortType(String name) {
		return createPortTypeReference(qualify(name));
	}

	public WsdlPortType createPortTypeReference(XmlQualifiedName name) {
		WsdlPortType portType = new WsdlPortType(this, name);
		portTypes.add(portType);
		return portType;
	}

	public WsdlBinding addBinding(String name) {
		return createBindingReference(qualify(name));
	}

	public WsdlBinding createBindingReference(XmlQualifiedName name) {
		WsdlBinding binding = new WsdlBinding(this, name);
		bindings.add(binding);
		return binding;
	}

	public WsdlService addService(String name) {
		WsdlService service = new WsdlService(this, qualify(name));
		services.add(service);
		return service;
	}
}
