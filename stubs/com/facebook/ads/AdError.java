// Stand-in for Facebook's Audience Network ad service (not rebuilt here): why an ad did not load.
package com.facebook.ads;

public class AdError {
}
