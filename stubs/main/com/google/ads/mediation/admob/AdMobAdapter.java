// A stand-in for Google Mobile Ads (AdMob): the adapter class named by network extras.
package com.google.ads.mediation.admob;

public class AdMobAdapter {
}
