/*
 * Contract with a single method that hands out an AccountProvider.
 */
package app.di2

import account.AccountProvider

interface StateProvider {
    fun provideState(): AccountProvider
}
