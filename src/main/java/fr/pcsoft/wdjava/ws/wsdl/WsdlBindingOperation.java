package fr.pcsoft.wdjava.ws.wsdl;

import java.util.List;

/**
 * Opération d'un binding, liée à l'opération de même nom de son port type.
 */
public class WsdlBindingOperation {

	private final WsdlBinding binding;
	private final String name;
	private String soapAction;
	private String style;
	private BindingInput input;
	private BindingOutput output;
	private List<BindingFault> faults;
	private WsdlOperation operation;

	WsdlBindingOperation(WsdlBinding binding, String name) {
		this.binding = binding;
		this.name = name;
	}

	public WsdlBinding getBinding() {
		return binding;
	}

	public void setSoapAction(String soapAction) {
		this.soapAction = soapAction;
	}

	public void setStyle(String style) {
		this.style = style;
	}

	public void setInput(BindingInput input) {
		this.input = input;
	}

	public void setOutput(BindingOutput output) {
		this.output = output;
	}

	public void setFaults(List<BindingFault> faults) {
		this.faults = faults;
	}

	public void setOperation(WsdlOperation operation) {
		this.operation = operation;
	}
}
