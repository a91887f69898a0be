/*
 * Checks that withNumberCase picks the Russian form: 1 and 21 take the first, 2 the second, 5, 11
 * and 112 the third.
 */
package ru.brirolor.installer.extensions

import org.junit.Assert.assertEquals
import org.junit.Test

class IntTest {

    @Test
    fun countsTakeTheRussianNumberCase() {
        assertEquals(
            listOf("1 пакет", "2 пакета", "5 пакетов", "11 пакетов", "21 пакет", "112 пакетов"),
            listOf(1, 2, 5, 11, 21, 112).map { it.withNumberCase("пакет", "пакета", "пакетов") })
    }
}
