/*
 * Acts as the contact form's submit action. When invoked, it first clears focus through the
 * FocusManager, then reads the six mutable text states at that moment. It passes them to onSubmit
 * in the order name, email, phone, company, message, address.
 */
package contactform

import androidx.compose.runtime.MutableState as w0_2
import androidx.compose.ui.focus.FocusManager

// Runs the helper on scope, then hands the current field values to onSubmit.
internal class ContactFormSubmitter(
    val scope: FocusManager,
    val onSubmit: (String, String, String, String, String, String) -> Unit,
    val nameText: w0_2<String>,
    val emailText: w0_2<String>,
    val phoneText: w0_2<String>,
    val companyText: w0_2<String>,
    val messageText: w0_2<String>,
    val addressText: w0_2<String>,
) : () -> Unit {
    override fun invoke() {
        scope.clearFocus()
        onSubmit.invoke(
            nameText.value,
            emailText.value,
            phoneText.value,
            companyText.value,
            messageText.value,
            addressText.value,
        )
    }
}
