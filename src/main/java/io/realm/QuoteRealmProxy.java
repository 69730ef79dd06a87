/*
 * Backs Quote objects with rows of the class_Quote table, whose author column links to a row of
 * class_Author. initTable creates the integer number, string quote, author link and boolean
 * favorite columns with number as primary key. It creates the Author table first when needed,
 * because a link column needs its target table. validateTable checks an existing table against
 * that shape, including the link target, and caches the column positions that the accessors read.
 * The author accessors translate between Author objects and linked row indices through the shared
 * realm.
 */
package io.realm;

import com.cyranex.quotes.data_model.Author;
import com.cyranex.quotes.data_model.Quote;

import io.realm.exceptions.RealmMigrationNeededException;
import io.realm.internal.ColumnType;
import io.realm.internal.ImplicitTransaction;
import io.realm.internal.Table;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class QuoteRealmProxy extends Quote {

    /**
     * Zero until validateTable assigns them; every instance reads these shared positions.
     */
    private static long numberColumnIndex;
    private static long quoteColumnIndex;
    private static long authorColumnIndex;
    private static long favoriteColumnIndex;

    /**
     * Listed in column order; validateTable requires each name to resolve to a column.
     */
    private static final List<String> fieldNames;
    static {
        List<String> fieldNames_ = new ArrayList<String>();
        fieldNames_.add("number");
        fieldNames_.add("quote");
        fieldNames_.add("author");
        fieldNames_.add("favorite");
        fieldNames = Collections.unmodifiableList(fieldNames_);
    }

    public static Table initTable(ImplicitTransaction transaction) {
        if (!transaction.hasTable("class_Quote")) {
            Table table = transaction.getTable("class_Quote");
            table.addColumn(ColumnType.INTEGER, "number");
            table.addColumn(ColumnType.STRING, "quote");
            // The link column below needs class_Author to exist, so it is created here when
            // absent.
            if (!transaction.hasTable("class_Author")) {
                AuthorRealmProxy.initTable(transaction);
            }
            table.addColumnLink(ColumnType.LINK, "author", transaction.getTable("class_Author"));
            table.addColumn(ColumnType.BOOLEAN, "favorite");
            // Unlike Author, no search index is added, and validateTable does not ask for one
            // either.
            table.setPrimaryKey("number");
            return table;
        }
        // An existing table is returned unchecked; validateTable is what compares it with the
        // expected schema.
        return transaction.getTable("class_Quote");
    }

    public static String getTableName() {
        return "class_Quote";
    }

    public static List<String> getFieldNames() {
        return fieldNames;
    }

    public static void validateTable(ImplicitTransaction transaction) {
        if (!transaction.hasTable("class_Quote")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "The Quote class is missing from the schema for this Realm.");
        }
        Table table = transaction.getTable("class_Quote");
        // Exactly four columns are required, so an extra column fails validation just like a
        // missing one.
        if (table.getColumnCount() != 4) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Field count does not match - expected 4 but was " + table.getColumnCount());
        }
        Map<String, ColumnType> columnTypes = new HashMap<String, ColumnType>();
        // Maps names to types for the first four columns, which the count check guarantees exist.
        for (long i = 0; i < 4; i++) {
            columnTypes.put(table.getColumnName(i), table.getColumnType(i));
        }

        // Replaced on each validation; before the first call getColumnIndices returns null.
        columnIndices = new HashMap<String, Long>();
        for (String fieldName : getFieldNames()) {
            long index = table.getColumnIndex(fieldName);
            if (index == -1) {
                throw new RealmMigrationNeededException(transaction.getPath(), "Field '" + fieldName + "' not found for type Quote");
            }
            columnIndices.put(fieldName, index);
        }

        // authorColumnIndex must be set here because the link-target check below uses it.
        numberColumnIndex = table.getColumnIndex("number");
        quoteColumnIndex = table.getColumnIndex("quote");
        authorColumnIndex = table.getColumnIndex("author");
        favoriteColumnIndex = table.getColumnIndex("favorite");

        if (!columnTypes.containsKey("number")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'number'");
        }
        if (columnTypes.get("number") != ColumnType.INTEGER) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'int' for field 'number'");
        }
        if (table.getPrimaryKey() != table.getColumnIndex("number")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Primary key not defined for field 'number'");
        }
        if (!columnTypes.containsKey("quote")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'quote'");
        }
        if (columnTypes.get("quote") != ColumnType.STRING) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'String' for field 'quote'");
        }
        if (!columnTypes.containsKey("author")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'author'");
        }
        if (columnTypes.get("author") != ColumnType.LINK) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'Author' for field 'author'");
        }
        // The link check needs the Author table itself, not just a LINK-typed column.
        if (!transaction.hasTable("class_Author")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing class 'class_Author' for field 'author'");
        }
        Table authorTable = transaction.getTable("class_Author");
        // Compares the link column's target table with class_Author, so a link pointing at any
        // other table fails.
        if (!table.getLinkTarget(authorColumnIndex).equals(authorTable)) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid RealmObject for field 'author': '" + table.getLinkTarget(authorColumnIndex).getName() + "' expected - was '" + authorTable.getName() + "'");
        }
        if (!columnTypes.containsKey("favorite")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'favorite'");
        }
        if (columnTypes.get("favorite") != ColumnType.BOOLEAN) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'boolean' for field 'favorite'");
        }
    }

    @Override
    public String toString() {
        // Example output: Quote = [{number:7},{quote:...},{author:Author},{favorite:true}]; the
        // author appears only as the word Author or null, never with its fields.
        if (!isValid()) { return "Invalid object"; }
        StringBuilder stringBuilder = new StringBuilder("Quote = [");
        stringBuilder.append("{number:");
        stringBuilder.append(getNumber());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{quote:");
        stringBuilder.append(getQuote() != null ? getQuote() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{author:");
        stringBuilder.append(getAuthor() != null ? "Author" : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{favorite:");
        stringBuilder.append(getFavorite());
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
        // Combines the realm path, the table name, then the 64-bit row index folded into an int by
        // xoring its halves, the same inputs equals compares.
        result = 31 * result + ((realmName != null) ? realmName.hashCode() : 0);
        result = 31 * result + ((tableName != null) ? tableName.hashCode() : 0);
        result = 31 * result + (int) (rowIndex ^ (rowIndex >>> 32));
        return result;
    }

    @Override
    public boolean equals(Object o) {
        // Identity is the row, not the contents: equal only for the same class, realm path, table
        // name and row index, which keeps it consistent with hashCode.
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        QuoteRealmProxy aQuote = (QuoteRealmProxy)o;

        String path = realm.getPath();
        String otherPath = aQuote.realm.getPath();
        if (path != null ? !path.equals(otherPath) : otherPath != null) return false;

        String tableName = row.getTable().getName();
        String otherTableName = aQuote.row.getTable().getName();
        if (tableName != null ? !tableName.equals(otherTableName) : otherTableName != null) return false;

        if (row.getIndex() != aQuote.row.getIndex()) return false;

        return true;
    }

    private static Map<String,Long> columnIndices;

    public static Map<String,Long> getColumnIndices() {
        return columnIndices;
    }

    @Override
    public int getNumber()
    {
        realm.checkIfValid();
        // Stored as a 64-bit integer and cast to int; setNumber widens it back.
        return (int) row.getLong(numberColumnIndex);
    }

    @Override
    public String getQuote()
    {
        realm.checkIfValid();
        return row.getString(quoteColumnIndex);
    }

    @Override
    public Author getAuthor()
    {
        // A cleared link yields null; otherwise the Author is looked up by the linked row index
        // through the same realm.
        if (row.isNullLink(authorColumnIndex)) {
            return null;
        }
        return (Author) realm.get(Author.class, row.getLink(authorColumnIndex));
    }

    @Override
    public boolean getFavorite()
    {
        realm.checkIfValid();
        return row.getBoolean(favoriteColumnIndex);
    }

    @Override
    public void setNumber(int value)
    {
        realm.checkIfValid();
        // number is the primary key, so this rewrites the row's key column.
        row.setLong(numberColumnIndex, value);
    }

    @Override
    public void setQuote(String value)
    {
        realm.checkIfValid();
        row.setString(quoteColumnIndex, value);
    }

    @Override
    public void setAuthor(Author value)
    {
        // Passing null clears the link instead of storing a row index.
        if (value == null) {
            row.nullifyLink(authorColumnIndex);
            return;
        }
        // Stores only the Author's row index, so value must already be backed by a row of
        // class_Author in this realm.
        row.setLink(authorColumnIndex, value.row.getIndex());
    }

    @Override
    public void setFavorite(boolean value)
    {
        realm.checkIfValid();
        row.setBoolean(favoriteColumnIndex, value);
    }

}
