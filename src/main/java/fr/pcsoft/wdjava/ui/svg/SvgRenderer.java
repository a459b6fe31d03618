/*
 * Renders a parsed SVG tree onto an Android Canvas, either into a Bitmap or recorded into a
 * Picture. The constructor fixes the output size and the reference sizes for percentages; draw
 * maps the document box onto the output, then render walks the tree depth-first, cascading styles
 * from parent to child and building each shape's Path on the fly. setPaint and setStroke prepare
 * the two shared Paints in context for every shape or text, so each drawing step must set them
 * again before use. Gradients find their stops through href links and become Shaders.
 */
package fr.pcsoft.wdjava.ui.svg;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Picture;
import android.graphics.RadialGradient;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.Typeface;

import java.util.ArrayList;
import java.util.List;

import fr.pcsoft.wdjava.ui.dessin.stroke.LineCap;
import fr.pcsoft.wdjava.ui.dessin.stroke.LineJoin;

/**
 * Rendu d'un document SVG, dans une Picture ou un Bitmap de la taille demandée (0 : la taille du
 * document, SvgImage.computeBounds, sinon sa boîte). La boîte du document est mise à l'échelle au centre de l'image.
 */
public final class SvgRenderer {

	/** Taille de référence des pourcentages du document (celle de SvgImage.getBounds par défaut). */
	private static final float DEFAULT_SIZE = 512f;
	/** Taille de police de référence des pourcentages (12pt). */
	private static final float FONT_SIZE = 16f;

	/** Etat du dessin en cours. */
	static final class State {
		/**
		 * drawText fills textStyle and both enabled flags before the cursor draws the pieces; they
		 * keep those values until the next text.
		 */
		Style textStyle;
		boolean fillEnabled;
		boolean strokeEnabled;
		/**
		 * Reused for every shape: setPaint resets it first, so nothing from the previous shape
		 * carries over.
		 */
		final Paint fillPaint = new Paint();
		final Paint strokePaint = new Paint();
	}

	private final SvgImage image;
	private final int width;
	private final int height;
	private final RectF box;
	/**
	 * Reference for lengths that are neither horizontal nor vertical (radius, stroke width,
	 * dashes): sqrt((w² + h²) / 2) of the box, e.g. 300 by 400 gives about 353.6.
	 */
	private final float diagonal;
	/**
	 * Built once with this renderer; drawText moves it to each text's start before the pieces are
	 * drawn.
	 */
	private final TextCursor cursor = new TextCursor(this, 0f, 0f);
	/**
	 * Set by draw; render and drawText use it, so they work only during a draw call.
	 */
	Canvas canvas;
	final State context = new State();

	SvgRenderer(SvgImage image, int width, int height) {
		this.image = image;
		box = image.getBounds(DEFAULT_SIZE);
		// A zero or negative width or height means the natural size: the computed bounds, or the
		// box when there are none, rounded up, e.g. 100.2 by 50 gives 101 by 50.
		if (width <= 0 || height <= 0) {
			RectF size = image.computeBounds(DEFAULT_SIZE);
			if (size == null) {
				size = box;
			}
			width = (int) Math.ceil(size.width());
			height = (int) Math.ceil(size.height());
		}
		this.width = width;
		this.height = height;
		// Always taken from the box, not the output size, so percentages stay the same at any
		// output scale.
		diagonal = (float) Math.sqrt((box.width() * box.width() + box.height() * box.height()) / 2f);
	}

	static Bitmap toBitmap(SvgImage svg, int width, int height) {
		SvgRenderer r = new SvgRenderer(svg, width, height);
		// Still no positive size, e.g. an empty box: no bitmap, since createBitmap rejects such a
		// size.
		if (r.width <= 0 || r.height <= 0) {
			return null;
		}
		Bitmap b = Bitmap.createBitmap(r.width, r.height, Bitmap.Config.ARGB_8888);
		r.draw(new Canvas(b));
		return b;
	}

	static Picture toPicture(SvgImage svg, int width, int height) {
		SvgRenderer r = new SvgRenderer(svg, width, height);
		if (r.width <= 0 || r.height <= 0) {
			return null;
		}
		Picture p = new Picture();
		// Drawing happens between beginRecording and endRecording; the Picture holds the recorded
		// commands.
		r.draw(p.beginRecording(r.width, r.height));
		p.endRecording();
		return p;
	}

