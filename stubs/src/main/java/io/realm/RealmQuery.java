/*
 * Stand-in for Realm's RealmQuery (see Realm): conditions on a model's fields, also through a link
 * ("author.name"), checked row by row.
 */
package io.realm;

import io.realm.internal.Row;
import io.realm.internal.Table;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class RealmQuery<E extends RealmObject> {

    interface Condition {
        boolean matches(Object value);
    }

    final Realm realm;
    final Class<E> clazz;
    private final Table table;
    private final List<long[]> paths = new ArrayList<long[]>();
    private final List<Condition> conditions = new ArrayList<Condition>();

    RealmQuery(Realm realm, Class<E> clazz, Table table) {
        this.realm = realm;
        this.clazz = clazz;
        this.table = table;
    }

    public RealmQuery<E> equalTo(String field, String value) {
        return where(field, stored -> value == null ? stored == null : value.equals(stored));
    }

    public RealmQuery<E> equalTo(String field, int value) {
        return where(field, stored -> Long.valueOf(value).equals(stored));
    }

    public RealmQuery<E> equalTo(String field, boolean value) {
        return where(field, stored -> Boolean.valueOf(value).equals(stored));
    }

    public RealmQuery<E> contains(String field, String value, boolean caseSensitive) {
        return where(field, stored -> stored != null && (caseSensitive ? stored.toString().contains(value)
                : stored.toString().toLowerCase().contains(value.toLowerCase())));
    }

    public RealmResults<E> findAll() {
        return new RealmResults<E>(this, null);
    }

    public RealmResults<E> findAllSorted(String field) {
        // A linked field such as author.name can be sorted on here, whereas Realm itself refuses
        // to sort by a field of a linked object.
        return new RealmResults<E>(this, columnPath(field));
    }

    public E findFirst() {
        List<Long> rows = findRows(null);
        return rows.isEmpty() ? null : realm.get(clazz, rows.get(0));
    }

    private RealmQuery<E> where(String field, Condition condition) {
        paths.add(columnPath(field));
        conditions.add(condition);
        return this;
    }

    /**
     * The column indexes from this query's table to the field, one per link followed.
     */
    private long[] columnPath(String field) {
        String[] names = field.split("\\.");
        long[] path = new long[names.length];
        Table current = table;
        for (int i = 0; i < names.length; i++) {
            path[i] = current.getColumnIndex(names[i]);
            if (path[i] == -1) {
                throw new IllegalArgumentException("Field '" + names[i] + "' does not exist.");
            }
            if (i < names.length - 1) {
                current = current.getLinkTarget(path[i]);
            }
        }
        return path;
    }

    private static Object valueAt(Row row, long[] path) {
        for (int i = 0; i < path.length - 1; i++) {
            if (row.isNullLink(path[i])) {
                return null;
            }
            row = row.getTable().getLinkTarget(path[i]).getRow(row.getLink(path[i]));
        }
        return row.getValue(path[path.length - 1]);
    }

    /**
     * Ascending, with null first.
     */
    @SuppressWarnings("unchecked")
    private static int compare(Object first, Object second) {
        if (first == null || second == null) {
            return first == null ? (second == null ? 0 : -1) : 1;
        }
        return ((Comparable<Object>) first).compareTo(second);
    }

    /**
     * Indexes of the matching rows, in table order or ascending by the sort field.
     */
    List<Long> findRows(final long[] sortPath) {
        realm.checkIfValid();
        List<Long> rows = new ArrayList<Long>();
        for (long index = 0; index < table.size(); index++) {
            Row row = table.getRow(index);
            boolean matches = true;
            for (int i = 0; i < conditions.size() && matches; i++) {
                matches = conditions.get(i).matches(valueAt(row, paths.get(i)));
            }
            if (matches) {
                rows.add(index);
            }
        }
        if (sortPath != null) {
            Collections.sort(rows, (first, second) -> compare(valueAt(table.getRow(first), sortPath),
                    valueAt(table.getRow(second), sortPath)));
        }
        return rows;
    }
}
