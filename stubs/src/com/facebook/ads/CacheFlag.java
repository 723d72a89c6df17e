// Stand-in for com.facebook.ads.CacheFlag.
package com.facebook.ads;

public enum CacheFlag {
    VIDEO
}
