// Stand-in for the native ASIFT logo matcher (JNI; no .so here): inert, it finds no match.
package com.torviNor;

import java.util.ArrayList;

public class LibASIFT {
	private static final ArrayList octlist = new ArrayList();

	public static ArrayList getOctlist() { return octlist; }

	public static void SetSiftPar(SiftParData par) { }

	public static void SetLogoKeyPoint(ArrayList keyPoints) { }

	public static ArrayList Match2ImageForMatchPoint(int[] argb, int w, int h, int flag) { return new ArrayList(); }
}
