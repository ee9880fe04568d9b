/*
 * Keeps the current account in Configuration2 in step with the tokens held by the account
 * provider. Construction creates a Messenger with this object as its listener. onMessage wipes app
 * data when a different email signs in, and onClosed reruns account selection. logoutAccount
 * invalidates a usable token and clears the current account, selectExistingAccount keeps an
 * account only when exactly one is usable, and sync queues a sync.
 */
package app.accounts

import android.accounts.Account
import android.content.ContentResolver
import android.content.Context
import android.os.Bundle
import android.util.Log
import account.AccountProvider
import account.AuthToken
import app.account.Configuration2
import app.database.VariantListingDao
import app.di2.StateProvider
import app.helper.endpoints.AppDataManager
import app.messaging.Messenger
import app.messaging.MessengerListener
import dagger.hilt.android.EntryPointAccessors

class AccountManagerHelper(val context: Context) : MessengerListener {
	/**
	 * Each instance looks up the provider through the application-level Hilt entry point
	 * StateProvider.
	 */
	@JvmField val accountStore: AccountProvider = EntryPointAccessors.fromApplication(context, StateProvider::class.java).provideState()
	var googleApiHelper: Messenger? = null
	/**
	 * When false, logoutAccount leaves auto sign-in on the Messenger's credentials client
	 * untouched.
	 */
	var enabled = true

	companion object {
		@JvmField val INVALID_TOKEN = AuthToken("invalid_token", "invalid_token")
	}

	init {
		googleApiHelper = Messenger(context, this)
	}

	override fun onMessage(email: String, password: String) {
		val caseDao = VariantListingDao(context, 1)
		// App data is cleared only when a stored item exists and its email differs. With no stored
		// item nothing is cleared, and the password is not used.
		if (caseDao.asCaseItem() != null && caseDao.asCaseItem()!!.email != email) {
			AppDataManager.clearAllData(context)
		}
	}

	fun logoutAccount(account: Account?) {
		if (account == null) {
			Log.w("AccountHelper", "Trying to logout non existing account!")
			return
		}
		val authToken = accountStore.peekAuthToken(account)
		// This is the same usability test as in selectExistingAccount, so only such tokens get
		// invalidated.
		if (authToken != null && (authToken.isValid || authToken.isAccessTokenOnly)) {

			accountStore.invalidateAuthToken(authToken)
		}
		if (enabled && googleApiHelper != null) {
			googleApiHelper!!.credentialsClient.disableAutoSignIn()
		}
		// The account is cleared even when no token was found. After this,
		// TokenInterceptor.fetchAuthToken throws InvalidAccountException until an account is set
		// again.
		Configuration2.getInstance().account = null
	}

	/** Restores the session of the single account holding a usable token; if several do, logs all of them out. */
	fun selectExistingAccount(accounts: Array<Account>, isLaterOnActivity: Boolean) {
		val validAccounts = ArrayList<Account>()
		// Example: of three accounts, if one has a valid token it becomes current; if two do, both
		// are logged out.
		for (acc in accounts) {
			val authToken = accountStore.peekAuthToken(acc)
			if (authToken != null && (authToken.isValid || authToken.isAccessTokenOnly)) {
				validAccounts.add(acc)
			}
		}

		val authAccounts = validAccounts.toTypedArray()
		if (authAccounts.isEmpty() && enabled) {
		}
		if (authAccounts.isEmpty()) {
			Log.d("AccountHelper", "No existing account found")
		} else if (authAccounts.size == 1) {
			// found one existing account that can be reused, proceed
			Log.d("AccountHelper", "Found one existing account, using this to log in")
			val account = authAccounts[0]

			Configuration2.getInstance().account = account
		} else {
			// found multiple existing accounts that could collide, log all of them out
			Log.d("AccountHelper", "Found multiple existing accounts, logging all out")
			// Each logoutAccount call clears Configuration2.account, so no account is current
			// after this loop.
			for (acc in authAccounts) {
				logoutAccount(acc)
			}
		}
	}

	/** Requests a full manual sync (sync_type 1) of the account, run ahead of queued syncs. */
	fun sync(account: Account?) {
		val bundle = Bundle()
		bundle.putInt("sync_type", 1)
		// The manual extra makes the sync ignore sync settings and backoff.
		bundle.putBoolean(ContentResolver.SYNC_EXTRAS_MANUAL, true)
		bundle.putBoolean(ContentResolver.SYNC_EXTRAS_EXPEDITED, true)
		ContentResolver.requestSync(account, "com.ixtadex.inspect4all.provider", bundle)
	}

	override fun onClosed() {
		// With an empty array selection only logs that no account was found and leaves
		// Configuration2 as it is.
		selectExistingAccount(arrayOf<Account>(), true)
	}
}
