/*
 * Wraps an ArrayList of KeyWord. The list is null until setKeyWordsList is called, and the setter
 * stores the given list itself, not a copy.
 */
package com.tornerio.zyforteacher.bean;

import java.util.ArrayList;

/**
 * 关键字List集合
 * 
 * 
 */
public class KeyWordsList {
	private ArrayList<KeyWord> keyWordsList;

	public ArrayList<KeyWord> getKeyWordsList() {
		return keyWordsList;
	}

	public void setKeyWordsList(ArrayList<KeyWord> keyWordsList) {
		this.keyWordsList = keyWordsList;
	}

	@Override
	public String toString() {
		return "KeyWordsList [keyWordsList=" + keyWordsList + "]";
	}

}
