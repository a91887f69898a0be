package ru.brirolor.installer.presentation.main

import io.reactivex.functions.Consumer

// Adapts a Kotlin function to an RxJava Consumer.
private class MainPresenterSamConsumer(function: Function1<*, *>) : Consumer<Any> {

    /**
     * Unchecked cast, so the wrapped function must accept any value the Consumer receives.
     */
    private val function: Function1<Any?, Any?> = function as Function1<Any?, Any?>

    override fun accept(value: Any?) {
        function.invoke(value)
    }
}
