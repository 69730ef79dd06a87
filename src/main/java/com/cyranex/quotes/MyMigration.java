/*
 * Realm migration hook that changes nothing and always reports version 1.
 */
package com.cyranex.quotes;

import io.realm.Realm;
import io.realm.RealmMigration;

public class MyMigration implements RealmMigration {

    @Override
    public long execute(Realm realm, long version) {
        return 1;
    }
}