	void draw(Canvas c) {
		RootStyle root = image.getRootGroup();
		// Nothing is drawn without a root, or with an empty box that has no scale to map.
		if (root == null || box.width() <= 0 || box.height() <= 0) {
			return;
		}
		canvas = c;
		int save = c.save();
		Matrix m = new Matrix();
		// Scales the box uniformly to fit the output and centres it, e.g. a 100 by 50 box in 200
		// by 200 gets scale 2 and moves down by 50.
		m.setRectToRect(box, new RectF(0, 0, width, height), Matrix.ScaleToFit.CENTER);
		c.concat(m);
		render(root, Style.defaultInstance());
		c.restoreToCount(save);
	}

	private void render(SvgElement e, Style parent) {
		Path shape = shapeOf(e);
		// Anything that is neither a shape nor root, group or text (stops, gradients, clip paths,
		// views, images) is skipped along with its children.
		if (shape == null && !(e instanceof RootStyle || e instanceof GroupElement || e instanceof TextElement)) {
			return;
		}
		Style s = cascade(parent, e.style);
		// display off hides the element and its whole subtree; visibility, further down, only
		// keeps this shape from being painted.
		if (!s.display) {
			return;
		}
		// One saved state covers both the transform and the opacity layer, so the restoreToCount
		// at the end undoes both.
		int save = canvas.save();
		Matrix t = e instanceof SvgTransformable ? ((SvgTransformable) e).getTransform() : null;
		if (t != null) {
			canvas.concat(t);
		}
		if (s.opacity < 1f) {
			// Opacity goes through an offscreen layer so that overlapping children blend as one,
			// e.g. 0.5 gives layer alpha 128.
			canvas.saveLayerAlpha(null, alpha(s.opacity));
		}
		if (e instanceof TextElement) {
			drawText((TextElement) e, s);
		} else if (shape != null) {
			if (s.visible) {
				RectF bbox = new RectF();
				// Exact bounds of the path, used by bounding-box gradients.
				shape.computeBounds(bbox, true);
				// Fill is drawn before the stroke, so the stroke stays on top.
				if (setPaint(context.fillPaint, s.fill, s.fillOpacity, s, bbox)) {
					canvas.drawPath(shape, context.fillPaint);
				}
				if (setStroke(s, bbox)) {
					canvas.drawPath(shape, context.strokePaint);
				}
			}
		} else if (!(e instanceof GroupElement && ((GroupElement) e).definitions)) {
			for (SvgElement child : ((SvgGroup) e).getChildren()) {
				render(child, s);
			}
		}
		canvas.restoreToCount(save);
	}

	/** Contour d'une forme ; null pour un élément qui n'en est pas une. */
	private Path shapeOf(SvgElement e) {
		if (e instanceof PathElement) {
			return ((PathElement) e).getPath();
		}
		Path p = new Path();
		// A ValuePairElement is drawn as a circle, its radius resolved against diagonal; missing
		// values count as 0, so a missing r gives an empty circle.
		if (e instanceof ValuePairElement) {
			ValuePairElement c = (ValuePairElement) e;
			p.addCircle(len(c.cx, box.width()), len(c.cy, box.height()), len(c.r, diagonal),
				Path.Direction.CW);
		} else if (e instanceof ValueQuadElement) {
			ValueQuadElement o = (ValueQuadElement) e;
			float cx = len(o.cx, box.width());
			float cy = len(o.cy, box.height());
			float rx = len(o.rx, box.width());
			float ry = len(o.ry, box.height());
			p.addOval(new RectF(cx - rx, cy - ry, cx + rx, cy + ry), Path.Direction.CW);
		} else if (e instanceof ValueSetElement) {
			ValueSetElement l = (ValueSetElement) e;
			p.moveTo(len(l.x1, box.width()), len(l.y1, box.height()));
			p.lineTo(len(l.x2, box.width()), len(l.y2, box.height()));
		} else if (e instanceof PolygonElement) {
			// Points are raw user units taken in pairs; an odd last number is dropped, e.g. 5
			// numbers give 2 points, and the path is closed back to the first one.
			float[] pts = ((PolygonElement) e).getPoints();
			for (int i = 0; i + 1 < pts.length; i += 2) {
				if (i == 0) {
					p.moveTo(pts[i], pts[i + 1]);
				} else {
					p.lineTo(pts[i], pts[i + 1]);
				}
			}
			p.close();
		} else {
			return null;
		}
		return p;
	}

