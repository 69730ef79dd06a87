/*
 * Stand-in for Realm's RealmMigration (see Realm): runs when a file's schema version is below the
 * configuration's, and returns the version the file then has.
 */
package io.realm;

public interface RealmMigration {
    long execute(Realm realm, long version);
}
