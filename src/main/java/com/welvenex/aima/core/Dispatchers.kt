/*
 * Shorthand suspend helpers that run a block under withContext on the IO, Default or main
 * dispatcher and return the block's result.
 */
package com.welvenex.aima.core

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun <T> onIO(block: suspend CoroutineScope.() -> T): T {
    return withContext(
        Dispatchers.IO,
        block
    )
}

suspend fun <T> onDefault(block: suspend CoroutineScope.() -> T): T {
    return withContext(
        Dispatchers.Default,
        block
    )
}


/**
 * Main.immediate runs the block straight away if the caller is already on the main thread.
 */
suspend fun <T> onMain(block: suspend CoroutineScope.() -> T): T {
    return withContext(
        Dispatchers.Main.immediate,
        block
    )
}
