/*
 * Lays out itemCount cells in rows of one or two equal-width columns, sized from the available
 * width, and calls content with each cell's index in row-major order, so the caller maps indices
 * to its own data.
 */
package ui.helpers

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

@Composable
fun ResponsiveGrid(modifier: Modifier = Modifier, itemWidth: Dp = 200.dp, itemCount: Int, content: @Composable (Int) -> Unit) {
    BoxWithConstraints(modifier = modifier.fillMaxWidth()) {
        val minColumns = 1
        val maxColumns = 2
        // Dp divided by Dp is a plain number and toInt truncates: 450dp over 200dp gives 2, while
        // a width under one itemWidth gives 0, raised here to 1.
        val columns = maxOf(minColumns, (maxWidth / itemWidth).toInt())
        // Capped at two, so even 900dp wide still yields two columns.
        val actualColumns = minOf(columns, maxColumns)
        Column(
            modifier = Modifier.fillMaxWidth(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            val itemsPerColumn = itemCount / actualColumns
            val extraItems = itemCount % actualColumns
            // Full rows plus one partial row: 5 items in 2 columns gives 2 full rows, 1 left over,
            // so 3 rows; itemCount 0 draws no rows.
            val rowCount = itemsPerColumn + if (extraItems > 0) 1 else 0
            for (row in 0 until rowCount) {
                val startIndex = row * actualColumns
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.spacedBy(16.dp),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    for (col in 0 until actualColumns) {
                        val index = startIndex + col
                        Box(
                            modifier = Modifier.weight(1f),
                            contentAlignment = Alignment.TopStart
                        ) {
                            // Past the end, such as index 5 in that last row, an empty weighted
                            // Box keeps the lone item as wide as those above.
                            if (index < itemCount) {
                                content(index)
                            }
                        }
                    }
                }
            }
        }
    }
}
