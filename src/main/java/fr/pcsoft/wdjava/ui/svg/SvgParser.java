/*
 * Builds an SvgImage tree from SVG XML through SAX callbacks. startDocument creates the image.
 * startElement creates a node for each recognised element, attaches it under currentNode and
 * applies its attributes. characters collects text, and endElement moves back to the parent
 * container. Attribute values pass through private parse helpers for colours, lengths, transforms,
 * path data and fonts, which share one reusable PathScanner taken from newScanner and released in
 * finally blocks. startDocument asserts that no image exists yet, so reset must be called before
 * the same parser runs parse again.
 */
package fr.pcsoft.wdjava.ui.svg;

import android.graphics.Matrix;
import android.graphics.Path;
import android.graphics.RectF;

import java.io.InputStream;
import java.util.LinkedList;
import java.util.List;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;
import org.xml.sax.ext.DefaultHandler2;

import fr.pcsoft.wdjava.core.Converter;
import fr.pcsoft.wdjava.core.debug.Debug;
import fr.pcsoft.wdjava.core.utils.StreamUtils;
import fr.pcsoft.wdjava.core.utils.StringUtils;
import fr.pcsoft.wdjava.ui.dessin.stroke.LineCap;
import fr.pcsoft.wdjava.ui.dessin.stroke.LineJoin;

public class SvgParser extends DefaultHandler2 {

	private static final String namespaceUri;
	private static final String rgbFunctionName;
	private static final String textElementName;
	private static final String noneValue;
	private static final String currentColorValue;
	private static final String textSpanElementName;
	private static final String urlPrefix;
	/**
	 * Table of keywords and messages filled by the static initializer. Every check below indexes
	 * into it by position, so reordering its entries changes which keyword or message each check
	 * uses.
	 */
	private static final String[] strings;
	private static final String rootElementName;
	private static final String inheritValue;
	/**
	 * This is Integer.MIN_VALUE. applyFontShorthand uses it as a marker meaning no font style or
	 * weight was given.
	 */
	private static final int UNSET_VALUE = 0x80000000;

	/**
	 * Image built during the current run. startDocument creates it, parse returns it, and only
	 * reset clears it.
	 */
	private SvgImage document = null;
	/**
	 * Container that receives newly started elements and loose text. It moves down on container
	 * start tags and back to the parent on their end tags.
	 */
	private SvgNode currentNode = null;
	/**
	 * Cached scanner handed out by newScanner. It is replaced by a fresh one when a nested parse
	 * needs a scanner while this one is still held.
	 */
	private PathScanner scanner = null;
	/**
	 * True between the start and end of a capture element, when characters writes into textBuffer
	 * instead of the tree.
	 */
	private boolean capturingText = false;
	/**
	 * Local name of the element that began the current capture. endElement uses it to choose where
	 * the buffered text goes.
	 */
	private String captureElementName = null;
	private StringBuilder textBuffer = null;
	/**
	 * Set while inside an unsupported element. skipDepth counts its open nested elements, so only
	 * the matching end tag clears the flag.
	 */
	private boolean skippingElement = false;
	private int skipDepth = 0;
	/**
	 * Set by parse from bit 1 of its options. When true, endElement aborts the run as soon as the
	 * root group exists.
	 */
	private boolean stopAfterFirstElement = false;

	SvgParser() {
		super();
	}

	/**
	 * Parses four numbers (x, y, width, height) into a rectangle.
	 */
	private final RectF parseRectangle(String data) throws SvgDataException {
		// The four numbers may be separated by commas or whitespace. For "10 20 30 40" the result
		// is left 10, top 20, right 40, bottom 60.
		PathScanner scan = newScanner(data);
		try {
			scan.skipWhitespace();
			float minX = scan.nextFloat();
			scan.skipCommaWhitespace();
			float minY = scan.nextFloat();
			scan.skipCommaWhitespace();
			float width = scan.nextFloat();
			scan.skipCommaWhitespace();
			float height = scan.nextFloat();
			// A missing or unreadable number comes back from nextFloat as NaN, so one check covers
			// all four values.
			if (Float.isNaN(minX) || Float.isNaN(minY) || Float.isNaN(width)
				|| Float.isNaN(height)) {
				throw new SvgDataException(strings[69]);
			}
			// Zero width or height is accepted; only negative sizes raise an error.
			if (width < 0f || height < 0f) {
				throw new SvgDataException(strings[68]);
			}
			return new RectF(minX, minY, minX + width, minY + height);
		} finally {
			// Released in finally so newScanner can hand this scanner out again even after a check
			// throws.
			scan.release();
		}
	}

	@SuppressWarnings("unchecked")
	private static final <T extends SvgNode> T castNode(Class<T> klass, SvgNode node)
		throws SvgDataException {
		// On a mismatch, the message carries the node's actual class name. An attribute on an
		// element type that cannot hold it therefore ends the parse with SvgDataException instead
		// of a ClassCastException.
		if (!klass.isInstance(node)) {
			throw new SvgDataException(StringUtils.formatMessage(strings[0], new String[] {node.getClass().getName()}));
		}
		return (T) node;
	}

	/**
	 * Emit the SVG endpoint arc as cubic Bezier curves appended to path.
	 */
	private static void appendArc(float x0, float y0, float rx, float ry, float angle,
		boolean largeArc, boolean sweep, float x, float y, Path path) {
		// If endpoints identical, do nothing.
		if (x0 != x || y0 != y) {

			// If rx=0 or ry=0, draw straight line
			if (rx == 0 || ry == 0) {
				path.lineTo(x, y);
			} else {

				// parsePathData already rejects negative radii. Taking magnitudes keeps the centre
				// computation below working on positive values.
				rx = Math.abs(rx);
				ry = Math.abs(ry);

				// The rotation is reduced modulo 360 and converted to radians, and the float cast
				// limits it to float precision.
				double thetaD = (float) Math.toRadians(angle % 360.0);
				double cosTh = Math.cos(thetaD);
				double sinTh = Math.sin(thetaD);

				// Step 1 - compute (x1, y1)
				double dx2 = (x0 - x) / 2.0d;
				double dy2 = (y0 - y) / 2.0d;
				// (x1, y1) is half the chord vector rotated by minus the ellipse angle. This gives
				// the start point in the ellipse's own axes, relative to the chord midpoint.
				double x1 = dx2 * cosTh + dy2 * sinTh;
				double y1 = -dx2 * sinTh + dy2 * cosTh;

				// Step 2 - correct for out of range radii
				double rx_sq = rx * rx;
				double ry_sq = ry * ry;
				double x1_sq = x1 * x1;
				double y1_sq = y1 * y1;
				// A check above 1 means the radii are too small to span both endpoints. Scaling
				// both by sqrt(check) makes the ellipse just fit; for example, check 4 doubles rx
				// and ry.
				double check = x1_sq / rx_sq + y1_sq / ry_sq;
				if (check > 1) {
					rx *= (float) Math.sqrt(check);
					ry *= (float) Math.sqrt(check);
					rx_sq = rx * rx;
					ry_sq = ry * ry;
				}

				// Step 3 - compute (cx1, cy1)
				double coef = ((rx_sq * ry_sq) - (rx_sq * y1_sq) - (ry_sq * x1_sq))
					/ ((rx_sq * y1_sq) + (ry_sq * x1_sq));
				// Right after the radii are enlarged, rounding can push the numerator slightly
				// below zero. Clamping to 0 puts the centre on the chord midpoint instead of
				// taking sqrt of a negative number and getting NaN.
				if (coef < 0) {
					coef = 0;
				}
				// Of the two possible centres, the negative root is taken when largeArc equals
				// sweep. That choice selects the centre giving the requested arc size and
				// direction.
				coef = (largeArc == sweep ? -1.0d : 1.0d) * Math.sqrt(coef);
				double cx1 = coef * ((rx * y1) / ry);
				double cy1 = coef * -((ry * x1) / rx);

				// Step 4 - compute (cx, cy)
				double sx2 = (x0 + x) / 2.0d;
				double sy2 = (y0 + y) / 2.0d;
				// Rotates the centre offset back into user space and adds the chord midpoint.
				double cx = sx2 + (cosTh * cx1 - sinTh * cy1);
				double cy = sy2 + (sinTh * cx1 + cosTh * cy1);

				// Step 5 - compute start and delta angles from (ux,uy),(vx,vy)
				double ux = (x1 - cx1) / rx;
				double uy = (y1 - cy1) / ry;
				double vx = (-x1 - cx1) / rx;
				double vy = (-y1 - cy1) / ry;
				double p = ux;
				double n = Math.sqrt((ux * ux) + (uy * uy));
				// The cosine ratio is clamped to [-1, 1] so rounding cannot make acos return NaN.
				// The sign of uy puts the start angle in the correct half-plane.
				coef = ((uy < 0 ? -1.0d : 1.0d) * Math.acos(Math.max(-1.0d, Math.min(1.0d, p / n))));
				// startAngle
				double angleStart = Math.toDegrees(coef);
				// dp
				p = (ux * vx + uy * vy);
				// np
				n = Math.sqrt((ux * ux + uy * uy) * (vx * vx + vy * vy));
				// The sign of the cross product ux*vy - uy*vx gives the turning direction from the
				// start vector to the end vector.
				coef = (((ux * vy - uy * vx) < 0 ? -1.0d : 1.0d) * Math.acos(Math.max(-1.0d, Math.min(1.0d, p / n))));
				// sweepAngle
				double angleExtent = Math.toDegrees(coef);
				// The extent is forced negative when sweep is false and positive when it is true.
				// For example, 90 with sweep false becomes -270.
				if (!sweep && angleExtent > 0) {
					angleExtent -= 360.0d;
				} else if (sweep && angleExtent < 0) {
					angleExtent += 360.0d;
				}

				angleStart %= 360.0d;
				angleExtent %= 360.0d;

				// Control points are first produced on the unit circle around the origin. They are
				// then scaled by the radii, rotated by the ellipse angle and moved to the centre,
				// in the order of the post calls below.
				float[] cubics = arcToCubics(angleStart, angleExtent);

				Matrix mat = new Matrix();
				mat.postScale(rx, ry);
				mat.postRotate(angle);
				mat.postTranslate((float) cx, (float) cy);
				mat.mapPoints(cubics);
				// The last point is overwritten with the exact endpoint, so float rounding in the
				// mapping cannot leave a gap before the next path segment.
				cubics[cubics.length - 2] = x;
				cubics[cubics.length - 1] = y;

				// Each cubic uses six consecutive floats: two control points, then its end point.
				for (int i = 0; i < cubics.length; i += 6) {
					path.cubicTo(cubics[i], cubics[i + 1], cubics[i + 2], cubics[i + 3],
						cubics[i + 4], cubics[i + 5]);
				}
			}
		}
	}

