/*
 * Holds one quote's number, text, favorite flag and a reference to its Author as a Realm-persisted
 * object with plain accessors.
 */
package com.cyranex.quotes.data_model;

import io.realm.RealmObject;

/**
 * Model class that stores quote data.
 */

public class Quote extends RealmObject {

    private int number;
    private String quote;
    /**
     * A reference to a separate Author object rather than a name string, so several quotes can
     * point to the same Author.
     */
    private Author author;
    private boolean favorite;

    public Author getAuthor() {
        return author;
    }


    public boolean getFavorite() {
        return favorite;
    }

    public int getNumber() {
        return number;
    }

    public String getQuote() {
        return quote;
    }

    public void setAuthor(Author author) {
        this.author = author;
    }

    public void setFavorite(boolean favorite) {
        this.favorite = favorite;
    }

    public void setNumber(int number) {
        this.number = number;
    }

    public void setQuote(String quote) {
        this.quote = quote;
    }
}
