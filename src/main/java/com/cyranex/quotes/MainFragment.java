/*
 * Shows a swipeable pager of quote cards read from the default Realm, filtered by the integer type
 * in the arguments bundle: all quotes, favorites, one author's quotes, or one quote by number.
 * onAttach casts the host activity to the interfaces the later callbacks use. onCreate reads the
 * arguments and runs the query. onCreateView binds the views and wraps the pager in a
 * PageScrollManager. onActivityCreated then attaches the adapter, a page listener that drives the
 * activity's gradient background and the rating prompt, and the banner ad. Bus registration, the
 * Realm instance and the ad are released in the matching teardown callbacks.
 */
package com.cyranex.quotes;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RatingBar;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.RatingEvent;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.cyranex.commonlibrary.BaseAnimationListener;
import com.cyranex.commonlibrary.MyUtils;
import com.cyranex.quotes.data_model.Quote;
import com.cyranex.quotes.rate.RatingManager;
import com.squareup.otto.Subscribe;

import io.realm.Realm;
import io.realm.RealmQuery;
import io.realm.RealmResults;

import java.util.Random;

public class MainFragment extends Fragment {

    // 1 - main, 2 - favorites, 3 - quotes of one author, 4 - single quote
    int type = 0;
    /**
     * Quote number to show; read from the arguments only when type is 4.
     */
    int quoteNum;
    /**
     * Author name used as filter and title; read from the arguments only when type is 3.
     */
    String author;

    /**
     * Host activity seen through its interfaces; set in onAttach and nulled in onDetach, like
     * searchCallback and gradientHolder.
     */
    ToolbarManager toolbarManager;
    /**
     * Created in onCreateView and nulled in onDestroyView, which is why the shuffle animation
     * checks it for null before use.
     */
    PageScrollManager pageScrollManager;
    StartSearchCallback searchCallback;
    /**
     * Can become null mid-animation when the fragment detaches, so the shuffle animator checks it
     * on every frame.
     */
    GradientBackgroundHolder gradientHolder;

    @InjectView(R.id.bottom_banner) AdView adView;
    @InjectView(R.id.view_pager) ViewPager viewPager;
    @InjectView(R.id.empty_view) TextView emptyView;
    /**
     * Picks the target page for the shuffle menu item.
     */
    Random random;
    /**
     * Opened in onCreate and closed in onDestroy; quotes is backed by it and can only be read
     * while it is open.
     */
    Realm realm;
    /**
     * Results of the query built in onCreate; shared by the adapter, the empty view check and the
     * shuffle size.
     */
    RealmResults<Quote> quotes;

    /**
     * The rating dialog currently on screen, or null; each step of the flow replaces or clears it,
     * and onStop dismisses whatever is left.
     */
    AlertDialog ratingDialog;

