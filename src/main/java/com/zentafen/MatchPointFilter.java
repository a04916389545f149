/*
 * Computes a coordinate range in min_x, max_x, min_y and max_y for the match points passed to
 * setData. doCenter places a square around the mean position. For more than eight points, doFilter
 * first drops the extreme points by x and then by y, and bounds the remaining points. Both methods
 * return the same list they were given.
 */
package com.zentafen;

import android.content.Context;
import android.util.DisplayMetrics;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

/**
 * 校验点过滤
 */
public class MatchPointFilter {
	/**
	 * 上下文环境
	 */
	Context context;
	/**
	 * 设备参数
	 */
	DisplayMetrics metrics;
	
	/**
	 * 匹配点列表
	 */
	ArrayList matchList;
	/**
	 * 每个方向两端各自剔除的点数
	 */
	int filter_num;
	public float min_x;
	public float max_x;
	public float min_y;
	public float max_y;
	
	/**
	 * 初始化
	 */
	public MatchPointFilter(Context context){
		this.context = context;
		metrics = context.getResources().getDisplayMetrics();
	}
	
	/**
	 * 设置原始数据
	 */
	public void setData(ArrayList data){
		this.matchList = data;
	}
	
	/**
	 * 以所有点的平均位置为中心，取固定大小的范围
	 */
	public ArrayList doCenter(){
		MatchPoint point;
		float sum_x = 0f;
		float sum_y = 0f;
		// Half-width of the square in pixels. With density 2.0 it is 16, which gives a range 32
		// pixels wide around the mean.
		int size = (int) (8*metrics.density);
		for(int i=0;i<matchList.size();i++){
			point = (MatchPoint) matchList.get(i);
			sum_x += point.getX();
			sum_y += point.getY();
		}
		// An empty list gives a float division by zero, so the bounds become NaN instead of an
		// exception being thrown.
		float avg_x = sum_x/matchList.size();
		float avg_y = sum_y/matchList.size();
		min_x = avg_x-size;
		min_y = avg_y-size;
		max_x = avg_x+size;
		max_y = avg_y+size;
		return matchList;
	}
	
	/**
	 * X排序
	 */
	Comparator comparator_X = new MatchPointXComparator(this);
	
	/**
	 * Y排序
	 */
	Comparator comparator_Y = new MatchPointYComparator(this);
	
	/**
	 * 剔除X、Y方向的极值点，并求出剩余点的坐标范围
	 */
	public ArrayList doFilter(){
		MatchPoint point;
		// With eight or fewer points nothing is removed, and the bounds keep whatever values they
		// had before.
		if(matchList.size()>8){
			//设置每端剔除点数
			filter_num = 1;
			
			//X方向过滤
			Collections.sort(matchList, comparator_X);
			
			for(int i=0; i<filter_num;i++){
				//剔除最小x
				point = (MatchPoint) matchList.get(0);
				// The removal works on the list given to setData, so the caller's list shrinks
				// too.
				matchList.remove(0);
				//剔除最大x
				point = (MatchPoint) matchList.get(matchList.size()-1);
				matchList.remove(matchList.size()-1);
			}
			
			//Y方向过滤
			Collections.sort(matchList, comparator_Y);
			for(int i=0; i<filter_num;i++){
				//剔除最小y
				point = (MatchPoint) matchList.get(0);
				matchList.remove(0);
				//剔除最大y
				point = (MatchPoint) matchList.get(matchList.size()-1);
				matchList.remove(matchList.size()-1);
			}
			
			// The four removals leave at least five points. For example, nine points become five
			// before the bounds are taken.
			for(int i=0;i<matchList.size();i++){
				point = (MatchPoint) matchList.get(i);
				
				//求出XY坐标的最大最小值
				if(i==0){
					min_x = point.getX();
					min_y = point.getY();
					
					max_x = point.getX();
					max_y = point.getY();
				}else{
					if(point.getX()>max_x)max_x = point.getX();
					else if(point.getX()<min_x)min_x = point.getX();
					if(point.getY()>max_y)max_y = point.getY();
					else if(point.getY()<min_y)min_y = point.getY();
				}
			}
		}
		return matchList;
	}
}
