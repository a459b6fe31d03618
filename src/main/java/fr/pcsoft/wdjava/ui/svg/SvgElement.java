/*
 * Receives parsed attributes and routes them by value type to overridable property setters. The
 * public set...Attribute methods are final entry points: each calls its matching property method
 * and turns any SvgException into an SvgDataException for the parser. A subclass overrides only
 * the property methods for the attributes it knows; the base versions log the attribute as ignored
 * and keep going. An element's own style is created lazily and freed by recycle, which release and
 * reset both end in.
 */
package fr.pcsoft.wdjava.ui.svg;

import android.graphics.Path;
import android.graphics.RectF;

import fr.pcsoft.wdjava.core.debug.Debug;

/**
 * Elément d'un document SVG. Les attributs que le parseur lui donne passent par les méthodes
 * set...Attribute, qui les remettent aux méthodes que chaque sorte d'élément redéfinit ; un
 * attribut qu'elle ne connaît pas est ignoré et tracé.
 */
abstract class SvgElement implements SvgItem, SvgShapeBuilder {

	private static final String IGNORED = "SVG : attribut ignoré : ";

	private String id = null;
	private SvgGroup parent = null;
	/** Document auquel l'élément a été rattaché (SvgImage.attach). */
	SvgImage document = null;
	/** Style propre de l'élément, null s'il n'en a pas. */
	Style style = null;

	@Override
	public void setId(String id) {
		this.id = id;
	}

	public String getId() {
		return id;
	}

	@Override
	public Style getStyle() {
		// Created on first request, so once a caller has asked for it the element never goes back
		// to null style until recycle.
		if (style == null) {
			style = new Style();
		}
		return style;
	}

	@Override
	public SvgNode getParent() {
		return parent;
	}

	@Override
	public void setParent(SvgGroup parent) {
		this.parent = parent;
	}

	@Override
	public SvgImage getDocument() {
		return document;
	}

	@Override
	public void reset() {
		// Same as release: the element's style is freed, and a container also frees its children.
		release();
	}

	public void release() {
		recycle();
	}

	public void recycle() {
		if (style != null) {
			style.recycle();
			style = null;
		}
	}

	@Override
	public void setAttribute(SvgAttribute name, String value) throws SvgDataException {
		// Plain string attributes are always ignored here; only the typed paths below reach the
		// property setters.
		Debug.logWarning(IGNORED + name.name());
	}

	@Override
	public final void setFloatAttribute(SvgAttribute name, float value) throws SvgDataException {
		try {
			// Any SvgException thrown by an override comes back to the parser as an
			// SvgDataException.
			setFloatProperty(name, value);
		} catch (SvgException e) {
			throw toParseException(e);
		}
	}

	@Override
	public final void setLengthAttribute(SvgAttribute name, SvgLength value) throws SvgDataException {
		setLength(name, value);
	}

	@Override
	public final void setRectAttribute(SvgAttribute name, RectF value) throws SvgDataException {
		// View boxes go to setViewBox, which only logs unless an element overrides it.
		setViewBox(name, value);
	}

	@Override
	public final void setPathAttribute(SvgAttribute name, Path value) throws SvgDataException {
		try {
			setPathProperty(name, value);
		} catch (SvgException e) {
			throw toParseException(e);
		}
	}

	/**
	 * Overridable step between the parser and setProperty.
	 */
	public void setLength(SvgAttribute name, SvgLength value) throws SvgDataException {
		try {
			setProperty(name, value);
		} catch (SvgException e) {
			throw toParseException(e);
		}
	}

	public void setViewBox(SvgAttribute name, RectF value) throws SvgDataException {
		Debug.logWarning(IGNORED + name.name());
	}

	public void setProperty(SvgAttribute name, SvgLength value) throws SvgException {
		Debug.logWarning(IGNORED + name.name());
	}

	public void setFloatProperty(SvgAttribute name, float value) throws SvgException {
		Debug.logWarning(IGNORED + name.name());
	}

	public void setPathProperty(SvgAttribute name, Path value) throws SvgException {
		Debug.logWarning(IGNORED + name.name());
	}

	private static SvgDataException toParseException(SvgException e) {
		// Keeps an SvgDataException as is; any other exception becomes a new one that carries only
		// its message.
		return e instanceof SvgDataException ? (SvgDataException) e : new SvgDataException(e.getMessage());
	}
}
