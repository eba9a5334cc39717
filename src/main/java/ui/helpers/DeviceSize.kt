/*
 * Measures the space it is given and sorts it into a width class, a height class and a phone or
 * tablet type. It then passes the resulting DeviceSizeClass to the caller's content. The box fills
 * its parent, so the classes describe the full area available to it.
 */
package ui.helpers

import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.BoxWithConstraintsScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.belnovo.brilatec.DeviceType
import com.belnovo.brilatec.HeightClass
import com.belnovo.brilatec.WidthClass

@Composable
fun CategorizeDeviceSize(content: @Composable (DeviceSizeClass) -> Unit) {
    BoxWithConstraints(modifier = Modifier.fillMaxSize()) {
        // The helper is an extension on the box's scope, so maxWidth and maxHeight are read from
        // these constraints.
        runDeviceSizeContent(content)
    }
}

@Composable
private fun BoxWithConstraintsScope.runDeviceSizeContent(content: @Composable (DeviceSizeClass) -> Unit) {
    val deviceSize = try {
        val w = maxWidth
        val h = maxHeight
        // Each bound excludes its limit: 499dp is NARROW, exactly 500dp is NORMAL and 900dp is
        // WIDE.
        val widthClass = when {
            w < 500.dp -> WidthClass.NARROW
            w < 900.dp -> WidthClass.NORMAL
            else -> WidthClass.WIDE
        }
        val heightClass = when {
            h < 480.dp -> HeightClass.SMALL
            else -> HeightClass.REGULAR
        }
        val type = when {
            // TABLET needs both a non-narrow width and a height of at least 480dp. For example,
            // 800x400dp is NORMAL by width but SMALL by height, so it counts as PHONE.
            widthClass != WidthClass.NARROW && heightClass == HeightClass.REGULAR -> DeviceType.TABLET
            else -> DeviceType.PHONE
        }
        DeviceSizeClass(widthClass, heightClass, type, w, h)
    } catch (e: Exception) {
        // Fall back to a narrow phone layout when the constraints can't be read.
        DeviceSizeClass(
            widthClass = WidthClass.NARROW,
            heightClass = HeightClass.REGULAR,
            deviceType = DeviceType.PHONE,
            width = 0.dp,
            height = 0.dp
        )
    }

    content(deviceSize)
}
