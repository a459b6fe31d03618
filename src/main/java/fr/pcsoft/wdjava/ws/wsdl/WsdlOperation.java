package fr.pcsoft.wdjava.ws.wsdl;

import java.util.List;

/**
 * Opération d'un port type.
 */
public class WsdlOperation {

	final String name;
	private boolean undefined = false;
	private OperationType operationType = OperationType.NONE;
	private String parameterOrder;
	WsdlInput input;
	WsdlOutput output;
	private List<WsdlFault> faults;

	WsdlOperation(String name) {
		this.name = name;
	}

	public void setUndefined(boolean undefined) {
		this.undefined = undefined;
	}

	public void setOperationType(OperationType operationType) {
		this.operationType = operationType;
	}

	public void setParameterOrder(String parameterOrder) {
		this.parameterOrder = parameterOrder;
	}

	public void setInput(WsdlInput input) {
		this.input = input;
	}

	public void setOutput(WsdlOutput output) {
		this.output = output;
	}

	public void setFaults(List<WsdlFault> faults) {
		this.faults = faults;
	}
}
