/*
 * Exercises SvgImage from end to end: parsing from bytes, a file, a path or a raw resource,
 * finding elements by id, computing bounds, and rasterising to a Bitmap whose pixels are then
 * checked for alpha. Most tests use the SHAPES document, and each point checked is traced from
 * viewBox units to pixels. A null result stands for a document that failed to parse or load.
 * Native graphics mode is required so that Robolectric really draws into the Bitmap pixels.
 */
package fr.pcsoft.wdjava.ui.svg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.RectF;

import com.fendenex.express_mon_projet.R;

import fr.pcsoft.wdjava.core.application.WDAppManager;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * SVG documents written here: parsed, measured, rendered and drawn. Colours can't be given
 * while the parser's keywords stay hidden, so every shape is filled with the initial black.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SvgImageTest {

	/** viewBox 100x50 shown at 200x100; a group of three shapes, a path of lines, curves and an arc. */
	private static final String SHAPES = "<svg width='200' height='100' viewBox='0 0 100 50'>\n"
		+ "  <g id='grp'>\n"
		+ "    <circle id='c' cx='20' cy='25' r='10'/>\n"
		+ "    <ellipse cx='50' cy='10' rx='8' ry='4' fill-opacity='0.5'/>\n"
		+ "    <polygon points='70,5 90,5 90,20 70,20'/>\n"
		+ "  </g>\n"
		+ "  <path id='p' d='\n M5 40 L15 40 Q20 48 25 40 C30 32 35 32 40 40 A5 5 0 0 1 50 40 Z'/>\n"
		+ "</svg>";

	@Before
	public void setUp() {
		// Gives WDAppManager the Robolectric application as its context before every test.
		WDAppManager.setContext(RuntimeEnvironment.getApplication());
	}

	private static byte[] bytes(String s) {
		return s.getBytes(StandardCharsets.UTF_8);
	}

	private static SvgImage parse(String s) {
		// Every parse in this class passes 0 as the second argument.
		return SvgImage.parseStream(new ByteArrayInputStream(bytes(s)), 0);
	}

	/**
	 * Every shape is black, so alpha alone tells a filled pixel from an empty one; the coordinates
	 * are truncated to whole pixels.
	 */
	private static int alphaAt(Bitmap b, float x, float y) {
		return Color.alpha(b.getPixel((int) x, (int) y));
	}

	@Test
	public void parseStream_buildsTheTreeAndFindsElementsById() {
		SvgImage svg = parse(SHAPES);
		assertNotNull(svg);
		assertTrue(svg.findById("#grp") instanceof GroupElement);
		assertTrue(svg.findById("#c") instanceof ValuePairElement);
		assertTrue(svg.findById("#p") instanceof PathElement);
		// Text nodes such as the whitespace between tags are children as well, so they are
		// filtered out; that leaves the circle, ellipse and polygon.
		assertEquals(3, ((GroupElement) svg.findById("#grp")).getChildren().stream()
			.filter(e -> !(e instanceof SvgText)).count());
		assertNull(svg.findById("#nothing"));
		// radii just too small for the endpoints: acos of a ratio rounded past 1
		assertNotNull(parse("<svg><path d='M0 1 A1 1 45 0 1 2 0'/></svg>"));
		// stop offsets are fractions clamped to [0, 1]
		SvgImage g = parse("<svg><linearGradient id='g'><stop offset='150%'/></linearGradient></svg>");
		assertEquals(1f, ((StopElement) ((GradientElement) g.findById("#g")).getLastChild()).offset, 0f);
	}

	@Test
	public void bounds_areTheViewBoxElseTheSizeElseDefault() {
		SvgImage svg = parse(SHAPES);
		// getBounds returns the viewBox, 100x50, while computeBounds returns the width and height
		// attributes, 200x100.
		assertEquals(new RectF(0, 0, 100, 50), svg.getBounds(512));
		assertEquals(new RectF(0, 0, 200, 100), svg.computeBounds(512));
		// When only the width is given, the height follows it, which gives 30x30.
		assertEquals(new RectF(0, 0, 30, 30), parse("<svg width='30'/>").getBounds(512));
		// The percentage is taken of the argument, so 50% of 100 gives a width of 50, next to the
		// explicit height of 20.
		assertEquals(new RectF(0, 0, 50, 20), parse("<svg width='50%' height='20'/>").getBounds(100));
		// With no viewBox and no size, both sides fall back to the argument, 512.
		assertEquals(new RectF(0, 0, 512, 512), parse("<svg/>").getBounds(512));
	}

	@Test
	public void renderBitmap_drawsEachShapeWhereItIs() {
		Bitmap b = SvgImage.renderBitmap(parse(SHAPES), 200, 100);
		assertEquals(200, b.getWidth());
		// viewBox units x2: circle, polygon, half-transparent ellipse
		assertEquals(Color.BLACK, b.getPixel(40, 50));
		// The circle is centred at (20,25) with radius 10, so its top edge is at y=15, which is
		// y=30 once doubled; pixel (40,20) lies above it.
		assertEquals(0, alphaAt(b, 40, 20));
		// The polygon spans x 70 to 90 and y 5 to 20, which doubles to x 140 to 180 and y 10 to
		// 40, so (160,25) is inside.
		assertEquals(Color.BLACK, b.getPixel(160, 25));
		// (100,20) is the ellipse centre (50,10) doubled; fill-opacity 0.5 gives alpha near 128,
		// with 2 of slack for rounding. (100,40) maps to y=20, below the ellipse's lower edge at
		// 14.
		assertEquals(128, alphaAt(b, 100, 20), 2);
		assertEquals(0, alphaAt(b, 100, 40));
		// path: quadratic dip below y=40, cubic bump and arc above it
		assertEquals(255, alphaAt(b, 40, 83));
		// The cubic peaks at (32.5,34), and pixel (65,74) maps to (32.5,37), between the peak and
		// y=40.
		assertEquals(255, alphaAt(b, 65, 74));
		// The arc is a half circle of radius 5 centred at (45,40) that rises to y=35. (90,74) maps
		// to y=37, inside it; (90,64) maps to y=32, above it; (90,84) maps to y=42, below the
		// closing line.
		assertEquals(255, alphaAt(b, 90, 74));
		assertEquals(0, alphaAt(b, 90, 64));
		assertEquals(0, alphaAt(b, 90, 84));
	}

	@Test
	public void defs_areFoundButNotDrawn() {
		String doc = "<svg width='100' height='100'><defs><circle id='c' cx='10' cy='10' r='5'/></defs>"
			+ "<circle cx='50' cy='50' r='5'/></svg>";
		assertTrue(parse(doc).findById("#c") instanceof ValuePairElement);
		Bitmap b = SvgImage.renderBitmap(parse(doc), 100, 100);
		// The circle inside defs, at (10,10), is found by id but leaves its pixels blank; the one
		// outside defs, at (50,50), is drawn.
		assertEquals(0, alphaAt(b, 10, 10));
		assertEquals(Color.BLACK, b.getPixel(50, 50));
	}

	@Test
	public void loadBitmapFromBytes_takesTheDocumentSizeWhenNoneIsGiven() {
		// width and height 300x100; the 10x10 viewBox is scaled into it, centred
		Bitmap b = SvgImage.loadBitmapFromBytes(
			bytes("<svg width='300' height='100' viewBox='0 0 10 10'><circle cx='5' cy='5' r='4'/></svg>"), 0, 0);
		// Zeros take the size from the document. Scaling uses the smaller factor, min(30,10)=10,
		// so the circle of radius 4 becomes radius 40 around (150,50) and spans x 110 to 190. That
		// puts 115 inside the circle and 105 outside it.
		assertEquals(300, b.getWidth());
		assertEquals(100, b.getHeight());
		assertEquals(Color.BLACK, b.getPixel(150, 50));
		assertEquals(Color.BLACK, b.getPixel(115, 50));
		assertEquals(0, alphaAt(b, 105, 50));
	}

	@Test
	public void text_isDrawnFromItsPositionOnward() {
		Bitmap b = SvgImage.loadBitmapFromBytes(
			bytes("<svg width='120' height='40'><text x='20' y='30' font-size='20'>  WWWW  </text></svg>"), 0, 0);
		// left starts past the last column and right before the first, so any drawn pixel moves
		// both of them to the outermost columns that have ink.
		int left = 120, right = -1;
		for (int x = 0; x < 120; x++) {
			for (int y = 0; y < 40; y++) {
				if (alphaAt(b, x, y) > 0) {
					left = Math.min(left, x);
					right = Math.max(right, x);
				}
			}
		}
		// Allows a few pixels for glyph side bearing and anti-aliasing. A start near 20 also shows
		// that the two leading spaces did not advance the cursor.
		assertTrue("text starts at x=20: " + left, left >= 19 && left <= 24);
		assertTrue("four glyphs advance the cursor: " + right, right > 50);
	}

	@Test
	public void loadFromFileAndPath_readTheFile() throws Exception {
		File f = File.createTempFile("shapes", ".svg");
		try (FileOutputStream out = new FileOutputStream(f)) {
			out.write(bytes(SHAPES));
		}
		assertEquals(new RectF(0, 0, 100, 50), SvgImage.loadFromFile(f).getBounds(512));
		// A path with no file behind it gives null rather than an exception.
		assertNull(SvgImage.loadFromPath(f.getPath() + ".missing"));
	}

	@Test
	public void loadFromResource_readsARawResource() {
		// An XML resource that is no SVG: a document without root, so no size and no bitmap
		SvgImage other = SvgImage.loadFromResource(R.raw.ws1468839266);
		assertNotNull(other);
		assertEquals(new RectF(), other.getBounds(512));
		assertNull(SvgImage.loadBitmapFromResource(R.raw.ws1468839266, 0, 0));
		assertNull(SvgImage.loadFromResource(0x7f0fffff));
	}

	@Test
	public void errors_giveNoDocument() {
		// Each case fails at a different point: an unclosed tag is malformed XML, a path starts
		// with a line instead of a move, a viewBox has negative width, a path has numbers but no
		// command, and some input is not XML at all.
		assertNull(parse("<svg><circle r='5'></svg>"));
		assertNull(parse("<svg><path d='L 10 10'/></svg>"));
		assertNull(parse("<svg viewBox='0 0 -10 10'/>"));
		assertNull(SvgImage.loadBitmapFromBytes(bytes("<svg><path d='10 10'/></svg>"), 10, 10));
		assertNull(SvgImage.createDrawableFromBytes(bytes("not xml")));
	}
}
