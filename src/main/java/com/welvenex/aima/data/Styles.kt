/*
 * Lists all eight Style constants in their declaration order.
 */
package com.welvenex.aima.data

val styleList = listOf(
    Style.Neo_Impressionist,
    Style.Bon_Voyage,
    Style.Fantasy,
    Style.Holy,
    Style.Technology,
    Style.Dark_Fantasy,
    Style.Art_Statiom,
    Style.Epic,
)
