/*
 * Replacement for the maker's component library net.gesundheitsforen.gui.components, which cannot be
 * had; written for CLIMAQ-H from its callers.
 */
package net.gesundheitsforen.gui.components.controls;

/**
 * Only the kind of notification is used by CLIMAQ-H (as the type of NotificationEvent).
 */
public final class NotificationPanel {

    private NotificationPanel() {
    }

    public enum Notification {
        INFO, WARNING, ERROR
    }
}
