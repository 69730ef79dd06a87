/*
 * Stand-in for the Answers share event (see Answers).
 */
package com.crashlytics.android.answers;

public class ShareEvent extends AnswersEvent {

    public ShareEvent putContentName(String contentName) {
        attributes.put("contentName", contentName);
        return this;
    }

    public ShareEvent putCustomAttribute(String key, Number value) {
        attributes.put(key, value);
        return this;
    }
}
