/*
 * Stand-in for Realm's RealmObject (see Realm): a model object is handed out as its proxy, bound to
 * a row of the Realm that made it.
 */
package io.realm;

import io.realm.internal.Row;

public abstract class RealmObject {

    protected Row row;
    protected Realm realm;

    public boolean isValid() {
        return realm != null && !realm.isClosed();
    }
}
