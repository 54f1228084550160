/*
 * Renders one key/value pair from a list as a bold key stacked above its plain value, for use as
 * an item in a lazy list. The class holds the whole list, and calling the instance inside a
 * LazyItemScope with an item index draws that one entry, so the caller must pass indices taken
 * from this same list.
 */
package com.cyvonix.app.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

class TagItemContent(
    private val tagsList: List<Pair<String, String>>
) {
    @Composable
    operator fun androidx.compose.foundation.lazy.LazyItemScope.invoke(index: Int) {
        // The index must lie in 0 until tagsList.size, or the list lookup throws
        // IndexOutOfBoundsException.
        val (key, value) = tagsList[index]
        Column(
            modifier = Modifier.padding(bottom = 12.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Text(
                text = key,
                fontWeight = FontWeight.Bold,
                style = MaterialTheme.typography.bodyMedium
            )
            // This puts a 4dp gap between the key and its value.
            Spacer(Modifier.height(4.dp))
            Text(
                text = value,
                style = MaterialTheme.typography.bodyMedium
            )
        }
    }
}
