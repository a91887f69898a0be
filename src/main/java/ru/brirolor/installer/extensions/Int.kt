/*
 * Picks one of three noun forms for a count from its last two digits, and can prefix the form with
 * the number itself.
 */
package ru.brirolor.installer.extensions

/**
 * The two-form variant passes case2 again in place of case5.
 */
fun Int.withNumberCase(case1: String, case2: String): String {
    return this.withNumberCase(case1, case2, case2)
}

fun Int.withNumberCase(case1: String, case2: String, case5: String): String {
    return this.toString() + " " + this.getNumberCase(case1, case2, case5)
}

fun Int.getNumberCase(case1: String, case2: String, case5: String): String {
    var target = case5

    // numbers ending in 11..19 always take the plural form
    val notTeen = (this % 100).let { 11 > it || 19 < it }
    // Worked cases: 21 gives case1 and 23 gives case2. 12 and 112 skip this branch and stay case5,
    // and 25 and 0 also give case5.
    if (notTeen) {
        target = when (this % 10) {
            1 -> case1
            2, 3, 4 -> case2
            else -> case5
        }
    }

    return target
}
