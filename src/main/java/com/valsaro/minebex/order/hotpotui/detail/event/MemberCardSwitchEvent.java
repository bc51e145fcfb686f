package com.valsaro.minebex.order.hotpotui.detail.event;

/**
 * Posted when the member card switch is toggled by the user; the pay page reloads with the new choice.
 */
public class MemberCardSwitchEvent {
    public final boolean checked;
    public final String title;

    public MemberCardSwitchEvent(boolean checked, String title) {
        this.checked = checked;
        this.title = title;
    }

    /**
     * The switch's state as bound, synced to the pay page without a reload.
     */
    public static class CheckedState {
        public final boolean checked;

        public CheckedState(boolean checked) {
            this.checked = checked;
        }
    }
}
