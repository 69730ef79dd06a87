/*
 * Stand-in for MoPub's native ad placer: a type only, CardAdapter is handed null.
 */
package com.mopub.nativeads;

public class MoPubStreamAdPlacer {
}
