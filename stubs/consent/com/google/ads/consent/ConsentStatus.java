// Stand-in for the ad consent SDK, which no registry here serves: the statuses the app reads.
package com.google.ads.consent;

public enum ConsentStatus {
    UNKNOWN,
    NON_PERSONALIZED,
    PERSONALIZED
}
