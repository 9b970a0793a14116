/*
 * Lays out the profile screen as a vertically scrolling column: a user info card, then the menu
 * list, separated by fixed spacers.
 */
package app.ui.screens

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.profile.ProfileMenuItem
import app.profile.ProfileMenuList
import app.profile.ProfileUiState
import app.profile.UserInfoCard

@Composable
fun ProfileScreenContent(
    state: ProfileUiState,
    items: List<ProfileMenuItem>,
    paddingValues: PaddingValues
) {
    Column(
        modifier = Modifier
            .fillMaxSize()
            .padding(top = paddingValues.calculateTopPadding(), bottom = paddingValues.calculateBottomPadding())
            .verticalScroll(rememberScrollState())
    ) {
        Spacer(modifier = Modifier.height(2.dp))
        // A bound reference to the state's openAccountMgwForBackNav handles taps on the card.
        UserInfoCard(isLoggedIn = state.isLoggedIn, username = state.username, onClick = state::openAccountMgwForBackNav)
        Spacer(modifier = Modifier.height(8.dp))
        ProfileMenuList(items = items)
        Spacer(modifier = Modifier.height(24.dp))
    }
}
