/*
 * popUpTo option block that also removes the named destination itself.
 */
package app.auth5

import androidx.navigation.PopUpToBuilder

object PopUpToInclusive : (PopUpToBuilder) -> Unit {
    override fun invoke(builder: PopUpToBuilder) {
        builder.inclusive = true
    }
}
