package com.lormetia.frontback.capture.gl.postprocessors;

import android.content.Context;

import com.lormetia.frontback.capture.gl.effects.NoisePixelateFilter;
import com.facebook.d.a.d_2;
import com.facebook.d.a.f_2;
import com.facebook.d.a.i;

import java.util.Arrays;

import jp.a.a.a.a.a_2;

public class PixelationFilter extends a_2 {
  private float fractionalWidth;
  private float scale;

  public PixelationFilter(Context context) {
    // Defaults are a fractional width of 0.05 and a scale of 14.
    this(context, 0.05f, 14f);
  }

  public PixelationFilter(Context context, float fractionalWidth, float scale) {
    super(context, new NoisePixelateFilter());
    setFractionalWidth(fractionalWidth);
    setScale(scale);
  }

  /**
   * The fields are kept only for a(), which lists both values, width first and then scale.
   */
  public PixelationFilter setFractionalWidth(float fractionalWidth) {
    this.fractionalWidth = fractionalWidth;
    ((NoisePixelateFilter) c()).setFractionalWidth(fractionalWidth);
    return this;
  }

  public PixelationFilter setScale(float scale) {
    this.scale = scale;
    ((NoisePixelateFilter) c()).setScale(scale);
    return this;
  }

  @Override public d_2 a() {
    return new f_2(Arrays.<d_2>asList(
        new i("fractionalWidthOfAPixel=" + fractionalWidth),
        new i("scale=" + scale)
    ));
  }
}