	/**
	 * Empty values and the inherit keyword are ignored, so the style keeps what it already has.
	 * Every other handled attribute is parsed and stored, and attributes without a case only log a
	 * warning.
	 */
	private final void applyStyleProperty(Style style, SvgAttribute attr, String value)
		throws SvgDataException {
		if (!StringUtils.isEmpty(value) && !value.equals(inheritValue)) {
			switch (attr) {
			case fill:
				style.setFill(parseColor(value));
				return;
			case fill_opacity:
				style.setFillOpacity(parseFloatValue(value));
				return;
			case stroke:
				style.setStroke(parseColor(value));
				return;
			case stroke_opacity:
				style.setStrokeOpacity(parseFloatValue(value));
				return;
			case stroke_width:
				style.setStrokeWidth(parseLength(value));
				return;
			case stroke_linecap:
				style.setLineCap(parseLineCap(value));
				return;
			case stroke_linejoin:
				style.setLineJoin(parseLineJoin(value));
				return;
			case stroke_miterlimit:
				style.setMiterLimit(parseFloatValue(value));
				return;
			case stroke_dasharray:
				style.setDashArray(parseLengthArray(value));
				return;
			case stroke_dashoffset:
				style.setDashOffset(parseLength(value));
				return;
			case opacity:
				style.setOpacity(parseFloatValue(value));
				return;
			case color:
				// color accepts the current-colour keyword as the SvgPaint.CURRENT_COLOR marker;
				// any other value goes through parseColor.
				style.setColor(value.equals(currentColorValue) ? SvgPaint.CURRENT_COLOR : parseColor(value));
				return;
			case font:
				applyFontShorthand(style, value);
				return;
			case font_family:
				style.setFontFamilies(parseFontFamilies(value));
				return;
			case font_size:
				style.setFontSize(parseFontSize(value));
				return;
			case white_space:
				// white_space is stored as the font stretch, using the codes returned by
				// parseWhiteSpace.
				style.setFontStretch(parseWhiteSpace(value));
				return;
			case font_weight:
				style.setFontWeight(parseFontWeight(value));
				return;
			case font_style:
				style.setFontStyle(parseFontStyle(value));
				return;
			case display:
				style.setDisplay(parseDisplay(value));
				return;
			case visibility:
				style.setVisible(parseBooleanFlag(value));
				return;
			case stop_color:
				// stop_color follows the same current-colour rule as color.
				style.setStopColor(value.equals(currentColorValue) ? SvgPaint.CURRENT_COLOR : parseColor(value));
				return;
			case stop_opacity:
				style.setStopOpacity(parseFloatValue(value));
				return;
			default:
				Debug.logWarning(strings[75] + attr.name() + strings[74]);
			}
		}
	}

	private final void applyFontShorthand(Style style, String value) throws SvgDataException {
		// Returns with the style unchanged when value occurs as a substring of strings[37].
		if (strings[37].indexOf(value) != -1) {
			return;
		}
		PathScanner scan = newScanner(value);
		try {
			String variant = null;
			// fontStyle starts at UNSET_VALUE. If parseWhiteSpace throws, it stays unset, so the
			// same token can still be tried as a variant or as a size.
			int fontStyle = UNSET_VALUE;

			// Tokens before the size are consumed one at a time. strings[3] is skipped, the first
			// token parseWhiteSpace accepts fills fontStyle, and the first token equal to
			// strings[39] becomes the variant. Running out of tokens before a size is found raises
			// SvgDataException.
			while (true) {
				String token = scan.nextToken('/');
				scan.skipWhitespace();
				if (token == null) {
					throw new SvgDataException(strings[40] + value);
				}
				if (token.equals(strings[3])) {
					continue;
				}
				if (fontStyle == UNSET_VALUE) {
					try {
						fontStyle = parseWhiteSpace(token);
					} catch (SvgDataException e) {
						// Not a keyword of this kind, try the next ones
					}
					if (fontStyle != UNSET_VALUE) {
						continue;
					}
				}
				if (variant == null && token.equals(strings[39])) {
					variant = token;
					continue;
				}
				// The first token that is none of the optional keywords must be a size, and
				// parseFontSize throws if it is not.
				SvgLength sfontSize = parseFontSize(token);
				// An optional '/' introduces a line height. A token must follow it, otherwise
				// strings[38] is raised.
				if (scan.consume('/')) {
					scan.skipWhitespace();
					token = scan.nextToken(' ');
					if (token == null) {
						throw new SvgDataException(strings[38]);
					}
					parseLength(token);
					scan.skipWhitespace();
				}
				// Whatever text remains after the size is read as the family list. The weight
				// argument is passed as UNSET_VALUE.
				style.setFontProperties(parseFontFamilies(scan.remainingText()), fontStyle, sfontSize, UNSET_VALUE);
				return;
			}
		} finally {
			scan.release();
		}
	}

