/*
 * Stand-in for the Answers rating event (see Answers).
 */
package com.crashlytics.android.answers;

public class RatingEvent extends AnswersEvent {

    public RatingEvent putContentName(String contentName) {
        attributes.put("contentName", contentName);
        return this;
    }

    public RatingEvent putRating(int rating) {
        attributes.put("rating", rating);
        return this;
    }
}
