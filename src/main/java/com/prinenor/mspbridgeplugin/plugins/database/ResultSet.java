/*
 * Holds rows in memory and reads them through a cursor-like API; DBConnection fills it. next()
 * advances a row index that starts before the first row. Getters read the current row by column
 * index, or by name through ResultSetMetaData. DBConnection stores String values, which is why
 * getString only casts.
 */
package com.prinenor.mspbridgeplugin.plugins.database;

import java.util.List;
import java.util.Vector;

public class ResultSet {
    /**
     * -1 means before the first row, so a getter called before next() throws
     * IndexOutOfBoundsException.
     */
    private int currentRowIndex = -1;
    private ResultSetMetaData metaData;
    private List<Object[]> rows = new Vector<>();

    public ResultSet(ResultSetMetaData metaData) {
        this.metaData = metaData;
    }

    void addRow(Object[] fields) {
        rows.add(fields);
    }

    public ResultSetMetaData getMetaData() {
        return metaData;
    }

    public Object getObject(int columnIndex) {
        return rows.get(currentRowIndex)[columnIndex];
    }

    public Object getObjectByName(String columnName) {
        // An unknown name maps to index -1, which makes the array access throw.
        return getObject(metaData.getColumnIndex(columnName));
    }

    public int getRowCount() {
        return rows.size();
    }

    public String getString(int columnIndex) {
        return (String) getObject(columnIndex);
    }

    public String getStringByName(String columnName) {
        return (String) getObjectByName(columnName);
    }

    /**
     * With two rows, successive calls return true, true, false; the index keeps growing after
     * false.
     */
    public boolean next() {
        currentRowIndex++;
        return currentRowIndex < rows.size();
    }
}
