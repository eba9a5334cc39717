/*
 * Shows a purchase screen that reads billing UI state from a view model and lays out an icon,
 * texts and two buttons according to the device's size classes. State flows one way: the view
 * model's flow is collected into billingState, which drives the button states, price, spinner and
 * snackbar alerts. User actions flow back as calls: the main button calls model.buyPro(context)
 * and the text button finishes the hosting Activity. Both buttons stay disabled while isWorking or
 * isBuying is set, so only one billing action can run at a time.
 */
package ui.buypro

import android.app.Activity
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Shop
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Button
import androidx.compose.material3.Icon
import androidx.compose.material3.LoadingIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.activity.compose.BackHandler
import com.belnovo.brilatec.R
import com.belnovo.brilatec.DeviceType
import com.belnovo.brilatec.Common
import com.belnovo.brilatec.HeightClass
import com.belnovo.brilatec.WidthClass
import ui.extras.showAlerts
import app.article2.BillingViewModel2 as BillingViewModel

/**
 * Recomposes on each new billing state; device size classes are read on every composition and
 * select icon size, title style, spacing and text sizes.
 */
@Composable
fun BuyProScreen(model: BillingViewModel = hiltViewModel()){
    val deviceSize = Common.categorizeDeviceSize()
    val context = LocalContext.current
    val billingState by model.uiStateFlow.collectAsState()
    // The store's answers show here as the Extras screen shows them, which this screen covers.
    val snackbarHostState = remember { SnackbarHostState() }
    // showAlerts reads through this holder, so while the effect runs it sees the latest state
    // rather than the copy captured at launch.
    val state = rememberUpdatedState(billingState)
    // Keyed on alert, so the effect is cancelled and restarted only when alert changes; an equal
    // alert value emitted again does not relaunch it.
    LaunchedEffect(billingState.alert) { showAlerts(state, snackbarHostState, model) }

    // The column below applies these Scaffold padding values so its content keeps clear of the
    // area the Scaffold reserves.
    Scaffold(snackbarHost = { SnackbarHost(snackbarHostState) }) { values ->

        // Swallows the back gesture on this screen
        BackHandler {}

        val height = deviceSize.heightClass
        val type = deviceSize.deviceType
        val width = deviceSize.widthClass

        Column(
            modifier = Modifier.padding(values),
            horizontalAlignment = Alignment.CenterHorizontally,
            verticalArrangement = Arrangement.Top

        ) {
            // This spacer and the one after the texts share leftover height equally, so the icon
            // and text block sits centred between the top and the plan controls, which stay at the
            // bottom.
            Spacer(modifier = Modifier.weight(1f)
            )

            // The icon is dropped on SMALL height. Because padding follows size, it is taken from
            // inside the box: with 120.dp on NARROW width, 30.dp go to the bottom gap and 90.dp
            // remain for the glyph.
            if (height == HeightClass.REGULAR) {
                // Shop Icon
                Icon(
                    imageVector = Icons.Default.Shop,
                    contentDescription = null,
                    modifier = Modifier
                        .size(if (width == WidthClass.NARROW) 120.dp else 180.dp)
                        .padding(bottom = 30.dp),
                    tint = MaterialTheme.colorScheme.primary)
            }

            // Both conditions must hold: a NARROW, REGULAR device gets titleMedium, and a null
            // fontWeight leaves the style's own weight.
            val medium = width == WidthClass.NORMAL && height == HeightClass.REGULAR

            // Title
            Text(
                text = stringResource(R.string.expuqm),
                modifier = Modifier
                    .padding(bottom = 32.dp)
                    .fillMaxWidth(),
                textAlign = TextAlign.Center,
                style = if(medium) MaterialTheme.typography.titleLarge else MaterialTheme.typography.titleMedium,
                fontWeight = if(medium) FontWeight.Bold else null
            )

            Text(
                text = stringResource(R.string.onelibook),
                modifier = Modifier
                    .padding(bottom = 32.dp)
                    .fillMaxWidth(),
                textAlign = TextAlign.Center
            )

            Text(
                text = stringResource(R.string.twoaday),
                modifier = Modifier
                    .padding(bottom = 20.dp)
                    .fillMaxWidth(),
                textAlign = TextAlign.Center
            )

            Spacer(modifier = Modifier.weight(1f))

            // Choose your plan text above the buy button
            val sizeS = if(type == DeviceType.TABLET) MaterialTheme.typography.titleMedium.copy(
                fontWeight = FontWeight.Normal) else MaterialTheme.typography.titleSmall.copy(
                fontWeight = FontWeight.Normal )

            // On tablets this uses titleMedium at normal weight, elsewhere titleSmall. The bottom
            // gap shrinks to 4.dp on SMALL height, where space is tightest.
            Text(
                text = stringResource(R.string.chooseplan),
                modifier = Modifier
                    .padding(horizontal = 20.dp)
                    .padding(bottom = if(height == HeightClass.SMALL) 4.dp else 16.dp)
                    .fillMaxWidth(),
                textAlign = TextAlign.Center,
                style = sizeS
            )

            // Actual Button
            // Button Text and Loading Spinner
            val size = if(type == DeviceType.TABLET) MaterialTheme.typography.titleMedium.copy(
                fontSize = 20.sp ) else MaterialTheme.typography.titleSmall

            // The label style is titleMedium at 20.sp on tablets and titleSmall elsewhere. The
            // composable context is passed to buyPro with each click.
            Button(
                onClick = {model.buyPro(context)},
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 16.dp)
                    .padding(bottom = 8.dp)
                    .shadow(
                        elevation = 12.dp,
                        shape = RoundedCornerShape(12.dp),
                        ambientColor = Color.Black.copy(alpha = 0.2f),
                        spotColor = Color.Black.copy(alpha = 0.2f)
                    ),
                enabled = !billingState.isWorking && !billingState.isBuying,

                shape = RoundedCornerShape(12.dp),

                colors = ButtonDefaults.buttonColors(
                    containerColor = MaterialTheme.colorScheme.primary,
                    contentColor = Color.White),
                contentPadding = PaddingValues(16.dp)
            ) {

                // The spinner is drawn over the dimmed label rather than replacing it, so the
                // button keeps the label's size while buying.
                Box {
                    // Button Text
                    Text(
                        text = String.format(stringResource(R.string.upgradeprounlim), billingState.price),
                        modifier = Modifier.alpha( if(billingState.isBuying) 0.3f else 1f ),
                        style = size
                    )
                    // Loading Spinner
                    if(billingState.isBuying){
                        // Shown only while isBuying; isWorking alone disables the button without a
                        // spinner.
                        LoadingIndicator()
                    }
                }
            }

            // Finishes only when the context is an Activity; for any other context the safe cast
            // yields null and the click does nothing.
            TextButton(onClick = {(context as? Activity)?.finish()},
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 20.dp)
                    .padding(bottom = 20.dp)
                    .height(48.dp),
                enabled = !billingState.isWorking && !billingState.isBuying
            ) {
                // The label comes from a string resource; the click handler above only closes the
                // screen.
                Text(text = stringResource(R.string.restore))
            }
        }
    }
}



/**
 * Renders the screen with its default hiltViewModel argument.
 */
@Preview
@Composable
fun PreviewBuyProScreen(){
    BuyProScreen()
}
