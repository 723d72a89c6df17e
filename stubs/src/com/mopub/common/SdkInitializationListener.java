// Stand-in for com.mopub.common.SdkInitializationListener.
package com.mopub.common;

public interface SdkInitializationListener {
    void onInitializationFinished();
}
