// Stand-in for Fresco's RoundingParams: circle or corner radius for the drawn image.
package com.facebook.drawee.generic;

public class RoundingParams {
    private boolean roundAsCircle;
    private float cornerRadius;

    public static RoundingParams asCircle() { return new RoundingParams().setRoundAsCircle(true); }
    public static RoundingParams fromCornersRadius(float radius) { return new RoundingParams().setCornersRadius(radius); }

    public RoundingParams setRoundAsCircle(boolean roundAsCircle) { this.roundAsCircle = roundAsCircle; return this; }
    public RoundingParams setCornersRadius(float radius) { this.cornerRadius = radius; return this; }
    public boolean getRoundAsCircle() { return roundAsCircle; }
    public float getCornersRadius() { return cornerRadius; }
}
