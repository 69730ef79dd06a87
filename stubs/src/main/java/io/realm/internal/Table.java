/*
 * Stand-in for Realm's Table (see io.realm.Realm): named, typed columns with an optional primary
 * key, search indexes and link targets, and rows of values kept in memory.
 */
package io.realm.internal;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class Table {

    private final String name;
    final List<String> columnNames = new ArrayList<String>();
    final List<ColumnType> columnTypes = new ArrayList<ColumnType>();
    final List<Table> linkTargets = new ArrayList<Table>();
    final Set<Long> searchIndexes = new HashSet<Long>();
    long primaryKey = -2;
    final List<Object[]> rows = new ArrayList<Object[]>();

    Table(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public long addColumn(ColumnType type, String columnName) {
        return addColumnLink(type, columnName, null);
    }

    public long addColumnLink(ColumnType type, String columnName, Table target) {
        columnNames.add(columnName);
        columnTypes.add(type);
        linkTargets.add(target);
        for (int i = 0; i < rows.size(); i++) {
            rows.set(i, Arrays.copyOf(rows.get(i), columnNames.size()));
        }
        return columnNames.size() - 1;
    }

    public void addSearchIndex(long column) {
        searchIndexes.add(column);
    }

    public boolean hasSearchIndex(long column) {
        return searchIndexes.contains(column);
    }

    /**
     * Realm checks the column before making it the key and throws when its values repeat; this
     * stub checks nothing, so an unknown name simply stores -1.
     */
    public void setPrimaryKey(String columnName) {
        primaryKey = getColumnIndex(columnName);
    }

    /**
     * The key column's index, or -2 when the table has none.
     */
    public long getPrimaryKey() {
        return primaryKey;
    }

    public long getColumnCount() {
        return columnNames.size();
    }

    public String getColumnName(long column) {
        return columnNames.get((int) column);
    }

    public ColumnType getColumnType(long column) {
        return columnTypes.get((int) column);
    }

    /**
     * -1 when the table has no column of that name.
     */
    public long getColumnIndex(String columnName) {
        return columnNames.indexOf(columnName);
    }

    public Table getLinkTarget(long column) {
        return linkTargets.get((int) column);
    }

    public long size() {
        return rows.size();
    }

    public Row getRow(long index) {
        values(index);
        return new Row(this, index);
    }

    Object[] values(long index) {
        return rows.get((int) index);
    }
}
