/*
 * Stores a search result set with its query and returns it.
 */
package com.cyranex.quotes;

import io.realm.RealmResults;

public interface ResultsSetter {
    void setResults(RealmResults results, String query);
    RealmResults getResults();
}
