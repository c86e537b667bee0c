/*
 * Refreshes a MySwitcher's content once a screen switch finishes; the in-progress switching
 * callback does nothing.
 */
package com.norneren.views;

final class SwitchListener implements MySwitcher.OnScreenSwitchListener {
    final MySwitcher switcher;

    SwitchListener(MySwitcher switcher) {
        this.switcher = switcher;
    }

    @Override
    public final void onScreenSwitched(int screen) {
        switcher.refreshViewContent();
    }

    @Override
    public final void onScreenSwitching(int screen) {
    }
}
