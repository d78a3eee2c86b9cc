// Stands in for the Compose runtime names in the short forms R8 left in AppUtils.kt: the Composer (bm0) and its
// members, RecomposeScope.block (d), Composer.Empty (xt.a), MutableState (la1, nk1, s92.t), LocalContext (b8.b),
// ComposableLambda (us) and the function types dj0/tj0. Each is a name of the one Java class that does the work.
package unnamed

typealias bm0 = ComposeContext
typealias la1 = MutableValue
typealias nk1 = StateCell
typealias us = ComposableBlock
typealias dj0 = Callback0
typealias tj0 = Callback3

fun bm0.X(key: Int) = startRestartGroup(key)
fun bm0.O(flags: Int, parametersChanged: Boolean): Boolean = shouldExecute(flags, parametersChanged)
fun bm0.R() = skipToGroupEnd()
fun bm0.r(): RestartScope? = endRestartGroup()
fun bm0.L(): Any? = rememberedValue()
fun bm0.f0(value: Any?) = updateRememberedValue(value)
fun bm0.d(value: Int): Boolean = changed(value)
fun bm0.f(value: Any?): Boolean = changed(value)
fun bm0.g(value: Boolean): Boolean = changed(value)
fun bm0.h(value: Any?): Boolean = changedInstance(value)
fun bm0.j(local: ProviderValue): Any? = consume(local)
fun bm0.l(): LocalValueMap = currentLocalMap()
val bm0.T: Long get() = compositeKeyHashCode()
fun bm0.Y() = startReusableNode()
val bm0.S: Boolean get() = inserting
fun bm0.S(key: Int, kind: Int, objectKey: Any?, data: Any?) = startMovableGroup(key, objectKey)
fun bm0.k(factory: NodeFactory) = createNode(factory)
fun bm0.i0() = useNode()
fun bm0.p(isNode: Boolean) = end(isNode)
fun bm0.W(key: Int) = startReplaceGroup(key)

var RestartScope.d: Function2<*, *, *>?
    get() = updateBlock
    set(block) {
        updateBlock = block
    }

object xt {
    @JvmField
    val a: Any = ComposerDefaults.empty
}

object s92 {
    @JvmStatic
    fun t(value: Any?): la1 = StateCell(value)
}

object b8 {
    @JvmField
    val b: ProviderValue = AndroidLocals.LOCAL_CONTEXT
}
