package unnamed

import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.isActive

/** Statics R8 merged under one name: two setup screens, CompositionLocalProvider and kotlinx's isActive. */
object mu {
    @JvmStatic
    fun W(scope: CoroutineScope): Boolean = scope.isActive

    /** The screen shown when the setup's notifications are blocked. */
    @JvmStatic
    fun h(onDone: dj0, composer: bm0, changed: Int): Unit = TODO("setup screens: the UI screens issue")

    /** The screen asking for the wireless-debugging setup. */
    @JvmStatic
    fun i(step: Any?, onDone: dj0, composer: bm0, changed: Int): Unit = TODO("setup screens: the UI screens issue")

    /** CompositionLocalProvider: content composed with the value provided. */
    @JvmStatic
    fun a(value: ProvidedValue, content: us, composer: bm0, changed: Int) {
        composer.startProvider(value.local, value.value)
        content.invoke(composer, (changed shr 3) and 0xe)
        composer.endProvider()
    }
}

/** Statics R8 merged under one name: the welcome screen and animation-core's CoroutineContext.durationScale. */
object ra2 {
    @JvmStatic
    fun j(context: CoroutineContext): Float = MotionDurationScale.of(context)

    /** The welcome screen: its one button, Continue, runs action, which marks it seen. */
    @JvmStatic
    fun d(action: dj0, composer: bm0, changed: Int) = ScreenScaffold("Welcome", null, null,
        mq.n0(-1480617214, { _: Any?, c: Any?, _: Any? -> PrimaryButton("Continue", true, action, c as bm0, 0, 0) }, composer),
        composer, 0, 6)
}
