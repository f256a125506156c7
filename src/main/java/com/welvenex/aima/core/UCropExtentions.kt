/*
 * Builds an Intent that opens UCropActivity to crop the image at source and write the result to
 * destination, with all crop settings passed as extras.
 */
package com.welvenex.aima.core

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle

import com.yalantis.ucrop.UCrop
import com.yalantis.ucrop.UCropActivity

private const val RATIO = 9.0f
private const val MAX_SIZE = 1024

fun getUCropIntent(context: Context, source: Uri, destination: Uri): Intent {
    val intent = Intent()
    intent.setClass(context, UCropActivity::class.java)
    val options = Bundle()
    // Equal X and Y ratios of 9 make the crop frame square (9:9 is 1:1).
    options.putFloat(UCrop.EXTRA_ASPECT_RATIO_X, RATIO)
    options.putFloat(UCrop.EXTRA_ASPECT_RATIO_Y, RATIO)
    options.putInt(UCrop.EXTRA_MAX_SIZE_X, MAX_SIZE)
    options.putInt(UCrop.EXTRA_MAX_SIZE_Y, MAX_SIZE)
    options.putParcelable(UCrop.EXTRA_INPUT_URI, source)
    options.putParcelable(UCrop.EXTRA_OUTPUT_URI, destination)
    // The output is saved as WEBP at quality 100, capped at 1024 by 1024 pixels.
    options.putInt(UCrop.Options.EXTRA_COMPRESSION_QUALITY, 100)
    options.putString(
        UCrop.Options.EXTRA_COMPRESSION_FORMAT_NAME,
        Bitmap.CompressFormat.WEBP.name
    )
    intent.putExtras(options)
    return intent
}
