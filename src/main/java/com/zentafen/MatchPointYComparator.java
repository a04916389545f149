/*
 * Orders match points by ascending y, returning -1, 1 or 0, so MatchPointFilter's sort puts the
 * smallest y first.
 */
package com.zentafen;

import java.util.Comparator;

//Y排序
class MatchPointYComparator implements Comparator<MatchPoint>{
	final MatchPointFilter filter;
	MatchPointYComparator(MatchPointFilter filter){
		this.filter = filter;
	}

	public int compare(MatchPoint point1, MatchPoint point2) {
		if(point1.getY()<point2.getY()){
			return -1;
		}else if(point1.getY()>point2.getY()){
			return 1;
		}
		return 0;
	}
}
