// Stand-in for the ad SDK's string utilities.
package com.alteto.unit;

import java.util.Vector;

public class Unity {
	/** Splits s on the literal separator sep, keeping empty pieces. */
	public static Vector splitString(String s, String sep) {
		Vector parts = new Vector();
		int start = 0;
		for (int i; (i = s.indexOf(sep, start)) >= 0; start = i + sep.length())
			parts.add(s.substring(start, i));
		parts.add(s.substring(start));
		return parts;
	}
}
