/*
 * Holds four captured values and a caseIndex; on invoke it either forwards them with the two
 * arguments to a call taking a Composer and an Int (cases 0 and 1) or, for any other index, runs a
 * string filter. The filter receives a text and its item index. A text over the length limit
 * yields false. An all-digit text records its index in matchedIndex and yields true. Any other
 * text loses its leading and trailing runs of digits or vd.e0_2.e characters and, if a letter
 * remains, is appended to the shared matches list.
 */
package androidx.compose.material3.internal

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.material3.TextFieldLabelPosition
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier

class k_2(
    val first: Any?,
    val second: Any?,
    val third: Any?,
    val fourth: Any?,
    val caseIndex: Int,
) : Function2<Any?, Any?, Any?> {
	override fun invoke(arg1: Any?, arg2: Any?): Any? {
		return when (caseIndex) {
			0 -> BasicEdgeToEdgeDialog_androidKt.a(
				first as Modifier,
				second as State<*>,
				third as State<*>,
				fourth as State<*>,
				arg1 as Composer,
				arg2 as Int
			)
			1 -> TextFieldImplKt.f(
				first as MutableState<*>,
				second as TextFieldLabelPosition,
				third as PaddingValues,
				fourth as Function2<*, *, *>,
				arg1 as Composer,
				arg2 as Int
			)
			else -> {
                val ratio = first as kotlin.jvm.internal.e0_2
                val minLength = second as kotlin.jvm.internal.g0
                val matches = third as kotlin.jvm.internal.i0_2
                val matchedIndex = fourth as kotlin.jvm.internal.g0
                var str = arg1 as String
                val itemIndex = arg2 as Int

                // An empty string counts as numeric, because all over no characters is true, so an
                // empty str records itemIndex and returns true.
                fun isNumericString(value: String?): Boolean {
                    return value?.all { it.isDigit() } ?: false
                }

                var result = false
                // The limit is 150 divided by ratio.l. With ratio.l = 2, a 76-character string is
                // skipped and result stays false, while a 75-character string goes on to the
                // checks.
                if (!(str.length > 150.0 / ratio.l)) {
                    val numeric = isNumericString(str)
                    if (!numeric) {
                        // strip the leading run of digits and separator characters
                        var prefixLength = 0
                        while (prefixLength < str.length) {
                            val charAt = str[prefixLength]
                            if (!charAt.isDigit() && !vd.e0_2.e(charAt)) {
                                break
                            }
                            prefixLength++
                        }
                        if (prefixLength > 0) {
                            str = str.substring(prefixLength)
                        }
                        // count the trailing run of digits and separator characters
                        var suffixLength = 0
                        // The minLength.l test does not change inside the loop, so it only decides
                        // whether any trimming happens. For a non-empty remainder the loop stops
                        // before index 0, because the prefix strip left a first character that is
                        // neither a digit nor accepted by vd.e0_2.e.
                        while (minLength.l < str.length &&
                            (vd.e0_2.e(str[str.length - 1 - suffixLength]) || str[str.length - 1 - suffixLength].isDigit())
                        ) {
                            suffixLength++
                        }
                        if (suffixLength > 0) {
                            str = str.substring(0, str.length - suffixLength)
                        }
                        // A remainder made only of punctuation or spaces is dropped here rather
                        // than added to matches.
                        if (str.any { it.isLetter() }) {
                            val mutableList = matches.l as MutableList<String>
                            mutableList.add(str)
                        }
                    }
                    if (numeric) {
                        matchedIndex.l = itemIndex
                    }
                    result = numeric
                }
                result
            }
		}
	}
}
