/*
 * Exposes one boolean flag per known build type, computed from BuildConfig.BUILD_TYPE when the
 * companion object is first loaded.
 */
package ru.brirolor.installer

class AppConfig {

    companion object {
        val IsDebug = createConfigValue("debug")
        val IsStaging = createConfigValue("staging")
        val IsRelease = createConfigValue("release")

        /**
         * Returns true only when the build type equals expected. Any build type other than debug,
         * staging or release throws, so the first access to any flag fails.
         */
        private fun createConfigValue(expected: String): Boolean {
            val buildType = BuildConfig.BUILD_TYPE
            return when (buildType) {
                "debug" -> expected == buildType
                "staging" -> expected == buildType
                "release" -> expected == buildType
                else -> throw IllegalArgumentException("Unexpected build type `$buildType`")
            }
        }
    }
}
