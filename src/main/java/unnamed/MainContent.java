package unnamed;

import app.zaltetor.MainActivity;
import kotlin.Unit;

/**
 * MainActivity's content (kind 0): the setup flow, re-read whenever refresh() bumps the trigger; its onDone
 * re-checks the setup through update().
 */
public final class MainContent implements Callback2 {
    private final MainActivity activity;

    public MainContent(MainActivity activity, int kind) {
        this.activity = activity;
    }

    @Override
    public Object invoke(Object obj, Object obj2) {
        ComposeContext composer = (ComposeContext) obj;
        Object onDone = composer.nextSlot();
        if (onDone == ComposerDefaults.empty) {
            onDone = new MethodReference(0, activity, MainActivity.class, "update", "update()V", 0, 5);
            composer.storeSlot(onDone);
        }
        AppUtilsKt.SetupFlow(activity.updateTriggerState.get(), activity.activityResumedState, (Callback0) onDone, composer, 0);
        return Unit.INSTANCE;
    }
}
