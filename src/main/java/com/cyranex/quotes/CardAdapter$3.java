package com.cyranex.quotes;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
import android.support.design.widget.Snackbar;
import android.view.View;

import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.ShareEvent;
import com.cyranex.quotes.data_model.Quote;

import java.util.Iterator;

/**
 * Every button acts on the pager's current item, not on the card that owns the clicked view.
 */
class CardAdapter$3 implements View.OnClickListener {
    final CardAdapter adapter;

    CardAdapter$3(CardAdapter cardAdapter) {
        adapter = cardAdapter;
    }

    @Override
    public void onClick(View view) {
        int currentItem;
        Quote quote;
        CardAdapter$ViewHolder holder;
        switch (view.getId()) {
            default:
                break;
            case R.id.back_button:
                currentItem = adapter.pager.getCurrentItem();
                // No wrap-around: back does nothing on the first card.
                if (currentItem - 1 >= 0)
                    adapter.pager.setCurrentItem(currentItem - 1, true);
                break;
            case R.id.next_button:
                currentItem = adapter.pager.getCurrentItem();
                // No wrap-around: next does nothing on the last card.
                if (currentItem + 1 < adapter.pager.getAdapter().getCount())
                    adapter.pager.setCurrentItem(currentItem + 1, true);
                break;
            case R.id.share_quote:
                currentItem = adapter.pager.getCurrentItem();
                quote = (Quote) adapter.quotes.get(currentItem);
                String shareText = quote.getQuote() + " - " + quote.getAuthor().getName();
                Answers.getInstance().logShare((ShareEvent) new ShareEvent().putContentName("share quote").putCustomAttribute("quoteId", Integer.valueOf(quote.getNumber())));
                Intent intent = new Intent("android.intent.action.SEND");
                intent.setType("text/plain");
                intent.putExtra("android.intent.extra.TEXT", shareText);
                view.getContext().startActivity(Intent.createChooser(intent, "Share quote"));
                break;
            case R.id.buffer_exchange:
                currentItem = adapter.pager.getCurrentItem();
                Quote copiedQuote = (Quote) adapter.quotes.get(currentItem);
                String copiedText = copiedQuote.getQuote() + " - " + copiedQuote.getAuthor().getName();
                ((ClipboardManager) view.getContext().getSystemService("clipboard")).setPrimaryClip(ClipData.newPlainText("", copiedText));
                // -1 is Snackbar.LENGTH_SHORT.
                Snackbar.make(adapter.pager, adapter.pager.getResources().getString(R.string.clipboard_message), -1).show();
                break;
            case R.id.fav:
                currentItem = adapter.pager.getCurrentItem();
                quote = (Quote) adapter.quotes.get(currentItem);
                // Only the holder bound to the current item acts. Unbound holders carry -1, so
                // they never match.
                Iterator iterator = adapter.holders.iterator();
                while (iterator.hasNext()) {
                    holder = (CardAdapter$ViewHolder) iterator.next();
                    if (holder.getPosition() != currentItem)
                        continue;
                    // With animateRemoval the card slides out and the flag flips after the
                    // animation. Otherwise the flag flips at once and only the icon changes.
                    if (adapter.animateRemoval) {
                        adapter.animateSwipeOut(holder);
                    } else {
                        adapter.realm.beginTransaction();
                        quote.setFavorite(!quote.getFavorite());
                        adapter.realm.commitTransaction();
                        holder.updateFavorite(quote.getFavorite());
                    }
                }
        }
    }
}
