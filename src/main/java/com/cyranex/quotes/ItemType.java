/*
 * Five constants that name the kinds of entries an item list can contain.
 */
package com.cyranex.quotes;

enum ItemType {
        ITEM,
        DIVIDER,
        OFFSET,
        SUBHEADER,
        NOT_CHECKABLE
    }
