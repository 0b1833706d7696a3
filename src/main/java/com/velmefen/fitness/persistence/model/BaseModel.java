/*
 * Serializable base carrying a VIP flag; the JSON constructor reads "isvip" only when the key is
 * present and otherwise keeps 0.
 */
package com.velmefen.fitness.persistence.model;

import java.io.Serializable;

import org.json.JSONObject;

public class BaseModel implements Serializable {
	public int isvip = 0;
	public BaseModel(){
		
	}
	public BaseModel(JSONObject json){
		try {
			isvip = ( json.has("isvip") ) ? json.getInt("isvip") : 0;
		} catch( Exception e ){}
	}
}