    /**
     * Shows exactly one of the empty text and the pager.
     */
    private void showEmptyView(boolean isEmpty) {
        if (isEmpty) {
            emptyView.setVisibility(View.VISIBLE);
            viewPager.setVisibility(View.GONE);
        } else {
            emptyView.setVisibility(View.GONE);
            viewPager.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Request and show rating InAppDialog if it`s due
     */
    final boolean showRatingDialog() {
        // Returns true when a dialog was shown, and false when RatingManager says the prompt is
        // not due, in which case nothing is built.
        boolean isDueToShow = RatingManager.getRatingDue();
        if (isDueToShow) {
            ratingDialog = RatingManager.buildRateDialog(getActivity(), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // The first dialog's buttons mean: negative asks again later, positive stops
                    // asking, neutral submits the star rating.
                    switch (which) {
                        case AlertDialog.BUTTON_NEGATIVE:
                            // Ask again later
                            RatingManager.postponeRating(ratingDialog.getContext());
                            ratingDialog.dismiss();
                            ratingDialog = null;
                            break;
                        case AlertDialog.BUTTON_POSITIVE:
                            // Stop asking
                            RatingManager.declineRating(ratingDialog.getContext());
                            ratingDialog.dismiss();
                            ratingDialog = null;
                            break;
                        case AlertDialog.BUTTON_NEUTRAL:
                            // Rated: offer Google Play for a high rating, feedback for a low one
                            RatingBar ratingBar = (RatingBar) ratingDialog.findViewById(R.id.ratingBar);
                            // The rating bar and context are captured before the field is cleared,
                            // because ratingDialog is reassigned to the follow-up dialog below.
                            final Context context = ratingDialog.getContext();
                            ratingDialog.dismiss();
                            ratingDialog = null;

                            // Submitting any score ends future prompts, whether the score is high
                            // or low.
                            RatingManager.declineRating(context);
                            Answers.getInstance().logRating(new RatingEvent()
                                            .putRating((int) ratingBar.getRating())
                            );

                            // A score of 4 or more, for example 4.5, leads to the like dialog;
                            // anything lower, such as 3.5, leads to the feedback dialog.
                            if ( ratingBar.getRating() >= 4 ) {
                                ratingDialog = RatingManager.buildLikeDialog(context, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        switch (which) {
                                            case AlertDialog.BUTTON_POSITIVE:
                                                ratingDialog.dismiss();
                                                ratingDialog = null;
                                                break;
                                            case AlertDialog.BUTTON_NEUTRAL:
                                                // Do nothing
                                                break;
                                            case AlertDialog.BUTTON_NEGATIVE:
                                                // Close dialog and go to Google Play
                                                ratingDialog.dismiss();
                                                ratingDialog = null;
                                                Answers.getInstance().logRating(new RatingEvent()
                                                                .putContentName("go to google play from dialog")
                                                );
                                                MyUtils.rateApp(context);
                                                break;
                                        }
                                    }
                                });
                                // Cancelling the like dialog only clears the field; the rating was
                                // already declined above, so nothing is postponed.
                                ratingDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                                    @Override
                                    public void onCancel(DialogInterface dialog) {
                                        ratingDialog = null;
                                    }
                                });
                                ratingDialog.show();
                            } else { // Low rating
                                // Offer feedback
                                ratingDialog = RatingManager.buildNegativeRateDialog(context, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        switch (which) {
                                            case AlertDialog.BUTTON_POSITIVE:
                                                ratingDialog.dismiss();
                                                ratingDialog = null;
                                                break;
                                            case AlertDialog.BUTTON_NEUTRAL:
                                                // Do nothing
                                                break;
                                            case AlertDialog.BUTTON_NEGATIVE:
                                                // Close dialog and go to send feedback
                                                MyUtils.sendFeedbackEmail(context);
                                                ratingDialog.dismiss();
                                                ratingDialog = null;
                                                break;
                                        }
                                    }
                                });
                                // Same as above: cancelling only clears the field, with no
                                // postpone.
                                ratingDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                                    @Override
                                    public void onCancel(DialogInterface dialog) {
                                        ratingDialog = null;
                                    }
                                });
                                ratingDialog.show();
                            }
                            break;
                    }
                }
            });
            // Cancelling the first dialog, by back press or outside tap, counts as ask-later, the
            // same as the negative button.
            ratingDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    RatingManager.postponeRating(ratingDialog.getContext());
                    ratingDialog = null;
                }
            });
            ratingDialog.show();
            return true;
        } else {
            return false;
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        toolbarManager.setMenu(2);
        toolbarManager.setDisplayHomeAsUp(false);
        // Only types 3 and 4 set a toolbar title here; onResume sets the activity title for all
        // four types.
        if (type == 3) {
            toolbarManager.setTitle(author);
        } else if (type == 4) {
            toolbarManager.setTitle("Quote");
        }
        // The empty view is chosen once from the initial results; later changes reach it only
        // through realmResultsChanged.
        showEmptyView(quotes.isEmpty());
        // The sixth argument tells the adapter whether this fragment shows favorites (type 2).
        CardAdapter cardAdapter = new CardAdapter(quotes, viewPager, getActivity(),
                realm, pageScrollManager, type == 2, null);
        // Keeps up to five pages on each side of the current one alive in the pager.
        viewPager.setOffscreenPageLimit(5);
        viewPager.setAdapter(cardAdapter);
        pageScrollManager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            // Counts selections since this listener was created; from the ninth selection on,
            // every selection calls showRatingDialog, which shows nothing unless a prompt is due.
            int pageSelectCount = 0;
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // Passes the page position and swipe fraction so the background cross-fades while
                // the user drags.
                gradientHolder.setGradientOffset(position, positionOffset);
            }

            @Override
            public void onPageSelected(int position) {
                // Converts the pager position to a gradient index, offset by the base index and
                // wrapping at the palette size, and records it as the selected gradient.
                MyColors.setSelectedIndex(MyColors.getGradientIndex(position));
                AdManager.recordImpression();
                pageSelectCount++;
                if ( pageSelectCount > 8 ) {
                    showRatingDialog();
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
            }
        });

        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice("YOUR_TEST_DEVICE_ID")
                .build();

        adView.loadAd(adRequest);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // All three casts run in one try block, so a host missing any one interface fails at
        // attach with a message that names all three.
        try {
            gradientHolder = (GradientBackgroundHolder) activity;
            toolbarManager = (ToolbarManager) activity;
            searchCallback = (StartSearchCallback) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() + " must implement GradientBackgroundHolder,ToolbarManager,StartSearchCallback");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        random = new Random();
        setHasOptionsMenu(true);
        // Registered for the whole fragment life; onDestroy unregisters.
        BusProvider.getBus().register(this);
        Bundle args = getArguments();
        // Arguments are required; create the fragment through one of the newInstance factories.
        if ( args == null ) {
            throw new IllegalStateException("arguments missing");
        } else {
            // Bundle.getInt returns 0 for a missing key, and 0 matches none of the type branches
            // below.
            type = args.getInt("type");
            Log.d("myLogs", "onCreate type " + type + toString());
            if ( type == 3 ) {
                author = args.getString("author");
            } else if ( type == 4 ) {
                quoteNum = args.getInt("quote_num");
            }
        }
        // Makes the last selected gradient the new base, so position 0 of this pager starts on the
        // gradient the user last saw.
        MyColors.applySelection();
        realm = Realm.getDefaultInstance();
        // Type 1, or any value without a branch, adds no filter, so every quote is returned.
        RealmQuery<Quote> query = realm.where(Quote.class);
        if ( type == 2 ) {
            query.equalTo("favorite", true);
        } else if ( type == 3 ) {
            // Filters through the author link by its name field.
            query.equalTo("author.name", author);
        } else if ( type == 4 ) {
            query.equalTo("number", quoteNum);
        }
        quotes = query.findAll();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_card_activity, menu);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View rootView = inflater.inflate(R.layout.fragment_main, container, false);
        // Must run before the PageScrollManager is created, since that needs the injected
        // viewPager.
        ButterKnife.inject(this, rootView);
        pageScrollManager = new PageScrollManager(viewPager);
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        BusProvider.getBus().unregister(this);
        // Closes the instance opened in onCreate; quotes can't be read after this.
        realm.close();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops the listener and the scroll manager along with the views; onActivityCreated builds
        // fresh ones for the next view.
        viewPager.setOnPageChangeListener(null);
        pageScrollManager = null;
        if ( adView != null ) {
            adView.destroy();
        }
        // Clears the injected view fields.
        ButterKnife.reset(this);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        gradientHolder = null;
        toolbarManager = null;
        searchCallback = null;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result;
        if ( item.getItemId() == R.id.action_search ) {
            searchCallback.onSearchStarted(1);
            result = true;
        } else if ( item.getItemId() == R.id.shuffle ) {
            /** Go to the random item */
            final int size = quotes.size();
            // With fewer than two quotes the item is still consumed but nothing moves; with ten
            // quotes the target is drawn from 0 to 9 and may equal the current page.
            if ( size >= 2 ) {
                final int randomItem = random.nextInt(size);
                // Page-change dispatch stays off during the jump; the animator below draws the
                // background blend instead and turns dispatch back on when it ends.
                pageScrollManager.setDispatchEnabled(false);

                // Read before setCurrentItem so the blend starts from the page being left.
                final int currentItem = viewPager.getCurrentItem();
                viewPager.setCurrentItem(randomItem);
                // Posted so the 800 ms blend starts after the pager has handled the jump.
                viewPager.post(new Runnable() {
                    @Override
                    public void run() {
                        ValueAnimator gradientAnimator = ValueAnimator.ofFloat(0f, 1f);
                        gradientAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                            @Override
                            public void onAnimationUpdate(ValueAnimator animation) {
                                if ( gradientHolder != null ) {
                                    gradientHolder.setGradientColors(currentItem, randomItem, animation.getAnimatedFraction());
                                }
                            }
                        });
                        gradientAnimator.addListener(new BaseAnimationListener() {
                            @Override
                            public void onAnimationEnd(Animator animation) {
                                // Records the target page's gradient as selected once the blend
                                // finishes.
                                MyColors.setSelectedIndex(MyColors.getGradientIndex(randomItem));
                                // The view may be destroyed before the animation ends, in which
                                // case the manager is already null.
                                if ( pageScrollManager != null ) {
                                    pageScrollManager.setDispatchEnabled(true);
                                }
                            }
                        });
                        gradientAnimator.setDuration(800);
                        gradientAnimator.start();
                    }
                });
            }
            result = true;
        } else {
            // Returns whatever the base class returns for items this fragment doesn't handle.
            result = super.onOptionsItemSelected(item);
        }
        return result;
    }

    @Override
    public void onPause() {
        // The ad is paused before super.onPause and resumed after super.onResume.
        if ( adView != null ) {
            adView.pause();
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        if ( type == 1 ) {
            getActivity().setTitle("Main");
        } else if ( type == 2 ) {
            getActivity().setTitle("Favorites");
        } else if ( type == 3 ){
            getActivity().setTitle(author);
        } else if ( type == 4 ) {
            getActivity().setTitle("Quote");
        }
        if ( adView != null ) {
            adView.resume();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Dismisses any rating dialog still showing; the page listener can start a new one after
        // the next selections.
        if ( ratingDialog != null ) {
            ratingDialog.dismiss();
            ratingDialog = null;
        }
    }

    public static MainFragment newInstance(int type) {
        MainFragment fragment = new MainFragment();
        // Retained across configuration changes, so fields such as realm and quotes survive the
        // activity being recreated.
        fragment.setRetainInstance(true);
        Bundle args = new Bundle();
        args.putInt("type", type);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * quoteNum is read only when type is 4.
     */
    public static MainFragment newInstanceWithQuoteNum(int type, int quoteNum) {
        MainFragment fragment = new MainFragment();
        fragment.setRetainInstance(true);
        Bundle args = new Bundle();
        args.putInt("type", type);
        args.putInt("quote_num", quoteNum);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * author is read only when type is 3; this factory does not set retain-instance.
     */
    public static MainFragment newInstanceWithAuthor(int type, String author) {
        MainFragment fragment = new MainFragment();
        Bundle args = new Bundle();
        args.putInt("type", type);
        args.putString("author", author);
        fragment.setArguments(args);
        return fragment;
    }

    @Subscribe
    public void realmResultsChanged(RealmResultsChangeEvent event) {
        Log.d("myLogs", "event " + event);
        // Only an empty list is handled, and it only turns the empty view on; nothing here turns
        // it back off.
        if ( event.size == 0 ) {
            showEmptyView(true);
        }
    }

    /**
     * Carries a result count over the bus to realmResultsChanged; its package-private constructor
     * means only this package can post it.
     */
    public static class RealmResultsChangeEvent {
        public final int size;
        RealmResultsChangeEvent(int size) {
            this.size = size;
        }
    }
}
