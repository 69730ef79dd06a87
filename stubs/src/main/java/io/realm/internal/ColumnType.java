/*
 * Stand-in for Realm's ColumnType (see io.realm.Realm): the kinds of column a table holds.
 */
package io.realm.internal;

public enum ColumnType {
    /**
     * Realm's ColumnType has more kinds than these four, such as DOUBLE, BINARY and LINK_LIST.
     */
    INTEGER, BOOLEAN, STRING, LINK
}
