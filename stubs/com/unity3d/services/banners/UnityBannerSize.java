// Stand-in for the Unity Ads banner size, which no registry here serves.
package com.unity3d.services.banners;

public class UnityBannerSize {
    /**
     * Ignores both sizes, unlike Unity Ads, which keeps them for getWidth and getHeight.
     */
    public UnityBannerSize(int width, int height) {
    }
}
