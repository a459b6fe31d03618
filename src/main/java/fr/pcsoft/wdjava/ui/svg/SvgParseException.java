/*
 * Parse-failure exception; the no-argument constructor passes a null message.
 */
package fr.pcsoft.wdjava.ui.svg;

public final class SvgParseException
extends SvgDataException
{
	public SvgParseException() {
		super(null);
	}

	public SvgParseException(String message) {
		super(message);
	}
}
