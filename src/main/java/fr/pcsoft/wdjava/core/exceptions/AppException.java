/*
 * Base checked exception whose accessors, apart from getDetail, return neutral defaults (null
 * object, zero numbers, empty strings, false flags), so subclasses override only what they carry.
 * The only stored state is the optional detail text: getDetail turns an absent one into an empty
 * string, and the one-argument constructor turns a null message into an empty one.
 */
package fr.pcsoft.wdjava.core.exceptions;

import fr.pcsoft.wdjava.core.WDObjet;

/**
 * Classe qui sert de Base aux exceptions standards.
 *
 */
public abstract class AppException extends Exception {

	private String		detail	= null;

	public AppException(String _message, String _description) {
		super(_message);
		this.detail = _description;
	}
	public AppException(String _message) {
		super(_message == null ? "" : _message);
	}
	public WDObjet getObject() {
		return null;
	}
	public int getIntValue() {
		return 0;
	}
	public String getText() {
		return "";
	}
	public int getStatus() {
		return 0;
	}
	public double getDoubleValue() {
		return 0;
	}
	public long getLongValue() {
		return 0;
	}
	public String getDetail() {
		return (detail != null ? detail : "");
	}
	public boolean isFatal() {
		return false;
	}
	public String getDescription() {
		return "";
	}
	public boolean isWarning() {
		return false;
	}
}
