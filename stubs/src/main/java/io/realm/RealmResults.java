/*
 * Stand-in for Realm's RealmResults (see Realm): the rows of a query, live: after a commit they
 * show the query's current rows.
 */
package io.realm;

import java.util.AbstractList;
import java.util.List;

public class RealmResults<E extends RealmObject> extends AbstractList<E> {

    private final RealmQuery<E> query;
    private final long[] sortPath;
    private List<Long> rows;
    private long seenCommits;

    RealmResults(RealmQuery<E> query, long[] sortPath) {
        this.query = query;
        this.sortPath = sortPath;
    }

    private List<Long> rows() {
        long commits = query.realm.transaction.getCommitCount();
        if (rows == null || commits != seenCommits) {
            rows = query.findRows(sortPath);
            seenCommits = commits;
        }
        return rows;
    }

    @Override
    public E get(int location) {
        return query.realm.get(query.clazz, rows().get(location));
    }

    @Override
    public int size() {
        return rows().size();
    }
}
