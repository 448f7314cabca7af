/*
 * Callback that receives each sub-panel change event delivered to it.
 */
package zenlevio.ui.util.subPanelChangeEvents;

public interface SubPanelChangeEventListener
{
    public void subPanelPropertyChanged(SubPanelChangeEvent event);
}
