// Stand-in for com.mopub.common.privacy.ConsentStatusChangeListener. The stand-in's consent status never
// changes, so no callback is ever sent and the interface declares none.
package com.mopub.common.privacy;

public interface ConsentStatusChangeListener {
}
