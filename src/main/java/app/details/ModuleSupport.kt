package app.details

import android.os.Bundle
import androidx.annotation.StringRes
import androidx.core.os.bundleOf
import app.weather.ActionFragment
import com.zendelix.sdk.objects.ooi.verbose.OoiDetailed

/** The object of the detail screen the module is shown in; null while it is loading. */
internal fun OoiDetailFragment.detailedObject(): OoiDetailed? = (parentFragment as? ActionFragment)?.getObject()

/** The arguments of a module titled with the string. */
internal fun moduleTitle(@StringRes title: Int): Bundle = bundleOf(OoiDetailFragment.ARG_MODULE_TITLE_ID to title)
