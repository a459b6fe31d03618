package fr.pcsoft.wdjava.ws.wsdl;

public class BindingInput extends BindingMessageReference {
}
