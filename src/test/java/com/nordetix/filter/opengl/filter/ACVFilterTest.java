/*
 * Builds an OpenglACVFilter from a hand-made curve file and reads the lookup bitmap that its
 * ACVFilter keeps in mCurveBitmap. Chosen entries along row 0 are checked against values worked
 * out by hand, then an 8x6 bitmap is drawn through the filter. A second test shows that equality
 * depends on the file name alone. The same name with other content, or in another folder, is
 * equal; another name, or an object that is not a filter, is not.
 */
package com.nordetix.filter.opengl.filter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;

import com.nordetix.filter.opengl.OpenglACVFilter;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Curve files parsed into tables, the filter drawn off screen, and filters told apart by name. */
@RunWith(RobolectricTestRunner.class)
public class ACVFilterTest {

	// Big-endian words: version 4, 4 curves declared, but the file stops after green. Points are
	// (output, input): composite inverts; red rises from input 64 to 192; green passes (128, 64).
	private static final byte[] ACV = words(4, 4, 2, 255, 0, 0, 255, 2, 0, 64, 255, 192, 3, 0, 0, 64, 128, 255, 255);

	/**
	 * Gives each test its own folder, removed afterwards, for the files that write() creates.
	 */
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	private final Context context = RuntimeEnvironment.getApplication();

	@Test
	public void curvesBecomeTablesWithTheCompositeAppliedLast() throws Exception {
		OpenglACVFilter acv = new OpenglACVFilter("cut.acv", new ByteArrayInputStream(ACV));
		// Row 0 is a lookup table: the x coordinate is the input level, and the pixel's red, green
		// and blue are each channel's output after the composite.
		Bitmap curves = ((ACVFilter) acv.getRenderFilter(context)).mCurveBitmap;
		// Red is flat outside its points and linear between two; green follows the natural spline
		// (19.9 at 64: M1 = 6 * (191 / 127 - 64 / 128) / 510, 32 - 0.375 * M1 * 128 * 128 / 6);
		// blue, cut off by the end of the file, is identity; the composite turns each into 255 - v.
		assertEquals(Color.rgb(255, 255, 255), curves.getPixel(0, 0));
		assertEquals(Color.rgb(255, 235, 191), curves.getPixel(64, 0));
		// At input 128, red is halfway along its line at 127.5, green sits on its point at 64 and
		// blue keeps 128. After 255 - v these give 127 (from 127.5), 191 and 127.
		assertEquals(Color.rgb(127, 191, 127), curves.getPixel(128, 0));
		// At 255 every channel is 255 before the composite: red is flat above input 192 and green
		// ends on its point (255, 255). All three therefore become 0.
		assertEquals(Color.rgb(0, 0, 0), curves.getPixel(255, 0));
		// A blank source is enough, since only the size of the returned bitmap and its being a new
		// object are checked.
		Bitmap source = Bitmap.createBitmap(8, 6, Bitmap.Config.ARGB_8888);
		Bitmap result = acv.filterBitmap(context, source, false);
		assertNotSame("drawn, not the input returned after a failure", source, result);
		assertEquals(8, result.getWidth());
	}

	@Test
	public void filtersAreEqualByFileNameWhateverTheirCurves() throws Exception {
		OpenglACVFilter a = new OpenglACVFilter("a.acv", new ByteArrayInputStream(ACV));
		// The empty stream yields no curves, yet the filter still equals one that has curves,
		// because only the name is compared.
		assertTrue(a.equals(new OpenglACVFilter("a.acv", new ByteArrayInputStream(new byte[0]))));
		assertFalse(a.equals(new OpenglACVFilter("b.acv", new ByteArrayInputStream(ACV))));
		assertFalse(a.equals("a.acv"));
		// The same bytes are written to a.acv in two folders, so the two files differ only in
		// their directory.
		File first = write(folder.newFolder("one"), "a.acv");
		File second = write(folder.newFolder("two"), "a.acv");
		// The directory part of the path does not count: both path-built filters are equal, and
		// they also equal the stream-built filter named a.acv.
		assertTrue(new OpenglACVFilter(first.getPath()).equals(new OpenglACVFilter(second.getPath())));
		assertTrue(a.equals(new OpenglACVFilter(first.getPath())));
	}

	private static File write(File dir, String name) throws Exception {
		File file = new File(dir, name);
		FileOutputStream out = new FileOutputStream(file);
		out.write(ACV);
		out.close();
		return file;
	}

	/**
	 * Splits each value into two bytes, high byte first, to give the big-endian words the curve
	 * data uses. Bits above the low 16 are dropped, so 65536 would come out as 0, 0.
	 */
	private static byte[] words(int... values) {
		byte[] bytes = new byte[values.length * 2];
		for (int i = 0; i < values.length; i++) {
			bytes[2 * i] = (byte) (values[i] >> 8);
			bytes[2 * i + 1] = (byte) values[i];
		}
		return bytes;
	}
}
