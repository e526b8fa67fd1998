package compat

import android.os.Build
import platform.SuppressStrategy

/**
 * Uses the platform's own suppressed exceptions from Android 4.4 (API 19) on.
 */
open class ThrowableSuppressor : SuppressStrategy() {

    private fun isSdkAtLeast(sdk: Int): Boolean {
        val level: Int? = SdkIntHolder.sdkInt
        // An unknown SDK level (reflection failed or gave a non-positive value) counts as new
        // enough, so the platform's own addSuppressed is used.
        if (level == null) return true
        return level >= sdk
    }

    override fun addSuppressed(cause: Throwable, exception: Throwable) {
        if (isSdkAtLeast(Build.VERSION_CODES.KITKAT)) {
            cause.addSuppressed(exception)
        } else {
            // Below KITKAT the parent strategy handles suppression.
            super.addSuppressed(cause, exception)
        }
    }

    private object SdkIntHolder {
        // reflection to fetch the value of android.os.Build.VERSION.SDK_INT; null when it is missing or not positive.
        val sdkInt: Int? = getSuppressedSdkInt().run {
            (this ?: 0).takeIf { it > 0 }
        }

        private fun getSuppressedSdkInt(): Int? {
            return try {
                Class.forName("android.os.Build\$VERSION").run {
                    getField("SDK_INT").get(null) as? Int
                }
            } catch (e: Throwable) {
                null
            }
        }
    }
}
