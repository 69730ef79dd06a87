/*
 * Stand-in for Realm's Row (see io.realm.Realm): one row of a table, read and written by column.
 * Integers are kept as Long and a link as the linked row's index, or null.
 */
package io.realm.internal;

public class Row {

    private final Table table;
    private final long index;

    Row(Table table, long index) {
        this.table = table;
        this.index = index;
    }

    public Table getTable() {
        return table;
    }

    public long getIndex() {
        return index;
    }

    public Object getValue(long column) {
        return table.values(index)[(int) column];
    }

    private void setValue(long column, Object value) {
        table.values(index)[(int) column] = value;
    }

    public String getString(long column) {
        return (String) getValue(column);
    }

    public long getLong(long column) {
        return (Long) getValue(column);
    }

    public boolean getBoolean(long column) {
        return (Boolean) getValue(column);
    }

    public long getLink(long column) {
        return (Long) getValue(column);
    }

    public boolean isNullLink(long column) {
        return getValue(column) == null;
    }

    public void nullifyLink(long column) {
        setValue(column, null);
    }

    public void setString(long column, String value) {
        setValue(column, value);
    }

    public void setLong(long column, long value) {
        setValue(column, value);
    }

    public void setBoolean(long column, boolean value) {
        setValue(column, value);
    }

    public void setLink(long column, long rowIndex) {
        setValue(column, rowIndex);
    }
}
