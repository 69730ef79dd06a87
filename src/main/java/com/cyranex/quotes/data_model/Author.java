/*
 * Holds an author's name and an integer quote count as a Realm-persisted object, read and written
 * through plain getters and setters.
 */
package com.cyranex.quotes.data_model;

import io.realm.RealmObject;

public class Author extends RealmObject {

    private String name;

    private int quoteCount;

    public String getName() {
        return name;
    }

    public int getQuoteCount() {
        return quoteCount;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setQuoteCount(int quoteCount) {
        this.quoteCount = quoteCount;
    }
}
