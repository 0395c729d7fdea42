/*
 * Holds a kind index and an array index as a mutable pair with value equality, so positions can be
 * compared, copied and used as hash keys.
 */
package com.master.core;

import java.io.Serializable;

public class Position implements Serializable {
	private static final long serialVersionUID = 5846184118637250574L;
		
	int kindIndex;//种类索引
	int arrayIndex;// 种类数组索引
	
	/**
	 * Copies the two ints, so later changes to either object do not affect the other.
	 */
	public Position(Position position){
		this.kindIndex = position.getKindIndex();
		this.arrayIndex = position.getArrayIndex();
	}

	public Position(int kind, int index) {
		this.kindIndex = kind;
		this.arrayIndex = index;
	}

	
	public int getKindIndex() {
		return kindIndex;
	}

	public void setKindIndex(int kindIndex) {
		this.kindIndex = kindIndex;
	}

	public int getArrayIndex() {
		return arrayIndex;
	}

	public void setArrayIndex(int arrayIndex) {
		this.arrayIndex = arrayIndex;
	}
	
	public void set(Position position) {
		this.kindIndex = position.getKindIndex();
		this.arrayIndex = position.getArrayIndex();
	}

	public void set(int kind, int index) {
		this.kindIndex = kind;
		this.arrayIndex = index;
	}
	

	/**
	 * Same test as equals but with no null or class check; the argument must not be null.
	 */
	public boolean isSame(Position position) {
		return (this.kindIndex == position.getKindIndex()
				&& this.arrayIndex == position.getArrayIndex());
	}

	public boolean isSame(int kind, int index) {
		return (this.kindIndex == kind
				&& this.arrayIndex == index );
	}
	

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		Position other = (Position) obj;
		if (kindIndex != other.kindIndex)
			return false;
		if (arrayIndex != other.arrayIndex)
			return false;
		return true;
	}

	@Override
	public int hashCode() {
		// Standard 31-based combination consistent with equals; kind 1 and index 2 give
		// 31*(31+1)+2 = 994.
		final int prime = 31;
		int result = 1;
		result = prime * result + kindIndex;
		result = prime * result + arrayIndex;
		return result;
	}

	@Override
	public String toString() {
		// Formats as [kind,index], for example [1,2].
		return String.format("[%1$s,%2$s]",getKindIndex(),getArrayIndex());
	}
	
	
}
