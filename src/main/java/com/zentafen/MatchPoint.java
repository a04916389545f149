/*
 * Mutable coordinate pair; the public fields and the getters give the same values.
 */
package com.zentafen;

/**
 * 匹配点: frame coordinates of one point LibASIFT matched.
 */
public class MatchPoint {
	public float x;
	public float y;

	public float getX(){return x;}

	public float getY(){return y;}
}
