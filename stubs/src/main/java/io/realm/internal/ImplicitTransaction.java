/*
 * Stand-in for Realm's ImplicitTransaction (see io.realm.Realm): the tables of one file, shared by
 * every open Realm of that file. They are loaded from the file when it is first opened, written
 * back on each commit and forgotten when the last Realm of the file closes. The file is UTF-8 text:
 *
 *   version 0
 *   table class_Author
 *   column STRING name primary indexed
 *   column LINK author class_Author
 *   row <values separated by tabs; \t, \n and \\ escaped in strings, \N for null>
 */
package io.realm.internal;

import java.io.File;
import java.io.IOException;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ImplicitTransaction {

    private static final Charset UTF_8 = Charset.forName("UTF-8");
    private static final Map<String, ImplicitTransaction> openFiles = new HashMap<String, ImplicitTransaction>();

    private final File file;
    private final Map<String, Table> tables = new LinkedHashMap<String, Table>();
    private long schemaVersion;
    private long commitCount;
    private int openCount;

    private ImplicitTransaction(File file) {
        this.file = file;
    }

    public static ImplicitTransaction open(File file) {
        synchronized (openFiles) {
            ImplicitTransaction transaction = openFiles.get(file.getAbsolutePath());
            if (transaction == null) {
                transaction = new ImplicitTransaction(file);
                if (file.exists()) {
                    transaction.load();
                }
                openFiles.put(file.getAbsolutePath(), transaction);
            }
            transaction.openCount++;
            return transaction;
        }
    }

    public void close() {
        synchronized (openFiles) {
            if (--openCount == 0) {
                openFiles.remove(file.getAbsolutePath());
            }
        }
    }

    public boolean hasTable(String name) {
        return tables.containsKey(name);
    }

    /**
     * Creates the table when it is missing.
     */
    public Table getTable(String name) {
        Table table = tables.get(name);
        if (table == null) {
            table = new Table(name);
            tables.put(name, table);
        }
        return table;
    }

    public String getPath() {
        return file.getAbsolutePath();
    }

    public long getSchemaVersion() {
        return schemaVersion;
    }

    public void setSchemaVersion(long schemaVersion) {
        this.schemaVersion = schemaVersion;
        commit();
    }

    public long getCommitCount() {
        return commitCount;
    }

    /**
     * Each commit rewrites the whole file as the text described above, while Realm keeps its data
     * in its own binary file format.
     */
    public synchronized void commit() {
        StringBuilder text = new StringBuilder("version ").append(schemaVersion).append('\n');
        for (Table table : tables.values()) {
            text.append("table ").append(table.getName()).append('\n');
            for (int column = 0; column < table.getColumnCount(); column++) {
                text.append("column ").append(table.getColumnType(column)).append(' ').append(table.getColumnName(column));
                if (table.getLinkTarget(column) != null) {
                    text.append(' ').append(table.getLinkTarget(column).getName());
                }
                text.append(table.getPrimaryKey() == column ? " primary" : "");
                text.append(table.hasSearchIndex(column) ? " indexed" : "").append('\n');
            }
            for (Object[] values : table.rows) {
                text.append("row");
                for (Object value : values) {
                    text.append('\t').append(value == null ? "\\N" : escape(value.toString()));
                }
                text.append('\n');
            }
        }
        try {
            Files.write(file.toPath(), text.toString().getBytes(UTF_8));
        } catch (IOException e) {
            throw new IllegalStateException("Can not write " + file, e);
        }
        commitCount++;
    }

    private void load() {
        List<String> lines;
        try {
            lines = Files.readAllLines(file.toPath(), UTF_8);
        } catch (IOException e) {
            throw new IllegalStateException("Can not read " + file, e);
        }
        Table table = null;
        for (String line : lines) {
            String[] words = line.split(line.startsWith("row") ? "\t" : " ", -1);
            if (words[0].equals("version")) {
                schemaVersion = Long.parseLong(words[1]);
            } else if (words[0].equals("table")) {
                table = getTable(words[1]);
            } else if (words[0].equals("column")) {
                ColumnType type = ColumnType.valueOf(words[1]);
                long column = table.addColumnLink(type, words[2], type == ColumnType.LINK ? getTable(words[3]) : null);
                for (int i = type == ColumnType.LINK ? 4 : 3; i < words.length; i++) {
                    if (words[i].equals("primary")) {
                        table.primaryKey = column;
                    } else if (words[i].equals("indexed")) {
                        table.addSearchIndex(column);
                    }
                }
            } else if (words[0].equals("row")) {
                Object[] values = new Object[words.length - 1];
                for (int column = 0; column < values.length; column++) {
                    values[column] = parse(table.getColumnType(column), words[column + 1]);
                }
                table.rows.add(values);
            }
        }
    }

    private static Object parse(ColumnType type, String text) {
        if (text.equals("\\N")) {
            return null;
        } else if (type == ColumnType.STRING) {
            return unescape(text);
        } else if (type == ColumnType.BOOLEAN) {
            return Boolean.valueOf(text);
        }
        return Long.valueOf(text);
    }

    private static String escape(String text) {
        return text.replace("\\", "\\\\").replace("\t", "\\t").replace("\n", "\\n");
    }

    private static String unescape(String text) {
        StringBuilder result = new StringBuilder();
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (c == '\\' && i + 1 < text.length()) {
                char next = text.charAt(++i);
                c = next == 't' ? '\t' : next == 'n' ? '\n' : next;
            }
            result.append(c);
        }
        return result.toString();
    }
}
