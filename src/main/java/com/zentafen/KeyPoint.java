/*
 * Holds one keypoint: its position, scale, rotation angle and a descriptor vector. These are
 * filled by setters or by parsing a string whose fields are separated by two spaces.
 */
package com.zentafen;

/**
 * 关键点参数
 */
public class KeyPoint {
	//x:关键点坐标x值
	public float x;
	//y:关键点坐标y值
	public float y;
	//keys:关键点描述向量
	public float[] keys = new float[32];
	//scale:关键点尺度值
	public float scale;
	//angle:关键点旋转角度值
	public float angle;
	
	//读取关键点坐标x值
	public float getX(){return x;}
	//设置关键点坐标x值
	public void setX(float x){this.x = x;}
	
	//读取关键点坐标y值
	public float getY(){return y;}
	//设置关键点坐标y值
	public void setY(float y){this.y = y;}
	
	//读取关键点描述向量
	public float[] getKeys(){return keys;}
	//设置关键点描述向量
	public void setKeys(float[] keys){this.keys = keys;}
	
	//读取向量大小
	public int getKeysSize(){return keys.length;}
	
	//读取关键点尺度值
	public float getScale(){return scale;}
	//设置关键点尺度值
	public void setScale(float scale){this.scale = scale;}
	
	//读取关键点旋转角度值
	public float getAngle(){return angle;}
	//设置关键点旋转角度值
	public void setAngle(float angle){this.angle = angle;}
	
	//从以双空格分隔的字符串解析关键点参数
	public void transStr2Value(String context){
		// Needs at least 36 fields: x, y, scale and angle, then the descriptor values. Shorter
		// input leaves every field unchanged, and extra fields are ignored.
		String[] values = context.split("  ");
		if(values.length>=36){
			this.x = Float.parseFloat(values[0]);
			this.y = Float.parseFloat(values[1]);
			this.scale = Float.parseFloat(values[2]);
			this.angle = Float.parseFloat(values[3]);
			// Writes into the current keys array, so an array passed to setKeys is overwritten in
			// place.
			for(int i=0;i<keys.length;i++){
				this.keys[i] = Float.parseFloat(values[i+4]);
			}
		}
	}
}
