/*
 * Exposes bridge methods that JavaScript calls to manage database files kept in the app-private
 * "database" folder. Each method takes a JSON string and a callback id, and resolves the named
 * file through databasePath, which refuses names that lead out of that folder. It then passes the
 * path, SQL and supplied password to DatabaseHelper. Non-query calls reply {"msg":"success"},
 * queryData replies with a JSON array of row objects, and any exception is reported through
 * invokeErrJs with its message.
 */
package com.prinenor.mspbridgeplugin.plugins.database;

import android.content.Context;
import android.util.Log;

import com.prinenor.mspbridgeplugin.FileUtils;
import com.prinenor.mspbridgeplugin.HadesPlugin;
import com.selmenix.mobilesp.localstorage.database.ColumnNames;
import com.selmenix.mobilesp.localstorage.database.DatabaseHelper;
import com.selmenix.mobilesp.localstorage.database.QueryResult;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HadesBridgeDataBasePlugin extends HadesPlugin {

    /**
     * getString coerces non-string elements, so a number 5 becomes "5".
     */
    private static String[] jsonArrayToStringArray(JSONArray array) throws JSONException {
        String[] s = new String[array.length()];
        for (int i = 0; i < array.length(); i++) {
            s[i] = array.getString(i);
        }
        return s;
    }

    /** The named database's file in the app's database folder; a name leading out of it is refused. */
    private String databasePath(String databaseName) throws IOException {
        // getDir creates the folder when it does not exist yet.
        File folder = webView.getContext().getDir("database", Context.MODE_PRIVATE);
        if (!FileUtils.isWithin(folder, new File(folder, databaseName))) {
            throw new IOException("invalid database name");
        }
        return folder.getPath() + "/" + databaseName;
    }

    @Override
    public HadesPlugin getCurrPlugin() {
        return this;
    }

    /**
     * Only creates an empty file, and tables come later through createTable. An existing name gets
     * the error "database already exist" instead of being overwritten.
     */
    public void createDatabase(String data, String callbackid) {
        try {
            JSONObject jobj = new JSONObject(data);
            String databaseName = jobj.getString("database");
            String path = databasePath(databaseName);
            File file = new File(path);
            if (file.exists()) {
                invokeErrJs(callbackid, "database already exist");
            } else {
                file.createNewFile();
                JSONObject jobj1 = new JSONObject();
                jobj1.put("msg", "success");
                invokeSuccessJs(callbackid, jobj1.toString());
            }
        } catch (Exception e) {
            e.printStackTrace();
            invokeErrJs(callbackid, e.getMessage());
        }
    }

    /**
     * The sql text is run as given; a missing "password" key fails with JSONException before
     * anything runs.
     */
    public void createTable(String data, String callbackid) {
        try {
            JSONObject jobj = new JSONObject(data);
            String databaseName = jobj.getString("database");
            String sql = jobj.getString("sql");
            String userPassword = jobj.getString("password");
            String path = databasePath(databaseName);
            DatabaseHelper.executeRawTransaction(path, sql, userPassword);
            JSONObject jobj1 = new JSONObject();
            jobj1.put("msg", "success");
            invokeSuccessJs(callbackid, jobj1.toString());
        } catch (Exception e) {
            e.printStackTrace();
            invokeErrJs(callbackid, e.getMessage());
        }
    }

    public void dropTable(String data, String callbackid) {
        try {
            JSONObject jobj = new JSONObject(data);
            String databaseName = jobj.getString("database");
            String tableName = jobj.getString("tableName");
            String userPassword = jobj.getString("password");
            // The table name is placed into the statement as given and run the same way as in
            // createTable.
            String sql = "drop table " + tableName;
            String path = databasePath(databaseName);
            DatabaseHelper.executeRawTransaction(path, sql, userPassword);
            JSONObject jobj1 = new JSONObject();
            jobj1.put("msg", "success");
            invokeSuccessJs(callbackid, jobj1.toString());
        } catch (Exception e) {
            e.printStackTrace();
            invokeErrJs(callbackid, e.getMessage());
        }
    }

    public void queryData(String data, String callbackid) {
        try {
            JSONObject obj = new JSONObject(data);
            String databaseName = obj.getString("database");
            // "filter" carries the whole query text, run with no bind arguments.
            String sql = obj.getString("filter");
            String userPassword = obj.getString("password");
            String path = databasePath(databaseName);
            QueryResult result = DatabaseHelper.query(path, sql, (Object[]) null, userPassword);
            // A null result means no rows.
            if (result == null) {
                // no rows
                invokeSuccessJs(callbackid, "[]");
                return;
            }
            ColumnNames names = result.getColumns();
            // Each row becomes a map from column name to string value, for example
            // [{"id":"1","name":"a"}]. With HashMap, duplicate column names keep only the last
            // value and key order is not kept.
            List<Map<String, String>> list = new ArrayList<>();
            while (result.moveToNext()) {
                Map<String, String> map = new HashMap<>();
                for (int i = 0; i < names.getCount(); i++) {
                    map.put(names.getName(i), result.getString(i));
                }
                list.add(map);
            }
            JSONArray array = new JSONArray(list);
            Log.e("data", array.toString());
            invokeSuccessJs(callbackid, array.toString());
        } catch (Exception e) {
            e.printStackTrace();
            invokeErrJs(callbackid, e.getMessage());
        }
    }

    public void updataElement(String data, String callbackid) {
        try {
            JSONObject jobj = new JSONObject(data);
            String databaseName = jobj.getString("database");
            String tableName = jobj.getString("table");
            String operation = jobj.getString("option");
            JSONArray array = jobj.getJSONArray("elements");
            // "subject" and "password" are read for every option, so a missing key fails even for
            // delete.
            String subject = jobj.getString("subject");
            String userPassword = jobj.getString("password");
            String path = databasePath(databaseName);
            String[] values;
            int i;
            // "add" runs "insert into <table> <subject>" once per inner array of elements, binding
            // that array's strings as arguments. For example, subject "(a,b) values (?,?)" with
            // [["1","x"],["2","y"]] inserts two rows. Each statement is a separate
            // executeTransaction call, so a failure partway leaves earlier rows in place and sends
            // the error.
            if (operation.equals("add")) {
                for (i = 0; i < array.length(); i++) {
                    JSONArray a = array.getJSONArray(i);
                    values = jsonArrayToStringArray(a);
                    String sql = "insert into " + tableName + " " + subject;
                    DatabaseHelper.executeTransaction(path, sql, values, userPassword);
                }
                JSONObject jobj1 = new JSONObject();
                jobj1.put("msg", "success");
                invokeSuccessJs(callbackid, jobj1.toString());
            } else if (operation.equals("delete")) {
                values = jsonArrayToStringArray(array);
                for (i = 0; i < values.length; i++) {
                    String sql = "delete from " + tableName + " where " + values[i];
                    DatabaseHelper.executeTransaction(path, sql, new String[0], userPassword);
                }
                JSONObject jobj1 = new JSONObject();
                jobj1.put("msg", "success");
                invokeSuccessJs(callbackid, jobj1.toString());
            } else if (operation.equals("modify")) {
                values = jsonArrayToStringArray(array);
                for (i = 0; i < values.length; i++) {
                    String sql = "update " + tableName + " set " + subject + " where " + values[i];
                    DatabaseHelper.executeTransaction(path, sql, new String[0], userPassword);
                }
                JSONObject jobj1 = new JSONObject();
                jobj1.put("msg", "success");
                invokeSuccessJs(callbackid, jobj1.toString());
            }
        } catch (Exception e) {
            e.printStackTrace();
            invokeErrJs(callbackid, e.getMessage());
        }
    }

    /**
     * Reports success even when the file did not exist, and the result of delete is not checked.
     */
    public void deleteDatabase(String data, String callbackid) {
        try {
            JSONObject jobj = new JSONObject(data);
            String databaseName = jobj.getString("database");
            String path = databasePath(databaseName);
            File file = new File(path);
            if (file.exists()) {
                file.delete();
            }
            JSONObject jobj1 = new JSONObject();
            jobj1.put("msg", "success");
            invokeSuccessJs(callbackid, jobj1.toString());
        } catch (Exception e) {
            e.printStackTrace();
            invokeErrJs(callbackid, e.getMessage());
        }
    }
}
