/*
 * Orders items ascending by CollectionModel index, and any T that is not a CollectionModel throws
 * ClassCastException.
 */
package com.welvenex.aima.screens.avatars

import com.welvenex.aima.data.CollectionModel

class AvatarsSortByIndex<T> : Comparator<T> {
    override fun compare(o1: T, o2: T): Int = compareValues((o1 as CollectionModel).index, (o2 as CollectionModel).index)
}