	/**
	 * Each length is passed separately to setLengthAttribute under the same attribute, so the node
	 * receives them in document order. An empty list or any unreadable entry raises
	 * SvgDataException.
	 */
	private final void addLengthList(SvgAttribute attr, SvgShapeBuilder node, String data)
		throws SvgDataException {
		if (StringUtils.isEmpty(data)) {
			throw new SvgDataException(strings[87]);
		}

		PathScanner scan = newScanner(data);
		try {
			scan.skipWhitespace();
			while (!scan.isAtEnd()) {
				SvgLength length = scan.nextLength();
				if (length == null) {
					throw new SvgDataException(strings[86]);
				}
				node.setLengthAttribute(attr, length);
				scan.skipCommaWhitespace();
			}
		} finally {
			scan.release();
		}
	}

	/**
	 * Trims the whitespace of text nodes once their element is complete. Leading and trailing
	 * whitespace is reduced to a single space, except at the start of the first and the end of
	 * the last node of a group.
	 */
	private void trimTextNode(SvgNode node, boolean first, boolean last) {
		if (node instanceof SvgGroup) {
			SvgGroup group = (SvgGroup) node;
			int count = group.getChildCount();
			int i = 0;
			for (SvgElement child : group.getChildren()) {
				// Each child is told whether it is first or last in its group, so edge whitespace
				// survives only between siblings. Nested groups restart this at their own level.
				trimTextNode(child, i == 0, i >= count - 1);
				i++;
			}

		} else if (node instanceof SvgText) {
			SvgText textelem = (SvgText) node;
			String text = textelem.getText();
			if (StringUtils.isEmpty(text)) {
				return;
			}
			int len = text.length();
			char[] textArr = text.toCharArray();
			int index = 0;
			// Every character at or below ' ' counts as whitespace, including tabs and line
			// breaks.
			while (index < len && textArr[index] <= ' ') {
				index++;
			}
			int newLen = len - index;
			while (newLen > 0 && textArr[index + newLen - 1] <= ' ') {
				newLen--;
			}
			if (newLen == 0) {
				// A whitespace-only node keeps one space only when it sits between siblings. As
				// first or last, index equals len and newLen stays 0, so it becomes empty.
				if (!first && !last) {
					// Whitespace only: keep a single space
					index = 0;
					newLen = 1;
					textArr[0] = ' ';
				}
			} else {
				// Trace for "  a  " as a middle child: the trim gives index 2 and newLen 1. The
				// leading step moves index to 1 and writes ' ', giving newLen 2. The trailing step
				// writes ' ' at 3, so the result is " a ". As the only child the result is "a".
				if (index > 0 && !first) {
					textArr[--index] = ' ';
					newLen++;
				}
				if (index + newLen < text.length() && !last) {
					textArr[index + newLen] = ' ';
					newLen++;
				}
			}
			String newText = new String(textArr, index, newLen);
			textelem.setText(newText);
		}
	}

	private final void applyAttributes(SvgElement node, Attributes attributes) throws SvgDataException {

		String styleAttr = null;

		for (int i = 0, j = attributes.getLength(); i < j; i++) {
			// Attributes are matched by local name only. The namespace is looked at just for href.
			String name = attributes.getLocalName(i);
			SvgAttribute attr = SvgAttribute.getAttributeByName(name);
			String value = attributes.getValue(i).trim();
			switch (attr) {
			case id:
				castNode(SvgShapeBuilder.class, node).setId(value);
				break;
			case fill:
			case fill_opacity:
			case stroke:
			case stroke_opacity:
			case stroke_width:
			case stroke_linecap:
			case stroke_linejoin:
			case stroke_miterlimit:
			case stroke_dasharray:
			case stroke_dashoffset:
			case opacity:
			case color:
			case font:
			case font_family:
			case font_size:
			case white_space:
			case font_weight:
			case font_style:
			case display:
			case visibility:
			case stop_color:
			case stop_opacity:
				// All presentation attributes are applied to the node's style through
				// applyStyleProperty.
				applyStyleProperty(castNode(SvgShapeBuilder.class, node).getStyle(), attr, value);
				break;
			case style:
				styleAttr = value;
				break;
			case transform:
				castNode(SvgTransformable.class, node).setTransform(parseTransform(value));
				break;
			case gradientTransform:
				castNode(SvgGradient.class, node).setGradientTransform(parseTransform(value));
				break;
			case points:
				addPointList(castNode(SvgShapeBuilder.class, node), value);
				break;
			case href:
				// href is honoured only when it is in the namespace held by namespaceUri. An href
				// in any other namespace, or in none, is ignored.
				if (!namespaceUri.equals(attributes.getURI(i))) {
					break;
				}
				castNode(SvgShapeBuilder.class, node).setAttribute(attr, value);
				break;
			case offset:
				// offset is read as a fraction clamped to 0..1 by parsePercent.
				castNode(SvgShapeBuilder.class, node).setFloatAttribute(attr, parsePercent(value));
				break;
			case pathLength:
				castNode(SvgShapeBuilder.class, node).setFloatAttribute(attr, parseFloatValue(value));
				break;
			case gradientUnits:
			case spreadMethod:
				castNode(SvgShapeBuilder.class, node).setAttribute(attr, value);
				break;
			case x:
			case y:
			case dx:
			case dy:
				// On groups, x, y, dx and dy may be lists, and addLengthList stores each entry. On
				// other nodes exactly one length is read.
				if (node instanceof SvgGroup) {
					addLengthList(attr, castNode(SvgShapeBuilder.class, node), value);
					break;
				}
				castNode(SvgShapeBuilder.class, node).setLengthAttribute(attr, parseLength(value));
				break;
			case width:
			case height:
			case cx:
			case cy:
			case r:
			case rx:
			case ry:
			case x1:
			case y1:
			case x2:
			case y2:
			case fx:
			case fy:
				castNode(SvgShapeBuilder.class, node).setLengthAttribute(attr, parseLength(value));
				break;
			case viewBox:
				// viewBox becomes a rectangle through parseRectangle, which rejects negative
				// sizes.
				castNode(SvgShapeBuilder.class, node).setRectAttribute(attr, parseRectangle(value));
				break;
			case d:
				// Path data is converted into an android Path straight away. Malformed data gives
				// a truncated path, not an error.
				castNode(SvgShapeBuilder.class, node).setPathAttribute(attr, parsePathData(value));
				break;
			case preserveAspectRatio:
				castNode(SvgShapeBuilder.class, node).setAttribute(attr, value);
				break;
			case requiredFeatures:
			case systemLanguage:
				// Not handled
				Debug.logWarning(strings[89] + name + strings[88]);
				break;
			default:
				break;
			}
		}

		// Do styles last so they can override presentation attributes
		if (styleAttr != null) {
			applyStyleDeclarations(castNode(SvgShapeBuilder.class, node).getStyle(), styleAttr);
		}
	}

	/**
	 * Coordinates are read in pairs and appended one float at a time, x then y, under the points
	 * attribute. A trailing lone x such as in "0,0 10" raises SvgDataException on the missing y.
	 */
	private final void addPointList(SvgShapeBuilder path, String data) throws SvgDataException {
		PathScanner scan = newScanner(data);
		try {
			scan.skipWhitespace();
			while (!scan.isAtEnd()) {
				float x = scan.nextFloat();
				if (Float.isNaN(x)) {
					throw new SvgDataException(strings[79]);
				}
				scan.skipCommaWhitespace();
				float y = scan.nextFloat();
				if (Float.isNaN(y)) {
					throw new SvgDataException(strings[78]);
				}
				scan.skipCommaWhitespace();

				path.setFloatAttribute(SvgAttribute.points, x);
				path.setFloatAttribute(SvgAttribute.points, y);
			}
		} finally {
			scan.release();
		}
	}

