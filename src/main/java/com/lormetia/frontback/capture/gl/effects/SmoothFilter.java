/*
 * Brightens each pixel by an amount based on a box sum of its neighbourhood, with a stronger boost
 * for darker pixels, in one fragment pass.
 */
package com.lormetia.frontback.capture.gl.effects;

import jp.co.cyberagent.android.gpuimage.GPUImageFilter;

public class SmoothFilter extends GPUImageFilter {

    /**
     * The loops take 8 rows by 6 columns, which is 48 samples spaced 0.004 in texture units, each
     * weighted 0.25. The squared sum is scaled by 0.012, 0.009 or 0.0075 as the centre's red is
     * below 0.3, below 0.5, or higher, then added to the centre. Example: a flat 0.5 grey gives a
     * sum of 6. Red 0.5 picks 0.0075, so 36·0.0075 = 0.27 and the output is 0.77.
     */
    public SmoothFilter() {
        super("attribute vec4 position;\n" +
                "attribute vec4 inputTextureCoordinate;\n" +
                " \n" +
                "varying vec2 textureCoordinate;\n" +
                " \n" +
                "void main()\n" +
                "{\n" +
                "    gl_Position = position;\n" +
                "    textureCoordinate = inputTextureCoordinate.xy;\n" +
                "}",
                "varying lowp vec2 textureCoordinate;\n" +
                "uniform sampler2D inputImageTexture;\n" +
                "void main() {\n" +
                "    lowp vec4 sum = vec4(0);\n" +
                "    lowp int j;\n" +
                "    lowp int i;\n" +
                "    for( i = -4; i < 4; i++) {\n" +
                "        for (j = -3; j < 3; j++) {\n" +
                "            sum += texture2D(inputImageTexture, textureCoordinate + vec2(j, i)*0.004) * 0.25;\n" +
                "        }\n" +
                "    }\n" +
                "    if (texture2D(inputImageTexture, textureCoordinate).r < 0.3) {\n" +
                "        gl_FragColor = sum*sum*0.012 + texture2D(inputImageTexture, textureCoordinate);\n" +
                "    } else {\n" +
                "        if (texture2D(inputImageTexture, textureCoordinate).r < 0.5) {\n" +
                "            gl_FragColor = sum*sum*0.009 + texture2D(inputImageTexture, textureCoordinate);\n" +
                "        } else {\n" +
                "            gl_FragColor = sum*sum*0.0075 + texture2D(inputImageTexture, textureCoordinate);\n" +
                "        }\n" +
                "    }\n" +
                "}");
    }
}
