/*
 * Builds a two-stage GPU filter chain: a custom shader that applies tone and colour adjustments,
 * followed by the library's sharpen filter. setParams takes one ToolboxAdjustments object and
 * splits it between the two stages. The adjustment values are not sent to GL at once. They are
 * wrapped in an AdjustmentParamsRunnable and queued with runOnDraw, so they reach the shader on
 * the GL thread at a later draw. The uniform locations that runnable writes to are looked up in
 * onInit, which must run before any queued upload executes.
 */
package com.lormetia.frontback.capture.gl.effects;

import android.opengl.GLES20;

import com.lormetia.frontback.capture.toolbox.ToolboxAdjustments;

import jp.co.cyberagent.android.gpuimage.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageFilterGroup;
import jp.co.cyberagent.android.gpuimage.GPUImageSharpenFilter;

public class AdjustmentFilterGroup extends GPUImageFilterGroup {

    /**
     * Guards this group's own pending-task queue. runOnDraw and runPendingOnDrawTasks both take
     * it, so a task added from another thread never lands while the GL thread is draining the
     * queue.
     */
    private final Object lock = new Object();

    /**
     * First stage of the chain. addFilter order sets draw order, so the adjustments are applied
     * before sharpening.
     */
    private final AdjustmentFilter contrastFilter;
    /**
     * A sharpen filter whose sharpness comes from the toolbox settings. At sharpness 0, its centre
     * weight is 1 and its neighbour weights are 0, so it leaves the image as the first stage
     * produced it.
     */
    private final GPUImageSharpenFilter passThroughFilter;

    public AdjustmentFilterGroup() {
        contrastFilter = new AdjustmentFilter();
        addFilter(contrastFilter);
        passThroughFilter = new GPUImageSharpenFilter();
        addFilter(passThroughFilter);
    }

    /**
     * Updates both stages from one settings object. The adjustment uniforms are queued for the GL
     * thread, while sharpness goes through the sharpen filter's own setter.
     */
    public void setParams(ToolboxAdjustments toolboxAdjustments) {
        contrastFilter.setParams(toolboxAdjustments);
        passThroughFilter.setSharpness(toolboxAdjustments.getSharpness());
    }

    @Override
    protected void runOnDraw(Runnable r) {
        // Holding the lock means a task queued from another thread waits until any drain in
        // progress on the GL thread has finished.
        synchronized (lock) {
            super.runOnDraw(r);
        }
    }

    @Override
    protected void runPendingOnDrawTasks() {
        // Runs the tasks queued so far under the same lock, so the queue cannot change mid-drain.
        synchronized (lock) {
            super.runPendingOnDrawTasks();
        }
    }

    /**
     * Single-pass shader filter holding the nine adjustment uniforms. Its location fields are
     * package-visible so AdjustmentParamsRunnable can write to them.
     */
    static class AdjustmentFilter extends GPUImageFilter {

        /**
         * Uniform locations, valid only after onInit; until then they hold 0. glGetUniformLocation
         * yields -1 for a uniform the compiler dropped, and glUniform1f ignores that location.
         */
        int contrastLocation;
        int brightnessLocation;
        int exposureLocation;
        int saturationLocation;
        int shadowsLocation;
        int highlightsLocation;
        int redAdjustmentLocation;
        int greenAdjustmentLocation;
        int blueAdjustmentLocation;