	private static float[] arcToCubics(double startAngle, double angularExtent) {
		// Splits the extent into pieces of at most 90 degrees. For example, 180 gives two segments
		// of 90, and 100 gives two of 50.
		int numSegments = (int) Math.ceil(Math.abs(angularExtent) / 90.0);

		startAngle = Math.toRadians(startAngle);
		angularExtent = Math.toRadians(angularExtent);

		float increment = (float) (angularExtent / numSegments);
		// k is the usual tangent length for approximating a circular arc with one cubic; for a
		// 90-degree segment it is about 0.5523.
		double k = 4.0 / 3.0 * Math.sin(increment / 2.0) / (1.0 + Math.cos(increment / 2.0));

		float[] coords = new float[numSegments * 6];
		int pos = 0;

		for (int i = 0; i < numSegments; i++) {
			double angle = startAngle + i * increment;

			double dx = Math.cos(angle);
			double dy = Math.sin(angle);

			// The first control point lies along the tangent at the segment start, and the second
			// lies along the reversed tangent at the segment end. All points are on or near the
			// unit circle around the origin.
			coords[pos++] = (float) (dx - k * dy);
			coords[pos++] = (float) (dy + k * dx);

			angle += increment;

			dx = Math.cos(angle);
			dy = Math.sin(angle);

			coords[pos++] = (float) (dx + k * dy);
			coords[pos++] = (float) (dy - k * dx);
			coords[pos++] = (float) dx;
			coords[pos++] = (float) dy;
		}

		return coords;
	}

	/**
	 * Maps the three accepted keywords to 0, 1 and 2; any other value raises SvgDataException with
	 * that value in the message.
	 */
	private final int parseFontStyle(String value) throws SvgDataException {
		int intValue;
		if (value.equals(strings[92])) {
			intValue = 0;
		} else if (value.equals(strings[93])) {
			intValue = 1;
		} else if (value.equals(strings[91])) {
			intValue = 2;
		} else {
			throw new SvgDataException(strings[90] + value);
		}
		return intValue;
	}

	private final void applyStyleDeclarations(Style entity, String data) throws SvgDataException {
		// Text matching the strings[76] pattern is removed before scanning.
		data = data.replaceAll(strings[76], "");
		PathScanner scan = newScanner(data);
		try {
			// Reads name:value pairs separated by ';'. A missing ':' or a missing value ends the
			// loop, leaving the earlier declarations applied.
			while (true) {
				String name = scan.nextToken(':');
				scan.skipWhitespace();
				if (!scan.consume(':')) {
					break;
				}
				scan.skipWhitespace();
				String value = scan.nextToken(';');
				if (value == null) {
					break;
				}
				scan.skipWhitespace();
				// If neither the end of input nor ';' follows the value, this pair is not applied
				// and scanning resumes from the current position.
				if (!scan.isAtEnd() && !scan.consume(';')) {
					continue;
				}
				SvgAttribute attr = SvgAttribute.getAttributeByName(name);
				// Unknown property names are skipped without raising an error.
				if (attr != null) {
					applyStyleProperty(entity, attr, value);
				}
				scan.skipWhitespace();
			}
		} finally {
			scan.release();
		}
	}

	private final LineCap parseLineCap(String value)
		throws SvgDataException {
		// strings[62] is also checked by parseLineJoin, where it yields ROUND instead of ROUNDED.
		if (strings[61].equals(value)) {
			return LineCap.BUTT;
		}
		if (strings[62].equals(value)) {
			return LineCap.ROUNDED;
		}
		if (strings[60].equals(value)) {
			return LineCap.SQUARE;
		}
		throw new SvgDataException(strings[59] + value);
	}

	/** Accepts a fixed set of keywords; returns false only for the none value. */
	private final boolean parseDisplay(String name) throws SvgDataException {
		// Every listed keyword is accepted, but only noneValue maps to false; unlisted values
		// throw.
		if (name.equals(strings[57])
			|| name.equals(strings[56])
			|| name.equals(strings[48])
			|| name.equals(strings[54])
			|| name.equals(strings[43])
			|| name.equals(strings[58])
			|| name.equals(strings[49])
			|| name.equals(strings[42]) || name.equals(strings[53])
			|| name.equals(strings[46])
				|| name.equals(strings[50]) || name.equals(strings[55])
				|| name.equals(strings[45]) || name.equals(strings[52])
				|| name.equals(strings[44]) || name.equals(strings[51]) || name.equals(noneValue)) {
			return !name.equals(noneValue);
		}
		throw new SvgDataException(strings[47] + name);
	}

	private final int parseIntValue(String value) throws SvgDataException {
		// Empty input and values that Integer.parseInt rejects end in the same SvgDataException.
		if (!StringUtils.isEmpty(value)) {
			try {
				return Integer.parseInt(value);
			} catch (NumberFormatException e) {
			}
		}
		throw new SvgDataException(strings[77] + value);
	}

	/**
	 * Parses a single length.
	 */
	private final SvgLength parseLength(String data) throws SvgDataException {
		// Empty input is rejected before scanning. Otherwise nextLength reads one length, and any
		// trailing text is not checked here.
		if (StringUtils.isEmpty(data)) {
			throw new SvgDataException(strings[97]);
		}
		PathScanner scan = newScanner(data);
		try {
			SvgLength length = scan.nextLength();
			if (length == null) {
				throw new SvgDataException(strings[98] + data);
			}
			return length;
		} finally {
			scan.release();
		}
	}

	/**
	 * Parses a list of non-negative lengths; null for the none value or an all-zero list.
	 */
	private final SvgLength[] parseLengthArray(String value) throws SvgDataException {
		SvgLength[] result = null;

		if (!value.equals(noneValue)) {
			PathScanner scan = newScanner(value);
			try {
				scan.skipWhitespace();
				if (!scan.isAtEnd()) {
					SvgLength firstLength = scan.nextLength();
					// An unreadable first entry returns null without throwing. Unreadable later
					// entries, in contrast, raise an error.
					if (firstLength == null) {
						return result;
					}
					// total sums all entries, so an all-zero list such as "0 0" returns null and
					// means no dashes. "5, 3" gives two entries.
					float total = firstLength.getValue();
					if (total < 0) {
						throw new SvgDataException(strings[84]);
					}
					List<SvgLength> dashes = new LinkedList<SvgLength>();
					dashes.add(firstLength);

					while (!scan.isAtEnd()) {
						scan.skipCommaWhitespace();
						SvgLength nextLength = scan.nextLength();
						if (nextLength == null) {
							throw new SvgDataException(strings[85] + value);
						}
						float val = nextLength.getValue();
						if (val < 0) {
							throw new SvgDataException(strings[84]);
						}
						dashes.add(nextLength);
						total += val;
					}
					if (total != 0) {
						result = dashes.toArray(new SvgLength[dashes.size()]);
					}
				}
			} finally {
				scan.release();
			}
		}
		return result;
	}

	private final int parseWhiteSpace(String value) throws SvgDataException {
		// Maps strings[3] to 0 and two other keywords both to 2. Anything else throws, which
		// applyFontShorthand relies on to try the token as another kind.
		if (value.equals(strings[3])) {
			return 0;
		} else if (value.equals(strings[34])) {
			return 2;
		} else if (value.equals(strings[33])) {
			return 2;
		} else {
			throw new SvgDataException(strings[35] + value);
		}
	}

	private final LineJoin parseLineJoin(String value) throws SvgDataException {
		// Three keywords map to MITER, ROUND and BEVEL; anything else throws with the value in the
		// message.
		if (strings[94].equals(value)) {
			return LineJoin.MITER;
		}
		if (strings[62].equals(value)) {
			return LineJoin.ROUND;
		}
		if (strings[95].equals(value)) {
			return LineJoin.BEVEL;
		}

		throw new SvgDataException(strings[96] + value);
	}

	private final float parsePercent(String value) throws SvgDataException {
		if (StringUtils.isEmpty(value)) {
			throw new SvgDataException(strings[71]);
		}

		int len = value.length();
		// A trailing '%' divides by 100 and the result is clamped to 0..1. So "50%" gives 0.5,
		// "1.5" gives 1, and "-2" gives 0.
		boolean isPercent = value.charAt(len - 1) == '%';
		if (isPercent) {
			value = value.substring(0, len - 1);
		}

		try {
			float scalar = Float.parseFloat(value);
			if (isPercent) {
				scalar /= 100f;
			}
			return Math.max(Math.min(1f, scalar), 0f);
		} catch (NumberFormatException e) {
			throw new SvgDataException(strings[70]);
		}
	}

