/*
 * Builds the player's bottom bar. It shows a swipeable box whose two swipe actions step to the
 * next or previous item and which wraps a top row, a progress row (page progress, italic title,
 * time) and spacing for the navigation bar. PlayerBottomBar renders nothing while a full-screen
 * image is set and animates the bar away in full-screen mode. swipeControlsContent collects the
 * hint flow and hands it down to bottomBarContent, which also collects the current item. The top
 * and progress rows are laid out with font scale pinned to 1, and the top row is forced
 * left-to-right unless the width class is NARROW.
 */
package ui.player

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.asPaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.navigationBars
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.widthIn
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.SkipNext
import androidx.compose.material.icons.rounded.SkipPrevious
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalLayoutDirection
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.intl.LocaleList
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.LayoutDirection
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.belnovo.brilatec.DeviceType
import com.belnovo.brilatec.HeightClass
import com.belnovo.brilatec.WidthClass
import com.belnovo.brilatec.Common
import com.belnovo.brilatec.data.model.ContentItem
import com.belnovo.brilatec.viewmodels.player.PlayerViewModel
import ui.helpers.AnimatedVisibilityScale
import ui.helpers.DeviceSizeClass
import ui.helpers.rememberHighContrastEnabled
import ui.helpers.SCSwipeToDismissBox
import app.ui.controls.AbstractControl
import app.ui.controls.SwipeSpecific
import app.player.subviews.PageProgress
import app.player.subviews.TimeProgress
import kotlinx.coroutines.CoroutineScope

@Composable
fun PlayerBottomBar(deviceSizeClass: DeviceSizeClass, playerViewModel: PlayerViewModel) {
	// The whole bar, including its coroutine scope, leaves the composition while fullScreenImage
	// holds any non-null value.
	if ( playerViewModel.fullScreenImage.value == null ) {
		// The scope is bound to this composition and is shared by both swipe lambdas below, so
		// work launched from a swipe is cancelled when the bar leaves the composition.
		val coroutineScope = rememberCoroutineScope()
		
		AnimatedVisibilityScale(!playerViewModel.fullScreen.value) {
			swipeControlsContent(playerViewModel, coroutineScope, deviceSizeClass)
		}
	}
	
}

@Composable
private fun swipeControlsContent( model : PlayerViewModel, scope : CoroutineScope, sizeClass : DeviceSizeClass ) {
	val hint = model.document.showHint.collectAsStateWithLifecycle()
	val icons : Icons.Rounded = Icons.Rounded
	
	// The Next control passes 1 to FadeContentLambda and the Previous control passes 0. The last
	// argument is true only when the hint is not showing and the width class is NARROW.
	SCSwipeToDismissBox(
		AbstractControl(
			stringResource(com.belnovo.brilatec.R.string.NextName_Text),
				false, remember(scope, model) { FadeContentLambda(scope, model, 1) }, MaterialTheme.colorScheme.primary, MaterialTheme.colorScheme.onPrimary,
				icons.SkipNext, SwipeSpecific(Modifier.size(40.dp), false)),
		Modifier,
		AbstractControl(
			stringResource( com.belnovo.brilatec.R.string.PreviousName_Text),
				false, remember(scope, model) { FadeContentLambda(scope, model, 0) }, MaterialTheme.colorScheme.primary, MaterialTheme.colorScheme.onPrimary,
				icons.SkipPrevious, SwipeSpecific(Modifier.size(40.dp), false)),
		{ bottomBarContent(model, sizeClass, hint) },
		!hint.value && sizeClass.widthClass == WidthClass.NARROW
	)
}

@Composable
private fun topRowContent( model: PlayerViewModel, sizeClass : DeviceSizeClass, hint : State<*> ) {
	// The unchecked cast requires the hint state to hold a Boolean. Any other value throws
	// ClassCastException here.
	PlayerBottomBarTopRow(hint.value as Boolean, sizeClass, model)
}

