package com.prinenor.mspbridgeplugin.plugins.database;

/**
 * Keeps the column names reported by the cursor in query order and answers lookups by position or
 * by name.
 */
public class ResultSetMetaData {
    private String[] columnNames;

    ResultSetMetaData(String[] columnNames) {
        this.columnNames = columnNames;
    }

    public int getColumnIndex(String columnName) {
        // Matching ignores case and the first match wins, so "ID" finds column "id". The result is
        // -1 when there is no match or no names.
        for (int i = 0; columnNames != null && i < columnNames.length; i++) {
            if (columnNames[i].equalsIgnoreCase(columnName)) {
                return i;
            }
        }
        return -1;
    }

    public String getColumnName(int columnIndex) {
        return columnNames[columnIndex];
    }

    /**
     * Unlike getColumnIndex, this does not check for null names.
     */
    public int getColumnCount() {
        return columnNames.length;
    }
}
