// Stand-in for Facebook's Audience Network ad service (not rebuilt here): an ad that a listener hears of.
package com.facebook.ads;

public interface Ad {
}
