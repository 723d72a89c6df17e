// Stand-in for com.mopub.common.privacy.PersonalInfoManager: keeps the subscribed consent listeners.
package com.mopub.common.privacy;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class PersonalInfoManager {
    private final List<ConsentStatusChangeListener> listeners = new CopyOnWriteArrayList<>();

    public void subscribeConsentStatusChangeListener(ConsentStatusChangeListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void unsubscribeConsentStatusChangeListener(ConsentStatusChangeListener listener) {
        listeners.remove(listener);
    }
}
