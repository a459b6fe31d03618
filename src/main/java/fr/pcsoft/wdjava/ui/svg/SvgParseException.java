package fr.pcsoft.wdjava.ui.svg;

public final class SvgParseException
extends SvgParseException2
{
	public SvgParseException() {
		super(null);
	}

	public SvgParseException(String message) {
		super(message);
	}
}
