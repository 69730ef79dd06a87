/*
 * Two starting states for the drawer toggle's burger-arrow morph animation.
 */
package com.cyranex.quotes;

enum ActionDrawableState {
    BURGER, ARROW
}
