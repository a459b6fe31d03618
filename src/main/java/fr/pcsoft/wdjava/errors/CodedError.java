package fr.pcsoft.wdjava.errors;

import fr.pcsoft.wdjava.core.exceptions.AppException;

public class CodedError extends AppException {
	private int code=0;
	public CodedError(int nCode,String message) {
		super(message);
		code=nCode;
	}

	public CodedError(String message) {
		super(message);
	}
	public CodedError(String message,String detail) {
		super(message,detail);
	}
	@Override
	public final int getIntValue() {
		return code;
	}
}
