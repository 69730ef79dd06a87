/*
 * Callback that receives a quote number when one is selected.
 */
package com.cyranex.quotes;

public interface QuoteSelected {
    void onQuoteSelected(int quoteNum);
}
