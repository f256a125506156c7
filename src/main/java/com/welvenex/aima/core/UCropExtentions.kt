package com.welvenex.aima.core

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle

import com.yalantis.ucrop.UCropActivity

/**
 * Equal X and Y values give a square crop, so only their ratio matters.
 */
private const val RATIO = 9.0f
private const val MAX_SIZE = 1024

fun getUCropIntent(context: Context, source: Uri, destination: Uri): Intent {
    val intent = Intent()
    intent.setClass(context, UCropActivity::class.java)
    val options = Bundle()
    // These keys must match the extra names UCropActivity reads.
    options.putFloat("com.yalantis.ucrop.AspectRatioX", RATIO)
    options.putFloat("com.yalantis.ucrop.AspectRatioY", RATIO)
    // Caps the cropped output at 1024 pixels on each side.
    options.putInt("com.yalantis.ucrop.MaxSizeX", MAX_SIZE)
    options.putInt("com.yalantis.ucrop.MaxSizeY", MAX_SIZE)
    options.putParcelable("com.yalantis.ucrop.InputUri", source)
    options.putParcelable("com.yalantis.ucrop.OutputUri", destination)
    // 100 is the highest quality for the WebP output.
    options.putInt("com.yalantis.ucrop.CompressionQuality", 100)
    options.putString(
        "com.yalantis.ucrop.CompressionFormatName",
        Bitmap.CompressFormat.WEBP.name
    )
    intent.putExtras(options)
    return intent
}
