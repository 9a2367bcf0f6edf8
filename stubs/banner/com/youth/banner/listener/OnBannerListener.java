// Stand-in for the banner library's OnBannerListener (com.youth.banner.listener, 1.4 API): told
// which image of a Banner was tapped.
package com.youth.banner.listener;

public interface OnBannerListener {
    void OnBannerClick(int position);
}
