// Stand-in for Fresco's RoundingParams: circle or corner radius for the drawn image.
package com.facebook.drawee.generic;

public class RoundingParams {
    private boolean roundAsCircle;
    private float cornerRadius;
    public boolean getRoundAsCircle() { return roundAsCircle; }
    public float getCornersRadius() { return cornerRadius; }
}
