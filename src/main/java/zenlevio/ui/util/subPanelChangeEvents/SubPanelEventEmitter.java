/*
 * Contract for an event source that adds and removes listeners and fires SubPanelChangeEvents to
 * them.
 */
package zenlevio.ui.util.subPanelChangeEvents;

public interface SubPanelEventEmitter
{
    public void addEventListener(SubPanelChangeEventListener listener);

    public void removeEventListener(SubPanelChangeEventListener listener);

    public void fireChangeEvent(final SubPanelChangeEvent event);
}
