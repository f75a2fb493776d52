/*
 * Holds query rows in memory behind a forward-only cursor: moveToNext must return true before
 * getValue or getString read the current row.
 */
package com.selmenix.mobilesp.localstorage.database;

import java.util.List;
import java.util.Vector;

public class QueryResult {
	
	private List<Object[]> rows;
	
	private ColumnNames columns;
	
	/**
	 * Starts before the first row and only moves forward.
	 */
	private int position = -1;
	
	public QueryResult(ColumnNames columns) {
		this.rows = new Vector<Object[]>();
		this.columns = columns;
	}
	
	void addRow(Object[] row) {
		this.rows.add(row);
	}

	public int getRowCount() {
		return this.rows.size();
	}
	
	public boolean moveToNext() {
		this.position++;
		return this.position < this.rows.size();
	}

	public Object getValue(int col) {
		return this.rows.get(this.position)[col];
	}

	public String getString(int col) {
		// Values filled in by DatabaseWrapper.query are Strings or null, so this cast holds for
		// them.
		return (String) this.getValue(col);
	}
	
	public ColumnNames getColumns() {
		return this.columns;
	}
}
