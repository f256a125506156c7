/*
 * Enumerates image styles, each pairing an Android string resource id for its displayed name with
 * a drawable resource id for its preview image.
 */
package com.welvenex.aima.data

import com.welvenex.aima.R

enum class Style(val localizedName: Int, val image: Int) {
    Neo_Impressionist(R.string.style_1, R.drawable.style_1),
    Bon_Voyage(R.string.style_2, R.drawable.style_2),
    Fantasy(R.string.style_3, R.drawable.style_3),
    Holy(R.string.style_4, R.drawable.style_4),
    Technology(R.string.style_5, R.drawable.style_5),
    Dark_Fantasy(R.string.style_6, R.drawable.style_6),
    Art_Statiom(R.string.style_7, R.drawable.style_7),
    Epic(R.string.style_8, R.drawable.style_8),
}
