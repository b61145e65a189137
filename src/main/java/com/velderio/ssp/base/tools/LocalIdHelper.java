package com.velderio.ssp.base.tools;

import java.util.UUID;

import ssp.sdk.base.core.runtime.SdkContext;

/**
 * An id kept in this app's own preferences, made once.
 */
public class LocalIdHelper {

    private static final String LOCAL_ID_KEY = "ssp_local_id";

    public static synchronized String getLocalId() {
        PreferenceHelper preferenceHelper = new PreferenceHelper(SdkContext.getContext().getPackageName() + "_preferences");
        String localId = (String) preferenceHelper.get(LOCAL_ID_KEY, "");
        if (localId.isEmpty()) {
            localId = UUID.randomUUID().toString();
            preferenceHelper.put(LOCAL_ID_KEY, localId);
        }
        return localId;
    }
}
