// Stand-in for com.mopub.mobileads.GooglePlayServicesAdapterConfiguration: only its class name is used.
package com.mopub.mobileads;

public class GooglePlayServicesAdapterConfiguration {
}
