/*
 * Captures the arguments of one of two render calls so it can be replayed later as a Callback2
 * that takes a composer and an Integer. variant 0 selects BinaryFieldMath.render and any other
 * value selects StyledTextRow.render, and both get the same captured values.
 */
package unnamed;

import kotlin.Unit;

public final class DeferredComposable implements Callback2 {

	public final int variant;
	public final long packedValue;
	public final TextStyleSpec state;
	public final Callback2 content;
	public final int flags;

	public DeferredComposable(long packedValue, TextStyleSpec state,
	                          Callback2 content, int flags, int variant) {
		this.variant = variant;
		this.packedValue = packedValue;
		this.state = state;
		this.content = content;
		this.flags = flags;
	}

	@Override
	public Object invoke(Object obj, Object obj2) {
		int variant = this.variant;
		Unit unit = Unit.INSTANCE;
		int flags = this.flags;

		switch (variant) {

			case 0: {
				ComposeContext composer = (ComposeContext) obj;
				((Integer) obj2).getClass();

				// Bit 1 is set on the captured flags before adjustment. The Integer argument is
				// only null-checked and is never used as a mask.
				int changedFlags = ChannelUtils.adjustFlags(flags | 1);
				BinaryFieldMath.render(packedValue, state, content, composer, changedFlags);

				return unit;
			}

			default: {
				ComposeContext composer = (ComposeContext) obj;
				((Integer) obj2).getClass();

				int changedFlags = ChannelUtils.adjustFlags(flags | 1);
				StyledTextRow.render(packedValue, state, content, composer, changedFlags);

				return unit;
			}
		}
	}
}
