/*
 * Checks Base64Encoder on inputs of 3, 2, 1, 4 and 0 bytes: full three-byte groups need no
 * padding, and a shorter tail gets one or two '=' marks.
 */
package cn.domob.android.util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class Base64EncoderTest {

	private static String encode(String s) {
		return new String(Base64Encoder.encode(s.getBytes()));
	}

	@Test
	public void encodesWholeGroupsAndPadsTheRest() {
		assertEquals("TWFu", encode("Man"));
		assertEquals("TWE=", encode("Ma"));
		assertEquals("TQ==", encode("M"));
		assertEquals("TWFuTQ==", encode("ManM"));
		assertEquals("", encode(""));
	}
}
