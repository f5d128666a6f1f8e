/*
 * Checks both forms of join: joining a String array with a separator, and concatenating two
 * arrays.
 */
package com.st.stm32cube.ide.common.utils.strings;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

class StringUtilsTest {

	@Test
	void joinsStringsAndArrays() {
		// Null elements print as null, and an empty array joins to an empty string.
		assertEquals("a,null,c", StringUtils.join(",", new String[] { "a", null, "c" }));
		assertEquals("", StringUtils.join(",", new String[0]));
		assertArrayEquals(new String[] { "a", "b", "c" }, StringUtils.join(new String[] { "a" }, new String[] { "b", "c" }));
	}
}
