/*
 * Orders match points by ascending x, returning -1, 1 or 0, so MatchPointFilter's sort puts the
 * smallest x first.
 */
package com.zentafen;

import java.util.Comparator;

/**
 * X排序
 */
class MatchPointXComparator implements Comparator<MatchPoint>{
	final MatchPointFilter filter;
	MatchPointXComparator(MatchPointFilter filter){
		this.filter = filter;
	}
	public int compare(MatchPoint point1, MatchPoint point2) {
		if(point1.getX()<point2.getX()){
			return -1;
		}else if(point1.getX()>point2.getX()){
			return 1;
		}
		return 0;
	}
}