	/**
	 * Parses a paint value: a reference with optional fallback, a hex colour, an rgb() list or a
	 * named colour.
	 */
	private final SvgPaint parseColor(String value) throws SvgDataException {
		// The reference is the text between the prefix and the first ')'. Anything after it is
		// parsed recursively as a fallback paint.
		if (value.startsWith(urlPrefix)) {
			int quoteParen = value.indexOf(')');
			if (quoteParen == -1) {
				throw new SvgDataException("");
			}
			String href = value.substring(urlPrefix.length(), quoteParen).trim();
			String fallbackStr = value.substring(quoteParen + 1).trim();
			SvgPaint fallback = null;
			if (fallbackStr.length() > 0) {
				fallback = parseColor(fallbackStr);
			}
			return new SvgPaintReference(href, fallback);

		}
		// The none keyword yields null, meaning no paint.
		if (value.equals(noneValue)) {
			return null;
		}
		if (value.equals(currentColorValue)) {
			return SvgPaint.CURRENT_COLOR;
		}
		if (value.charAt(0) == '#') {
			// Parse as a hex number
			String hex = value;
			try {
				hex = value.substring(1);
				int len = hex.length();
				// Six hex digits are taken directly as 0xRRGGBB.
				if (len == 6) {
					return SvgColor.fromRgb(Integer.parseInt(hex, 16));
				}
				if (len == 3) {
					int num = Integer.parseInt(hex, 16);
					int r = (num & 0xf00);
					int g = (num & 0x0f0);
					int b = (num & 0x00f);
					// Each 3-digit nibble is duplicated. For "#abc", num is 0xabc and the shifts
					// give 0xaa0000 | 0xbb00 | 0xcc, which is 0xaabbcc.
					int rgb =
						(r << 12) | (r << 8) | (g << 8) | (g << 4) | (b << 4) | (b);
					return SvgColor.fromRgb(rgb);
				}
			} catch (NumberFormatException e) {
			}
			// Other digit counts, such as four, and non-hex digits both end here with the hex part
			// in the message.
			throw new SvgDataException(strings[65] + hex);
		} else if (value.toLowerCase().startsWith(rgbFunctionName)) {
			// Parse as a list of decimal numbers
			PathScanner scan = newScanner(value.substring(rgbFunctionName.length()));
			try {
				scan.skipWhitespace();
				int colour = 0;
				// Components are read red, green, blue into bits 16, 8 and 0. The second and third
				// each need a separator before them.
				for (int component = 2; component >= 0; component--) {
					if (component < 2) {
						if (!scan.skipCommaWhitespace()) {
							throw new SvgDataException(strings[64]);
						}
					}
					int val = scan.nextInteger();
					if (val == Integer.MIN_VALUE) {
						throw new SvgDataException(strings[66]);
					}
					// A percentage is clamped to 0..100 and scaled with integer division, so 50%
					// gives 127. Plain values are clamped to 0..255.
					if (scan.consume('%')) {
						val = Math.max(0, Math.min(100, val));
						val = 255 * val / 100;
					} else {
						val = Math.max(0, Math.min(255, val));
					}
					colour |= (val << (component * 8));
				}
				scan.skipWhitespace();
				if (!scan.consume(')')) {
					throw new SvgDataException(strings[66]);
				}
				return SvgColor.fromRgb(colour);
			} finally {
				scan.release();
			}
		}

		// Assume it must be a colour name
		SvgSystemColor systemColour = SvgSystemColor.getSystemColorByName(value);
		if (systemColour == null) {
			throw new SvgDataException(strings[67]);
		}
		return SvgColor.fromRgb(systemColour.getColor());

	}

	private final PathScanner newScanner(String value) {
		// Nested parses, such as applyStyleDeclarations calling parseColor, find the cached
		// scanner in use and get a new one, which then becomes the cached scanner.
		if (scanner == null || scanner.isInUse()) {
			scanner = new PathScanner(value);
		} else {
			scanner.reset(value);
		}
		return scanner;
	}

	private final boolean parseBooleanFlag(String value) throws SvgDataException {
		// Three values are accepted, and only strings[81] means true.
		if (value.equals(strings[81]) || value.equals(strings[82]) || value.equals(strings[83])) {
			return value.equals(strings[81]);
		}
		throw new SvgDataException(strings[80] + value);
	}

	private Matrix parseTransform(String value) throws SvgDataException {

		// Functions are combined with pre-operations. For a list "A B" the matrix is A·B, so
		// points are transformed by B first, following left-to-right transform-list composition.
		Matrix affine = new Matrix();
		float[] matrixVals;

		PathScanner scan = newScanner(value);
		try {
			scan.skipWhitespace();

			while (!scan.isAtEnd()) {
				String cmd = scan.nextFunction();
				if (cmd == null) {
					throw new SvgDataException(strings[28]);
				}

				if (cmd.equals(strings[19])) {
					scan.skipWhitespace();
					float a = scan.nextFloat();
					scan.skipCommaWhitespace();
					float b = scan.nextFloat();
					scan.skipCommaWhitespace();
					float c = scan.nextFloat();
					scan.skipCommaWhitespace();
					float d = scan.nextFloat();
					scan.skipCommaWhitespace();
					float e = scan.nextFloat();
					scan.skipCommaWhitespace();
					float f = scan.nextFloat();
					scan.skipWhitespace();
					if (Float.isNaN(f) || !scan.consume(')')) {
						throw new SvgDataException(strings[18]);
					}
					Matrix mat2 = new Matrix();
					// The six numbers a..f are laid out row-major as [a c e; b d f; 0 0 1], the
					// order Matrix.setValues reads.
					matrixVals = new float[] {a, c, e, b, d, f, 0, 0, 1 };
					mat2.setValues(matrixVals);
					affine.preConcat(mat2);
				} else if (cmd.equals(strings[22])) {
					scan.skipWhitespace();
					float tx = scan.nextFloat();
					float ty = scan.nextOptionalFloat();
					scan.skipWhitespace();
					if (Float.isNaN(tx) || !scan.consume(')')) {
						throw new SvgDataException(strings[24]);
					}
					// A missing second translation value defaults to 0.
					if (Float.isNaN(ty)) {
						ty = 0f;
					}
					affine.preTranslate(tx, ty);

				} else if (cmd.equals(strings[16])) {
					scan.skipWhitespace();
					float sx = scan.nextFloat();
					float sy = scan.nextOptionalFloat();
					scan.skipWhitespace();
					if (Float.isNaN(sx) || !scan.consume(')')) {
						throw new SvgDataException(strings[26]);
					}
					// A missing second scale value copies the first, so a single 2 scales both
					// axes by 2.
					if (Float.isNaN(sy)) {
						sy = sx;
					}
					affine.preScale(sx, sy);

				} else if (cmd.equals(strings[29])) {
					scan.skipWhitespace();
					float ang = scan.nextFloat();
					float cx = scan.nextOptionalFloat();
					float cy = scan.nextOptionalFloat();

					scan.skipWhitespace();

					if (Float.isNaN(ang) || !scan.consume(')')) {
						throw new SvgDataException(strings[25]);
					}

					// Rotation about a point needs both cx and cy. Giving only one of them is
					// rejected.
					if (Float.isNaN(cx)) {
						affine.preRotate(ang);
					} else if (!Float.isNaN(cy)) {
						affine.preRotate(ang, cx, cy);
					} else {
						throw new SvgDataException(strings[25]);
					}
				} else if (cmd.equals(strings[21])) {

					scan.skipWhitespace();
					float ang = scan.nextFloat();
					scan.skipWhitespace();
					if (Float.isNaN(ang) || !scan.consume(')')) {
						throw new SvgDataException(strings[27]);
					}
					// Skew uses the tangent of the angle, so 45 degrees gives a shear factor of 1
					// along x.
					float tangent = (float) Math.tan(Math.toRadians(ang));
					affine.preSkew(tangent, 0);

				} else if (cmd.equals(strings[17])) {
					scan.skipWhitespace();
					float ang = scan.nextFloat();
					scan.skipWhitespace();
					if (Float.isNaN(ang) || !scan.consume(')')) {
						throw new SvgDataException(strings[23]);
					}
					float tangent = (float) Math.tan(Math.toRadians(ang));
					// The other skew branch shears along y with the same tangent rule.
					affine.preSkew(0, tangent);

				} else {
					throw new SvgDataException(strings[20]);
				}

				scan.skipWhitespace();
			}

			return affine;
		} finally {
			scan.release();
		}
	}

