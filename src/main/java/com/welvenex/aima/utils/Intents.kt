/*
 * Builds the implicit intents the app launches: open a URL, compose an email, share plain text,
 * and share an image file by content URI. Each only constructs the intent; the caller starts it.
 */
package com.welvenex.aima.utils

import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.core.content.FileProvider
import java.io.File

fun getWebIntent(url: String): Intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))

/**
 * ACTION_SENDTO with a bare mailto: URI offers only email apps. No recipient is set.
 */
fun getMailIntent(subject: String, body: String): Intent = Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"))
    .putExtra(Intent.EXTRA_SUBJECT, subject)
    .putExtra(Intent.EXTRA_TEXT, body)

fun getTextIntent(text: String): Intent = Intent(Intent.ACTION_SEND)
    .setType("text/plain")
    .putExtra(Intent.EXTRA_TEXT, text)

/**
 * Shares a file of the cache directory through the app's FileProvider, with read access granted to
 * the receiver.
 */
fun getShareImageIntent(context: Context, path: String, message: String): Intent = Intent(Intent.ACTION_SEND)
    .setType("image/png")
    .putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(context, "${context.packageName}.fileprovider", File(path)))
    .putExtra(Intent.EXTRA_TEXT, message)
    .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
