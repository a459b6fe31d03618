package fr.pcsoft.wdjava.ws.wsdl;

public class BindingOutput extends BindingMessageReference {
}
