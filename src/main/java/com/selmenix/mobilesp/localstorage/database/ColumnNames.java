/*
 * Wraps a cursor's column name array for count and index lookups; an index out of range throws.
 */
package com.selmenix.mobilesp.localstorage.database;

public class ColumnNames {
	
	private String[] columnNames;
	
	ColumnNames(String[] columnNames) {
		this.columnNames = columnNames;
	}
	
	public int getCount() {
		return columnNames.length;
	}
	
	public String getName(int i) {
		return columnNames[i];
	}

}
