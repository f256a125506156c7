/*
 * Lists the three states a guide row can show, each drawn with its own icon.
 */
package com.welvenex.aima.ui

enum class GuideStatus {
    Positive, Negative, Loading
}