	private final int parseFontWeight(String value) throws SvgDataException {
		int intValue;
		// Keywords map to Style.DEFAULT_FONT_WEIGHT, Style.BOLD_FONT_WEIGHT, 1 and -1. Numeric
		// weights must be multiples of 100 from 100 to 900, so "600" passes and "450" throws.
		if (value.equals(strings[3])) {
			intValue = Style.DEFAULT_FONT_WEIGHT;
		} else if (value.equals(strings[4])) {
			intValue = Style.BOLD_FONT_WEIGHT;
		} else if (value.equals(strings[5])) {
			intValue = 1;
		} else if (value.equals(strings[1])) {
			intValue = -1;
		} else {
			intValue = Converter.toInt(value);
			if (intValue < 100 || intValue > 900 || intValue % 100 != 0) {
				throw new SvgDataException(strings[2] + value);
			}
		}
		return intValue;
	}

	/**
	 * Each entry is tried first as a quoted string, then as a bare token up to a comma. The result
	 * is null when nothing is read, and reading stops at the first entry neither form accepts,
	 * keeping those before it.
	 */
	private final List<String> parseFontFamilies(String data) throws SvgDataException {
		List<String> families = null;
		PathScanner scan = newScanner(data);
		try {
			String fontName;
			while (!scan.isAtEnd()) {
				// Check for quoted font name first
				fontName = scan.nextQuotedString();
				if (fontName == null) {
					// Next try unquoted font name
					fontName = scan.nextToken(',');
				}
				if (fontName == null) {
					return families;
				}
				if (families == null) {
					families = new LinkedList<String>();
				}
				families.add(fontName);
				scan.skipCommaWhitespace();
			}
			return families;
		} finally {
			scan.release();
		}
	}

	private final float parseFloatValue(String value) throws SvgDataException {
		if (!StringUtils.isEmpty(value)) {
			try {
				return Float.parseFloat(value);
			} catch (NumberFormatException e) {
			}
		}
		throw new SvgDataException(strings[36] + value);
	}

	private final SvgLength parseFontSize(String value) throws SvgDataException {
		// Nine keywords map to fixed sizes, seven in points and two in percent. Any other value
		// must parse as a length.
		if (value.equals(strings[7])) {
			return new SvgLength(6.94f, SvgUnit.pt);
		}
		if (value.equals(strings[11])) {
			return new SvgLength(8.33f, SvgUnit.pt);
		}
		if (value.equals(strings[10])) {
			return new SvgLength(10f, SvgUnit.pt);
		}
		if (value.equals(strings[13])) {
			return new SvgLength(12f, SvgUnit.pt);
		}
		if (value.equals(strings[9])) {
			return new SvgLength(14.4f, SvgUnit.pt);
		}
		if (value.equals(strings[14])) {
			return new SvgLength(17.3f, SvgUnit.pt);
		}
		if (value.equals(strings[6])) {
			return new SvgLength(20.7f, SvgUnit.pt);
		}
		if (value.equals(strings[8])) {
			return new SvgLength(83.33f, SvgUnit.percent);
		}
		if (value.equals(strings[15])) {
			return new SvgLength(120f, SvgUnit.percent);
		}
		SvgLength size = parseLength(value);
		if (size == null) {
			throw new SvgDataException(strings[12] + value);
		}
		return size;
	}

	private final Path parsePathData(String value) throws SvgDataException {
		Path path = new Path();
		// Empty input returns an empty path.
		if (!StringUtils.isEmpty(value)) {

			// Start of the current subpath
			float startX = 0f;
			float startY = 0f;
			// Last control point, used for the smooth curve commands
			float controlX = 0f;
			float controlY = 0f;

			PathScanner scan = newScanner(value);
			try {
				// The data must begin with a move command, otherwise SvgDataException is raised.
				int cmd = scan.nextChar();
				if (cmd != 'M' && cmd != 'm') {
					throw new SvgDataException(strings[31]);
				}

				float currentY = 0f;
				float currentX = 0f;
				// currentX/Y hold the pen position, and controlX/Y hold the last control point for
				// the smooth commands. A labelled break leaves the loop on an unknown command.
				commands:
				while (true) {
					scan.skipWhitespace();
					float endX;
					float endY;
					switch (cmd) {
					case 'A':
					case 'a': {
						// Arc rotation is in degrees
						float rx = scan.nextFloat();
						scan.skipCommaWhitespace();
						float ry = scan.nextFloat();
						scan.skipCommaWhitespace();
						float rotation = scan.nextFloat();
						scan.skipCommaWhitespace();
						boolean largeArc = scan.nextFlag();
						scan.skipCommaWhitespace();
						boolean sweep = scan.nextFlag();
						scan.skipCommaWhitespace();
						controlX = scan.nextFloat();
						scan.skipCommaWhitespace();
						controlY = scan.nextFloat();
						// A missing last number or a negative radius logs a warning and returns
						// the path built so far.
						if (Float.isNaN(controlY) || rx < 0 || ry < 0) {
							Debug.logWarning(strings[30]);
							return path;
						}
						if (cmd == 'a') {
							controlX += currentX;
							controlY += currentY;
						}
						appendArc(currentX, currentY, rx, ry, rotation, largeArc, sweep, controlX, controlY,
							path);
						// The arc endpoint also becomes the stored control point. A following
						// smooth curve therefore reflects onto the current point itself.
						endY = controlY;
						endX = controlX;
						break;
					}
					case 'C':
					case 'S':
					case 'c':
					case 's': {
						boolean shorthand = cmd == 'S' || cmd == 's';
						float x1;
						float y1;
						if (shorthand) {
							// The first control point is the reflection of the previous one
							y1 = 2.0f * currentY - controlY;
							x1 = 2.0f * currentX - controlX;
						} else {
							x1 = scan.nextFloat();
							scan.skipCommaWhitespace();
							y1 = scan.nextFloat();
							scan.skipCommaWhitespace();
						}
						controlX = scan.nextFloat();
						scan.skipCommaWhitespace();
						controlY = scan.nextFloat();
						scan.skipCommaWhitespace();
						endX = scan.nextFloat();
						scan.skipCommaWhitespace();
						endY = scan.nextFloat();
						if (Float.isNaN(endY)) {
							Debug.logWarning(strings[30]);
							return path;
						}
						// In relative forms every read point is offset by the current point. The
						// reflected point of the shorthand is already absolute, so it is not
						// offset.
						if (cmd == 'c' || cmd == 's') {
							endX += currentX;
							endY += currentY;
							if (!shorthand) {
								x1 += currentX;
								y1 += currentY;
							}
							controlX += currentX;
							controlY += currentY;
						}
						path.cubicTo(x1, y1, controlX, controlY, endX, endY);
						break;
					}
					case 'H':
					case 'h':
						controlX = scan.nextFloat();
						if (Float.isNaN(controlX)) {
							Debug.logWarning(strings[30]);
							return path;
						}
						if (cmd == 'h') {
							controlX += currentX;
						}
						// Horizontal lines keep the current y and update only controlX.
						path.lineTo(controlX, currentY);
						endY = currentY;
						endX = controlX;
						break;
					case 'L':
					case 'l':
						controlX = scan.nextFloat();
						scan.skipCommaWhitespace();
						controlY = scan.nextFloat();
						if (Float.isNaN(controlY)) {
							Debug.logWarning(strings[30]);
							return path;
						}
						if (cmd == 'l') {
							controlX += currentX;
							controlY += currentY;
						}
						path.lineTo(controlX, controlY);
						endY = controlY;
						endX = controlX;
						break;
					case 'M':
					case 'm':
						controlX = scan.nextFloat();
						scan.skipCommaWhitespace();
						controlY = scan.nextFloat();
						if (Float.isNaN(controlY)) {
							Debug.logWarning(strings[30]);
							return path;
						}
						// A relative move at the very start of the path is taken as absolute,
						// because there is no current point yet.
						if (cmd == 'm' && !path.isEmpty()) {
							controlX += currentX;
							controlY += currentY;
						}
						path.moveTo(controlX, controlY);
						// Further coordinate pairs after a move are line segments
						cmd = cmd == 'm' ? 'l' : 'L';
						// The subpath start is recorded here for the close command.
						startY = controlY;
						startX = controlX;
						endY = controlY;
						endX = controlX;
						break;
					case 'Q':
					case 'T':
					case 'q':
					case 't': {
						boolean t = cmd == 'T' || cmd == 't';
						if (t) {
							// The control point is the reflection of the previous one
							controlX = 2.0f * currentX - controlX;
							controlY = 2.0f * currentY - controlY;
						} else {
							controlX = scan.nextFloat();
							scan.skipCommaWhitespace();
							controlY = scan.nextFloat();
							scan.skipCommaWhitespace();
						}
						endX = scan.nextFloat();
						scan.skipCommaWhitespace();
						endY = scan.nextFloat();
						if (Float.isNaN(endY)) {
							Debug.logWarning(strings[30]);
							return path;
						}
						if (cmd == 'q' || cmd == 't') {
							endX += currentX;
							endY += currentY;
							if (!t) {
								controlX += currentX;
								controlY += currentY;
							}
						}
						path.quadTo(controlX, controlY, endX, endY);
						break;
					}
					case 'V':
					case 'v':
						controlY = scan.nextFloat();
						if (Float.isNaN(controlY)) {
							Debug.logWarning(strings[30]);
							return path;
						}
						if (cmd == 'v') {
							controlY += currentY;
						}
						path.lineTo(currentX, controlY);
						endY = controlY;
						endX = currentX;
						break;
					case 'Z':
					case 'z':
						// Closing moves the current point and the control point back to the
						// subpath start.
						path.close();
						controlY = startY;
						controlX = startX;
						endY = startY;
						endX = startX;
						break;
					default:
						// An unknown command letter logs a warning and ends parsing with the path
						// built so far.
						Debug.logWarning(strings[32]);
						break commands;
					}

					// Get the next command. No command prefix means repeat previous command.
					scan.skipCommaWhitespace();
					if (scan.isAtEnd()) {
						return path;
					}
					if (scan.hasCommandNext()) {
						cmd = scan.nextChar();
					}
					// The current point advances only after a command completes, so the next
					// command's relative coordinates use this command's end.
					currentY = endY;
					currentX = endX;
				}

			} finally {
				scan.release();
			}
		}
		return path;
	}

