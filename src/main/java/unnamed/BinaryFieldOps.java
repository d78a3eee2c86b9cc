package unnamed;

import android.app.PendingIntent;
import android.content.Context;
import android.view.View;

import java.math.BigInteger;

import org.bouncycastle.math.raw.Nat256;

/** The app's launch intent, and 256-bit limb helpers handed on to BouncyCastle's Nat256. */
public final class BinaryFieldOps {

    /** Opens the app's launcher activity (MainActivity) from a notification. */
    public static PendingIntent openAppIntent(Context context) {
        return PendingIntent.getActivity(context, 0,
                context.getPackageManager().getLaunchIntentForPackage(context.getPackageName()),
                PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
    }

    public static BigInteger toBigInteger64(long[] x) {
        return Nat256.toBigInteger64(x);
    }

    public static void copy64(long[] x, long[] z) {
        Nat256.copy64(x, z);
    }

    public static boolean isZero64(long[] x) {
        return Nat256.isZero64(x);
    }

    public static boolean isOne64(long[] x) {
        return Nat256.isOne64(x);
    }

    public static boolean eq64(long[] x, long[] y) {
        return Nat256.eq64(x, y);
    }

    /**
     * Compose's DragAndDropNode.contains: whether a position in the root (a packed Offset) falls inside the
     * node's bounds; a node not attached holds nothing.
     */
    public static boolean hitTest(DragNode node, long positionInRoot) {
        View view = node.view;
        if (!view.isAttachedToWindow()) {
            return false;
        }
        int[] at = new int[2];
        int[] root = new int[2];
        view.getLocationInWindow(at);
        ServiceLocator.requireOwner(node).getLocationInWindow(root);
        float x = Float.intBitsToFloat((int) (positionInRoot >>> 32));
        float y = Float.intBitsToFloat((int) positionInRoot);
        float left = at[0] - root[0];
        float top = at[1] - root[1];
        return x >= left && x <= left + view.getWidth() && y >= top && y <= top + view.getHeight();
    }

    /** Runs the suspend block with scope as its receiver, as Java calls a suspend function. */
    @SuppressWarnings("unchecked")
    public static Object runWith(PointerInputScope scope, kotlin.jvm.functions.Function2<Object, Object, Object> block, RawContinuation continuation) {
        return block.invoke(scope, continuation);
    }
}
