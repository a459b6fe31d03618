/*
 * Checks several parts of ColorUtils: parsing hex and rgb() text, HSL conversion and hue shifts,
 * and the byte-order resolution of stored colours. It also covers cached lighter and darker shades
 * and palette colours with and without a project palette. The project palette is cleared after
 * each test.
 */
package fr.pcsoft.wdjava.ui.color;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;

import com.fendenex.express_mon_projet.wdgen.GWDPEXPRESS_Mon_Projet;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ColorUtilsTest {

	@After
	public void restorePalette() {
		GWDPEXPRESS_Mon_Projet.ms_Project.setPaletteCouleurGabarit(new int[] {});
	}

	@Test
	public void parsesHexAndRgbForms() {
		assertEquals(0xFF1E90FF, ColorUtils.parseColor("#1E90FF"));
		// The three-digit form doubles each digit, so abc becomes AABBCC with an opaque alpha
		// added.
		assertEquals(0xFFAABBCC, ColorUtils.parseColor("#abc"));
		assertEquals(0xFF1E90FF, ColorUtils.parseColor("rgb(30,144,255)"));
		// Percentages scale to 255: 100% gives FF, and 50% gives 127.5, stored as 7F.
		assertEquals(0xFFFF007F, ColorUtils.parseColor("rgb(100%,0%,50%)"));
	}

	@Test
	public void unparsableInputRaisesTheError() {
		// colour names are hidden strings: a name is never known
		for (String input : new String[] {"dodgerblue", "#12345", "rgb(1,2)", "rgb(1,2,3", ""}) {
			// The input is passed as the assertion message, so a failure names the text that was
			// parsed.
			assertThrows(input, IllegalStateException.class, () -> ColorUtils.parseColor(input));
		}
	}

	@Test
	public void hslRoundTripAndShift() {
		// 0x1E90FF gives hue 210, saturation 100 and lightness 56.
		assertArrayEquals(new int[] {210, 100, 56}, ColorUtils.rgbToHsl(0xFF1E90FF));
		int[] hsl = ColorUtils.rgbToHsl(0xFFFF8000);
		assertArrayEquals(new int[] {30, 100, 50}, hsl);
		// rgbToHsl returns hue, saturation and lightness, but hslToRgb takes hue, lightness and
		// saturation, hence the swapped indexes.
		assertEquals(0xFFFF8000, ColorUtils.hslToRgb(hsl[0], hsl[2], hsl[1]));
		// Zero saturation at lightness 50 gives a grey of 0x7F in each channel, whatever the hue.
		assertEquals(0xFF7F7F7F, ColorUtils.hslToRgb(hsl[0], 50, 0));
		// Shifting red's hue by 120 gives green, and the alpha of 0x80 is kept.
		assertEquals(0x8000FF00, ColorUtils.shiftHsl(0x80FF0000, 120, 0, 0));
		// a negative shift past red wraps round the wheel
		assertEquals(0x800000FF, ColorUtils.shiftHsl(0x80FF0000, -120, 0, 0));
	}

	@Test
	public void resolvesAndShadesThroughTheCache() {
		// The stored value is read with its bytes reversed, 0x112233 becomes 0xFF332211, and made
		// opaque.
		assertEquals(0xFF332211, ColorUtils.resolveColor(0x112233));
		Colour lighter = ColorUtils.lighter(0xFF102030);
		// lighter adds 0x40 to each channel (10→50, 20→60, 30→70). darker subtracts 0x40 and stops
		// at zero (10→00, 20→00, 50→10).
		assertEquals(0xFF506070, lighter.getColor());
		// The second call returns the same Colour object from the cache.
		assertSame(lighter, ColorUtils.lighter(0xFF102030));
		assertEquals(0xFF000010, ColorUtils.darker(0xFF102050).getColor());
	}

	@Test
	public void paletteColours() {
		// every palette of the runtime and the project's own are given empty: no colour
		assertEquals(0, ColorUtils.paletteColor(1, ColorUtils.MODE_PALETTE));
		// a project palette: its colours, then lighter ones on the next cycle
		GWDPEXPRESS_Mon_Projet.ms_Project.setPaletteCouleurGabarit(new int[] {0xFFFF0000, 0xFF0000FF});
		// Index 2 picks the second palette colour, blue, so indexes start at 1.
		assertEquals(0xFF0000FF, ColorUtils.paletteColor(2, ColorUtils.MODE_PALETTE));
		// Index 3 cycles back to red's hue 0 at lightness 54 instead of 50; the arguments are in
		// hslToRgb's hue, lightness, saturation order.
		assertEquals(ColorUtils.hslToRgb(0, 54, 100), ColorUtils.paletteColor(3, ColorUtils.MODE_PALETTE));
	}
}