	/**
	 * Each character is combined by XOR with a value chosen from its index modulo 5. The result is
	 * interned.
	 */
	private static String decodeString(final char[] input) {
		int stringLongueur = input.length;
		final char[] decodedStringBuffer = new char[stringLongueur];
		for (int i = 0; stringLongueur > i; i++) {
			// on récupère le caractère courant
			final char currentCharacter = input[i];
			int characterToXor = 8;
			switch (i % 5) {
			case 0:
				characterToXor = 12;
				break;
			case 1:
				characterToXor = 71;
				break;
			case 2:
				characterToXor = 82;
				break;
			case 3:
				characterToXor = 103;
				break;
			}
			decodedStringBuffer[i] = (char) (characterToXor ^ currentCharacter);
		}
		return new String(decodedStringBuffer).intern();
	}

	/**
	 * A single-character input has that character XORed with 8; longer inputs are returned as
	 * plain arrays.
	 */
	private static char[] toCharArray(final String chaine) {
		char[] valueAsCharArray = chaine.toCharArray();
		if (valueAsCharArray.length == 1) {
			valueAsCharArray[0] ^= 8;
		}
		return valueAsCharArray;
	}

	static {
		// Every constant is filled through the same two helpers before any parsing runs.
		namespaceUri = decodeString(toCharArray(""));
		rgbFunctionName = decodeString(toCharArray(""));
		textElementName = decodeString(toCharArray(""));
		noneValue = decodeString(toCharArray(""));
		currentColorValue = decodeString(toCharArray(""));
		textSpanElementName = decodeString(toCharArray(""));
		urlPrefix = decodeString(toCharArray(""));
		rootElementName = decodeString(toCharArray(""));
		inheritValue = decodeString(toCharArray(""));
		strings =
			new String[] {
				decodeString(toCharArray("")),
				decodeString(toCharArray("")),
				decodeString(toCharArray("")),
				decodeString(toCharArray("")),
				decodeString(toCharArray("")),
				decodeString(toCharArray("")),
				decodeString(toCharArray("")),
				decodeString(toCharArray("")),
				decodeString(toCharArray("")),
				decodeString(toCharArray("")),
				decodeString(toCharArray("")),
				decodeString(toCharArray("")),
				decodeString(toCharArray("")),
				decodeString(toCharArray("")),
				decodeString(toCharArray("")),
				decodeString(toCharArray("")),
				decodeString(toCharArray("")),
				decodeString(toCharArray("")),
				decodeString(toCharArray("")),
				decodeString(toCharArray("")),
				decodeString(toCharArray("")),
				decodeString(toCharArray("")),
				decodeString(toCharArray("")),
				decodeString(toCharArray("")),
				decodeString(toCharArray("")),
				decodeString(toCharArray("")),
				decodeString(toCharArray("")),
				decodeString(toCharArray("")),
				decodeString(toCharArray("")),
				decodeString(toCharArray("")),
				decodeString(toCharArray("")),
				decodeString(toCharArray("")),
				decodeString(toCharArray("")),
				decodeString(toCharArray("")),
				decodeString(toCharArray("")),
				decodeString(toCharArray("")),
				decodeString(toCharArray("")),
				decodeString(toCharArray("")),
				decodeString(toCharArray("")),
				decodeString(toCharArray("")),
				decodeString(toCharArray("")),
				decodeString(toCharArray("")),
				decodeString(toCharArray("")),
				decodeString(toCharArray("")),
				decodeString(toCharArray("")),
				decodeString(toCharArray("")),
				decodeString(toCharArray("")),
				decodeString(toCharArray("")),
				decodeString(toCharArray("")),
				decodeString(toCharArray("")),
				decodeString(toCharArray("")),
				decodeString(toCharArray("")),
				decodeString(toCharArray("")),
				decodeString(toCharArray("")),
				decodeString(toCharArray("")),
				decodeString(toCharArray("")),
				decodeString(toCharArray("")),
				decodeString(toCharArray("")),
				decodeString(toCharArray("")),
				decodeString(toCharArray("")),
				decodeString(toCharArray("")),
				decodeString(toCharArray("")),
				decodeString(toCharArray("")),
				decodeString(toCharArray("")),
				decodeString(toCharArray("")),
				decodeString(toCharArray("")),
				decodeString(toCharArray("")),
				decodeString(toCharArray("")),
				decodeString(toCharArray("")),
				decodeString(toCharArray("")),
				decodeString(toCharArray("")),
				decodeString(toCharArray("")),
				decodeString(toCharArray("")),
				decodeString(toCharArray("")),
				decodeString(toCharArray("")),
				decodeString(toCharArray("")),
				decodeString(toCharArray("")),
				decodeString(toCharArray("")),
				decodeString(toCharArray("")),
				decodeString(toCharArray("")),
				decodeString(toCharArray("")),
				decodeString(toCharArray("")),
				decodeString(toCharArray("")),
				decodeString(toCharArray("")),
				decodeString(toCharArray("")),
				decodeString(toCharArray("")),
				decodeString(toCharArray("")),
				decodeString(toCharArray("")),
				decodeString(toCharArray("")),
				decodeString(toCharArray("")),
				decodeString(toCharArray("")),
				decodeString(toCharArray("")),
				decodeString(toCharArray("")),
				decodeString(toCharArray("")),
				decodeString(toCharArray("")),
				decodeString(toCharArray("")),
				decodeString(toCharArray("")),
				decodeString(toCharArray("")),
				decodeString(toCharArray(""))
			};
	}

