/*
 * Stand-in for an Answers event (see Answers): the attributes it was given, in order.
 */
package com.crashlytics.android.answers;

import java.util.LinkedHashMap;
import java.util.Map;

abstract class AnswersEvent {

    final Map<String, Object> attributes = new LinkedHashMap<String, Object>();

    @Override
    public String toString() {
        return attributes.toString();
    }
}
