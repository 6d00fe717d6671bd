/*
 * Annotation type whose implicitly static constant lists filter types in three rows.
 */
package com.lormetia.frontback.capture.filter;

public @interface FilterGroups {
    FilterType[][] groups = {
            {FilterType.Sepia},
            {FilterType.Pixel, FilterType.Emboss},
            {FilterType.Kuwahara, FilterType.Toon, FilterType.ColoredManga }
    };
}
