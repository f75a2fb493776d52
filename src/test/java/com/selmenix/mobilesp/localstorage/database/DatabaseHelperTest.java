/*
 * Tests DatabaseHelper's static helpers, which open a database file by path with an optional key,
 * run statements in transactions and return rows as a QueryResult of string values, plus open,
 * which hands back a DatabaseWrapper for repeated use. Before each test the file is recreated
 * empty and a person table is created, so every test starts with no rows. The static state
 * listener is cleared after use so it fires in no other test.
 */
package com.selmenix.mobilesp.localstorage.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DatabaseHelperTest {

    private String path;

    @Before
    public void createEmptyDatabaseFile() throws Exception {
        // Databases are opened without the create flag, so the file must exist, as the DB plugin
        // makes it.
        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), "test.db");
        // Deleting and then creating gives an empty file each time, so no rows from an earlier
        // test remain.
        file.delete();
        file.createNewFile();
        path = file.getPath();
        // The last argument is the key; null, as in most tests here, opens the file without one.
        DatabaseHelper.executeRawTransaction(path, "create table person (id integer, name text)", null);
    }

    @Test
    public void rowsWrittenInTransactionsAreReadBackAsStrings() throws Exception {
        // Parameters bind to the ? placeholders in order.
        DatabaseHelper.executeTransaction(path, "insert into person values (?, ?)", new Object[]{1, "Ann"}, null);
        DatabaseHelper.executeTransaction(path, "insert into person values (?, ?)", new Object[]{2, "Bob"}, null);

        QueryResult result = DatabaseHelper.query(path, "select id, name from person where id > ? order by id",
                new Object[]{0}, null);

        assertEquals(2, result.getRowCount());
        assertEquals("name", result.getColumns().getName(1));
        // The cursor starts before the first row, so moveToNext must come before the first read.
        result.moveToNext();
        // An integer column reads back as its string form.
        assertEquals("1", result.getString(0));
        assertEquals("Ann", result.getString(1));
        result.moveToNext();
        assertEquals("Bob", result.getString(1));
    }

    @Test
    public void executeAndCheckComparesTheTableRowsWithTheExpectedCount() throws Exception {
        List<String> seen = new ArrayList<>();
        DatabaseHelper.setStateListener(new DatabaseHelper.StateListener() {
            public void onEqual() { seen.add("equal"); }
            public void onLess() { seen.add("less"); }
            public void onGreater() { seen.add("greater"); }
        });
        // After each insert executeAndCheck compares the person row count with expectedRows: 1 row
        // is less, 2 equal, 3 greater, in that order.
        DatabaseHelper.expectedRows = 2;
        for (int i = 0; i < 3; i++) {
            DatabaseHelper.executeAndCheck(path, "insert into person values (?, ?)", new Object[]{i, "p" + i}, "person", null);
        }
        DatabaseHelper.setStateListener(null);
        assertEquals(List.of("less", "equal", "greater"), seen);
    }

    @Test
    public void twoOpenDatabasesEachKeepTheirOwnHandle() throws Exception {
        File other = new File(RuntimeEnvironment.getApplication().getFilesDir(), "other.db");
        other.delete();
        other.createNewFile();
        // Opening a second file must not replace the first handle: the insert and query below go
        // through people after other.db is open.
        DatabaseWrapper people = DatabaseHelper.open(path);
        DatabaseWrapper empty = DatabaseHelper.open(other.getPath());
        people.execute("insert into person values (?, ?)", new Object[]{5, "Eve"});
        assertEquals(1, people.query("select * from person", null).getRowCount());
        empty.close();
        people.close();
    }

    @Test
    public void aQueryWithNoRowsGivesNull() throws Exception {
        // With no rows the query returns null rather than an empty result, so callers must check
        // before moveToNext.
        assertNull(DatabaseHelper.query(path, "select * from person", null, null));
    }

    @Test
    public void aFailingStatementIsThrownAndTheDatabaseStaysUsable() throws Exception {
        // The table does not exist, so the statement fails and the exception reaches the caller.
        assertThrows(Exception.class, () ->
                DatabaseHelper.executeTransaction(path, "insert into nobody values (?)", new Object[]{1}, null));

        // A later write succeeds, showing the failed transaction left the database usable.
        DatabaseHelper.executeRawTransaction(path, "insert into person values (3, 'Cid')", null);
        assertEquals(1, DatabaseHelper.query(path, "select * from person", null, null).getRowCount());
    }

    @Test
    public void aKeyOpensTheDatabaseThroughTheCipherDriver() throws Exception {
        // With a key the database is opened through the cipher driver, and reading back with the
        // same key returns the row.
        DatabaseHelper.executeTransaction(path, "insert into person values (?, ?)", new Object[]{4, "Dee"}, "secret");

        QueryResult result = DatabaseHelper.query(path, "select name from person", null, "secret");
        result.moveToNext();
        assertEquals("Dee", result.getString(0));
    }
}