	private void drawText(TextElement t, Style s) {
		// Text has no bounds at this stage, so bounding-box gradients use the whole box as their
		// area.
		RectF area = new RectF(0, 0, box.width(), box.height());
		context.textStyle = s;
		context.fillEnabled = setPaint(context.fillPaint, s.fill, s.fillOpacity, s, area);
		context.strokeEnabled = setStroke(s, area);
		// Bold from BOLD_FONT_WEIGHT up, italic for any positive fontStyle; with no family the
		// default typeface is used.
		int style = (s.fontWeight >= Style.BOLD_FONT_WEIGHT ? Typeface.BOLD : 0) | (s.fontStyle > 0 ? Typeface.ITALIC : 0);
		Typeface face = Typeface.create(s.fontFamilies != null && !s.fontFamilies.isEmpty() ? s.fontFamilies.get(0) : null, style);
		// Size and typeface go on after setPaint and setStroke, because the reset in setPaint
		// would wipe them.
		for (Paint p : new Paint[] {context.fillPaint, context.strokePaint}) {
			p.setTextSize(len(s.fontSize, FONT_SIZE));
			p.setTypeface(face);
		}
		// Starts at x plus dx and y plus dy, each resolved against the box; absent values count as
		// 0.
		cursor.moveTo(len(t.x, box.width()) + len(t.dx, box.width()), len(t.y, box.height()) + len(t.dy, box.height()));
		for (SvgElement child : t.getChildren()) {
			// Only text pieces are drawn; any other child is ignored.
			if (child instanceof SvgText) {
				cursor.drawText(((SvgText) child).getText());
			}
		}
	}

	private boolean setStroke(Style s, RectF bbox) {
		Paint p = context.strokePaint;
		// No stroke paint, or one that resolves to nothing, leaves the stroke off for this shape.
		if (!setPaint(p, s.stroke, s.strokeOpacity, s, bbox)) {
			return false;
		}
		p.setStyle(Paint.Style.STROKE);
		// Width, and percentages in the dash list, refer to diagonal.
		p.setStrokeWidth(len(s.strokeWidth, diagonal));
		p.setStrokeCap(s.lineCap == LineCap.ROUNDED ? Paint.Cap.ROUND
			: s.lineCap == LineCap.SQUARE ? Paint.Cap.SQUARE : Paint.Cap.BUTT);
		p.setStrokeJoin(s.lineJoin == LineJoin.ROUND ? Paint.Join.ROUND
			: s.lineJoin == LineJoin.BEVEL ? Paint.Join.BEVEL : Paint.Join.MITER);
		p.setStrokeMiter(s.miterLimit);
		if (s.dashArray != null) {
			int n = s.dashArray.length;
			// An odd dash list is repeated to make it even, e.g. 5,3,2 becomes 5,3,2,5,3,2,
			// because DashPathEffect reads on and off lengths in pairs.
			float[] dashes = new float[n % 2 == 0 ? n : 2 * n];
			for (int i = 0; i < dashes.length; i++) {
				dashes[i] = s.dashArray[i % n].resolve(diagonal);
			}
			p.setPathEffect(new DashPathEffect(dashes, len(s.dashOffset, diagonal)));
		}
		return true;
	}

