package fr.pcsoft.wdjava.ws.wsdl;

public class WsdlFault extends WsdlMessageReference {
}
