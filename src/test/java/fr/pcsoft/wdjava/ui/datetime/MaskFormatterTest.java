/*
 * Checks that the mask "##:## UU" shows an underscore for each unfilled place and keeps its
 * literal colon and space. setText fills the digit and letter places in order, skipping those
 * literals.
 */
package fr.pcsoft.wdjava.ui.datetime;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class MaskFormatterTest {

	@Test
	public void fillsDigitAndUpperCaseLetterPlaceholders() {
		MaskFormatter buffer = new MaskFormatter();
		buffer.setMask("##:## UU");
		assertEquals("__:__ __", buffer.getText());
		// a lower-case letter at a letter placeholder is stored upper-cased
		buffer.setText("1230 pm");
		assertEquals("12:30 PM", buffer.getText());
	}
}
