/*
 * Names each available image filter and builds two matching implementations: an image-pipeline
 * postprocessor for still images and a FilterHost for GL rendering. Lookup-table filters use the
 * same PNG name in both builders, loaded through one shared LutLoader, so renaming an asset means
 * changing both switches. fromNames and toNames convert between constants and their names for
 * string-array storage or transfer.
 */
package com.lormetia.frontback.capture.filter;

import android.content.Context;

import com.lormetia.frontback.capture.gl.effects.Film400FilterGroup;
import com.lormetia.frontback.capture.gl.effects.HatchFilter;
import com.lormetia.frontback.capture.gl.effects.KuwaharaShaderFilter;
import com.lormetia.frontback.capture.gl.effects.NoisePixelateFilter;
import com.lormetia.frontback.capture.gl.effects.OldFilmFilterGroup;
import com.lormetia.frontback.capture.gl.effects.PulpFilmFilterGroup;
import com.lormetia.frontback.capture.gl.effects.SketchFilter;
import com.lormetia.frontback.capture.gl.effects.SmoothFilter;
import com.lormetia.frontback.capture.gl.effects.StripeOverlayGroup;
import com.lormetia.frontback.capture.gl.effects.StrokeFilterGroup;
import com.lormetia.frontback.capture.gl.hosts.BitmapFilterHost;
import com.lormetia.frontback.capture.gl.hosts.FilterHost;
import com.lormetia.frontback.capture.gl.hosts.MultiPassFilterHost;
import com.lormetia.frontback.capture.gl.postprocessors.ToneFilter;
import com.lormetia.frontback.capture.gl.postprocessors.SaturationFilter;
import com.lormetia.frontback.capture.gl.postprocessors.ContrastFilter;
import com.lormetia.frontback.capture.gl.postprocessors.EmbossFilter;
import com.lormetia.frontback.capture.gl.postprocessors.JcvdFilter;
import com.lormetia.frontback.capture.gl.processor.KuwaharaFilter;
import com.lormetia.frontback.capture.gl.postprocessors.LookupFilter;
import com.lormetia.frontback.capture.gl.postprocessors.MoonFilter;
import com.lormetia.frontback.capture.gl.postprocessors.NobodyFilter;
import com.lormetia.frontback.capture.gl.postprocessors.PencilFilter;
import com.lormetia.frontback.capture.gl.postprocessors.PixelationFilter;
import com.lormetia.frontback.capture.gl.postprocessors.PulpFilter;
import com.lormetia.frontback.capture.gl.render.LutLoader;
import com.lormetia.frontback.common.inject.Injector;

import java.util.ArrayList;
import java.util.List;

import jp.wasabeef.fresco.processors.gpu.PixelationFilterPostprocessor;
import jp.wasabeef.fresco.processors.gpu.SepiaFilterPostprocessor;
import jp.wasabeef.fresco.processors.gpu.ToonFilterPostprocessor;
import jp.co.cyberagent.android.gpuimage.GPUImageEmbossFilter;
import jp.co.cyberagent.android.gpuimage.GPUImagePixelationFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageSepiaFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageToonFilter;

/**
 * Constant names are the text form that fromNames and toNames use, so renaming a constant changes
 * which names parse.
 */
public enum FilterType {
    ColoredManga,
    Kuwahara,
    Toon,
    Sepia,
    Pixel,
    Emboss,
    Bloom,
    PerlinPixellate,
    Pencil2,
    Amatorka,
    MissEtikate,
    JCVD,
    Brannan,
    InkWell,
    Nashville,
    Kelvin,
    ColorPencil,
    F2046,
    Budapest,
    Armageddon,
    Domino,
    Durden,
    Wonder,
    Moon,
    Nobody,
    Pulp;

    /**
     * Resolved once when the enum class initializes, so the injector's core component must be
     * ready before FilterType is first used; if this throws, class initialization fails.
     */
    private static final LutLoader filterAssets = Injector.getCoreComponent().lutLoader();

