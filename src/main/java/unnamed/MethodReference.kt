package unnamed

import app.zaltetor.MainActivity

/** A bound function reference with no argument: kind 5 is MainActivity.update, kind 1 ContextMenuSource.data. */
class MethodReference(arity: Int, receiver: Any?, owner: Class<*>, name: String, signature: String, flags: Int,
                      private val kind: Int) : BoundReference(arity, receiver, owner, name, signature, flags, kind), Callback0 {
    override fun invoke(): Any =
        if (kind == 1) (boundReceiver as ContextMenuSource).data() else (boundReceiver as MainActivity).update()
}
