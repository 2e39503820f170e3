/*
 * Collects an object's contact entries into titled rows and makes the phone, e-mail and homepage
 * rows tappable. The same rows function decides hasContact and fills the view, so the module is
 * offered exactly when it will show something.
 */
package app.details

import android.os.Bundle
import android.view.View
import app.checks.OoiDetailedChecks
import com.zendelix.aniidrumetiei.R
import com.zendelix.sdk.objects.ooi.verbose.OoiDetailed
import com.zendelix.sdk.utils.UrlUtils
import com.zendelix.showcase.IntentHelper

/** The object's contact: address, phones, e-mail and website; tapping one calls, writes or opens it. */
class ContactFragment : OoiDetailFragment() {

    companion object {

        @JvmStatic
        fun hasContact(detailed: OoiDetailed): Boolean = rows(detailed).isNotEmpty()

        @JvmStatic
        fun newInstance(): ContactFragment = ContactFragment().apply { arguments = moduleTitle(R.string.module_contact) }

        /** The contact's entries given, each with its title; the address as street, "zipcode town" and country lines. */
        private fun rows(detailed: OoiDetailed): List<Pair<Int, String>> {
            val contact = OoiDetailedChecks.getContact(detailed) ?: return emptyList()
            val address = contact.address?.let {
                // Zipcode and town share one line with blank parts left out; e.g. street "Main St
                // 1", zipcode "12345", a blank town and country "X" become the three lines "Main
                // St 1", "12345" and "X", and a line that ends up blank is dropped.
                listOf(it.streetAddress, listOf(it.zipcode, it.town).filterNot { part -> part.isNullOrBlank() }.joinToString(" "), it.country)
                    .filterNot { line -> line.isNullOrBlank() }.joinToString("\n")
            }
            // Rows keep this order; an entry is kept only when textOrNull returns a value for it,
            // and that value is what the row shows.
            return listOf(
                R.string.contact_address to address,
                R.string.contact_phone to contact.phone,
                R.string.contact_cell_phone to contact.cellPhone,
                R.string.contact_email to contact.email,
                R.string.contact_homepage to contact.homepage,
            ).mapNotNull { (title, value) -> OoiDetailedChecks.textOrNull(value)?.let { title to it } }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val detailed = detailedObject() ?: return
        for ((title, value) in rows(detailed)) {
            val row = requireContext().addInfoRow(contentView(), title, value, false)
            // The action is picked by the row's title resource; the address row gets none and
            // stays not clickable.
            val intent = when (title) {
                R.string.contact_phone, R.string.contact_cell_phone -> IntentHelper.createDialIntent(value)
                R.string.contact_email -> IntentHelper.createEmailIntent(requireContext(), value)
                R.string.contact_homepage -> IntentHelper.createUrlIntent(requireContext(), UrlUtils.ensureHttpUrl(value))
                else -> null
            }
            intent?.let { row.setOnClickListener { startActivity(intent) } }
        }
    }
}
