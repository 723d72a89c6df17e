// Stand-in for com.facebook.ads.AdError: the error type of onError; the stand-in's loads never fail.
package com.facebook.ads;

public class AdError {
}
