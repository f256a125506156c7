/*
 * Builds the rows of a lazy list of collections: once the load is a Success it emits one row per
 * entry of the sorted list, otherwise placeholder rows. Tapping a row navigates either to a
 * prompts route or to a result route.
 */
package com.welvenex.aima.screens.avatars

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.navigation.NavController

import com.airbnb.mvrx.Async
import com.airbnb.mvrx.Success
import com.welvenex.aima.data.CollectionModel
import com.welvenex.aima.data.resultNavType
import com.welvenex.aima.screens.resultprogress.ResultArgs

internal class AvatarsCollectionList(
    private val collections: Async<List<CollectionModel>>,
    private val sortedCollectionList: SnapshotStateList<CollectionModel>,
    private val navController: NavController
) : (LazyListScope) -> Unit {

    /**
     * Row count, keys and contents all come from sortedCollectionList, while collections only
     * decides whether real rows are shown, so the two must stay in step.
     */
    override fun invoke(lazyListScope: LazyListScope) {
        // Loading, Fail and Uninitialized all fall through to the placeholder branch.
        if (collections is Success) {
            // Keys are collection ids, so each id must be unique within the list.
            lazyListScope.items(
                count = sortedCollectionList.size,
                key = {
                    sortedCollectionList[it].id
                },
                itemContent = {
                    val collection = sortedCollectionList[it]
                    CollectionItem(
                        modifier = Modifier.height(116.dp),
                        collectionModel = collection,
                        isDone = collection.isDone,
                        open = {
                            if (collection.isDone) {
                                // Done collections open the prompts route built from their id and
                                // index.
                                navController.navigate(getPromptsScreenRoute(collection.id, collection.index))
                            } else {
                                // Unfinished collections open the result route with the id and a
                                // null second argument.
                                navController.navigate(resultNavType.getRoute(ResultArgs(collection.id, null)))
                            }
                        }
                    )
                    Spacer(modifier = Modifier.height(16.dp))
                }
            )
        } else {
            // Placeholder rows while the collections are loading
            lazyListScope.items(10) { AvatarsItemPlaceholder() }
        }
    }
}
