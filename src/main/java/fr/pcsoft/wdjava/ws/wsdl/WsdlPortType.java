package fr.pcsoft.wdjava.ws.wsdl;

import fr.pcsoft.wdjava.xml.XmlQualifiedName;

import java.util.LinkedList;
import java.util.List;
import java.util.Objects;

public class WsdlPortType extends WsdlItem {

	private final List<WsdlOperation> operations = new LinkedList<>();

	WsdlPortType(WsdlNamespace namespace, XmlQualifiedName name) {
		super(namespace, name);
	}

	public WsdlOperation addOperation(String name) {
		WsdlOperation operation = new WsdlOperation(name);
		operations.add(operation);
		return operation;
	}

	/**
	 * Recherche une opération par son nom et les noms de son entrée et de sa sortie ;
	 * une entrée ou une sortie <code>null</code> correspond à toutes.
	 */
	public WsdlOperation findOperation(String name, MessageReference input, MessageReference output) {
		for (WsdlOperation operation : operations) {
			if (Objects.equals(operation.name, name) && matches(input, operation.input) && matches(output, operation.output)) {
				return operation;
			}
		}
		return null;
	}

	private static boolean matches(MessageReference wanted, MessageReference actual) {
		return wanted == null || wanted.getName().equals(actual != null ? actual.getName() : "");
	}
}
