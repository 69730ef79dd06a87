/*
 * Backs Author objects with rows of the class_Author table, reading and writing each field
 * directly in the row instead of in Java fields. initTable creates the table with a string name
 * column, an integer quoteCount column, a search index, and name as primary key. validateTable
 * checks an existing table against that shape and caches the column positions in static fields.
 * The overridden getters and setters use those cached positions, so validateTable has to succeed
 * before any accessor runs. Equality and hashing follow the row's realm path, table and index.
 */
package io.realm;

import com.cyranex.quotes.data_model.Author;

import io.realm.exceptions.RealmMigrationNeededException;
import io.realm.internal.ColumnType;
import io.realm.internal.ImplicitTransaction;
import io.realm.internal.Table;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AuthorRealmProxy extends Author {

    /**
     * Both default to 0 until validateTable assigns them, and every instance shares them.
     */
    private static long nameColumnIndex;
    private static long quoteCountColumnIndex;

    /**
     * Order matches the columns initTable adds; validateTable resolves each of these names to a
     * column.
     */
    private static final List<String> fieldNames;
    static {
        List<String> fieldNames_ = new ArrayList<String>();
        fieldNames_.add("name");
        fieldNames_.add("quoteCount");
        fieldNames = Collections.unmodifiableList(fieldNames_);
    }

    public static Table initTable(ImplicitTransaction transaction) {
        // An existing table is returned as is; its shape is checked separately by validateTable.
        if (!transaction.hasTable("class_Author")) {
            Table table = transaction.getTable("class_Author");
            table.addColumn(ColumnType.STRING, "name");
            table.addColumn(ColumnType.INTEGER, "quoteCount");
            table.addSearchIndex(table.getColumnIndex("name"));
            table.setPrimaryKey("name");
            return table;
        }
        return transaction.getTable("class_Author");
    }

    public static String getTableName() {
        return "class_Author";
    }

    public static List<String> getFieldNames() {
        return fieldNames;
    }

    public static void validateTable(ImplicitTransaction transaction) {
        if (!transaction.hasTable("class_Author")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "The Author class is missing from the schema for this Realm.");
        }
        Table table = transaction.getTable("class_Author");
        if (table.getColumnCount() != 2) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Field count does not match - expected 2 but was " + table.getColumnCount());
        }
        Map<String, ColumnType> columnTypes = new HashMap<String, ColumnType>();
        // Reads only the first two columns, which the count check above guarantees exist.
        for (long i = 0; i < 2; i++) {
            columnTypes.put(table.getColumnName(i), table.getColumnType(i));
        }

        // Rebuilt on every validation, so getColumnIndices returns null before the first call.
        columnIndices = new HashMap<String, Long>();
        for (String fieldName : getFieldNames()) {
            long index = table.getColumnIndex(fieldName);
            // A result of -1 means the table has no column of that name.
            if (index == -1) {
                throw new RealmMigrationNeededException(transaction.getPath(), "Field '" + fieldName + "' not found for type Author");
            }
            columnIndices.put(fieldName, index);
        }

        nameColumnIndex = table.getColumnIndex("name");
        quoteCountColumnIndex = table.getColumnIndex("quoteCount");

        if (!columnTypes.containsKey("name")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'name'");
        }
        if (columnTypes.get("name") != ColumnType.STRING) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'String' for field 'name'");
        }
        // name must be both the primary key and indexed, matching what initTable sets up.
        if (table.getPrimaryKey() != table.getColumnIndex("name")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Primary key not defined for field 'name'");
        }
        if (!table.hasSearchIndex(table.getColumnIndex("name"))) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Index not defined for field 'name'");
        }
        if (!columnTypes.containsKey("quoteCount")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'quoteCount'");
        }
        if (columnTypes.get("quoteCount") != ColumnType.INTEGER) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'int' for field 'quoteCount'");
        }
    }

    @Override
    public String toString() {
        // Produces, for example, Author = [{name:...},{quoteCount:3}], writes a null name as null,
        // and reads no fields once the object is invalid.
        if (!isValid()) { return "Invalid object"; }
        StringBuilder stringBuilder = new StringBuilder("Author = [");
        stringBuilder.append("{name:");
        stringBuilder.append(getName() != null ? getName() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{quoteCount:");
        stringBuilder.append(getQuoteCount());
        stringBuilder.append("}");
        stringBuilder.append("]");
        return stringBuilder.toString();
    }

    @Override
    public int hashCode() {
        String realmName = realm.getPath();
        String tableName = row.getTable().getName();
        long rowIndex = row.getIndex();

        int result = 17;
        // Standard 17/31 combination; for example, row index 5 contributes 5, and the shift-xor
        // folds the upper 32 bits of larger indices into the int.
        result = 31 * result + ((realmName != null) ? realmName.hashCode() : 0);
        result = 31 * result + ((tableName != null) ? tableName.hashCode() : 0);
        result = 31 * result + (int) (rowIndex ^ (rowIndex >>> 32));
        return result;
    }

    @Override
    public boolean equals(Object o) {
        // Two proxies are equal only when they point at the same row index of the same table in a
        // realm at the same path, so equal field values in different rows or realms compare
        // unequal.
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        AuthorRealmProxy aAuthor = (AuthorRealmProxy)o;

        String path = realm.getPath();
        String otherPath = aAuthor.realm.getPath();
        if (path != null ? !path.equals(otherPath) : otherPath != null) return false;

        String tableName = row.getTable().getName();
        String otherTableName = aAuthor.row.getTable().getName();
        if (tableName != null ? !tableName.equals(otherTableName) : otherTableName != null) return false;

        if (row.getIndex() != aAuthor.row.getIndex()) return false;

        return true;
    }

    private static Map<String,Long> columnIndices;

    public static Map<String,Long> getColumnIndices() {
        return columnIndices;
    }

    @Override
    public String getName()
    {
        realm.checkIfValid();
        return row.getString(nameColumnIndex);
    }

    @Override
    public int getQuoteCount()
    {
        realm.checkIfValid();
        // Stored as a 64-bit integer and narrowed to int here; setQuoteCount widens it back.
        return (int) row.getLong(quoteCountColumnIndex);
    }

    @Override
    public void setName(String value)
    {
        realm.checkIfValid();
        // Changing name rewrites the primary-key column of this row.
        row.setString(nameColumnIndex, value);
    }

    @Override
    public void setQuoteCount(int value)
    {
        realm.checkIfValid();
        row.setLong(quoteCountColumnIndex, value);
    }

}