    /**
     * Builds a new postprocessor on each call. Every constant has a case, so the default throws
     * only for a constant added without one.
     */
    public com.facebook.imagepipeline.request.BasePostprocessor createImageFilter(Context context) {
        jp.wasabeef.fresco.processors.gpu.GPUFilterPostprocessor filter;
        // Several constants map to differently named classes, for example ColoredManga to
        // ContrastFilter and ColorPencil to SaturationFilter; go by the case, not the name.
        switch (this) {
            case ColoredManga:
                filter = new ContrastFilter(context);
                break;
            case Kuwahara:
                filter = new KuwaharaFilter(context);
                break;
            case Toon:
                // Same parameters as the GPU Toon filter, so both paths get the same settings.
                filter = new ToonFilterPostprocessor(context, 0.9f, 8f);
                break;
            case Sepia:
                filter = new SepiaFilterPostprocessor(context);
                break;
            case Pixel:
                filter = new PixelationFilterPostprocessor(context, 14f);
                break;
            case Emboss:
                filter = new EmbossFilter(context);
                break;
            case Bloom:
                filter = new ToneFilter(context);
                break;
            case PerlinPixellate:
                filter = new PixelationFilter(context);
                break;
            case ColorPencil:
                filter = new SaturationFilter(context);
                break;
            case Pencil2:
                filter = new PencilFilter(context);
                break;
            case Amatorka:
                // Lookup filters receive the shared loader and a PNG name; createGpuFilter loads
                // the same name for the same constant.
                filter = new LookupFilter(context, filterAssets, "amatorka.png");
                break;
            case MissEtikate:
                filter = new LookupFilter(context, filterAssets, "miss_etikate.png");
                break;
            case JCVD:
                // JCVD, Moon, Nobody and Pulp get the loader itself rather than one PNG name.
                filter = new JcvdFilter(context, filterAssets);
                break;
            case Brannan:
                filter = new LookupFilter(context, filterAssets, "brannan.png");
                break;
            case InkWell:
                filter = new LookupFilter(context, filterAssets, "inkwell.png");
                break;
            case Nashville:
                filter = new LookupFilter(context, filterAssets, "nashville.png");
                break;
            case Kelvin:
                filter = new LookupFilter(context, filterAssets, "lord_kelvin.png");
                break;
            case F2046:
                filter = new LookupFilter(context, filterAssets, "2046.png");
                break;
            case Budapest:
                filter = new LookupFilter(context, filterAssets, "budapest.png");
                break;
            case Armageddon:
                filter = new LookupFilter(context, filterAssets, "armageddon.png");
                break;
            case Domino:
                filter = new LookupFilter(context, filterAssets, "domino.png");
                break;
            case Durden:
                filter = new LookupFilter(context, filterAssets, "durden.png");
                break;
            case Wonder:
                filter = new LookupFilter(context, filterAssets, "wonder.png");
                break;
            case Moon:
                filter = new MoonFilter(context, filterAssets);
                break;
            case Nobody:
                filter = new NobodyFilter(context, filterAssets);
                break;
            case Pulp:
                filter = new PulpFilter(context, filterAssets);
                break;
            default:
                throw new RuntimeException("Unsupported filter " + name());
        }
        return filter;
    }