        /**
         * The vertex stage passes positions and texture coordinates through unchanged. The
         * fragment stage applies adjustments in a fixed order: contrast, brightness, exposure,
         * saturation, shadows, highlights, then per-channel colour. Each step is skipped at its
         * neutral value: 1 for contrast, saturation and the colour channels, and 0 or below for
         * the others. The grey used by saturation and colour steps is the luminance of the
         * unadjusted pixel.
         */
        AdjustmentFilter() {
            // Worked values for one component: contrast 1.5 turns 0.7 into (0.7-0.5)*1.5+0.5 =
            // 0.8, and exposure 1 doubles a value. Shadows 0.5 raises a value to the power 1.5^4 ≈
            // 5.06, so 0.8 becomes about 0.32. Highlights 0.5 takes the square root, so 0.25
            // becomes 0.5. The colour step desaturates only the first channel that dominates. With
            // red adjustment 0.5 and rgb (0.9, 0.1, 0.1), 0.9/1.5 = 0.6 exceeds 0.2/1.5 ≈ 0.13, so
            // the pixel moves halfway toward grey and the green and blue tests are skipped.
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
                    "uniform sampler2D inputImageTexture;\n" +
                            "varying highp vec2 textureCoordinate;\n" +
                            "uniform lowp float contrast;\n" +
                            "uniform lowp float brightness;\n" +
                            "uniform highp float exposure;\n" +
                            "uniform highp float saturation;\n" +
                            "uniform highp float shadows;\n" +
                            "uniform highp float highlights;\n" +
                            "uniform highp float redAdjustment;\n" +
                            "uniform highp float greenAdjustment;\n" +
                            "uniform highp float blueAdjustment;\n" +
                            "\n" +
                            "// Values from \"Graphics Shaders: Theory and Practice\" by Bailey and Cunningham\n" +
                            "const mediump vec3 luminanceWeighting = vec3(0.2125, 0.7154, 0.0721);\n" +
                            "\n" +
                            "void main()\n" +
                            "{\n" +
                            "    highp vec4 textureColor = texture2D(inputImageTexture, textureCoordinate);\n" +
                            "    mediump float luminance = dot(textureColor.rgb, luminanceWeighting);\n" +
                            "    mediump vec3 greyScaleColor = vec3(luminance);\n" +
                            "\n" +
                            "    // contrast\n" +
                            "    if (contrast != 1.0) {\n" +
                            "        textureColor = vec4(((textureColor.rgb - vec3(0.5)) * contrast + vec3(0.5)), textureColor.w);\n" +
                            "    }\n" +
                            "    \n" +
                            "    // brightness\n" +
                            "    if (brightness != 0.0) {\n" +
                            "        textureColor = vec4((textureColor.rgb + vec3(brightness)), textureColor.w);\n" +
                            "    }\n" +
                            "\n" +
                            "    // exposure\n" +
                            "    if (exposure != 0.0) {\n" +
                            "        textureColor = vec4(textureColor.rgb * pow(2.0, exposure), textureColor.w);\n" +
                            "    }\n" +
                            "\n" +
                            "    // saturation\n" +
                            "    if (saturation != 1.0) {\n" +
                            "        textureColor = vec4(mix(greyScaleColor, textureColor.rgb, saturation), textureColor.w);\n" +
                            "    }\n" +
                            "\n" +
                            "    // shadows (0 should change nothing, 1 should make everything black, except true white)\n" +
                            "    if (shadows > 0.0) {\n" +
                            "        textureColor = vec4(pow(textureColor.r, pow(shadows + 1.0, 4.0)), pow(textureColor.g, pow(shadows + 1.0, 4.0)), pow(textureColor.b, pow(shadows + 1.0, 4.0)), textureColor.a);\n" +
                            "    }\n" +
                            "    // highlights (0 should change nothing, 1 should make everything white, even true black)\n" +
                            "    if (highlights > 0.0) {\n" +
                            "        textureColor = vec4(pow(textureColor.r, 1.0 - highlights), pow(textureColor.g, 1.0 - highlights), pow(textureColor.b, 1.0 - highlights), textureColor.a);\n" +
                            "    }\n" +
                            "\n" +
                            "    // rgb\n" +
                            "    if (redAdjustment < 1.0 || greenAdjustment < 1.0 || blueAdjustment < 1.0) {\n" +
                            "        // red\n" +
                            "        if (textureColor.r / (2.0 - (1.0 - redAdjustment)) > (textureColor.g + textureColor.b) / 1.5) { textureColor = vec4(mix(greyScaleColor, textureColor.rgb, redAdjustment), textureColor.a); }\n" +
                            "        // green\n" +
                            "        else if (textureColor.g / (2.0 - (1.0 - greenAdjustment)) > (textureColor.r + textureColor.b) / 1.5) { textureColor = vec4(mix(greyScaleColor, textureColor.rgb, greenAdjustment), textureColor.a); }\n" +
                            "        // blue\n" +
                            "        else if (textureColor.b / (2.0 - (1.0 - blueAdjustment)) > (textureColor.r + textureColor.g) / 1.5) { textureColor = vec4(mix(greyScaleColor, textureColor.rgb, blueAdjustment), textureColor.a); }\n" +
                            "    }\n" +
                            " \n" +
                            "    // final\n" +
                            "    gl_FragColor = textureColor;\n" +
                            " }");
        }

        @Override
        public void onInit() {
            super.onInit();

            // mGLProgId is only valid after super.onInit has built the program, so these lookups
            // must follow that call. The names must match the uniform declarations in the fragment
            // source.
            contrastLocation = GLES20.glGetUniformLocation(mGLProgId, "contrast");
            brightnessLocation = GLES20.glGetUniformLocation(mGLProgId, "brightness");
            exposureLocation = GLES20.glGetUniformLocation(mGLProgId, "exposure");
            saturationLocation = GLES20.glGetUniformLocation(mGLProgId, "saturation");
            shadowsLocation = GLES20.glGetUniformLocation(mGLProgId, "shadows");
            highlightsLocation = GLES20.glGetUniformLocation(mGLProgId, "highlights");
            redAdjustmentLocation = GLES20.glGetUniformLocation(mGLProgId, "redAdjustment");
            greenAdjustmentLocation = GLES20.glGetUniformLocation(mGLProgId, "greenAdjustment");
            blueAdjustmentLocation = GLES20.glGetUniformLocation(mGLProgId, "blueAdjustment");
        }

        /**
         * Builds a fresh runnable per call. If several calls come before a draw, every queued
         * runnable runs in order, and the last one's values stay in the uniforms.
         */
        public void setParams(ToolboxAdjustments toolboxAdjustments) {
            runOnDraw(AdjustmentParamsRunnable.create(this, toolboxAdjustments));
        }
    }
}
