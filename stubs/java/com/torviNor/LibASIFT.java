// Stand-in for the native ASIFT logo matcher (JNI; no .so here): no descriptor matching, it reports
// each logo key point that falls inside the frame on a pixel that is not black.
package com.torviNor;

import com.zentafen.KeyPoint;
import com.zentafen.MatchPoint;

import java.util.ArrayList;

public class LibASIFT {
	private static final ArrayList octlist = new ArrayList();
	private static ArrayList keyPoints = new ArrayList();

	public static ArrayList getOctlist() { return octlist; }

	public static void SetSiftPar(SiftParData par) { }

	public static void SetLogoKeyPoint(ArrayList points) { keyPoints = points; }

	public static ArrayList Match2ImageForMatchPoint(int[] argb, int w, int h, int flag) {
		ArrayList matches = new ArrayList();
		for (Object o : keyPoints) {
			KeyPoint k = (KeyPoint) o;
			if (k.x >= 0 && k.y >= 0 && k.x < w && k.y < h && (argb[(int) k.y * w + (int) k.x] & 0xffffff) != 0) {
				MatchPoint m = new MatchPoint();
				m.x = k.x;
				m.y = k.y;
				matches.add(m);
			}
		}
		return matches;
	}
}
