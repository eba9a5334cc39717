/*
 * Builds the Extras screen, a scrolling list of actions with a collapsing top bar and a snackbar
 * host, driven by the billing view model's UI state. State from uiStateFlow sets which purchase
 * rows are enabled, what the buy row shows, and when alerts are passed to showAlerts. A purchase
 * flag read from AppPrefs decides where BuyButton goes: first, together with a restore row, when
 * the flag equals false, and last when it equals true. Every other row either navigates through
 * the NavHostController or opens a help URL or a mail target.
 */
package ui.extras

import android.content.Context
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.outlined.HelpOutline
import androidx.compose.material.icons.filled.Shop
import androidx.compose.material.icons.outlined.Delete
import androidx.compose.material.icons.outlined.Info
import androidx.compose.material.icons.outlined.Key
import androidx.compose.material.icons.outlined.Mail
import androidx.compose.material.icons.outlined.Restore
import androidx.compose.material.icons.outlined.Settings
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.material3.TopAppBarScrollBehavior
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.nestedscroll.nestedScroll
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.NavHostController
import androidx.navigation.compose.rememberNavController

import com.belnovo.brilatec.Common
import com.belnovo.brilatec.DeviceType
import com.belnovo.brilatec.HeightClass
import com.belnovo.brilatec.R
import com.belnovo.brilatec.WidthClass
import app.article2.BillingState
import app.settings.AppPrefs
import app.settings.PreferenceKeys
import app.settings.forms.ListItem
import ui.helpers.DeviceSizeClass
import ui.helpers.SmartAppBar
import app.article2.BillingViewModel2 as BillingViewModel
import ui.extras.UrlKind.MAIL
import ui.extras.UrlKind.URL

import insets.adjustForBottomBar