	/** Prépare p pour la peinture donnée ; faux si elle ne peint rien. */
	private boolean setPaint(Paint p, SvgPaint paint, float opacity, Style s, RectF bbox) {
		p.reset();
		p.setAntiAlias(true);
		// currentColor becomes the color property of the cascaded style.
		if (paint == SvgPaint.CURRENT_COLOR) {
			paint = s.color;
		}
		// A reference to a gradient becomes a shader; any other target, or none at all, falls back
		// to the fallback paint, which may be null and then paints nothing.
		if (paint instanceof SvgPaintReference) {
			SvgPaintReference ref = (SvgPaintReference) paint;
			SvgItem target = image.findById(ref.href);
			if (target instanceof GradientElement) {
				Shader shader = shader((GradientElement) target, bbox);
				p.setShader(shader);
				p.setAlpha(alpha(opacity));
				// A gradient that cannot be used (no stops, radius not positive) paints nothing.
				return shader != null;
			}
			paint = ref.fallback;
		}
		if (paint instanceof SvgColor) {
			// The colour is set opaque first, because setColor also sets alpha; setAlpha then
			// applies the opacity.
			p.setColor(0xFF000000 | ((SvgColor) paint).rgb);
			p.setAlpha(alpha(opacity));
			return true;
		}
		return false;
	}

	/** Shader d'un dégradé ; null s'il n'a pas d'arrêt. */
	private Shader shader(GradientElement g, RectF bbox) {
		List<StopElement> stops = stopsOf(g);
		if (stops.isEmpty()) {
			return null;
		}
		// At least two colours, as Android gradients need: a single stop is doubled, e.g. one stop
		// at 0.3 gives offsets 0.3 and 1.
		int n = Math.max(2, stops.size());
		int[] colors = new int[n];
		float[] offsets = new float[n];
		float last = 0f;
		for (int i = 0; i < n; i++) {
			StopElement stop = stops.get(Math.min(i, stops.size() - 1));
			// Stops cascade from the default style, not from the gradient or from the shape.
			Style ss = cascade(Style.defaultInstance(), stop.style);
			SvgPaint c = ss.stopColor == SvgPaint.CURRENT_COLOR ? ss.color : ss.stopColor;
			// stop-opacity becomes the top byte; a stop colour that is not a plain colour gives
			// black.
			colors[i] = (alpha(ss.stopOpacity) << 24) | (c instanceof SvgColor ? ((SvgColor) c).rgb : 0);
			// Offsets never go down, e.g. 0.5, 0.2, 0.8 become 0.5, 0.5, 0.8; the padding entry is
			// set to 1.
			last = i < stops.size() ? Math.max(last, stop.offset) : 1f;
			offsets[i] = last;
		}
		// In user space, coordinates resolve against the box; otherwise against a unit square that
		// the local matrix then stretches onto the shape.
		float w = g.userSpaceOnUse ? box.width() : 1f;
		float h = g.userSpaceOnUse ? box.height() : 1f;
		Shader shader;
		if (g instanceof LinearGradientElement) {
			LinearGradientElement l = (LinearGradientElement) g;
			// By default the gradient runs horizontally from 0% to 100%.
			shader = new LinearGradient(coord(l.x1, 0f, w), coord(l.y1, 0f, h), coord(l.x2, 1f, w), coord(l.y2, 0f, h),
				colors, offsets, g.tileMode);
		} else {
			RadialGradientElement r = (RadialGradientElement) g;
			// By default centre and radius are 50%; in user space the radius resolves against
			// diagonal.
			float radius = coord(r.r, 0.5f, g.userSpaceOnUse ? diagonal : 1f);
			// RadialGradient does not accept a radius that is not positive.
			if (radius <= 0f) {
				return null;
			}
			shader = new RadialGradient(coord(r.cx, 0.5f, w), coord(r.cy, 0.5f, h), radius, colors, offsets, g.tileMode);
		}
		Matrix m = new Matrix();
		if (!g.userSpaceOnUse) {
			// Maps the unit square onto the shape's bounds, e.g. bounds (10, 20, 110, 70) send (1,
			// 1) to (110, 70).
			m.setScale(bbox.width(), bbox.height());
			m.postTranslate(bbox.left, bbox.top);
		}
		if (g.gradientTransform != null) {
			// preConcat applies gradientTransform in gradient space, before the bounding-box
			// mapping.
			m.preConcat(g.gradientTransform);
		}
		shader.setLocalMatrix(m);
		return shader;
	}

