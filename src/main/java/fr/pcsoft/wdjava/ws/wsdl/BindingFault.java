package fr.pcsoft.wdjava.ws.wsdl;

public class BindingFault extends BindingMessageReference {
}