/**
 * Recomposes whenever the collected billing state changes. Each click only hands the model, nav
 * controller or context to a helper action, so the screen keeps no state of its own beyond the
 * snackbar host and scroll behavior.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
//Extras Screen
fun ExtrasScreen(
    navController: NavHostController,
    bottomBarVisible: Boolean,
    sizeClass: DeviceSizeClass,
    model: BillingViewModel = hiltViewModel(),
) {
    // Remembered so that the same host, and any snackbar it is showing, survives recomposition.
    val snackbarHostState = remember { SnackbarHostState() }

    val context = LocalContext.current

    // With nestedScroll on the list below, scrolling the list collapses the top bar until it is
    // fully hidden.
    val scrollBehavior: TopAppBarScrollBehavior = TopAppBarDefaults.exitUntilCollapsedScrollBehavior()

    // Reading uiState.value inside the items means a change in the billing state recomposes only
    // the parts that read it.
    val uiState = model.uiStateFlow.collectAsState()

    // Read once per composition; the row layout below compares its value explicitly with false and
    // with true.
    val purchased = AppPrefs.instance.getBooleanInitialPreference(PreferenceKeys.PURCHASED)

    // Keyed on the alert, so the effect restarts only when the alert value changes. Setting an
    // equal alert again does not call showAlerts a second time.
    LaunchedEffect(uiState.value.alert) { showAlerts(uiState, snackbarHostState, model) }

    Scaffold (
        snackbarHost = { SnackbarHost(snackbarHostState) },
        topBar = { SmartAppBar(title = { Text(stringResource(R.string.Extras_Text)) }, scrollBehavior = scrollBehavior, deviceSizeClass = sizeClass) },
    ) { paddingValues ->
        val listModifier = Modifier
            .fillMaxSize()
            .nestedScroll(scrollBehavior.nestedScrollConnection)
            .padding(adjustForBottomBar(paddingValues, bottomBarVisible))

        val verticalArrangement = Arrangement.spacedBy(8.dp)

        LazyColumn(
            modifier = listModifier,
            verticalArrangement = verticalArrangement,
        ) {
            // The explicit comparison means the top buy and restore rows appear only when the flag
            // is exactly false.
            if (purchased.value == false) {
                // ---------- Buy pro features ----------
                item { BuyButton(context, uiState.value, model) }

                // ---------- Restore purchases ----------
                item {
                    // Stays disabled while the model reports any work or a restore in progress, so
                    // repeated taps cannot start overlapping restores.
                    ListItem(
                        title = stringResource(R.string.RestorePurchases),
                        icon = Icons.Outlined.Restore,
                        enabled = !uiState.value.isWorking and (!uiState.value.isRestoring),
                        onClick = { restorePurchaseAction(model) }
                    )
                }
            }

            // ---------- Settings link ----------
            item {
                ListItem(
                    title = stringResource(R.string.SettingsLower_Text),
                    icon = Icons.Outlined.Settings,
                    onClick = { navigateTo(navController, SettingsAction) }
                )
            }

            // ---------- Recycle Bin link ----------
            item {
                ListItem(
                    title = stringResource(R.string.RecycleBin_Text),
                    icon = Icons.Outlined.Delete,
                    onClick = { navigateTo(navController, RecycleBinAction) }
                )
            }

            // ---------- Login websites link ----------
            item {
                ListItem(
                    title = stringResource(R.string.LoginWebSites_Content),
                    icon = Icons.Outlined.Key,
                    onClick = { navigateTo(navController, LoginWebSitesAction) }
                )
            }

            // ---------- Help link ----------
            item {
                // stringResource must be called in the composable item scope, because the onClick
                // lambda is not composable. The URL is resolved here and captured by the click
                // handler.
                val url = stringResource(R.string.help_url)
                ListItem(
                    title = stringResource(R.string.Help1_Content),
                    icon = Icons.AutoMirrored.Outlined.HelpOutline,
                    onClick = { openUrlAction(URL, context, url) }
                )
            }

            // ---------- Contact Support link ----------
            item {
                // Resolved here for the same reason as the help URL; the MAIL kind tells
                // openUrlAction to treat this target as a mail link.
                val url = stringResource(R.string.contact_support_url)
                ListItem(
                    title = stringResource(R.string.SendEmail_Content),
                    icon = Icons.Outlined.Mail,
                    onClick = { openUrlAction(MAIL, context, url) }
                )
            }

            // ---------- About link ----------
            item {
                ListItem(
                    title = stringResource(R.string.About_Text),
                    icon = Icons.Outlined.Info,
                    onClick = { navigateTo(navController, AboutAction) }
                )
            }

            // The buy row moves to the end of the list only when the flag is exactly true.
            if (purchased.value == true) {
                // ---------- Buy / donate at the end of the list ----------
                item { BuyButton(context, uiState.value, model) }
            }
        }
    }
}

/**
 * Renders the highlighted purchase row from the current billing state. Its title depends on
 * whether a screen reader is active. With price "2.99", the Donate string is formatted with
 * "2.99", while the BuyPro string receives "– 2.99", so the dash is part of the argument and not
 * of the resource.
 */
@Composable
fun BuyButton(context: Context, billingState: BillingState, viewModel: BillingViewModel) {
    val price = billingState.price
    val title = if (Common.isScreenReaderActive(context)) {
        stringResource(R.string.Donate).format(price)
    } else {
        stringResource(R.string.BuyPro).format("– $price")
    }

    // Primary background with onPrimary content sets this row apart from the plain rows. It is
    // disabled while any work or a purchase is in progress.
    ListItem(
        title = title,
        modifier = Modifier.background(MaterialTheme.colorScheme.primary),
        supportingText = stringResource(R.string.OneTimePurchase),
        icon = Icons.Default.Shop,
        onClick = { buyAction(context, viewModel) },
        enabled = !billingState.isWorking and !billingState.isBuying,
        contentColor = MaterialTheme.colorScheme.onPrimary,
        textStyle = MaterialTheme.typography.bodyMedium.copy(
            fontWeight = FontWeight.Bold,
        )
    )
}


/**
 * Shows the screen with the bottom bar hidden and a narrow, regular-height phone size class. The
 * zero dimensions are passed as they stand, and the model comes from the default hiltViewModel
 * parameter.
 */
@Preview
@Composable
internal fun PreviewExtrasScreen() {
    ExtrasScreen(
        navController = rememberNavController(),
        false,
        DeviceSizeClass(WidthClass.NARROW, HeightClass.REGULAR, DeviceType.PHONE, 0.dp, 0.dp)
    )
}
