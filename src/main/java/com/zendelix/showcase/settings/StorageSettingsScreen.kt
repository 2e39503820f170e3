package com.zendelix.showcase.settings

import android.os.Bundle
import android.text.format.Formatter
import android.view.View
import app.data.StorageInfo
import app.weather.ActionFragment
import app.weather.RowsScreen
import com.zendelix.aniidrumetiei.R
import com.zendelix.sdk.api.server.StandInServer
import com.zendelix.showcase.offline.OfflineDownloads

/** The storage screen (the app's downloads): the free space and the objects saved offline; a tap opens one. */
class StorageSettingsScreen : RowsScreen() {

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val context = requireContext()
        titleView.text = requireArguments().getString(ARG_TITLE)
        val free = Formatter.formatFileSize(context, StorageInfo.bytesAvailable(context, false))
        addRow(rows, getString(R.string.storage_free, free), null)
        val server = StandInServer.get(context)
        OfflineDownloads.getDirectory(context).listFiles()?.forEach { download ->
            download.list()?.forEach { name ->
                server.find(name.removeSuffix(".json"))?.let { saved ->
                    addRow(rows, saved.title) { navigator.navigateTo(ActionFragment.createDetail(saved.id, saved.type), null) }
                }
            }
        }
    }

    companion object {
        private const val ARG_TITLE = "title"

        /** The settings screen of the preference with the key, which here is the storage screen, under the title. */
        @JvmStatic
        fun create(key: String, title: String) = StorageSettingsScreen().apply {
            arguments = Bundle().apply { putString(ARG_TITLE, title) }
        }
    }
}
