/*
 * Two static join helpers: one joins strings with a separator, the other puts two arrays together
 * into a new array.
 */
package com.st.stm32cube.ide.common.utils.strings;

public class StringUtils {

	public static String join(String separator, String[] strArray) {

		StringBuilder sbStr = new StringBuilder();
		for (int i = 0, il = strArray.length; i < il; i++) {
		// The separator goes only between elements; e.g. "," with {"a","b"} gives "a,b", and an
		// empty array gives "".
		if (i > 0)
			sbStr.append(separator);
		sbStr.append(strArray[i]);
		}
		return sbStr.toString();
	}
	
	public static String[] join(String[] aList, String[] bList) {

	    String[] cList = new String[aList.length + bList.length];
	    System.arraycopy(aList, 0, cList, 0, aList.length);
	    System.arraycopy(bList, 0, cList, aList.length, bList.length);
	    return cList;

	}

}