	/**
	 * Parses SVG data from the stream, which is always closed. When bit 1 of options is set,
	 * parsing stops as soon as the document has its root element.
	 */
	public final SvgImage parse(InputStream is, int options) throws SvgDataException {
		try {
			// Only bit 1 of options is tested; other bits are ignored.
			stopAfterFirstElement = (options & 1) > 0;

			SAXParserFactory spf = SAXParserFactory.newInstance();
			// The handler reads local names and namespace URIs
			spf.setNamespaceAware(true);
			SAXParser sp = spf.newSAXParser();

			XMLReader xr = sp.getXMLReader();
			try {
				// External general and parameter entities are turned off so that parsing does not
				// fetch outside resources.
				xr.setFeature("http://xml.org/sax/features/external-general-entities", false);
				xr.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
				// Registers this handler under the reader property named by strings[72].
				xr.setProperty(strings[72], this);
			} catch (SAXException e) {
				// The reader does not support these features
			}
			xr.setContentHandler(this);
			// The SAX callbacks below fill document while this call runs.
			xr.parse(new InputSource(is));
			return document;

		} catch (SvgParseException e) {
			// SvgParseException is the early stop thrown by endElement. The partial document is
			// returned when one exists.
			if (document != null) {
				return document;
			}
			throw new SvgDataException(strings[73]);
		} catch (Exception e) {
			// Any other failure becomes an SvgDataException carrying only the original message.
			throw new SvgDataException(e.getMessage());
		} finally {
			// The stream is closed on every exit path, including errors.
			StreamUtils.closeQuietly(is);
		}
	}

	public void reset() {
		// Clearing document lets the next run pass startDocument's check that no image exists.
		// Skip and capture flags are reset by startDocument itself.
		document = null;
		currentNode = null;
		scanner = null;
		captureElementName = null;
		textBuffer = null;
	}

	@Override
	public void characters(char ch[], int start, int length) throws SAXException {
		if (!skippingElement) {
			// While capturing, all character data goes into the buffer, which is created on first
			// use.
			if (capturingText) {
				if (textBuffer == null) {
					textBuffer = new StringBuilder(length);
				}
				textBuffer.append(ch, start, length);
				return;
			}

			// Adjacent chunks extend the group's last text child instead of adding siblings,
			// because SAX may split one run of text across calls. Text arriving while currentNode
			// is not a group is dropped.
			if (currentNode instanceof SvgGroup) {
				SvgGroup group = (SvgGroup) currentNode;
				SvgElement lastChild = group.getLastChild();
				if (lastChild instanceof SvgText) {
					// If the last child of the current group is a text node, then append to that
					((SvgText) lastChild).appendText(new String(ch, start, length));
					return;
				}
				group.addChild(new SvgText(new String(ch, start, length)));
			}
		}
	}

	@Override
	public void endElement(String uri, String localName, String qName) throws SAXException {
		super.endElement(uri, localName, qName);
		if (skippingElement) {
			// Depth trace for an unsupported element holding one child: the start sets 1, the
			// child start makes 2, the child end makes 1, and the unsupported end reaches 0 and
			// stops skipping.
			skipDepth--;
			if (skipDepth <= 0) {
				skippingElement = false;
			}
			return;
		}
		// Elements whose namespace is neither empty nor rootElementName are ignored, matching the
		// filter in startElement.
		if (!StringUtils.isEmpty(uri) && !uri.equals(rootElementName)) {
			return;
		}
		// A capture ends on the textElementName end tag only if text was buffered. Other end tags
		// go through normal tree handling.
		boolean endOfCapture = capturingText && textBuffer != null && localName.equals(textElementName);
		if (!endOfCapture && !localName.equals(textSpanElementName)) {
			SvgElementType element = SvgElementType.getElementByName(localName);

			if (element == SvgElementType.text) {
				// Text elements trimming
				trimTextNode(currentNode, false, false);
			}

			// Only container types move currentNode back to the parent, mirroring startElement,
			// which makes only containers current.
			if (element.isContainer()) {
				currentNode = currentNode.getParent();
			}

			// With early stop enabled, the first completed element after the root group exists
			// aborts the run. parse then catches the exception and returns the partial document.
			if (stopAfterFirstElement && document.getRootGroup() != null) {
				throw new SvgParseException();
			}
			return;
		}

		// End of a captured text element
		capturingText = false;
		// The buffer goes to the title or the text span, depending on which element began the
		// capture.
		if (captureElementName.equals(textElementName)) {
			document.setTitle(textBuffer.toString());
		} else if (captureElementName.equals(textSpanElementName)) {
			document.setTextSpan(textBuffer.toString());
		}
		textBuffer = null;
	}

	@Override
	public void startDocument() throws SAXException {
		super.startDocument();
		// A document still held from an earlier run fails this assertion, so reset must run before
		// reusing the parser.
		Debug.assertTrue(document == null, strings[63]);
		document = new SvgImage();
		currentNode = document;

		capturingText = false;
		captureElementName = null;
		textBuffer = null;
		skippingElement = false;
		skipDepth = 0;
	}

	@Override
	public void startElement(String uri, String localName, String qName, Attributes attributes)
		throws SAXException {
		super.startElement(uri, localName, qName, attributes);

		if (skippingElement) {
			skipDepth++;
			return;
		}
		if (!StringUtils.isEmpty(uri) && !uri.equals(rootElementName)) {
			return;
		}
		// Capture elements create no node; their text is buffered until the matching end tag.
		if (localName.equals(textElementName) || localName.equals(textSpanElementName)) {
			// Collect the character data of this element
			capturingText = true;
			captureElementName = localName;
			textBuffer = new StringBuilder();
			return;
		}

		SvgElement newNode = null;
		switch (SvgElementType.getElementByName(localName)) {
		case svg:
			newNode = new RootStyle();
			break;
		case cache:
		case group:
			GroupElement newSvgGroup = new GroupElement();
			// cache and group both build a GroupElement. Only cache sets definitions to true.
			newSvgGroup.definitions = SvgElementType.getElementByName(localName) == SvgElementType.cache;
			newNode = newSvgGroup;
			break;
		case image:
			newNode = new ImageElement();
			break;
		case path:
			newNode = new PathElement();
			break;
		case view:
			newNode = new ViewElement();
			break;
		case circle:
			newNode = new ValuePairElement();
			break;
		case ellipse:
			newNode = new ValueQuadElement();
			break;
		case line:
			newNode = new ValueSetElement();
			break;
		case linearGradient:
			newNode = new LinearGradientElement();
			break;
		case radialGradient:
			newNode = new RadialGradientElement();
			break;
		case solidColor:
			newNode = new SolidColorElement();
			break;
		case stop:
			newNode = new StopElement();
			break;
		case clipPath:
			newNode = new ClipPathElement();
			break;
		case polygon:
			newNode = new PolygonElement();
			break;
		case text:
			newNode = new TextElement();
			break;
		case unsupported:
			// ignore all children elements
			Debug.logWarning(strings[41] + localName);
			skippingElement = true;
			skipDepth = 1;
			break;
		default:
			break;
		}

		if (newNode != null) {
			// The node is attached under currentNode before its attributes are applied. Only
			// containers become currentNode, so leaf elements never receive children.
			document.attach(currentNode, newNode);
			applyAttributes(newNode, attributes);
			if (newNode instanceof SvgContainer) {
				currentNode = newNode;
			}
		}
	}

}
