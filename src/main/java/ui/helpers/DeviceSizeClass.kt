package ui.helpers

import androidx.compose.ui.unit.Dp
import com.belnovo.brilatec.DeviceType
import com.belnovo.brilatec.HeightClass
import com.belnovo.brilatec.WidthClass

/** The size class of the window the app draws in, as CategorizeDeviceSize measures it. */
data class DeviceSizeClass(
    val widthClass: WidthClass,
    val heightClass: HeightClass,
    val deviceType: DeviceType,
    val width: Dp,
    val height: Dp,
)
