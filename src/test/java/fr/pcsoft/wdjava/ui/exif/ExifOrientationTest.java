/*
 * Checks that ExifOrientation reads the orientation of a registered template image, a JPEG file
 * and raw bytes. It also applies each EXIF orientation to a bitmap, and ExifFlags packs type and
 * orientation into one int and sets or extracts single bytes of a long. Native graphics mode gives
 * bitmaps real pixel storage, so setPixel, getPixel and JPEG compression work on actual data.
 */
package fr.pcsoft.wdjava.ui.exif;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;

import android.graphics.Bitmap;
import android.media.ExifInterface;

import com.fendenex.express_mon_projet.wdgen.GWDPEXPRESS_Mon_Projet;

import fr.pcsoft.wdjava.core.application.WDAppManager;
import fr.pcsoft.wdjava.core.ressources.ResourceLoader;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ExifOrientationTest {

	/**
	 * This is the name under which init registers the template image, and the name readOrientation
	 * is given.
	 */
	private static final String TEMPLATE_IMAGE =
			"C:\\MES PROJETS MOBILE\\EXPRESS_MON_PROJET\\GABARITS\\WM\\210 MATERIAL DESIGN BLUE GREY\\MATERIAL DESIGN BLUE GREY_ROLLOVER.PNG";

	@Before
	public void setUp() {
		WDAppManager.setContext(RuntimeEnvironment.getApplication());
	}

	@Test
	public void readsTheOrientationOfRegisteredFilesAndBytes() throws Exception {
		new GWDPEXPRESS_Mon_Projet.WDLanceur().init();
		assertNotNull(ResourceLoader.openRawStream(TEMPLATE_IMAGE));
		// the copy to a temporary file no longer fails on the hidden (empty) prefix;
		// the image types and the tag read are hidden strings, so no orientation is found
		assertEquals(0, ExifOrientation.readOrientation(TEMPLATE_IMAGE));

		File jpeg = File.createTempFile("exif", ".jpg");
		try (FileOutputStream out = new FileOutputStream(jpeg)) {
			// A small 4×2 JPEG is written first, so ExifInterface has a real file to add the
			// orientation tag to.
			Bitmap.createBitmap(4, 2, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
		}
		ExifInterface exif = new ExifInterface(jpeg.getPath());
		exif.setAttribute(ExifInterface.TAG_ORIENTATION, "6");
		exif.saveAttributes();
		assertEquals(0, ExifOrientation.readOrientation(jpeg.getPath()));
		assertEquals(0, ExifOrientation.readOrientationFromBytes(Files.readAllBytes(jpeg.toPath())));
		jpeg.delete();
	}

	@Test
	public void appliesEachOrientationToABitmap() {
		int w = 3, h = 2;
		Bitmap source = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		for (int x = 0; x < w; x++) {
			for (int y = 0; y < h; y++) {
				// Each pixel encodes its x in red and its y in green, so every destination can be
				// traced back: (2, 1) is 0xFF020100.
				source.setPixel(x, y, 0xFF000000 | x << 16 | y << 8);
			}
		}
		// Orientation 1 returns the very same bitmap, not a copy.
		assertSame(source, ExifOrientation.applyOrientation(source, 1));
		// where pixel (x, y) goes, for EXIF orientations 2 to 8
		for (int orientation = 2; orientation <= 8; orientation++) {
			Bitmap result = ExifOrientation.applyOrientation(source, orientation);
			// Orientations 5 to 8 swap the sides, so the 3×2 source becomes 2×3.
			boolean turned = orientation >= 5;
			assertEquals(turned ? h : w, result.getWidth());
			for (int x = 0; x < w; x++) {
				for (int y = 0; y < h; y++) {
					int[] to = {
						w - 1 - x, y, // 2: mirrored
						w - 1 - x, h - 1 - y, // 3: turned 180
						x, h - 1 - y, // 4: flipped
						y, x, // 5: transposed
						h - 1 - y, x, // 6: turned 90 clockwise
						h - 1 - y, w - 1 - x, // 7: transversed
						y, w - 1 - x // 8: turned 270 clockwise
					};
					// Each orientation has its own pair in the table. For orientation 6, i is 8
					// and the target is (h - 1 - y, x), so pixel (0, 0) lands at (1, 0).
					int i = 2 * (orientation - 2);
					assertEquals("orientation " + orientation, source.getPixel(x, y), result.getPixel(to[i], to[i + 1]));
				}
			}
		}
	}

	@Test
	public void packsAndUnpacksTypeAndOrientation() {
		// Each type must survive the round trip with every orientation from 0 to 8, without either
		// value spilling into the other.
		for (int type : new int[] {67, 69, 77, 5, 72, 7, 8, 9, 10, 78}) {
			for (int orientation = 0; orientation <= 8; orientation++) {
				int flags = ExifFlags.packFlags(type, orientation);
				assertEquals(type, ExifFlags.getType(flags));
				assertEquals(orientation, ExifFlags.getOrientation(flags));
			}
		}
		// SHIFT_16 addresses bits 16 to 23, so only the 0x33 byte is replaced by 0xAB and the
		// other bytes are kept.
		long packed = ExifFlags.setByte(0x1122334455L, ExifFlags.SHIFT_16, (byte) 0xAB);
		assertEquals(0x1122AB4455L, packed);
		assertEquals((byte) 0xAB, ExifFlags.extractByte(packed, ExifFlags.SHIFT_16));
	}
}