    /**
     * Builds a new host on each call: FilterHost wraps a single shader, BitmapFilterHost a lookup
     * bitmap, and MultiPassFilterHost a filter group for Pencil2, JCVD, Moon, Nobody and Pulp. The
     * default is unreachable while every constant has a case.
     */
    public FilterHost createGpuFilter() {
        FilterHost filter;
        switch (this) {
            case ColoredManga:
                filter = new FilterHost<>(new SketchFilter());
                break;
            case Kuwahara:
                filter = new FilterHost<>(new KuwaharaShaderFilter());
                break;
            case Toon:
                filter = new FilterHost<>(new GPUImageToonFilter(0.9f, 8f));
                break;
            case Sepia:
                filter = new FilterHost<>(new GPUImageSepiaFilter());
                break;
            case Pixel:
                GPUImagePixelationFilter pixelFilter = new GPUImagePixelationFilter();
                // The pixel size is set after construction and matches the 14f of the still Pixel
                // postprocessor.
                pixelFilter.setPixel(14f);
                filter = new FilterHost<>(pixelFilter);
                break;
            case Emboss:
                filter = new FilterHost<>(new GPUImageEmbossFilter());
                break;
            case Bloom:
                filter = new FilterHost<>(new SmoothFilter());
                break;
            case PerlinPixellate:
                filter = new FilterHost<>(new NoisePixelateFilter(0.05f, 14f));
                break;
            case ColorPencil:
                filter = new FilterHost<>(new HatchFilter());
                break;
            case Pencil2:
                filter = new MultiPassFilterHost<>(new StrokeFilterGroup());
                break;
            case Amatorka:
                // load is called on every invocation that builds a lookup filter, so the PNG named
                // here must exist in the loader's assets.
                filter = new BitmapFilterHost(filterAssets.load("amatorka.png"));
                break;
            case MissEtikate:
                filter = new BitmapFilterHost(filterAssets.load("miss_etikate.png"));
                break;
            case JCVD:
                filter = new MultiPassFilterHost<>(new StripeOverlayGroup(filterAssets));
                break;
            case Brannan:
                filter = new BitmapFilterHost(filterAssets.load("brannan.png"));
                break;
            case InkWell:
                filter = new BitmapFilterHost(filterAssets.load("inkwell.png"));
                break;
            case Nashville:
                filter = new BitmapFilterHost(filterAssets.load("nashville.png"));
                break;
            case Kelvin:
                filter = new BitmapFilterHost(filterAssets.load("lord_kelvin.png"));
                break;
            case F2046:
                filter = new BitmapFilterHost(filterAssets.load("2046.png"));
                break;
            case Budapest:
                filter = new BitmapFilterHost(filterAssets.load("budapest.png"));
                break;
            case Armageddon:
                filter = new BitmapFilterHost(filterAssets.load("armageddon.png"));
                break;
            case Domino:
                filter = new BitmapFilterHost(filterAssets.load("domino.png"));
                break;
            case Durden:
                filter = new BitmapFilterHost(filterAssets.load("durden.png"));
                break;
            case Wonder:
                filter = new BitmapFilterHost(filterAssets.load("wonder.png"));
                break;
            case Moon:
                // Moon, Nobody and Pulp pass the loader to their groups, matching the loader-based
                // still filters of the same constants.
                filter = new MultiPassFilterHost<>(new OldFilmFilterGroup(filterAssets));
                break;
            case Nobody:
                filter = new MultiPassFilterHost<>(new Film400FilterGroup(filterAssets));
                break;
            case Pulp:
                filter = new MultiPassFilterHost<>(new PulpFilmFilterGroup(filterAssets));
                break;
            default:
                throw new RuntimeException("Unsupported filter " + name());
        }
        return filter;
    }

    /**
     * Converts names in array order, keeping duplicates; an empty array yields an empty list.
     * valueOf needs an exact, case-sensitive match and throws IllegalArgumentException for an
     * unknown name or NullPointerException for a null entry, so one bad entry fails the whole
     * call.
     */
    public static List<FilterType> fromNames(String[] names) {
        List<FilterType> types = new ArrayList<>();
        for (int i = 0; i < names.length; i++) {
            types.add(FilterType.valueOf(names[i]));
        }
        return types;
    }

    /**
     * Inverse of fromNames: toNames followed by fromNames returns an equal list, and an empty list
     * gives an empty array.
     */
    public static String[] toNames(List<FilterType> types) {
        String[] names = new String[types.size()];
        for (int i = 0; i < types.size(); i++) {
            names[i] = types.get(i).name();
        }
        return names;
    }
}