	/** Arrêts d'un dégradé, ou ceux du dégradé auquel il renvoie s'il n'en a pas. */
	private List<StopElement> stopsOf(GradientElement g) {
		List<StopElement> stops = new ArrayList<StopElement>();
		// Follows href links until some stops are found, at most 8 steps, so a loop of references
		// cannot run forever; a missing or non-gradient target ends the search.
		for (int hops = 0; g != null && stops.isEmpty() && hops < 8; hops++) {
			for (SvgElement child : g.getChildren()) {
				if (child instanceof StopElement) {
					stops.add((StopElement) child);
				}
			}
			SvgItem next = g.href != null ? image.findById(g.href) : null;
			g = next instanceof GradientElement ? (GradientElement) next : null;
		}
		return stops;
	}

	/** Style de l'élément : celui du parent, puis les propriétés que l'élément donne. */
	private static Style cascade(Style parent, Style own) {
		Style s;
		try {
			// Inherited values come from a copy of the parent; if cloning fails, a new Style is
			// used instead.
			s = (Style) parent.clone();
		} catch (CloneNotSupportedException e) {
			s = new Style();
		}
		s.reset();
		if (own == null) {
			return s;
		}
		// Only the properties the element set itself, as its flags record, replace the inherited
		// ones.
		if (own.isSet(Style.FLAG_STROKE)) s.stroke = own.stroke;
		if (own.isSet(Style.FLAG_STROKE_OPACITY)) s.strokeOpacity = own.strokeOpacity;
		if (own.isSet(Style.FLAG_FILL)) s.fill = own.fill;
		if (own.isSet(Style.FLAG_FILL_OPACITY)) s.fillOpacity = own.fillOpacity;
		if (own.isSet(Style.FLAG_STOP_OPACITY)) s.stopOpacity = own.stopOpacity;
		if (own.isSet(Style.FLAG_STROKE_WIDTH)) s.strokeWidth = own.strokeWidth;
		if (own.isSet(Style.FLAG_LINE_CAP)) s.lineCap = own.lineCap;
		if (own.isSet(Style.FLAG_LINE_JOIN)) s.lineJoin = own.lineJoin;
		if (own.isSet(Style.FLAG_MITER_LIMIT)) s.miterLimit = own.miterLimit;
		if (own.isSet(Style.FLAG_DASH_ARRAY)) s.dashArray = own.dashArray;
		if (own.isSet(Style.FLAG_DASH_OFFSET)) s.dashOffset = own.dashOffset;
		if (own.isSet(Style.FLAG_OPACITY)) s.opacity = own.opacity;
		if (own.isSet(Style.FLAG_COLOR)) s.color = own.color;
		if (own.isSet(Style.FLAG_STOP_COLOR)) s.stopColor = own.stopColor;
		if (own.isSet(Style.FLAG_FONT_FAMILIES) && own.fontFamilies != null) s.fontFamilies = own.fontFamilies;
		if (own.isSet(Style.FLAG_FONT_SIZE)) s.fontSize = own.fontSize;
		// Integer.MIN_VALUE : graisse ou style non donnés par la propriété font
		if (own.isSet(Style.FLAG_FONT_WEIGHT) && own.fontWeight != Integer.MIN_VALUE) s.fontWeight = own.fontWeight;
		if (own.isSet(Style.FLAG_FONT_STYLE) && own.fontStyle != Integer.MIN_VALUE) s.fontStyle = own.fontStyle;
		if (own.isSet(Style.FLAG_VISIBLE)) s.visible = own.visible;
		if (own.isSet(Style.FLAG_DISPLAY)) s.display = own.display;
		return s;
	}

	private static float len(SvgLength l, float reference) {
		// An absent length counts as 0; a percentage is taken of reference, e.g. 50% of 200 gives
		// 100.
		return l == null ? 0f : l.resolve(reference);
	}

	private static float coord(SvgLength l, float def, float reference) {
		// An absent coordinate uses its default fraction of the reference, e.g. 0.5 of reference 1
		// gives 0.5.
		return l == null ? def * reference : l.resolve(reference);
	}

	private static int alpha(float opacity) {
		// Clamped to 0..1 and then scaled, e.g. 0.5 gives 128 and 1.2 gives 255.
		return Math.round(Math.max(0f, Math.min(1f, opacity)) * 255f);
	}
}