@Composable
private fun BoxScope.progressContent( model: PlayerViewModel, sizeClass : DeviceSizeClass, item: State<*> ) {
	
	PageProgress( model )
	
	// High-contrast mode raises the title's opacity from 0.5 to 0.9.
	val alpha = if( rememberHighContrastEnabled().value == true ) { 0.9f } else { 0.5f }
	val language = ( item.value as ContentItem? )?.language
	
	// A null item yields an empty title rather than skipping the Text.
	val title = with( item.value as ContentItem? ) { this?.title ?: "" }
	// A locale span is attached only when the item has a language. Otherwise localeList stays null
	// and the ambient locale applies.
	val annotatedString = AnnotatedString( title, SpanStyle( localeList = if( language == null ) { null } else {
			LocaleList( language )
		} ) )
	
	val textStyle = MaterialTheme.typography.bodySmall.copy(fontStyle = FontStyle.Italic)
	// Single line, ellipsized, capped at 180dp for NARROW widths and 300dp otherwise. It is
	// centered in the Box, while TimeProgress sits at the end.
	Text(	annotatedString,
			Modifier.align(Alignment.Center).widthIn(max = if( sizeClass.widthClass == WidthClass.NARROW ) { 180.dp } else { 300.dp }),
			MaterialTheme.colorScheme.onSurface.copy(alpha = alpha),
			overflow = TextOverflow.Ellipsis,
			maxLines = 1,
			style = textStyle
	)
	
	TimeProgress(model, Modifier.align(Alignment.CenterEnd))
}

@Composable
private fun topRowLayoutContent( model : PlayerViewModel, sizeClass : DeviceSizeClass, hint : State<*> ) {
	if( sizeClass.widthClass == WidthClass.NARROW ) {
		topRowContent( model = model, sizeClass = sizeClass, hint = hint )
	} else {
		// Outside NARROW widths the top row keeps left-to-right order even under a right-to-left
		// locale.
		CompositionLocalProvider(LocalLayoutDirection provides LayoutDirection.Ltr) {
			topRowContent( model, sizeClass, hint )
		}
	}
}

@Composable
private fun bottomBarContent( model : PlayerViewModel, sizeClass : DeviceSizeClass, hint : State<*> ) {
	val localContext = LocalContext.current
	val localDensity = LocalDensity.current
	
	// Keeps the screen's pixel density but ignores the user's font scale, so text in these rows
	// does not grow with system font settings.
	val density = Density( localDensity.density, fontScale = 1f )
	// The navigation bar's bottom inset is reused for both the progress row and the trailing
	// spacer.
	val bottom = WindowInsets.navigationBars.asPaddingValues().calculateBottomPadding()
	val item = model.document.currentItem.collectAsStateWithLifecycle()
	
	Box(Modifier.fillMaxWidth().background( MaterialTheme.colorScheme.surfaceContainer ), contentAlignment = Alignment.Center ) {
		Column(Modifier.align(Alignment.Center), verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.CenterHorizontally) {
			
			CompositionLocalProvider(LocalDensity provides density ) {
				topRowLayoutContent( model, sizeClass, hint )
			}
			
			// The progress row appears only on phones with REGULAR height. Other devices get just
			// the top row and spacer.
			if( sizeClass.deviceType == DeviceType.PHONE && sizeClass.heightClass == HeightClass.REGULAR ) {
				Box(
					Modifier
						.heightIn(min = if( !Common.isGestureNavigationEnabled() ) { 0.dp } else { bottom })
						.padding(bottom = if( !Common.isGestureNavigationEnabled() ) { 8.dp } else { 12.dp })
						.padding(horizontal = if( sizeClass.widthClass == WidthClass.NARROW ) { 32.dp } else { 48.dp } )
						.fillMaxWidth()
				) {
					
					CompositionLocalProvider(LocalDensity provides density ) {
						progressContent( model, sizeClass, item )
					}
				}
			}
			
			// Keeps the bar clear of the navigation buttons when gesture navigation is off
			if( !Common.isGestureNavigationEnabled() ) {
				// The spacer is at least the inset height, plus 12dp of padding.
				Box(
					Modifier
						.heightIn(min = bottom)
						.padding(bottom = 12.dp)
						.fillMaxWidth()
				)
			}
		}
	}
}
