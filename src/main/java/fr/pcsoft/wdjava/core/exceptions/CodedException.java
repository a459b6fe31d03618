/*
 * Exception carrying an integer code that getIntValue reports; every constructor that takes no
 * code leaves it at 0, including the one with a description.
 */
package fr.pcsoft.wdjava.core.exceptions;

public class CodedException extends AppException {
	private int code = 0;

	public CodedException() {
		super("");
	}

	public CodedException(String _message) {
		super(_message);
	}

	public CodedException(String _message, int _code) {
		super(_message);
		this.code = _code;
	}

	@Override
	public int getIntValue() {
		return this.code;
	}

	public CodedException(String _message, String _description) {
		super(_message, _description);
	}
}
